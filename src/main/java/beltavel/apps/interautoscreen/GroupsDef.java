/*
 * Lets the user pick a group number from 1 to 20, shows every row's membership flag for that group
 * as a checkbox grid, and writes the edited flags back to the database. OnClickBtnAccept works in
 * two phases keyed by acceptsave. With 0 it reads the group into groupssts and the grid. With 1 it
 * saves groupssts, then calls OnClickBtnAnother, which resets acceptsave to 0 and hides the grid.
 * Grid taps and OnclickMarkUnmarkAll change groupssts, the array the save pass writes, and
 * pressing Enter in the text field acts like the accept button.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class GroupsDef extends Activity {

	Button button5;
	Button button6;
	Button button7;
	Button gbutton;
	EditText editText1;
	LinearLayout linearLayout2;
	GridView gridView1;
	InputMethodManager imm;
	Cursor lc;
	/**
	 * One flag per grid row, 1 when the row belongs to currgroup and 0 otherwise; it stays null
	 * until a group has been loaded.
	 */
	Integer[] groupssts;

	int currgroup;
    DBAdapter db = new DBAdapter(this);
    
    /**
     * State last applied by the mark/unmark button: 0 at start and after unmark-all, 1 after
     * mark-all; each press flips it.
     */
    int gsts=0;
    /**
     * 0 while waiting for a group number, 1 once a group is loaded and the next accept should save
     * it.
     */
    int acceptsave=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupsdef);
    	
        editText1=(EditText) findViewById(R.id.editText1);
        linearLayout2=(LinearLayout) findViewById(R.id.linearLayout2);
        gridView1=(GridView) findViewById(R.id.gridView1);
        button5=(Button) findViewById(R.id.button5);
        button6=(Button) findViewById(R.id.button6);
        button7=(Button) findViewById(R.id.button7);
         
		OnKeyListener okl=new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Only the key-up of Enter runs accept, so one press triggers it once; returning
		        // true consumes the key. OnClickBtnAccept does not read its view argument.
		        if (event.getAction()==KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_ENTER) {
		        	OnClickBtnAccept(gbutton);
		        	return true;
		        }
				return false;
			}
		};
		editText1.setOnKeyListener(okl);
 
		gridView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
		            // Flips the checkbox inside the tapped cell and copies its new state into
		            // groupssts at the same position, so the saved value follows the tap.
		            CheckBox checkBox1=(CheckBox) v.findViewById(R.id.checkBox1);
		            checkBox1.setChecked(!checkBox1.isChecked());
		            groupssts[position]=checkBox1.isChecked() ? 1 : 0;
			}
		});
		
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden when the screen opens, before any input is made.
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,0);

        // These buttons stay hidden until a group is loaded, because mark/unmark works on
        // groupssts.
        button5.setVisibility(View.INVISIBLE);
        button6.setVisibility(View.INVISIBLE);
        
    }
    
    
    public void OnClickBtnReturn (View v)
    {
    	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
    	finish();
    }
    
    public void OnClickBtnAccept (View v)
    {
    	// The text goes through checkint, so an empty or non-numeric entry gives 0 and fails. With
    	// acceptsave 0, "7" loads group 7, while "25" or "abc" falls to the error toast. Once
    	// acceptsave is 1, the next branch saves without looking at the text.
    	if (checkint(editText1.getText().toString())>0 && checkint(editText1.getText().toString())<21 && acceptsave==0){
    		button7.setText(R.string.save);
    		acceptsave=1;
    		currgroup=checkint(editText1.getText().toString());
            imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
           	gridView1.setVisibility(View.VISIBLE);
           	
           	db.open();
           	// Flag columns are named "g" plus the group number, so group 7 reads column "g7"; each
           	// cursor row supplies one label and one flag.
           	lc=db.getgroupsts(currgroup);
           	String [] glabels=new String[lc.getCount()];
           	groupssts=new Integer[lc.getCount()];
           	for (int i=0;i<lc.getCount();i++){
           		glabels[i]=lc.getString(lc.getColumnIndex("fname"));
           		groupssts[i]=lc.getInt(lc.getColumnIndex("g"+currgroup));
           		lc.moveToNext();
           	}
           	lc.close();
           	db.close();
            gridView1.setAdapter(new GroupsAdapter(this,glabels,groupssts));
            
            button5.setVisibility(View.VISIBLE);
            button6.setVisibility(View.VISIBLE);
    	} else if (acceptsave==1) {
        	db.open();
        	// Every row is saved from the states the grid shows, scrolled out of view or not. The row
        	// id is the row index + 1, e.g. the third row is written with id 3.
        	for (int i=0;i<groupssts.length;i++){
                int csts=groupssts[i];
            	// the last row is stored under id 50
            	if (i+1<groupssts.length) {
            		db.updgroupstsfgf(csts,i+1,""+currgroup);
            	} else {
            		db.updgroupstsfgf(csts,50,""+currgroup);
            	}
            	
        	}
        	db.close();
        	button7.setText(R.string.accept);
    		Toast.makeText(getApplicationContext(), R.string.okchgssav, Toast.LENGTH_LONG).show();
    		// Clears the field, hides the grid and sets acceptsave back to 0, ready for another
    		// group.
    		OnClickBtnAnother(button7);
    	} else {
    		Toast.makeText(getApplicationContext(), R.string.inputdataerror, Toast.LENGTH_LONG).show();
    	}
    }
    
    public void OnClickBtnAnother (View v)
    {
    	acceptsave=0;
    	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,0);
    	editText1.setText("");
    	gridView1.setVisibility(View.GONE);
    	editText1.requestFocus();
        
        button5.setVisibility(View.INVISIBLE);
        button6.setVisibility(View.INVISIBLE);
    }
    
    public void OnclickMarkUnmarkAll(View v){
    	if (gsts==0) {
    		button5.setText(getResources().getText(R.string.unmarkall));
    		gsts=1;
    	} else {
    		button5.setText(getResources().getText(R.string.markall));
    		gsts=0;
    	}
    	// groupssts is what gets saved, so it is filled for every row. The loop below only reaches
    	// the cell views the grid currently holds as children.
    	java.util.Arrays.fill(groupssts, gsts);
    	
    	for (int i=0;i<gridView1.getChildCount();i++){
            LinearLayout llchild=(LinearLayout) gridView1.getChildAt(i);
            // Each cell is taken to be a LinearLayout whose first child is the checkbox.
            CheckBox cbchild=(CheckBox) llchild.getChildAt(0);
    		if (gsts==1)
    		{
    	       	cbchild.setChecked(true);
    		} else {
    	       	cbchild.setChecked(false);
    		}
    	}
    }

 
	/**
	 * Parses a whole number after turning commas into dots; anything Integer.parseInt rejects
	 * gives 0. For example, "12" gives 12, while "1,5" becomes "1.5" and gives 0, which callers
	 * treat as invalid.
	 */
	public int checkint(String myns) { 
		int myNum ; 
		myns=myns.replace(',','.');
		try { 
			myNum = Integer.parseInt(myns); 
		} catch(NumberFormatException e) { 
			myNum=0;
		} 
		return myNum;
	}
    
    
}
