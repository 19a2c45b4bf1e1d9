/*
 * Employee maintenance screen with two panels. Typing in the search box reruns a name query and
 * lists the matches by number and name. Tapping a row loads that employee into the edit panel and
 * shows the three action buttons. Save requires the two password fields to match and the group to
 * be 1 to 20, then writes the transformed password, supervisor flag and group. Delete asks for
 * confirmation first. Save and Delete both act on the number shown in textView3, so a row must be
 * selected first, and every database use opens and closes the shared DBAdapter around itself.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class Emps extends Activity{
LinearLayout linearLayout1, linearLayout2, linearLayout3;
TextView textView3, textView5;
EditText editText1, editText2, editText3, editText4;
ListView listView1;
CheckBox checkBox1;
Button button1, button2, button3;
/**
 * Shared by the search watcher and the row-click handler. The watcher's cursor is the one the list
 * adapter displays.
 */
Cursor lc1;
DBAdapter ldb=new DBAdapter(this);
SimpleCursorAdapter empsadapter=null;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.emps);
	linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
	linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
	linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
	textView3 = (TextView) findViewById(R.id.textView3);
	textView5 = (TextView) findViewById(R.id.textView5);
	editText1 = (EditText) findViewById(R.id.editText1);
	editText2 = (EditText) findViewById(R.id.editText2);
	editText3 = (EditText) findViewById(R.id.editText3);
	editText4 = (EditText) findViewById(R.id.editText4);
	listView1 = (ListView) findViewById(R.id.listView1);
	checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
	button1 = (Button) findViewById(R.id.button1);
	button2 = (Button) findViewById(R.id.button2);
	button3 = (Button) findViewById(R.id.button3);
	// The screen starts in search mode, with the edit panel gone and the buttons invisible until a
	// row is picked.
	linearLayout1.setVisibility(View.VISIBLE);
	linearLayout2.setVisibility(View.GONE);
	button1.setVisibility(View.INVISIBLE);
	button2.setVisibility(View.INVISIBLE);
	button3.setVisibility(View.INVISIBLE);
	TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        String hlpstr;
        String fld2order;
        String fld2search;
        // Empty text is replaced by a fixed string before it is wrapped in % signs, so the query
        // never receives just "%%".
        if (s.toString().equals("")){
        	hlpstr="%&/$$$$()";
        } 
        else
        {
        	hlpstr=s.toString();
        }
  		fld2search="name";
  		fld2order="number";
        ldb.open();
        // Closes the previous adapter's cursor before replacing the adapter, so each keystroke
        // leaves only one list cursor open.
        if (empsadapter!=null) empsadapter.getCursor().close();
        // The term is built as "%text%" and quoted by sqlEscapeString, so typing ana passes
        // '%ana%'. The query searches the name column and orders by number.
        lc1=ldb.getItemempsmatfldvalordxfld1(fld2search,DatabaseUtils.sqlEscapeString("%"+hlpstr+"%"),fld2order);
        // The cursor must contain an _id column for SimpleCursorAdapter. The number and name
        // columns fill textView1 and textView2 of each row.
        empsadapter =
           new SimpleCursorAdapter(getApplicationContext(),
           R.layout.auxempslist,
           lc1,
           new String[] {"number","name"},
           new int[] { R.id.textView1, R.id.textView2 }, 0);
        listView1.setAdapter(empsadapter);
  		ldb.close();
 		}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    editText1.addTextChangedListener(textWatcher);
    listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The employee number is read from the row's displayed text, not from the id argument,
			// and is used as the lookup key.
			TextView c = (TextView) view.findViewById(R.id.textView1);
			String empno;
			empno=c.getText().toString();
			linearLayout1.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.VISIBLE);
			button1.setVisibility(View.VISIBLE);
			button2.setVisibility(View.VISIBLE);
			button3.setVisibility(View.VISIBLE);
			ldb.open();
			lc1=ldb.getitemempsxnum(empno);
			// If no row matches, the edit panel is shown with whatever values it held before.
			if (lc1.moveToFirst()){
			textView3.setText(lc1.getString(lc1.getColumnIndex("number")));
			textView5.setText(lc1.getString(lc1.getColumnIndex("name")));			
			editText4.setText(lc1.getString(lc1.getColumnIndex("group1")));
			// Any nonzero sup value ticks the checkbox.
			if (lc1.getInt(lc1.getColumnIndex("sup"))==0)
			checkBox1.setChecked(false); else
			checkBox1.setChecked(true);
			}
			lc1.close();
			ldb.close();
		}
    	});
	}

