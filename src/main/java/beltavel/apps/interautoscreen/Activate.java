/*
 * Activation screen. onCreate gets two values from Security, the user types a key, and Accept asks
 * for confirmation in a dialog before Security.valida_clave_ok checks the key against those
 * values. A passing key is saved under "actcode" in the private preferences file, and the screen
 * closes. An empty or failing key only shows the wrongkey toast, and Cancel hides the keyboard and
 * closes without saving.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class Activate extends Activity {
	EditText editText1;
	String deviceuid = "";
	String encryptakey = "";
	Security ls=new Security();
	SharedPreferences pref;
	SharedPreferences.Editor prefed;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate);		
		editText1 = (EditText) findViewById(R.id.editText1);		
		// Both values are computed once when the activity is created and reused by every
		// validation attempt on this screen.
		deviceuid = this.ls.gentrans();
		encryptakey = this.ls.generateDeviceId();
	}

	public void OnClickBtnCancel(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		this.finish();
	}
	
	public void OnClickBtnAccept(View v) {
		pref = getSharedPreferences("beltavel.apps.interautoscreen_preferences",MODE_PRIVATE);		
		// Empty input is rejected here without opening a dialog. Any non-empty text goes on to the
		// confirmation dialog.
		if (editText1.getText().toString().length()==0) {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.wrongkey).toString(), Toast.LENGTH_SHORT).show();
		} else {
			// The negative button has no listener, so it only dismisses the dialog and leaves the
			// typed key in place.
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.policeface)
			.setTitle(R.string.activatepos)
			.setMessage(R.string.reallyactivate)
			.setPositiveButton(R.string.activateuc,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) {
					// The key is read from the field at confirmation time, and the text that
					// passes is the same text that gets stored.
					if (ls.valida_clave_ok(deviceuid, encryptakey, editText1.getText().toString())) {
						
						prefed=pref.edit();
						prefed.putString("actcode",editText1.getText().toString());
						// commit writes synchronously, so the key is saved before finish closes
						// the screen.
						prefed.commit();
						
						Toast.makeText(getApplicationContext(), getResources().getText(R.string.activationok).toString(), Toast.LENGTH_SHORT).show();
						InputMethodManager imm = (InputMethodManager)getSystemService(
							      INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
						finish();
					}
					else {
						Toast.makeText(getApplicationContext(), getResources().getText(R.string.wrongkey).toString(), Toast.LENGTH_SHORT).show();
					}					
				}
			})
			.setNegativeButton(R.string.cancel,null)
			.show();
		}
	}	
	
}
