package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Toast;

import com.idescout.sql.SqlScoutServer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.Connection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MainIntro extends Activity {
	Security ls=new Security();
	private ImageView imageViewInicio;
	private static SharedPreferences pref;
	SharedPreferences.Editor prefed;
	DBAdapter db = new DBAdapter(this);
	Cursor lc;
	public static Connection DbConn = null;
	SqlSrvConn lssc;
	String errormens;

	 private SqlScoutServer sqlScoutServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.sqlScoutServer = SqlScoutServer.create(this, getPackageName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainintro);

		pref = getSharedPreferences(
				"beltavel.apps.interautoscreen_preferences",
				Context.MODE_PRIVATE);
		
		try {
			   ViewConfiguration config = ViewConfiguration.get(this);
			   Field menuKeyField = ViewConfiguration.class
			         .getDeclaredField("sHasPermanentMenuKey");
			   if (menuKeyField != null) {
			      menuKeyField.setAccessible(true);
			      menuKeyField.setBoolean(config, false);
			   }
			} catch (Exception ex) {
			   // Ignore
			}		
		
		
		db.open();
		lc = db.getallgroups();
		try {
			InputStream in1 = getResources().getAssets().open("secgroups.xml");
			DocumentBuilderFactory dbf1 = DocumentBuilderFactory.newInstance();
			DocumentBuilder db1 = dbf1.newDocumentBuilder();
			Document doc = db1.parse(in1, null);
			in1.close();
			doc.getDocumentElement().normalize();
			NodeList nList = doc.getElementsByTagName("function");
			for (int temp = lc.getCount(); temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					db.insertItemgroups(
							checkint(eElement.getAttribute("fno")),
							eElement.getAttribute("fname"),
							checkint(eElement.getAttribute("g0")),
							checkint(eElement.getAttribute("g1")),
							checkint(eElement.getAttribute("g2")),
							checkint(eElement.getAttribute("g3")),
							checkint(eElement.getAttribute("g4")),
							checkint(eElement.getAttribute("g5")),
							checkint(eElement.getAttribute("g6")),
							checkint(eElement.getAttribute("g7")),
							checkint(eElement.getAttribute("g8")),
							checkint(eElement.getAttribute("g9")),
							checkint(eElement.getAttribute("g10")),
							checkint(eElement.getAttribute("g11")),
							checkint(eElement.getAttribute("g12")),
							checkint(eElement.getAttribute("g13")),
							checkint(eElement.getAttribute("g14")),
							checkint(eElement.getAttribute("g15")),
							checkint(eElement.getAttribute("g16")),
							checkint(eElement.getAttribute("g17")),
							checkint(eElement.getAttribute("g18")),
							checkint(eElement.getAttribute("g19")),
							checkint(eElement.getAttribute("g20")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "ERROR CARGANDO INFORMACION DE GRUPOS",
					Toast.LENGTH_SHORT).show();
		}
		lc.close();
		db.close();

		imageViewInicio = (ImageView) findViewById(R.id.imageView1);

		OnClickListener onClick_Show_Contextmenu = new OnClickListener() {
			public void onClick(View v) {
				openContextMenu(v);
			}
		};

		imageViewInicio.setOnClickListener(onClick_Show_Contextmenu);
		registerForContextMenu(imageViewInicio);

	}

	public int checkint(String myns) {
		String sinc = myns.replace(',', '.');
		int myNum = 0;
		try {
			myNum = Integer.parseInt(sinc);
		} catch (NumberFormatException nfe) {
		}
		return myNum;
	}

	// Handle Back Button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ValFunc(50)) {
				Exit();
				return true;
			}
			else {
				Toast.makeText(this, (R.string.nopriv),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean ValFunc(int fun) {

		// licence request and activation stay available on a non-activated device
		if (!ls.okgo1(pref)) {
	        if (fun!=48 && fun!=49) {
	            errormens=getResources().getText(R.string.devnotactivated).toString(); 
	        	return false;
	        }
		}
		   
	    pref = getSharedPreferences("beltavel.apps.interautoscreen_preferences",
	            Context.MODE_PRIVATE);
	    
	    
	   if(!pref.getBoolean("security", false))
	     return true;

	   if (fun>0) {
	      String sgroup="g"+pref.getInt("currentuserg",1);
          db.open();
          lc=db.getItemFunGroupSts(fun,pref.getInt("currentuserg",1));
	      if (lc.getInt (lc.getColumnIndex(sgroup))==1) {
		     lc.close();
		     db.close();
	         return true;
	      }
          else {
	         lc.close();
	         db.close();
	         errormens=getResources().getText(R.string.nopriv).toString();
	         return false;
	         }
	     } else return true;
	}

    public void Exit()
    {
    
       new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(R.string.quit)
        .setMessage(R.string.really_quit)
        .setPositiveButton(R.string.yesm, new DialogInterface.OnClickListener() {
           
            @Override
            public void onClick(DialogInterface dialog, int which) {

                prefed = pref.edit();
                prefed.putString("currentuser","0");
                prefed.putInt("currentuserg",0);
                prefed.commit();

                if (lssc!=null)
                	lssc.CloseConn();
                MainIntro.this.finish();
                }

        })
        .setNegativeButton(R.string.nom, null)
        .show();

    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the user chosen in LogIn
		if (requestCode == 1 && resultCode == RESULT_OK) {
			prefed = pref.edit();
			prefed.putString("currentuser", data.getStringExtra("currentuser"));
			prefed.putInt("currentuserg", data.getIntExtra("currentuserg", 0));
			prefed.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_intro, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		commonMenu(item);
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		getMenuInflater().inflate(R.menu.main_intro, menu);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {

		commonMenu(item);
		return false;
	}

	public void commonMenu(MenuItem item) {
		Intent i;

		pref = getSharedPreferences(
				"beltavel.apps.interautoscreen_preferences",
				Context.MODE_PRIVATE);

		switch (item.getItemId()) {

		case R.id.about:
		      i = new Intent(this, AcercaDe.class);
		      startActivity(i);
			
			break;

		case R.id.activation:

	        if (!ls.okgo1(pref)) {	
		    	if (ValFunc(49)) {

			      i = new Intent(this, Activate.class);
			      startActivity(i);
		         }
		         else {
		   	        Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
		         }
	        }
	    	else {
			   Toast.makeText(getApplicationContext(), getResources().getText(R.string.deviceactivated).toString(),Toast.LENGTH_SHORT).show();
	    	}
			
			break;

		case R.id.changeu:
			if (ValFunc(0)) {
			      if (pref.getBoolean("security", false)){
				      i = new Intent(this, LogIn.class);
				      startActivityForResult(i, 1);                      
			      } else {
			          AlertDialog.Builder builder1 = new AlertDialog.Builder(MainIntro.this);
			          builder1.setTitle(getResources().getText(R.string.securitysystem));
			          builder1.setMessage(getResources().getText(R.string.secsysnotact));
			          builder1.setCancelable(false);
			          builder1.setNeutralButton(getResources().getText(R.string.accept),
			                              new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int id) {
			                  prefed = pref.edit();
			                  prefed.putString("currentuser", "0");
			                  prefed.putInt("currentuserg", 0);
			                  prefed.commit();
			                  dialog.cancel();
			               }
			          });          
			          AlertDialog alert1 = builder1.create();
			          alert1.show();
			          }			       		       			      		   
		   } else {
			   Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
		   }	
			
			break;
			
		case R.id.comsintelisis:
			if (ValFunc(2)) {

				i = new Intent(this, Loadcats.class);
				startActivity(i);
			} else {
				Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.customsadvance:
			if (ValFunc(5)) {
				i = new Intent(this, CustomsAdvance.class);
				startActivity(i);
			} else {
				Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.emps:
			if (ValFunc(3)) {
				i = new Intent(this, Emps.class);
				startActivity(i);
			} else {
				Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.exit:
			if (ValFunc(50)) {
				Exit();
			}
		    else {
			    Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
		    }			
			break;
			
		case R.id.grouppriv:
			if (ValFunc(47)) {
				i = new Intent(this, GroupsDef.class);
				startActivity(i);
			} else {
				Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
			}
			break;			

		case R.id.licencereq:
			if (ValFunc(48)) {
				i = new Intent(this, LicRequest.class);
				startActivity(i);
			} else {
				Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.preferences:
			if (ValFunc(1)) {

				i = new Intent(this, Preferencias.class);
			    startActivityForResult(i, 0);
			} else {
			    Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
		    }		
			break;

		case R.id.supplyadvance:
			if (ValFunc(4)) {
				i = new Intent(this, SupplyAdvance.class);
				startActivity(i);
			} else {
				Toast.makeText(this, errormens, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}
	
}