public void OnClickBtnBack(View v){
	finish();
}

public void OnClickBtnSave(View v){
	// Two empty password fields count as matching and pass this check.
	if (editText2.getText().toString().equals(editText3.getText().toString())){
		// The group must parse to a value from 1 to 20. Unparseable text gives 0 from checkint and
		// is rejected, and so is 21.
		if (checkint(editText4.getText().toString())>0 && checkint(editText4.getText().toString())<21){
		int lsup=0;
		if (checkBox1.isChecked())
			lsup=1;
		ldb.open();
		// textView3 holds the selected employee's number. The password is stored in the form
		// produced by encrypta.
		ldb.upditemempsxnum(textView3.getText().toString(),encrypta(editText2.getText().toString()),lsup,checkint(editText4.getText().toString()));
		ldb.close();
		Toast.makeText(this,getResources().getText(R.string.okchgssav),
 				Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this,getResources().getText(R.string.grouperror),
	 				Toast.LENGTH_LONG).show();
		}		
	} else {
		Toast.makeText(this,getResources().getText(R.string.passwnotmatch),
				Toast.LENGTH_LONG).show();
	}
}

public void OnClickBtnAnother(View v){
	editText1.requestFocus();
	// Clearing the text fires the watcher, which reruns the list query.
	editText1.setText("");
	linearLayout1.setVisibility(View.VISIBLE);
	linearLayout2.setVisibility(View.GONE);
	button1.setVisibility(View.INVISIBLE);
	button2.setVisibility(View.INVISIBLE);
	button3.setVisibility(View.INVISIBLE);
}

public void OnClickBtnDel(View v){
	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   // The dialog is not cancelable, so it closes only through the yes or no button.
	   builder.setMessage(R.string.sure2delemp)
	          .setCancelable(false)
	          .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	        			ldb.open();
	        			// Deletes by the number shown in textView3, then resets the screen to
	        			// search mode the same way OnClickBtnAnother does.
	        			ldb.deleteItemrempsxno(textView3.getText().toString());
	        			ldb.close();
	        			editText1.requestFocus();
	        			editText1.setText("");
	        			linearLayout1.setVisibility(View.VISIBLE);
	        			linearLayout2.setVisibility(View.GONE);
	        			button1.setVisibility(View.INVISIBLE);
	        			button2.setVisibility(View.INVISIBLE);
	        			button3.setVisibility(View.INVISIBLE);
	        			Toast.makeText(getApplicationContext(),
	        					getResources().getText(R.string.okactiondone).toString(), Toast.LENGTH_LONG).show();
	                }
	           })
	          .setNegativeButton(R.string.nom, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	                   }
	               });
	   AlertDialog alert = builder.create();
	   alert.show();	
	
}

/**
 * Commas become dots before parsing, but Integer.parseInt does not accept a dot. So "5" gives 5,
 * while "5,0" and "5.0" both give 0. Any parse failure returns 0, including empty text and
 * overflow.
 */
public int checkint(String myns){
	String s=myns.replace(',', '.');
	int myNum = 0;
    try {
        myNum = Integer.parseInt(s);
    } catch(NumberFormatException nfe) {}
	return myNum;
}

/**
 * Each char is bit-inverted and then XORed with the mask char at index i mod 20, so index 20
 * reuses mask[0] and the output has the same length as the input. Because ~(~c ^ m) ^ m equals c,
 * running the method on its own output returns the original input.
 */
public String encrypta(String cadena){
	final char[] MASCARA = {'K','E','Y','_','P','L','A','C','E','H','O','L','D','E','R','_','0','0','0','0'};
	char[] salida1= new char[cadena.length()];
	for (int i=0;i<cadena.length();i++){
		char c=cadena.charAt(i);
		salida1[i]=(char) (~c ^ MASCARA[i % MASCARA.length]);
	}
	return new String(salida1);
}

}
