/*
 * Shows a placeholder screen whose label is the localized modulen caption followed by the module
 * name from the launching intent's "modulen" extra; the back button handler just finishes the
 * activity.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UnderConstruction extends Activity {

	TextView textView3;
	String modulen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.underconstruction);
		
		textView3 = (TextView) findViewById(R.id.textView3);
		
		Bundle extras = getIntent().getExtras();
    	if(extras !=null)
    	{
    		modulen = extras.getString("modulen");             
    	}
    	
    	// Without extras, modulen stays null and the label ends in the text "null".
    	textView3.setText( getResources().getText(R.string.modulen).toString() + " : " +  modulen);
	}

	public void OnClickBtnBack(View v)
	{
		finish();
	}
	
	
}
