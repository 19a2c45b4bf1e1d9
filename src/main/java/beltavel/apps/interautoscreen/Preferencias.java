package beltavel.apps.interautoscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Preferencias extends PreferenceActivity {
	PreferenceScreen techmain;
	SharedPreferences pref;
	private static boolean okpswdtech=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = getSharedPreferences(
				"beltavel.apps.interautosup_preferences",
				Context.MODE_PRIVATE);

	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    LinearLayout lila1= new LinearLayout(this);
	    lila1.setOrientation(LinearLayout.VERTICAL);

	    final EditText input = new EditText(this);
	    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
	    lila1.addView(input);
	    alert.setView(lila1);
	    alert.setCancelable(false);
	    alert.setIcon(R.drawable.policeface);
	    alert.setTitle("CLAVE DE TECNICO");
	    alert.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int whichButton) {
				if (input.getText().toString().length() !=0  &&
					input.getText().toString().equals("OTUARETNIDMD")) {
					okpswdtech=true;
				} else {
					okpswdtech=false;
				}
				
			    getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenciasFragment()).commit();	    				
	    	}			    				    				    	
	    });

	    alert.show();
			    				    
	}
	

	public static class PreferenciasFragment extends
			PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.preferencias);
			if (!okpswdtech) {
				Preference techmain = getPreferenceScreen().findPreference("techmain");			
		        techmain.setEnabled(false);
			}		
		}
	}
}
