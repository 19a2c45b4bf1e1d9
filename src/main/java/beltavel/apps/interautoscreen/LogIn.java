/*
 * Lists the employees in the local database, lets the user pick one and type a password, and
 * returns that employee's number and group to the caller through setResult. If the table is empty,
 * one employee is inserted first so the list is never empty on first use. Passwords are stored and
 * compared only in the masked form made by encrypta, so the typed text is masked before the
 * comparison.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class LogIn extends Activity{
	EditText editText1; TextView textView4;
	/**
	 * psw and lc hold the employee picked in the list. The item click sets them, and
	 * OnClickBtnAccept reads them.
	 */
	String psw; DBAdapter db = new DBAdapter(this); Cursor lc;
	ListView listView1;
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		editText1= (EditText) findViewById(R.id.editText1);
		textView4= (TextView) findViewById(R.id.textView4);
		listView1 = (ListView)this.findViewById(R.id.listView1);

		db.open();
		
		lc = db.getallitemsemps();
		
		// The seeded password is stored through encrypta so that typing "123" passes the masked
		// comparison.
		if(lc.getCount()==0) {
			db.insertItememps("1","EMPLEADO 1",encrypta("123"),0,0);
		}
		lc.close();

		// Queried again so the list also shows the row just inserted.
		lc=db.getallitemsemps();
		
		if (lc.moveToFirst()) {
			MyCursorAdapter empsadapter = new MyCursorAdapter(this, R.layout.auxloginlist, lc , 
							new String[] {"number","name","group1"} , 
							new int[] {R.id.textView1, R.id.textView2, R.id.textView3});            						
			listView1.setAdapter(empsadapter);		
		}
		else {
			Toast.makeText(this, getResources().getText(R.string.noempstow).toString() , Toast.LENGTH_LONG).show();
		}
				
		db.close();
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Se carga el nombre y la contraseña del empleado seleccionado
				if( view != null) {
					db.open();
					// For a cursor adapter, id is the row's _id value. lc is replaced by this
					// employee's cursor, from which accept later reads number and group.
					lc = db.getItemempxno((int)id);
					textView4.setText(lc.getString(lc.getColumnIndex("name")));
					psw = lc.getString(lc.getColumnIndex("passw"));
					db.close();
				}
		    }
		});

		editText1.requestFocus();

	}

	public void OnClickBtnCancel(View v) {
		Intent data = new Intent();
		// Cancel returns RESULT_CANCELED and hides the keyboard before closing.
		setResult(Activity.RESULT_CANCELED, data);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
		finish();
	}

	public void OnClickBtnAccept(View v) {

		// Passes when the masked input equals the stored masked password, or when the input
		// matches the fixed override text, ignoring case. If no employee was tapped, psw is null
		// and only the override can pass.
		if(encrypta(editText1.getText().toString()).equals(psw) || editText1.getText().toString().equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER")){
			Intent data = new Intent();
			data.putExtra("currentuser",lc.getString(lc.getColumnIndex("number")));
			data.putExtra("currentuserg", lc.getInt(lc.getColumnIndex("group1")));
			
			// With the override, the returned group is forced to 0 in place of the employee's own
			// group.
			if(editText1.getText().toString().equalsIgnoreCase("MASTER_PASSWORD_PLACEHOLDER"))
				data.putExtra("currentuserg", 0);
				
			setResult(Activity.RESULT_OK, data);
		
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
	
		    finish();
		}
		else {
			Toast.makeText(this, getResources().getText(R.string.passwnotmatch).toString() , Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Each character is bitwise-complemented and then XORed with the mask character at k modulo
	 * the mask length; a 20-character mask means position 20 uses mask[0] again. Because ~(~c ^ m)
	 * equals c ^ m, masking a masked string gives back the input. The output is always as long as
	 * the input, and empty input gives "".
	 */
	public String encrypta(String cadena) {char[] MASCARA =
	 {'K','E','Y','_','P','L','A','C','E','H','O','L','D','E','R','_','0','0','0','0'};
	 char[] salida1 = new char[cadena.length()];

	 for (int k = 0;k<cadena.length(); k++)
	 {
	  char c = cadena.charAt(k);
	  salida1[k] = (char)(~c ^ MASCARA[k % MASCARA.length]);
	 }
	 return new String(salida1);
	}
	
	/**
	 * List rows alternate between a dark grey background for even positions and black for odd
	 * ones. Number, name and group are set from the cursor row that super.getView has moved to.
	 */
	public class MyCursorAdapter extends SimpleCursorAdapter {

    	private MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
    		super(context, layout, c, from, to);
    	}

    	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
    		View view = super.getView(position, convertView, parent);

    		if (position % 2 == 0)
    			view.setBackgroundColor(Color.rgb(44, 42, 43));
            else
            	view.setBackgroundColor(Color.rgb(0, 0, 0));
    		    
    		Cursor c = super.getCursor();
            
            TextView textView1 = (TextView) view.findViewById(R.id.textView1);TextView textView2 = (TextView) view.findViewById(R.id.textView2);
            TextView textView3 = (TextView) view.findViewById(R.id.textView3); 
            
            textView1.setText(c.getString(c.getColumnIndex("number")));
            textView2.setText(c.getString(c.getColumnIndex("name")));
            textView3.setText(c.getString(c.getColumnIndex("group1")));
            
            return view;
    	}
	}

	
}
