/*
 * Downloads up to four catalogs (items, alternate codes, customers, employees) from a SQL server
 * into the local database on a background thread, and shows the progress on screen. onClickBtnGet
 * copies the first four check boxes into a DescargaInfo thread and starts it. Its run method calls
 * descarga_Catalogo once for each chosen catalog, always in the same order. Each call builds a
 * query, reads all rows and writes them through DBAdapter. UI changes are never made on the worker
 * thread: actualiza_info packs an action code into a Message, and Actualiza_info applies it on the
 * main thread. The per-catalog counters are written by the worker and read by the handler once
 * each catalog is done.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Loadcats extends Activity{
	TextView textView5,textView8,textView01,textView22,textView2,textView13,textView14,textView15;
	CheckBox checkBox1,checkBox2,checkBox3,checkBox4,checkBox5,checkBox6,checkBox7,checkBox8,checkBox9,checkBox10,checkBox11,checkBox12;
	Button button1,Start;View linearLayout1,linearLayout10,linearLayout29,linearLayout9,linearLayout3,linearLayout30,linearLayout31;
	SharedPreferences pref; ProgressBar pbGeneral, pbDetalle; ProgressDialog progreso;
	/**
	 * Row counts for each catalog. descarga_Catalogo sets one to zero when its catalog starts and
	 * adds one per row, and the handler shows it when a_termina_Detalle arrives.
	 */
	int countarts, countcodalts, countcust,countemps;
	boolean fexist; Element e;

	 // Constantes para el selector de posición
	public final static int a_oculta_pbReloj = 0;
	public final static int a_muestra_pbReloj = 1;
	public final static int a_prepara_descarga = 2;
	public final static int a_termina_descarga = 3;
	public final static int a_prepara_Detalle = 4;
	public final static int a_termina_Detalle = 5;
	/**
	 * Values 6 to 9 travel in the tipo_descarga slot of the message, not in accion. They pick the
	 * label and the result row for a catalog.
	 */
	public final static int d_Mnlus = 6;
	public final static int d_CodAlt = 7;
	public final static int d_Ctes = 8;
	public final static int d_Emps = 9;
	/**
	 * 10 and 11 are accion values again; they raise the detail and general bars by one step each.
	 */
	public final static int a_actualiza_posicion_detalle =10;
	public final static int a_actualiza_posicion_general =11;		    
	/**
	 * The activity is built on the main thread, so this Handler is bound to the main looper. That
	 * is why handleMessage may touch views.
	 */
	Actualiza_info handler = new Actualiza_info();
	/**
	 * A Thread can be started only once, so onClickBtnGet replaces this object after it has
	 * terminated.
	 */
	DescargaInfo descarga = new DescargaInfo();
	/**
	 * maximo holds the row count of the query now being read. It is sent as the maximum of the
	 * detail bar.
	 */
	int maximo=0, total=0,counter1=0, delay=100; long id;
	private static String comsresult; String consulta=""; 
	/**
	 * ldb is opened and closed around each catalog. lssc is made on first use and then reused for
	 * every later catalog and tap.
	 */
	DBAdapter ldb = new DBAdapter(this); SqlSrvConn lssc; Cursor lc1; 
	NodeList nodes,nodesGral; int indexmsg=0; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadcats);

		// Se cargan las preferencias del usuario
		pref = this.getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE);

		// Se pone el nombre del servidor SQL de donde se cargarán los catálogos
		setTitle (getResources().getText(R.string.dbserver)+ pref.getString("sqlserver", ""));
		
		// Se relacionan las variables de los componentes de las página principal
		textView01 = (TextView) findViewById(R.id.textView01); textView2 = (TextView)this.findViewById(R.id.textView2);
		textView5 = (TextView) findViewById(R.id.textView5);  textView8 = (TextView) findViewById(R.id.textView8);
		textView13 = (TextView) findViewById(R.id.textView13);  
		textView14 = (TextView) findViewById(R.id.textView14);
		textView15 = (TextView) findViewById(R.id.textView15); 
		textView22 = (TextView) findViewById(R.id.textView22); 
		linearLayout1=this.findViewById(R.id.linearLayout1); linearLayout3=this.findViewById(R.id.linearLayout3);
		linearLayout9=this.findViewById(R.id.linearLayout9); linearLayout10=this.findViewById(R.id.linearLayout10);
		linearLayout29=this.findViewById(R.id.linearLayout29); linearLayout30=this.findViewById(R.id.linearLayout30);
		linearLayout31=this.findViewById(R.id.linearLayout31); checkBox1=(CheckBox)this.findViewById(R.id.checkBox1);
		checkBox2=(CheckBox)this.findViewById(R.id.checkBox2); checkBox3=(CheckBox)this.findViewById(R.id.checkBox3);
		checkBox4=(CheckBox)this.findViewById(R.id.checkBox4); checkBox5=(CheckBox)this.findViewById(R.id.checkBox5);
		checkBox6=(CheckBox)this.findViewById(R.id.checkBox6); checkBox7=(CheckBox)this.findViewById(R.id.checkBox7);
		checkBox8=(CheckBox)this.findViewById(R.id.checkBox8); checkBox9=(CheckBox)this.findViewById(R.id.checkBox9);
		checkBox10=(CheckBox)this.findViewById(R.id.checkBox10); checkBox11=(CheckBox)this.findViewById(R.id.checkBox11);
		checkBox12=(CheckBox)this.findViewById(R.id.checkBox12); button1=(Button)this.findViewById(R.id.button1);
		pbGeneral=(ProgressBar) findViewById(R.id.progressBar2); pbDetalle=(ProgressBar) findViewById(R.id.progressBar3);
	}

	/**
	 * A new thread is made only when the old one is TERMINATED. On the first tap the thread is
	 * still NEW and is started as it is.
	 */
	public void onClickBtnGet(View v) {

		// Un segundo toque mientras la descarga sigue no la arranca otra vez
		if (descarga.isAlive()) return;
		if (descarga.getState()==Thread.State.TERMINATED)
			descarga = new DescargaInfo();
			
		textView2.setVisibility(View.GONE);
		
		// The flags are set before start(), so run sees them. Check boxes 5 to 12 are read later,
		// from the worker thread, inside descarga_Catalogo.
		descarga.desItems = checkBox1.isChecked();
		descarga.desCodAlt = checkBox2.isChecked();
		descarga.desCtes = checkBox3.isChecked();
		descarga.desEmps = checkBox4.isChecked();		
		descarga.start();		
	}

	public void onClickRet(View v) {
		descarga=null;
		this.finish();
	}

	public void onClickItems(View v) {  }
	public void onClickCalt(View v) {  }

	public void onClickCustom(View v) { }

	/**
	 * Worker that loads the chosen catalogs one after another. continuar is checked only before
	 * each catalog, so stopThread takes effect between catalogs and never during one.
	 */
	class DescargaInfo extends Thread {
        boolean desItems=false, desCodAlt=false, desCtes=false, desEmps=false, continuar=true;
        	
		public void run() {
 			SharedPreferences pref = Loadcats.this.getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE);
 			// contador is the number of chosen catalogs and becomes the maximum of the general
 			// bar. For example, items plus customers gives 2.
 			int contador=0;
 			if (desItems) contador++;
 			if (desCodAlt) contador++;
 			if (desCtes) contador++;
 			if (desEmps) contador++;
		    
 			// With nothing chosen, no message is sent and the screen stays as it was.
 			if (contador>0) {
				actualiza_info(a_prepara_descarga, contador, 0);
 				if (desItems && continuar) 
 					descarga_Catalogo (pref, 1);
 				if (desCodAlt  && continuar)
 					descarga_Catalogo (pref, 2);
 				if (desCtes  && continuar)
 					descarga_Catalogo (pref, 3);
 				if (desEmps  && continuar)
 					descarga_Catalogo (pref, 4);
 				
 				// The button is enabled again only by this message, which is sent after every
 				// chosen catalog has been tried.
 				actualiza_info(a_termina_descarga, contador, 0);
 			}
		}
		
		public void stopThread(){
			continuar=false;
		}
	}
	
	/**
	 * Can be called from any thread. The three ints travel in a Bundle, and the handler reads them
	 * in the order they were sent.
	 */
	public void actualiza_info(int accion, int posicion, int tipo_descarga) {
		Message msg;
		msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("accion",accion); b.putInt("posicion",posicion); b.putInt("tipo_descarga",tipo_descarga);
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	class Actualiza_info extends Handler{
		public void handleMessage(Message msg){
			switch(msg.getData().getInt("accion")){
				case a_oculta_pbReloj:
					// Oculta la presentación de la información de la carga
					linearLayout30.setVisibility(View.GONE); linearLayout31.setVisibility(View.VISIBLE);
					break;
				
				case a_muestra_pbReloj:
					// Muestra la presentación de la información de la carga
					linearLayout30.setVisibility(View.VISIBLE); linearLayout31.setVisibility(View.GONE);
					break;
					
				case a_prepara_descarga:
					// Prepara la información de la descarga
					button1.setEnabled(false);
					// Here posicion carries the number of catalogs. For example, 3 sets the bar
					// maximum to 3 and the label to "1/3".
					pbGeneral.setMax(msg.getData().getInt("posicion")); pbGeneral.setProgress(0);
					textView13.setText("1/"+pbGeneral.getMax()); textView14.setText(""); textView15.setText("");
					// Hides every per-catalog result row. a_termina_Detalle shows each one again
					// once that catalog has been read.
					linearLayout1.setVisibility(View.GONE); linearLayout3.setVisibility(View.GONE);
					linearLayout9.setVisibility(View.GONE); linearLayout10.setVisibility(View.GONE);
					break;
					
				case a_termina_descarga:
					// Termina de mostrar la información de la descarga y habilita el botón
					button1.setEnabled(true);
					break;
				
				case a_prepara_Detalle:
					// Prepara la información de la descarga del catálogo en detalle
					pbDetalle.setMax(msg.getData().getInt("posicion")); pbDetalle.setProgress(0);
					switch(msg.getData().getInt("tipo_descarga")) {
						case d_Mnlus:
							textView14.setText("Cargando Artículos");
							break;
						case d_CodAlt:
							textView14.setText("Cargando Códigos de Barras");
							break;
						case d_Ctes:
							textView14.setText("Cargando Clientes");
							break;
						case d_Emps:
							textView14.setText("Cargando Empleados");
							break;
					}
					break;
					
				case a_actualiza_posicion_detalle:
					// Actualiza el valor del progreso en detalle
					pbDetalle.setProgress(pbDetalle.getProgress() + 1);
                    textView15.setText(pbDetalle.getProgress() + "/" + pbDetalle.getMax()); 
					break;
					
				case a_actualiza_posicion_general:
					// Actualiza el valor del progreso general
					pbGeneral.setProgress(pbGeneral.getProgress() + 1); 
					textView13.setText(pbGeneral.getProgress()+"/"+pbGeneral.getMax());
					break;
				
				case a_termina_Detalle:
					// Termina de mostrar la información en detalle de cada paso en la descarga
					switch(msg.getData().getInt("tipo_descarga")) {
						case d_Mnlus:
							// The count is final here because the worker sends this message only
							// after its row loop ends.
							textView5.setText(""+countarts); linearLayout1.setVisibility(View.VISIBLE);
							break;
						case d_CodAlt:
							textView8.setText(""+countcodalts);	linearLayout3.setVisibility(View.VISIBLE);
							break;
						case d_Ctes:
							textView01.setText(""+countcust); linearLayout9.setVisibility(View.VISIBLE);
							break;
						case d_Emps:
							textView22.setText(""+countemps); linearLayout10.setVisibility(View.VISIBLE);
							break;
					}
					break;
			}
		}
	}

	/**
	 * Runs on the worker thread; catalog is 1 to 4. It posts the loading view, may empty the local
	 * table, and picks a full or incremental query. It then counts the rows, inserts them one by
	 * one with a progress message each, and at the end advances the general bar.
	 */
	public void descarga_Catalogo(SharedPreferences preferences, int catalog) {
		String sqlquery="";
		
		// Muestra la presentación de la información de la carga
		actualiza_info (a_muestra_pbReloj, 0, 0);
		
		ldb.open();
		
        switch (catalog){
        case 1:
			countarts=0;
			// The even check box empties the local table first. The odd one asks for changes only,
			// and only when a stored value exists. That value is appended as it is after
			// "ultcambio>".
			if (checkBox6.isChecked())
				ldb.deleteAllitems();
			
			if (checkBox5.isChecked() && !preferences.getString("itemslchg", "").equals(""))
				sqlquery = "select * from items where ultcambio>" + preferences.getString("itemslchg", "");
			else
				sqlquery = "select * from items";
            break;
        case 2:
			countcodalts=0;
			if (checkBox8.isChecked())
				ldb.deleteAllcodalts();
			
			if (checkBox7.isChecked() && !preferences.getString("altcodeslchg", "").equals(""))
				sqlquery = "select * from altcodes where ultcambio>" + preferences.getString("altcodeslchg", "");
			else 
				sqlquery = "select * from altcodes";
			break;

        case 3:
			countcust=0;
			if (checkBox10.isChecked())
				ldb.deleteAllclts();
			
			if (checkBox9.isChecked() && !preferences.getString("cltslchg", "").equals(""))
				sqlquery = "select * from clts where ultcambio>" + preferences.getString("cltslchg", "");
			else 
				sqlquery = "select * from clts";
			break;
		case 4:
			countemps=0;
			if (checkBox12.isChecked())
				ldb.deleteAllemps();

			if (checkBox11.isChecked() && !preferences.getString("empslchg", "").equals(""))
				sqlquery = "select * from emps where ultcambio>" + preferences.getString("empslchg", "");
			else 
				sqlquery = "select * from emps";
			break;
		}

        // The query runs on the static MainIntro.DbConn, which is checked after OpenConn. If it is
        // null, only the local database is closed and the general bar does not advance.
        if (lssc==null) lssc = new SqlSrvConn(this, preferences);    
        lssc.OpenConn();
        if (MainIntro.DbConn!=null) {

            int rsetcols=0, rowCount=0;
        
            comsresult="";
            Statement stmt;
            ResultSet rsetdata;
            ResultSetMetaData rsmd;
        
            try {
				// A scroll-insensitive result set is needed so that last() and beforeFirst() can
				// count the rows before they are read.
				stmt = MainIntro.DbConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
                
				// last() returns false on an empty result, so maximo is 0. With 250 rows, getRow()
				// after last() gives 250.
				if(rsetdata.last()) 
					maximo = rsetdata.getRow();
				else
					maximo = 0;
				
				// Rewinds the cursor so the next() loop starts at the first row.
				rsetdata.beforeFirst();
                rsmd = rsetdata.getMetaData();
                rsetcols = rsmd.getColumnCount();
                
                // Rows are fetched by the column names in query order. The inserts below therefore
                // rely on the table's column order and need at least 6, 5, 24 or 2 columns for
                // catalogs 1 to 4.
                String colnames[] = new String[rsetcols];
                for (int i=0;i<rsetcols;i++) {
                     colnames[i] = rsmd.getColumnName(i+1);
                }
                
				// Sin renglones isBeforeFirst es falso; el catálogo vacío también se muestra (0)
				if(rsetdata.isBeforeFirst() || maximo == 0) {
					// Prepara la información de la descarga del catálogo
					actualiza_info (a_oculta_pbReloj, 0, 0);
					switch (catalog){
				    case 1:
						actualiza_info (a_prepara_Detalle, maximo, d_Mnlus);
			            break;
		            case 2:
						actualiza_info (a_prepara_Detalle, maximo, d_CodAlt);
		                break;
		            case 3:
						actualiza_info (a_prepara_Detalle, maximo, d_Ctes);
		                break;
		            case 4:
						actualiza_info (a_prepara_Detalle, maximo, d_Emps);
		                break;
					}

					// Each row adds one to rowCount and to the catalog's counter, then sends one
					// detail step.
					while (rsetdata.next()) {
						
						rowCount++;
			        	switch (catalog){
					        case 1:
									ldb.insertItem(rsetdata.getString(colnames[0]), rsetdata.getString(colnames[1]),
									rsetdata.getString(colnames[2]), rsetdata.getDouble(colnames[3]), rsetdata.getDouble(colnames[4]), rsetdata.getInt(colnames[5]));
					                countarts++;
					            break;
				            case 2:
									ldb.insertItemcodalts(rsetdata.getString(colnames[0]), rsetdata.getString(colnames[1]),
									rsetdata.getInt(colnames[2]), rsetdata.getInt(colnames[3]), rsetdata.getString(colnames[4]));
					                countcodalts++;
					                break;
			                case 3:
									ldb.insertItemclts(rsetdata.getString(colnames[0]), rsetdata.getString(colnames[1]),
									rsetdata.getString(colnames[2]), rsetdata.getInt(colnames[3]),rsetdata.getString(colnames[4]), rsetdata.getString(colnames[5]),
									rsetdata.getString(colnames[6]), rsetdata.getString(colnames[7]), rsetdata.getString(colnames[8]), rsetdata.getString(colnames[9]),
									rsetdata.getString(colnames[10]), rsetdata.getString(colnames[11]), rsetdata.getString(colnames[12]), rsetdata.getString(colnames[13]),
									rsetdata.getString(colnames[14]), rsetdata.getString(colnames[15]), rsetdata.getInt(colnames[16]), rsetdata.getString(colnames[17]),
									rsetdata.getString(colnames[18]), rsetdata.getString(colnames[19]), rsetdata.getString(colnames[20]), rsetdata.getString(colnames[21]), 
									rsetdata.getString(colnames[22]), rsetdata.getString(colnames[23]));
									countcust++;
            		        break;
		                case 4:
							// Si el empleado ya existe sólo se actualiza su nombre
							lc1 = ldb.getitemempsxnum(rsetdata.getString(colnames[0]));
							if(lc1.moveToFirst())  {
								ldb.upditemempsname(rsetdata.getString(colnames[0]), rsetdata.getString(colnames[1]));
							}
							else {
								ldb.insertItememps(rsetdata.getString(colnames[0]), rsetdata.getString(colnames[1]), "", 0,
									checkint(preferences.getString("defaultempgroup", "20")));
							}
							lc1.close();
							countemps++;
							break;
						}
			        	actualiza_info (a_actualiza_posicion_detalle, rowCount, 0);
					}
	
					// Termina de mostrar la información de la carga
					switch (catalog){
	                	case 1:
	                    	actualiza_info (a_termina_Detalle, maximo, d_Mnlus);
	                    	break;
	                	case 2:
	                    	actualiza_info (a_termina_Detalle, maximo, d_CodAlt);
	                    	break;
	                	case 3:
	                    	actualiza_info (a_termina_Detalle, maximo, d_Ctes);
	                    	break;
	                	case 4:
	                    	actualiza_info (a_termina_Detalle, maximo, d_Emps);
	                    	break;
					}
				}
				stmt.close();
            } catch (Exception ex) {
                Log.w("Error connection",""+ex.getMessage());
        		comsresult = ex.getMessage();
        		final String error = comsresult;
        		handler.post(new Runnable() {
        			public void run() {
        				Toast.makeText(Loadcats.this, error, Toast.LENGTH_LONG).show();
        			}
        		});
                lssc.CloseConn();
            }

    	    ldb.close();
    	    	    
    	    // Actualiza la posición general de la descarga
    	    actualiza_info (a_actualiza_posicion_general, 0, 0);
        } else
    	    ldb.close();
	}

    /**
     * Returns the parsed value, or def when val is not a number. For example, "3.5" gives 3.5 and
     * "abc" gives def.
     */
    public Double getdvalue(String val, Double def){
        Double resp = 0d;
        try{
            resp = Double.parseDouble(val);
        }catch (NumberFormatException nfex){
            resp = def;
        }
        return resp;
    }
	
	/**
	 * Commas become dots before parsing, so "20" gives 20, while "2,5" becomes "2.5" and
	 * Integer.parseInt rejects it. Any text that cannot be parsed gives 0.
	 */
	public int checkint(String myns) {
	    String cadena = myns.replace(',', '.');

	    int myNum = 0;
	    try {
	        myNum = Integer.parseInt(cadena);
	    } catch(NumberFormatException nfe) {  
	           
	    }
	    return myNum;
	}

}
