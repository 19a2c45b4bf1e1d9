/*
 * Shows the about screen: on creation it only inflates the acercade layout.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.os.Bundle;

public class AcercaDe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acercade);
	}
}
