/*
 * Wraps one SQLite database file for the app. A nested SQLiteOpenHelper creates thirteen tables
 * the first time the file is opened, and the outer class offers insert, delete, query and update
 * methods over them. Callers construct the adapter, call open() to get the writable database held
 * in the db field, run the data methods, and call close() when done. Every data method uses db, so
 * calling one before open() throws a NullPointerException. Query methods return cursors already
 * moved to their first row, and the caller must close them. Order summaries, detail lines, count
 * lines and timing rows are linked only by matching order-number text, with no foreign keys.
 */
package beltavel.apps.interautoscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Keeps every table and column name as a constant so the create statements, the ContentValues keys
 * and the hand-built SQL all spell names the same way. One instance holds one helper and, after
 * open(), one database handle.
 */
public class DBAdapter {
	/**
	 * Log tag, used only by the upgrade message in the helper.
	 */
	private static final String TAG = "DBAdapter";
	
    /**
     * File name handed to SQLiteOpenHelper, which keeps the file in the app's private databases
     * directory.
     */
    private static final String DATABASE_NAME = "interauto.db";
    /**
     * On a file created with a lower version, the helper calls onUpgrade instead of onCreate.
     * onUpgrade here only logs, so raising this number does not add new tables or columns to an
     * existing file.
     */
    private static final int DATABASE_VERSION = 1;

    //tables and fields
    private static final String DATABASE_LBLPRT = "lblprt";
    /**
     * Label printer table: a printer number (lpno) plus a name, host address and port. Lookups and
     * updates below select rows by lpno, not by _id.
     */
    public static final String LP_ID = "_id";
    public static final String LP_NO = "lpno";
    public static final String LP_NAME = "lpname";
    public static final String LP_IP = "lpip";
    public static final String LP_PORT = "lpport"; 
    
    private static final String DATABASE_WPACC = "wpacc";        
    /**
     * These strings are identical to the pacc constants below, so wpacc and pacc have the same
     * columns and either set of constants names both.
     */
    public static final String WPA_ID = "_id";//wpacc tbl
    public static final String WPA_ORDERNO = "paorderno";//wpacc tbl
    public static final String WPA_CODE = "pacode";//wpacc tbl
    public static final String WPA_STS = "pasts";//wpacc tbl
    
    private static final String DATABASE_PACC = "pacc";        
    public static final String PA_ID = "_id";//pacc tbl
    public static final String PA_ORDERNO = "paorderno";//pacc tbl
    public static final String PA_CODE = "pacode";//pacc tbl
    public static final String PA_STS = "pasts";//pacc tbl
    
    /**
     * Order summary table. Elapsed time is stored as three separate integer columns for hours,
     * minutes and seconds, written together by upditemposumxordno.
     */
    private static final String DATABASE_POSUMARY = "posumary";        
    public static final String POS_ID = "_id";//posumary tbl
    public static final String INTELID = "intelid";//posumary tbl
    public static final String ORDERNO = "orderno";//posumary tbl
    public static final String ORDERDATE = "orderdate";//posumary tbl
    public static final String ORDERINDATE = "orderindate";//posumary tbl
    public static final String INITIALTIME = "initialtime";//posumary tbl
    public static final String FINISHTIME = "finishtime";//posumary tbl
    public static final String EMPLOYEE = "employee";//posumary tbl
    public static final String TERMINAL = "terminal";//posumary tbl
    public static final String STATUS = "status";//posumary tbl
    public static final String ETIMEHRS = "etimehrs";//posumary tbl
    public static final String ETIMEMIN = "etimemin";//posumary tbl    
    public static final String ETIMESEC = "etimesec";//posumary tbl    
    
    private static final String DATABASE_PODETAIL = "podetail";        
    private static final String DATABASE_WPODETAIL = "wpodetail";        
    /**
     * Both id constants are "_id", the column name Android cursor adapters expect for a row id.
     */
    public static final String POD_ID = "_id";//podetail tbl
    public static final String WPOD_ID = "_id";//wpodetail tbl
    public static final String PODINTELID = "podintelid";
    public static final String PODORDERNO = "podorderno";
    public static final String WPODINTELID = "podintelid";
    public static final String WPODORDERNO = "podorderno";
    /**
     * CODE, COUNT and the other unprefixed names are also used as plain strings inside the raw SQL
     * below, such as "code like ?" and "orderno like ?".
     */
    public static final String CODE = "code";//all tables
    public static final String ORDERQUANTITY = "orderquantity";//podetail tbl
    public static final String COUNT = "count";//podetail tbl
    public static final String PICKINGQUANTYTY = "pickingquantity";//podetail tbl
    public static final String INTRUCTIONS = "instructions";//podetail tbl
    public static final String LISTO = "listo";//podetail tbl
    public static final String LBLPRINTED = "lblprinted";//podetail tbl
    public static final String LBL1PRINTED = "lbl1printed";//podetail tbl
    public static final String LBL2PRINTED = "lbl2printed";//podetail tbl
    public static final String LBL3PRINTED = "lbl3printed";//podetail tbl
    /**
     * Each W-prefixed constant holds the same string as its podetail counterpart, so wpodetail has
     * the same column layout as podetail and only the table name differs.
     */
    public static final String WCODE = "code";//wpodetail tbl
    public static final String WORDERQUANTITY = "orderquantity";//wpodetail tbl
    public static final String WCOUNT = "count";//wpodetail tbl
    public static final String WPICKINGQUANTYTY = "pickingquantity";//wpodetail tbl
    public static final String WINTRUCTIONS = "instructions";//wpodetail tbl
    public static final String WLISTO = "listo";//wpodetail tbl
    public static final String WLBLPRINTED = "lblprinted";//wpodetail tbl
    public static final String WLBL1PRINTED = "lbl1printed";//wpodetail tbl
    public static final String WLBL2PRINTED = "lbl2printed";//wpodetail tbl
    public static final String WLBL3PRINTED = "lbl3printed";//wpodetail tbl
    
    /**
     * Count lines per order and code. COUNTD_ORDERNO equals ORDERNO, which the date-range delete
     * below relies on when it writes countd.orderno.
     */
    private static final String DATABASE_COUNTD = "countd";        
    public static final String COUNTD_ID = "_id";
    public static final String COUNTD_ORDERNO = "orderno";
    public static final String COUNTD_CODE = "code";
    public static final String COUNTD_COUNT = "count";
    public static final String COUNTD_MULT = "mult";//countd
    
    /**
     * Alternative codes. Each row links an alternative code (codalt) to a primary item code
     * (codigop) with an integer multiplier. The joins below divide order quantities by that
     * multiplier.
     */
    private static final String DATABASE_TABLECODALTS = "codalts";
    public static final String ROWIDCA = "_id";
    public static final String CODALT ="codalt";
    public static final String CODIGOP ="codigop";
    public static final String CODIGO ="codigo";
    public static final String MULT ="mult";
    public static final String CALABELREQ ="calabelreq";
    public static final String UNIDAD ="unidad";
    

    /**
     * Timing rows keyed by order number, with one text date column that is replaced by
     * upditemwacctimesxord.
     */
    private static final String DATABASE_WACCTIMES = "wacctimes";        
    public static final String WACCTIME_ID = "_id";
    public static final String WACCTIME_ORDERNO = "orderno";
    public static final String WACCTIME_DATE1 = "date1";
    
    
    /**
     * Item master. codigo is the item code that detail lines join on. labelreq = 1 selects items
     * in getReqLabsxItem_Po.
     */
    private static final String DATABASE_TABLEITEMS = "items";
    public static final String ROWIDITEMS = "_id";
    public static final String DESCRIPCION = "descripcion";
    public static final String UNIT="unit";
    public static final String WEIGHT="weight";
    public static final String WEIGHTVAR ="weightvar";
    public static final String LABELREQ ="labelreq";   
   
    private static final String DATABASE_TABLECLTS = "clts";
    public static final String ROWIDCLTS = "_id";
    public static final String NUMERO = "numero";
    public static final String NOMBRE = "nombre";//DESTINATARIO
    public static final String DIRECCION = "direccion";//E1
    public static final String NOEXT ="noext";
    public static final String NOINT = "noint";
    public static final String COLONIA = "colonia";//e2
    public static final String LOCALIDAD = "localidad";//e3
    public static final String CIUDAD = "ciudad";//e4
    public static final String ESTADO = "estado";//e5
    public static final String CODIGOPOSTAL = "codigopostal";//e6
    public static final String TELEFONO = "telefono";//telefono
    public static final String RFC = "rfc";//registr
    public static final String EMAIL = "email";
    public static final String CONTACTO1 = "contacto1";    
    public static final String NOMBREE = "nombree";//DESTINATARIO
    public static final String DIRECCIONE = "direccione";//E1
    public static final String NOEXTE ="noexte";
    public static final String NOINTE = "nointe";
    public static final String COLONIAE = "coloniae";//e2
    public static final String LOCALIDADE = "localidade";//e3
    public static final String CIUDADE = "ciudade";//e4
    public static final String ESTADOE = "estadoe";//e5
    public static final String CODIGOPOSTALE = "codigopostale";//e6
    public static final String VIAE ="viae";    
       
    /**
     * Employee table. Rows with sup = 1 are the only ones getItemempxpasw can return, and group1
     * holds the group number that picks a g column in the groups table.
     */
    private static final String DATABASE_EMPS ="emps";//employees
    public static final String EMP_ID = "_id";
    public static final String NUMBER ="number";
    public static final String NAME = "name";
    public static final String PASSW = "passw";
    public static final String SUP = "sup";
    public static final String GROUP1 = "group1";
    
    /**
     * Permission matrix. Each row is one function number (fno) with a name and one integer column
     * per group, g0 to g20. Readers build the column name as "g" followed by the group number.
     */
    private static final String DATABASE_GROUPS ="groups";//function permissions per group
    public static final String KEY_FNO = "fno";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_G0 = "g0";
    public static final String KEY_G1 = "g1";
    public static final String KEY_G2 = "g2";
    public static final String KEY_G3 = "g3";
    public static final String KEY_G4 = "g4";
    public static final String KEY_G5 = "g5";
    public static final String KEY_G6 = "g6";
    public static final String KEY_G7 = "g7";
    public static final String KEY_G8 = "g8";
    public static final String KEY_G9 = "g9";
    public static final String KEY_G10 = "g10";
    public static final String KEY_G11 = "g11";
    public static final String KEY_G12 = "g12";
    public static final String KEY_G13 = "g13";
    public static final String KEY_G14 = "g14";
    public static final String KEY_G15 = "g15";
    public static final String KEY_G16 = "g16";
    public static final String KEY_G17 = "g17";
    public static final String KEY_G18 = "g18";
    public static final String KEY_G19 = "g19";
    public static final String KEY_G20 = "g20";
   
    
    /**
     * codigo and descripcion are declared not null, so insertItem with either value null fails and
     * returns -1 instead of a row id.
     */
    private static final String DATABASE_CREATEITEMS =//ROWIDITEMS //DESCRIPCION //CODIGO //UNIT //WEIGHT //WEIGHTVAR //LABELREQ 
    "create table " + DATABASE_TABLEITEMS + " (" + ROWIDITEMS + 
    " integer primary key autoincrement, "+ CODIGO + " text not null , " +
    DESCRIPCION + " text not null, " + UNIT + " text, " + WEIGHT + " Double, " + 
    WEIGHTVAR + " Double, " + LABELREQ + " integer" + 
    ");";
    
    /**
     * The id column is named through ROWIDITEMS, which is the same "_id" string as ROWIDCA.
     * codigop and codalt are not null.
     */
    private static final String DATABASE_CREATECODALTS =
    "create table " + DATABASE_TABLECODALTS + " (" + ROWIDITEMS + 
    " integer primary key autoincrement, "+ CODIGOP + " text not null, " + 
    CODALT + " text not null,"+ MULT + " integer, "+ CALABELREQ + " int,"+ UNIDAD + " text"+ ");";
    
    /**
     * numero and nombre are the only not-null columns. noext and noexte are integers, and every
     * other address field is text.
     */
    private static final String DATABASE_CREATECLTS = //ROWIDCLTS,NUMERO,NOMBRE,DIRECCION,NOEXT,NOINT,COLONIA,LOCALIDAD,CIUDAD,ESTADO,CODIGOPOSTAL,TELEFONO,RFC,EMAIL,CONTACTO1,NOMBREE,DIRECCIONE,NOEXTE,NOINTE,COLONIAE,LOCALIDADE,CIUDADE,ESTADOE,CODIGOPOSTALE,VIAE
    "create table " + DATABASE_TABLECLTS + "(" + ROWIDCLTS + 
    " integer primary key autoincrement, "+ NUMERO + " text not null, " + NOMBRE + " text not null, " + 
    DIRECCION+ " text, "+ NOEXT + " integer, " + NOINT + " text, " + COLONIA + " text, "+ LOCALIDAD+ ", " + 
    CIUDAD + " text, "+ ESTADO + " text, " + CODIGOPOSTAL + " text, " + TELEFONO + " text, " + RFC + " text, " + EMAIL + " text, " + CONTACTO1 + " text, " +
    NOMBREE + " text, " + 
    DIRECCIONE+ " text, "+ NOEXTE + " integer, " + NOINTE + " text, " + COLONIAE + " text, "+ LOCALIDADE+ " text, " + 
    CIUDADE + " text, "+ ESTADOE + " text, " + CODIGOPOSTALE + " text, " + VIAE + " text" + 
    ");";

    /**
     * number has no unique constraint, so duplicate employee numbers can be inserted. Updates and
     * deletes by number then touch every matching row.
     */
    private static final String DATABASE_CREATEEMPS = 
    "create table " + DATABASE_EMPS + " (" + EMP_ID + 
    " integer primary key autoincrement, "+ NUMBER + " text, " + NAME + " text, " + PASSW + " text, " + SUP + " integer, " + GROUP1 + " integer" + 
    ");";
        
    /**
     * This table has no primary key and fno is not unique. Inserting the same fno twice gives two
     * rows, and per-function lookups then return both.
     */
    private static final String DATABASE_CREATEGROUPS =
    "create table " + DATABASE_GROUPS + " ("+ KEY_FNO + " integer, "+ KEY_FNAME + " text, " + 
    KEY_G0 + " integer, " + KEY_G1 + " integer," + KEY_G2 + " integer, " + KEY_G3 + " integer, " +  KEY_G4 + " integer, " + KEY_G5 + " integer, " +  KEY_G6 + " integer, " +  KEY_G7 + " integer, " +  KEY_G8 + " integer, " +  KEY_G9 + " integer, " +
    KEY_G10 + " integer, " + KEY_G11 + " integer, " + 
    KEY_G12 + " integer, " + KEY_G13 + " integer, " +  KEY_G14 + " integer, " + KEY_G15 + " integer, " +  KEY_G16 + " integer, " +  KEY_G17 + " integer, " +  KEY_G18 + " integer, " +  KEY_G19 + " integer, " +  KEY_G20 + " integer" +
    ");";    
    
    /**
     * orderno is not unique. orderdate is plain text, so the date-range methods can only match it
     * when SQLite's date functions can parse the stored form.
     */
    private static final String DATABASE_CREATEPOSUMARY =//POS_ID,INTELID,ORDERNO,ORDERDATE,ORDERINDATE,INITIALTIME,FINISHTIME,EMPLOYEE,TERMINAL,STATUS,ETIMEHRS,ETIMEMIN,ETIMESEC
    "create table " + DATABASE_POSUMARY + " ("+ POS_ID + 
    " integer primary key autoincrement, "+ INTELID + " integer, "+ ORDERNO + " text, "+ ORDERDATE + " text, "+ ORDERINDATE + " text, "+ INITIALTIME + " text, "+ FINISHTIME + " text, " + 
    EMPLOYEE + " integer, "+ TERMINAL + " integer, "+ STATUS + " integer, "+ ETIMEHRS + " integer, "+ ETIMEMIN + " integer, "+ ETIMESEC + " integer" +
    ");";
    
    /**
     * Quantities are REAL (Double) columns, so counts and picking quantities may be fractional.
     * listo and the lbl*printed columns are integer status and counter fields.
     */
    private static final String DATABASE_CREATEPODETAIL =//POD_ID //INTELID //ORDERNO //CODE //ORDERQUANTITY //COUNT //PICKINGQUANTYTY //INTRUCTIONS
    "create table " + DATABASE_PODETAIL + " ("+ POD_ID + 
    " integer primary key autoincrement, "+ INTELID + " integer, "+ ORDERNO + " text, "+ CODE + " text, "+ 
    ORDERQUANTITY + " Double, "+ COUNT + " Double, "+ PICKINGQUANTYTY + " Double, "+ INTRUCTIONS + " text, "+ LISTO + " integer, " +
    LBLPRINTED + " integer, "+ LBL1PRINTED + " integer, "+ LBL2PRINTED + " integer, "+ LBL3PRINTED + " integer" +
    ");";

    /**
     * Column layout is identical to podetail, built from the W constants, which hold the same
     * strings.
     */
    private static final String DATABASE_CREATEWPODETAIL =//WPOD_ID //INTELID //ORDERNO //WCODE //WORDERQUANTITY //WCOUNT //WPICKINGQUANTYTY //WINTRUCTIONS
    "create table " + DATABASE_WPODETAIL + " ("+ WPOD_ID + 
    " integer primary key autoincrement, "+ INTELID + " integer, "+ ORDERNO + " text, "+ WCODE + " text, "+ 
    WORDERQUANTITY + " Double, "+ WCOUNT + " Double, "+ WPICKINGQUANTYTY + " Double, "+ WINTRUCTIONS + " text, "+ WLISTO + " integer, " +
    WLBLPRINTED + " integer, "+ WLBL1PRINTED + " integer, "+ WLBL2PRINTED + " integer, "+ WLBL3PRINTED + " integer" +
    ");";

    /**
     * lpno has no unique constraint. Several printers with one number would all be returned and
     * all be updated by the lpno-based methods.
     */
    private static final String DATABASE_CREATELBLPRT =//LP_ID //LP_NO //LP_NAME //LP_IP //LP_PORT
    "create table " + DATABASE_LBLPRT + " ("+ LP_ID + 
    " integer primary key autoincrement, "+ LP_NO + " integer, "+ LP_NAME + " text, "+ LP_IP + " text, "+ LP_PORT + " integer" +
    ");";
    
    private static final String DATABASE_CREATEPACC =//PA_ID //PA_ORDERNO //PA_CODE //PA_STS
    "create table " + DATABASE_PACC + " ("+ PA_ID + 
    " integer primary key autoincrement, "+ PA_ORDERNO + " text, "+ PA_CODE + " text, "+ PA_STS + " integer" +
    ");";

    private static final String DATABASE_CREATEWPACC =//WPA_ID //WPA_ORDERNO //WPA_CODE //WPA_STS
    "create table " + DATABASE_WPACC + " ("+ WPA_ID + 
    " integer primary key autoincrement, "+ WPA_ORDERNO + " text, "+ WPA_CODE + " text, "+ WPA_STS + " integer" +
    ");";

    /**
     * count is REAL so partial quantities can be added; mult is stored next to each count line.
     */
    private static final String DATABASE_CREATECOUNTD =//COUNTD_ID //COUNTD_ORDERNO //COUNTD_CODE //COUNTD_COUNT //COUNTD_MULT
    "create table " + DATABASE_COUNTD + " ("+ COUNTD_ID + 
    " integer primary key autoincrement, "+ COUNTD_ORDERNO + " text, "+ COUNTD_CODE + " text, "+ 
    COUNTD_COUNT + " Double, "+ COUNTD_MULT + " integer" +
    ");";

    private static final String DATABASE_CREATEWACCTIMES =//WACCTIME_ID //WACCTIME_ORDERNO //WACCTIME_DATE1
    "create table " + DATABASE_WACCTIMES + " ("+ WACCTIME_ID + 
    " integer primary key autoincrement, "+ WACCTIME_ORDERNO + " text, "+ WACCTIME_DATE1 + " text" +
    ");";

    
    /**
     * Held only so the helper can be built; the adapter itself never uses it again.
     */
    private final Context context; 
    
    /**
     * Created once per adapter and reused by every open() and close() pair.
     */
    private DatabaseHelper DBHelper;
    /**
     * Null until open() runs. It keeps pointing at the closed database after close() until open()
     * replaces it.
     */
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) 
    {
        // Building the helper does not touch the file. The database is opened or created lazily on
        // the first open().
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);                
    }
        
    /**
     * Static nested class, so it keeps no reference to the adapter that created it.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            // The null factory makes the platform use its default cursor type for every query.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this only when the database file has no schema yet (version 0).
         * It runs before getWritableDatabase returns on the first open().
         */
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	// No table references another, so the order of these statements does not matter for
        	// creation.
        	db.execSQL(DATABASE_CREATEITEMS);
        	db.execSQL(DATABASE_CREATECODALTS);
        	db.execSQL(DATABASE_CREATECLTS);
        	db.execSQL(DATABASE_CREATEEMPS);
        	db.execSQL(DATABASE_CREATEGROUPS);
        	db.execSQL(DATABASE_CREATEPOSUMARY);
        	db.execSQL(DATABASE_CREATEPODETAIL);
        	db.execSQL(DATABASE_CREATEWPODETAIL);
        	db.execSQL(DATABASE_CREATELBLPRT);
        	db.execSQL(DATABASE_CREATEPACC);
        	db.execSQL(DATABASE_CREATEWPACC);
        	db.execSQL(DATABASE_CREATECOUNTD);
        	db.execSQL(DATABASE_CREATEWACCTIMES);
        	
        }

        /**
         * Called when DATABASE_VERSION is higher than the version stored in the file. It writes
         * one warning and changes no tables, so existing rows and schema stay as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
           
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will maintain all old data");

        }
    }    
    
    //---opens the database---, //---closes the database---    
    public DBAdapter open() throws SQLException 
    {
        // On the first call this creates the file and runs onCreate. It returns this so callers
        // can write new DBAdapter(ctx).open() in one expression.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        // Closes the helper's database. Data methods called after this fail until open() is called
        // again and db is replaced.
        DBHelper.close();
    }

    //---insert an item---
    public long insertItem(String codigo, String descripcion,String unit,Double weight, Double weightvar, int labelreq) 
    {
        // Each argument goes to its column, and _id is filled by autoincrement. db.insert returns
        // the new row id, or -1 when the row is rejected.
        ContentValues initialValues = new ContentValues();
        initialValues.put(CODIGO, codigo);
        initialValues.put(DESCRIPCION, descripcion);
        initialValues.put(UNIT, unit);
        // A null Double is stored as SQL NULL. labelreq is later compared with 1 to decide whether
        // an item needs a label.
        initialValues.put(WEIGHT, weight);
        initialValues.put(WEIGHTVAR, weightvar);
        initialValues.put(LABELREQ, labelreq);
        return db.insert(DATABASE_TABLEITEMS, null, initialValues);
    }
    
  //---insert an alternative code---
    public long insertItemcodalts(String codigop, String codalt,int mult, int calabelreq, String unidad) 
    {
        // mult is the divisor in the canti column of the alternative-code joins. Stored as 6, an
        // order quantity of 24 reads as 4.0; stored as 0, SQLite's division gives NULL.
        ContentValues initialValues = new ContentValues();
        initialValues.put(CODIGOP, codigop);
        initialValues.put(CODALT, codalt);
        initialValues.put(MULT, mult);        
        initialValues.put(CALABELREQ, calabelreq);
        initialValues.put(UNIDAD, unidad);
        
        return db.insert(DATABASE_TABLECODALTS, null, initialValues);
    }
    
      //---insert an clt---
    public long insertItemclts(String numero, String nombre,String direccion,int noext,String noint,String colonia,String localidad,String ciudad,String estado,String codigopostal,String telefono,
    		String rfc,String email,String contacto1,String nombree,String direccione,int noexte,String nointe,String coloniae,String localidade,String ciudade,String estadoe,String codigopostale,String viae) 
    {
        // Builds the 24 client values in the same order as the create statement. noext and noexte
        // are the only int parameters; all the others are strings, and null strings become SQL
        // NULL.
        ContentValues initialValues = new ContentValues();
        initialValues.put(NUMERO, numero);
        initialValues.put(NOMBRE, nombre);
        initialValues.put(DIRECCION, direccion);
        initialValues.put(NOEXT, noext);
        initialValues.put(NOINT, noint);
        initialValues.put(COLONIA, colonia);
        initialValues.put(LOCALIDAD, localidad);
        initialValues.put(CIUDAD, ciudad);
        initialValues.put(ESTADO, estado);
        initialValues.put(CODIGOPOSTAL, codigopostal);
        initialValues.put(TELEFONO, telefono);
        initialValues.put(RFC, rfc);
        initialValues.put(EMAIL, email);
        initialValues.put(CONTACTO1, contacto1);
        initialValues.put(NOMBREE, nombree);
        initialValues.put(DIRECCIONE, direccione);
        initialValues.put(NOEXTE,noexte);
        initialValues.put(NOINTE, nointe);
        initialValues.put(COLONIAE,coloniae);
        initialValues.put(LOCALIDADE, localidade);
        initialValues.put(CIUDADE,ciudade);
        initialValues.put(ESTADOE, estadoe);
        initialValues.put(CODIGOPOSTALE,codigopostale);
        initialValues.put(VIAE, viae);
        return db.insert(DATABASE_TABLECLTS, null, initialValues);
    }
    
    //---insert an emps---
    public long insertItememps(String number,String name, String passw,int sup,int group1) 
    {
        // The password text is stored exactly as passed and later compared with = in
        // getItemempxpasw. sup should be 1 for the row to be found there.
        ContentValues initialValues = new ContentValues();
        initialValues.put(NUMBER, number);
        initialValues.put(NAME, name);
        initialValues.put(PASSW, passw);
        initialValues.put(SUP, sup);
        initialValues.put(GROUP1, group1);
        return db.insert(DATABASE_EMPS, null, initialValues);
    }
    
   
    //---insert an group---
    public long insertItemgroups(int fno,String fname, int g0,int g1, int g2, int g3,int g4,int g5, int g6, int g7,int g8,
    		int g9, int g10, int g11, int g12,int g13,int g14, int g15, int g16,int g17,int g18, int g19, int g20) 
    {
        // g0 to g20 receive one value per group. getItemFunGroupSts and getgroupsts read them back
        // by building the column name from the group number.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_FNO, fno);
        initialValues.put(KEY_FNAME, fname);
        initialValues.put(KEY_G0, g0);
        initialValues.put(KEY_G1, g1);
        initialValues.put(KEY_G2, g2);
        initialValues.put(KEY_G3, g3);
        initialValues.put(KEY_G4, g4);
        initialValues.put(KEY_G5, g5);
        initialValues.put(KEY_G6, g6);
        initialValues.put(KEY_G7, g7);
        initialValues.put(KEY_G8, g8);
        initialValues.put(KEY_G9, g9);
        initialValues.put(KEY_G10, g10);
        initialValues.put(KEY_G11, g11);
        initialValues.put(KEY_G12, g12);
        initialValues.put(KEY_G13, g13);
        initialValues.put(KEY_G14, g14);
        initialValues.put(KEY_G15, g15);
        initialValues.put(KEY_G16, g16);
        initialValues.put(KEY_G17, g17);
        initialValues.put(KEY_G18, g18);
        initialValues.put(KEY_G19, g19);
        initialValues.put(KEY_G20, g20);
        return db.insert(DATABASE_GROUPS, null, initialValues);
    }
    
    //---insert a posumary---
    public long insertItemposumary(int intelid,String orderno, String orderdate,String orderindate,String initialtime,String finishtime,
    		int employee,int terminal,int status,int etimehrs,int etimemin,int etimesec) 
    {
        // orderdate must be text that SQLite's date() and datetime() can parse, or the date-range
        // queries and deletes will never include this order.
        ContentValues initialValues = new ContentValues();
        initialValues.put(INTELID, intelid);
        initialValues.put(ORDERNO, orderno);
        initialValues.put(ORDERDATE, orderdate);
        initialValues.put(ORDERINDATE, orderindate);
        initialValues.put(INITIALTIME, initialtime);
        initialValues.put(FINISHTIME, finishtime);
        initialValues.put(EMPLOYEE, employee);
        initialValues.put(TERMINAL, terminal);
        initialValues.put(STATUS, status);
        initialValues.put(ETIMEHRS, etimehrs);
        initialValues.put(ETIMEMIN, etimemin);
        initialValues.put(ETIMESEC, etimesec);
        return db.insert(DATABASE_POSUMARY, null, initialValues);
    }
    
    //---insert a podetail---
    public long insertItempodetail(int intelid,String orderno, String code,Double orderquantity,Double count,Double pickingquantity,
    		String instructions,int listo,int lblprinted, int lbl1printed,int lbl2printed,int lbl3printed) 
    {
        // listo is stored as given. pordy2bclsd treats a podetail line as ready only when listo is
        // 3.
        ContentValues initialValues = new ContentValues();
        initialValues.put(INTELID, intelid);
        initialValues.put(ORDERNO, orderno);
        initialValues.put(CODE, code);
        initialValues.put(ORDERQUANTITY, orderquantity);
        initialValues.put(COUNT, count);
        initialValues.put(PICKINGQUANTYTY, pickingquantity);
        initialValues.put(INTRUCTIONS, instructions);
        initialValues.put(LISTO, listo);
        initialValues.put(LBLPRINTED, lblprinted);
        initialValues.put(LBL1PRINTED, lbl1printed);
        initialValues.put(LBL2PRINTED, lbl2printed);
        initialValues.put(LBL3PRINTED, lbl3printed);
        
        return db.insert(DATABASE_PODETAIL, null, initialValues);
    }

    //---insert a wpodetail---
    public long insertItemwpodetail(int intelid,String orderno, String code,Double orderquantity,Double count,Double pickingquantity,
    		String instructions,int listo,int lblprinted, int lbl1printed,int lbl2printed,int lbl3printed) 
    {
        // The W constants resolve to the same column names as podetail, and INTELID and ORDERNO
        // are shared directly, so the row shape matches insertItempodetail exactly.
        ContentValues initialValues = new ContentValues();
        initialValues.put(INTELID, intelid);
        initialValues.put(ORDERNO, orderno);
        initialValues.put(WCODE, code);
        initialValues.put(WORDERQUANTITY, orderquantity);
        initialValues.put(WCOUNT, count);
        initialValues.put(WPICKINGQUANTYTY, pickingquantity);
        initialValues.put(WINTRUCTIONS, instructions);
        initialValues.put(WLISTO, listo);
        initialValues.put(WLBLPRINTED, lblprinted);
        initialValues.put(WLBL1PRINTED, lbl1printed);
        initialValues.put(WLBL2PRINTED, lbl2printed);
        initialValues.put(WLBL3PRINTED, lbl3printed);
        
        return db.insert(DATABASE_WPODETAIL, null, initialValues);
    }
    
    
   //---insert a label printer---
    public long insertItemlblprt(int lpno,String lpname, String lpip,int lpport) 
    {
        // Inserts a printer row. Nothing prevents a second row with the same lpno.
        ContentValues initialValues = new ContentValues();
        initialValues.put(LP_NO, lpno);
        initialValues.put(LP_NAME, lpname);
        initialValues.put(LP_IP, lpip);
        initialValues.put(LP_PORT, lpport);
                
        return db.insert(DATABASE_LBLPRT, null, initialValues);
    }

    //---insert a pacc---
    public long insertItempacc(String paorderno, String pacode,int pasts) 
    {
        // Same three columns as insertItemwpacc, written to the pacc table.
        ContentValues initialValues = new ContentValues();
        initialValues.put(PA_ORDERNO, paorderno);
        initialValues.put(PA_CODE, pacode);
        initialValues.put(PA_STS, pasts);
        return db.insert(DATABASE_PACC, null, initialValues);
    }

    public long insertItemwpacc(String paorderno, String pacode,int pasts) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(WPA_ORDERNO, paorderno);
        initialValues.put(WPA_CODE, pacode);
        initialValues.put(WPA_STS, pasts);
        
        return db.insert(DATABASE_WPACC, null, initialValues);
    }

    public long insertItemCountd(String orderno, String code,Double count,int mult) 
    {
        // Creates the count line that updcountdcountxpocodecant adds to. That update changes
        // nothing if no row for the order and code exists.
        ContentValues initialValues = new ContentValues();
        initialValues.put(COUNTD_ORDERNO, orderno);
        initialValues.put(COUNTD_CODE, code);
        initialValues.put(COUNTD_COUNT, count);
        initialValues.put(COUNTD_MULT, mult);
        
        return db.insert(DATABASE_COUNTD, null, initialValues);
    }

    public long insertItemWacctimes(String orderno, String date1) 
    {
        // One timing row per call, with no check for an existing row for the same order number.
        ContentValues initialValues = new ContentValues();
        initialValues.put(WACCTIME_ORDERNO, orderno);
        initialValues.put(WACCTIME_DATE1, date1);
        

        return db.insert(DATABASE_WACCTIMES, null, initialValues);
    }
    

    //--delete an item by code---
    public boolean deleteItemmnlusxcode(String dcode) 
    {
        // Exact, case-sensitive match on codigo. The result is true when at least one item row was
        // removed.
        return db.delete(DATABASE_TABLEITEMS, CODIGO +"=?" , new String[] { dcode }) > 0;
    }
    
  //--delete an alternative code---
    public boolean deleteItemcodalts(long rowId) 
    {        
        // The numeric id is written straight into the WHERE text, and the result is true if a row
        // with that _id existed.
        return db.delete(DATABASE_TABLECODALTS, ROWIDITEMS + "=" + rowId, null) > 0;
    }

    //--delete an clt---
    public boolean deleteItemclts(long rowId) 
    {        
        return db.delete(DATABASE_TABLECLTS, ROWIDCLTS + "=" + rowId, null) > 0;
    }
    //--delete an clt by number---
    public boolean deleteItemcltscn(String clt) 
    {        
        // Removes every client whose numero equals the given text exactly; there may be more than
        // one.
        return db.delete(DATABASE_TABLECLTS, NUMERO + "=?", new String[] { clt }) > 0;
    }
    
    
  //--delete an emp---
    public boolean deleteItemremps(long rowId) 
    {        
        // Deletes by _id and returns true only when a row matched.
        return db.delete(DATABASE_EMPS, EMP_ID + "=" + rowId, null) > 0;
    }

    
  //--delete an emp by number---
    public boolean deleteItemrempsxno(String empno) 
    {        
        // SQLite's LIKE ignores ASCII case, and % and _ in empno act as wildcards. For example,
        // "1%" would delete every employee whose number starts with 1.
        return db.delete(DATABASE_EMPS, NUMBER + " like ?", new String[] { empno }) > 0;
    }

    //--delete an posumary---
    public boolean deleteItemposxono(String ordno) 
    {        
        // Same LIKE rules as the employee delete. Detail and count lines for the order are not
        // touched.
        return db.delete(DATABASE_POSUMARY, ORDERNO + " like ?", new String[] { ordno }) > 0;
    }



   //--delete all (clears) items---
    public void  deleteAllitems() 
    {
        // Empties the table but leaves its autoincrement counter, so new items continue from the
        // previous highest _id.
        db.delete(DATABASE_TABLEITEMS, null , null) ;
    }
    
  //--delete all (clears) codalts---
    public void  deleteAllcodalts() 
    {
        // Empties the table but keeps the autoincrement counter.
        db.delete(DATABASE_TABLECODALTS, null , null) ;
    }

    //--delete all (clears) clts---
    public void  deleteAllclts() 
    {
        db.delete(DATABASE_TABLECLTS, null , null) ;
        // sqlite_sequence holds the last autoincrement value per table. Removing the row for
        // 'clts' makes the next inserted client get _id 1. The literal must match
        // DATABASE_TABLECLTS.
        db.delete("sqlite_sequence","name = 'clts'", null) ;//resets the sequence ID field autoincrement
    }

   
    //--delete all (clears) emps---
    public void  deleteAllemps() 
    {
        db.delete(DATABASE_EMPS, null , null) ;
        // Same reset for the employee table, so the next inserted employee gets _id 1.
        db.delete("sqlite_sequence","name = 'emps'", null) ;//resets the sequence ID field autoincrement
    }


    //--delete all (clears) groups---
    public void  deleteAllgroups() 
    {
        // The groups table has no autoincrement column, so there is no sequence to reset.
        db.delete(DATABASE_GROUPS, null , null) ;
    }

    //--delete all (clears) posumary---
    public void  deleteAllposumary() 
    {
        db.delete(DATABASE_POSUMARY, null , null) ;
    }
    
    //--delete all (clears) podetails---
    public void  deleteAllpodetail() 
    {
        db.delete(DATABASE_PODETAIL, null , null) ;
    }

    //--delete all (clears) wpodetails---
    public void  deleteAllwpodetail() 
    {
        db.delete(DATABASE_WPODETAIL, null , null) ;
    }
    
    //--delete Posum by date range--
    public void deletePoSumxDate(String date1,String date2) 
    {        
        // date() drops the time part, so both bounds include their whole day. A row whose
        // orderdate SQLite cannot parse yields NULL and is kept. Run deletePoDetxDate and
        // deletecountdxDateinPOsum first, because they find their rows through these summaries.
        db.delete(DATABASE_POSUMARY, "date("+ ORDERDATE + ")>=date(?) and date("+ ORDERDATE + ")<=date(?)" , new String[] { date1, date2 }) ;
    }
    
    //--delete PoDetail whose order falls in the date range--
    public void deletePoDetxDate(String date1,String date2) 
    {        
        // Removes each podetail line whose orderno equals the orderno of any summary dated within
        // the inclusive range. After the summaries are gone the EXISTS finds nothing, which is why
        // this must run before deletePoSumxDate. wpodetail is left untouched.
        db.execSQL("DELETE FROM " + DATABASE_PODETAIL + " WHERE EXISTS (SELECT * FROM " + DATABASE_POSUMARY +" WHERE " + DATABASE_PODETAIL + "." + ORDERNO + "=" + DATABASE_POSUMARY +"." + ORDERNO + " AND date("+ DATABASE_POSUMARY +"." + ORDERDATE + ")>=date(?)" + " AND date("+ DATABASE_POSUMARY +"." + ORDERDATE + ")<=date(?))", new Object[] { date1, date2 }) ;
    	
    }
  
    //--delete countd whose order falls in the date range--
    public void deletecountdxDateinPOsum(String date1,String date2) 
    {        
        // Same correlated EXISTS as the podetail delete. It must run while the matching summaries
        // still exist.
        db.execSQL("DELETE FROM " + DATABASE_COUNTD + " WHERE EXISTS (SELECT * FROM " + DATABASE_POSUMARY +" WHERE " + DATABASE_COUNTD + "." + ORDERNO + "=" + DATABASE_POSUMARY +"." + ORDERNO + " AND date("+ DATABASE_POSUMARY +"." + ORDERDATE + ")>=date(?)" + " AND date("+ DATABASE_POSUMARY +"." + ORDERDATE + ")<=date(?))", new Object[] { date1, date2 }) ;
	
    }

    
    public void  deleteAllpacc() 
    {
        // Clears every pacc row unconditionally.
        db.delete(DATABASE_PACC, null , null) ;
    }

    public void  deleteAllwpacc() 
    {
        db.delete(DATABASE_WPACC, null , null) ;
    }

    public void  deleteAllcountd() 
    {
        // Clears all count lines for every order; deleteAllcountdxorder below clears only one
        // order.
        db.delete(DATABASE_COUNTD, null , null) ;
    }

    public void  deleteAllcountdxorder(String ord) 
    {
        // Exact order-number match, unlike the LIKE-based deletes elsewhere in this class.
        db.delete(DATABASE_COUNTD, COUNTD_ORDERNO + "=?" , new String[] { ord }) ;
    }

    //--delete all (clears) acc times---
    public void  deleteAllWacctimes() 
    {
        db.delete(DATABASE_WACCTIMES, null , null) ;
    }
    
    //--delete acc times by order---
    public  void  deleteWacctimesxorderno(String ono) 
    {
        // Removes every timing row whose order number equals ono exactly.
        db.delete(DATABASE_WACCTIMES, WACCTIME_ORDERNO+"=?" , new String[] { ono }) ;
    }

    
    //---Retrieves all items ---
    public Cursor getAllItems() 
    {
        // Pattern shared by every query method: the cursor is moved to its first row so callers
        // can read columns at once. On an empty result moveToFirst returns false and getCount() is
        // 0, so check the count before reading. The caller must close the returned cursor.
        Cursor mCursor = db.rawQuery("select * from " + DATABASE_TABLEITEMS , null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    //---Retrieves all codalts ---
    public Cursor getAllItemsCodalts() 
    {
        // Returns all alternative-code rows in table order, with no filtering.
        Cursor mCursor = db.rawQuery("select * from " + DATABASE_TABLECODALTS , null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
            
  //---Retrieves all clts ---
    public Cursor getAllItemsclts() 
    {
        // Returns every column of every client row.
        Cursor mCursor = db.rawQuery("SELECT * from " + DATABASE_TABLECLTS , null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;

    }

//---Retrieves groups ---
    public Cursor getallgroups() throws SQLException 
    {
        // One row per function, with all 21 group columns.
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_GROUPS,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

//---Retrieves emps---
    public Cursor getallitemsemps() throws SQLException 
    {
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_EMPS,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

//---Retrieves wpodetail---
    public Cursor getallitemswpodetail() throws SQLException 
    {
        // Every order's detail lines in one cursor, not filtered by order number.
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_WPODETAIL,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

//---Retrieves label printers---
    public Cursor getallitemslbrprt() throws SQLException 
    {
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_LBLPRT,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

//---Retrieves wpacc---
    public Cursor getallitemswpacc() throws SQLException 
    {
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_WPACC,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

    
//---Retrieves function names and status for a group---
    public Cursor getgroupsts(int group) throws SQLException 
    {
        // The column name is built from the number, so group 3 gives "select fname, g3". A group
        // outside 0 to 20 names no existing column, and rawQuery throws.
        Cursor mCursor =db.rawQuery("Select fname, g" + group + " from "+ DATABASE_GROUPS,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

  //---Retrieves emps matching a field value ---
    public Cursor getItemempsmatfldval(String field, String val ) throws SQLException 
    {
	    // field and val are spliced into the SQL text as given. val must therefore be a quoted SQL
	    // literal, such as "'%ana%'", and field must be a column name such as NAME.
	    Cursor mCursor = db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where " + field+ " like " + val , null);
	    if (mCursor != null) 
	    {                
	        mCursor.moveToFirst();
	    }
	    return mCursor;
    } 

  //---Retrieves emps matching a field value ordered by field1---
    public Cursor getItemempsmatfldvalordxfld1(String field, String val,String field1 ) throws SQLException 
    {
	    // abs() turns the text column into a number for sorting, so "9" comes before "10", whereas
	    // plain text order would put "10" first. Text that is not numeric sorts as 0.0.
	    Cursor mCursor = db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where " + field+ " like " + val + " order by abs(" + field1 +")" , null);
	    if (mCursor != null) 
	    {                
	        mCursor.moveToFirst();
	    }
	    return mCursor;
    } 
    
    //---Retrieves emps by number---
    public Cursor getitemempsxnum(String number) throws SQLException 
    {
        // The number is bound as a LIKE pattern, so the match ignores ASCII case and treats % and
        // _ as wildcards.
        Cursor mCursor =db.rawQuery("Select * from "+ DATABASE_EMPS + " where " + NUMBER + " like ?",new String[] { number });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

    //---Retrieves emps by numeric number---
    public Cursor getitemempsxid(long num) throws SQLException 
    {
        // The long is written as a numeric literal. SQLite gives it the column's text affinity, so
        // 12 matches a stored "12" but not "012".
        Cursor mCursor =db.rawQuery("Select * from "+ DATABASE_EMPS + " where "+ NUMBER + "=" +num,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 
    
    
    //---Retrieves wpodetail with item descriptions ---
    public Cursor getallitemswpodetailwithdesc() throws SQLException 
    {
        // Inner join by LIKE: a detail line whose code matches no item is left out, and a line
        // matching several items appears once per item. The first column is the detail row's _id,
        // read through ROWIDITEMS, which is also "_id".
        Cursor mCursor =db.rawQuery("Select a." + ROWIDITEMS + ",a." + WCODE + ",a." + WCOUNT +",a." + WLISTO+",b." + DESCRIPCION + 
        		" from "+ DATABASE_WPODETAIL+" a, "+ DATABASE_TABLEITEMS +" b where a."+  WCODE + " like b." +CODIGO , null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

//---Retrieves salesmen
    public Cursor getallitemsSalesM() throws SQLException 
    {
        // Filters on a sale column holding the text 'True'.
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_EMPS + " where sale='True'",null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 
    
//---Retrieves salesman by id---
    public Cursor getitemSalesMxid(int idSltMn) throws SQLException 
    {
        // Requires both the given _id and the 'True' text in sale, so at most one row comes back.
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_EMPS + " where " +EMP_ID+"="+ idSltMn +" and sale='True'",null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

    //---Retrieves Clt by id---
    public Cursor getitemcltsxid(int idcltsn) throws SQLException 
    {
        // Looks up one client by _id; an unknown id gives an empty cursor.
        Cursor mCursor =db.rawQuery("Select * from " + DATABASE_TABLECLTS + " where " +ROWIDCLTS+"="+ idcltsn,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }  

//---Retrieves items by description ---
    public Cursor getItemmnlusmat1(String sourceString) throws SQLException 
    {
        // sourceString is spliced in verbatim, so callers pass a quoted pattern such as
        // "'%caja%'".
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_TABLEITEMS + " where descripcion like " +sourceString,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

//---Retrieves items by code ---
    public Cursor getItemxcod(String sourceString) throws SQLException 
    {
        // Exact, case-sensitive match on codigo through a bound argument.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_TABLEITEMS + " where codigo = ?",new String[] { sourceString });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }



//---Retrieves an item with its alternative codes ---
    public Cursor getItemxcodinmainandalt3(String sourceString) throws SQLException 
    {
        // Left join, so an item with no alternative codes still gives one row, with null codalt
        // and mult. Both codes are trimmed, but the argument is not, so sourceString must already
        // be free of surrounding spaces. Sorting by mult descending puts the largest multiplier
        // first and rows with a null mult last.
        Cursor mCursor =db.rawQuery("SELECT ta.codigo,ta.descripcion,tb.codalt,tb.mult from "+ DATABASE_TABLEITEMS + " ta " +
        		"left join " +DATABASE_TABLECODALTS+ " tb on trim(ta.codigo)=trim(tb.codigop)" +
        		" where trim(ta.codigo) = ? " +
        		"order by tb.mult desc",new String[] { sourceString });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

//---Retrieves items whose description contains the text ---
    public Cursor getItemxdesccoinc(String sourceString) throws SQLException 
    {
        // The argument is wrapped in %, so "tor" matches any description containing it, ignoring
        // ASCII case.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_TABLEITEMS + " where descripcion " +"like ?",new String[] { "%" + sourceString + "%" });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

//---Retrieves wpodetail per code  ---
    
    public Cursor getItemwpodetailxcod(String cod) throws SQLException 
    {
        // LIKE match on code across every order, so one code can return lines from several orders.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_WPODETAIL + " where code like ?",new String[] { cod });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

//---Retrieves wpodetail per code and orderno  ---
    public Cursor getItemwpodetailxcod_po(String cod,String orderno) throws SQLException 
    {
        // Both conditions use LIKE, so wildcards in either argument widen the match.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_WPODETAIL + " where code like ? and orderno like ?",new String[] { cod, orderno });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

  //---Retrieves wpodetail per alternative code and orderno, with quantities in the alternative unit  ---
    public Cursor getItemwpodetailxaltcod_po(String altnativecod,String orderno,String lbldfld) throws SQLException 
    {
        // lbldfld is spliced in as a column name, for example LBL1PRINTED. canti is orderquantity
        // divided by the multiplier: 24 with mult 6 gives 4.0, and 25 gives about 4.17. Only lines
        // whose code has exactly this alternative code appear.
        Cursor mCursor =db.rawQuery("SELECT a.orderno, a.code, a.orderquantity, a."+lbldfld+", b.codigop, b.codalt, b.mult, b.unidad, a.orderquantity/b.mult as canti from "+
        DATABASE_WPODETAIL + " a, "+ DATABASE_TABLECODALTS + " b " +
        "where a.code=b.codigop and b.codalt=? and orderno like ?",new String[] { altnativecod, orderno });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    //---Retrieves wpodetail per id ---
    public Cursor getItemwpodetailxid(long rwid) throws SQLException 
    {
        // EMP_ID is the string "_id", so this matches the detail row's own id, not an employee.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_WPODETAIL + " where "+ EMP_ID + " = " +rwid,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    //---Retrieves alternative codes per code ---
    public Cursor getItemcodaltsxcod(String sourceString) throws SQLException 
    {
        // Despite the method name, the match is on codalt, the alternative code, and it is exact.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_TABLECODALTS + " where codalt = ?",new String[] { sourceString });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

  //---Retrieves counts per order and code ---
    public Cursor getItemcountdxordercod(String orderno,String code) throws SQLException 
    {
        // Both order number and code must match exactly; normally this returns the single line
        // that updcountdcountxpocodecant adds to.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_COUNTD + " where "+ COUNTD_ORDERNO + "=? and "+ COUNTD_CODE +"=?",new String[] { orderno, code });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    } 

    
    
    //---Gets AltCodes from and table---
    public Cursor getAltCodes(String codigo) throws SQLException 
    {
        // Joins each alternative code to its item row through the primary code and sorts by mult
        // ascending, so the smallest multiplier comes first.
        Cursor mCursor =db.rawQuery("select ca.codalt,ca.mult,ca.unidad,m.descripcion,m.mr,m.p1,m.p2,m.p3,m.p4,m.p5,m.r1,m.r2,m.r3,m.r4,m.r5,m.unidad from " +
        		DATABASE_TABLECODALTS + " ca, "+ DATABASE_TABLEITEMS + " m where ca.codigop=m.codigo and ca.codigop=? order by ca.mult",new String[] { codigo });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }


  //---getItemAltCodesxcodalt---
    public Cursor getItemAltCodesxcodalt(String codalt) throws SQLException 
    { 
	    	// LIKE match on the alternative code: ASCII case is ignored and wildcards apply.
	    	Cursor mCursor =db.rawQuery("select * from " + DATABASE_TABLECODALTS + " where "+ CODALT + " like ?" ,new String[] { codalt });
	    	if (mCursor != null) 
	        {                
	            mCursor.moveToFirst();
	        }
	        return mCursor;
    } 


    
  //---Retrieves clts by name ---
    public Cursor getItemcltsmat(String sourceString) throws SQLException 
    {
        // sourceString is spliced in verbatim and must be a quoted pattern.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_TABLECLTS + " where " +NOMBRE +" like " +sourceString,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---Retrieves clts matching a field value ---
    public Cursor getItemcltsmatfldval(String field, String val ) throws SQLException 
    {
	    // Same verbatim splicing as getItemempsmatfldval: field must be a column name and val a
	    // quoted literal.
	    Cursor mCursor = db.rawQuery("SELECT * from "+ DATABASE_TABLECLTS + " where " + field+ " like " + val , null);
	    if (mCursor != null) 
	    {                
	        mCursor.moveToFirst();
	    }
	    return mCursor;
    } 
   
    
  //---Retrieves clt by id ---
    public Cursor getItemcltsno(int numlat) throws SQLException 
    {
        // Same lookup by _id as getitemcltsxid.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_TABLECLTS + " where " +ROWIDCLTS +"=" +numlat,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    //---Retrieves employee ---
    public Cursor getItemempxno(int numlem) 
    {
        // Looks up by _id; an unknown id gives an empty cursor.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where " +EMP_ID+"=" +numlem,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    //---Retrieves salesmen---
    public Cursor getItemsalemanxno(int numlem) 
    {
        // Returns the row only when it has this _id and its sale text is 'True'.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where " +EMP_ID+"=" +numlem+
        		" and sale='True'",null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    

    //---Retrieves emps by name---
    public Cursor getItemempxname(String sourceString) throws SQLException 
    {
        // The name pattern is spliced in verbatim, quotes included.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where " +NAME +" like " +sourceString,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    //---Retrieves acc times by order---
     public Cursor getItemwacctimesxord(String sourceString) throws SQLException 
     {
         // Exact order-number match; several rows can come back if the order was inserted more
         // than once.
         Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_WACCTIMES + " where " +WACCTIME_ORDERNO +"=?",new String[] { sourceString });
         if (mCursor != null) 
         {                
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     
    //---Retrieves all acc times---
      public Cursor getAllItemswacctimes() throws SQLException 
      {
          Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_WACCTIMES,null);
          if (mCursor != null) 
          {                
              mCursor.moveToFirst();
          }
          return mCursor;
      }
    
    //---Retrieves salesmen by name---
    public Cursor getItemempxnameSalem(String sourceString) throws SQLException 
    {
        // The name is bound as a LIKE pattern, so the caller adds any % wildcards.
        Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where sale='True' and "+NAME +" like ?",new String[] { sourceString });
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    
  //---Retrieves supervisors matching the password ---
     public Cursor getItemempxpasw(String sourceString) throws SQLException 
     {
         // String.valueOf turns a null argument into the text "null", which is then compared as a
         // password. Only rows with sup = 1 can match, and the comparison is exact.
         Cursor mCursor =db.rawQuery("SELECT * from "+ DATABASE_EMPS + " where " +PASSW +"=? and sup=1",new String[] { String.valueOf(sourceString) });
         if (mCursor != null) 
         {                
             mCursor.moveToFirst();
         }
         return mCursor;
     }
    
    //---Retrieves label printer by number ---
     public Cursor getitemlblprtxlno(int labno) throws SQLException 
     {
         // Matches lpno, not _id; every printer sharing that number is returned.
         Cursor mCursor =db.rawQuery("Select * from "+ DATABASE_LBLPRT + " where lpno=" +labno  ,null);
         if (mCursor != null) 
         {                
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     
     
//status of a function for a group
   public Cursor getItemFunGroupSts(int funcion,int group1) throws SQLException 
   {
       // Selects a single column: for funcion 4 and group1 2 the SQL is "select g2 from groups
       // where fno = 4". Duplicate fno rows give several rows, and a missing fno gives none.
       Cursor mCursor =db.rawQuery("select g" + group1 + " from "+ DATABASE_GROUPS + " where fno = " +funcion  ,null);
       if (mCursor != null) 
       {                
           mCursor.moveToFirst();
       }
       return mCursor;
   }
   
   
 //order summaries by date1-date2
   public Cursor getPoSumxdate(String Date1,String Date2) throws SQLException 
   {
       // datetime() keeps the time of day. A bare day given as Date2 means midnight, so orders
       // later that same day fall outside the range.
       Cursor mCursor =db.rawQuery("Select * from "+ DATABASE_POSUMARY +" where datetime(orderdate)>=datetime(?) and datetime(orderdate)<=datetime(?)"  ,new String[] { Date1, Date2 });
       if (mCursor != null) 
       {                
           mCursor.moveToFirst();
       }
       return mCursor;
   }

   //order details by date1-date2
   public Cursor getPoDetxdate(String Date1,String Date2) throws SQLException 
   {
       // One row per podetail line whose order number LIKE-matches a summary in the range. Each
       // row carries the summary's id and date next to the line's quantities and status.
       Cursor mCursor =db.rawQuery("Select a._id, a.orderno, a.orderdate, b.intelid, b.orderno, b.code, orderquantity, b.count, b.pickingquantity, b.instructions, b.listo " +
       		"from "+ DATABASE_POSUMARY + " a, "+ DATABASE_PODETAIL + " b " +
       		"where datetime(a.orderdate)>=datetime(?) " +
       		"and datetime(a.orderdate)<=datetime(?) " +
       		"and a.orderno like b.orderno "  ,new String[] { Date1, Date2 });
       if (mCursor != null) 
       {                
           mCursor.moveToFirst();
       }
       return mCursor;
   }   

   //items of an order that require a label
   public Cursor getReqLabsxItem_Po(String po) throws SQLException 
   {
       // Three-way inner join with exact matches. It returns only the order's lines whose item row
       // has labelreq = 1, and lines whose code is missing from items are dropped.
       Cursor mCursor =db.rawQuery("select a._id, a.orderno, b._id, b.orderno, b.code, b.orderquantity, c._id, c.codigo, c.descripcion,c.labelreq " +
       		"from "+ DATABASE_POSUMARY + " a, "+ DATABASE_WPODETAIL + " b, "+ DATABASE_TABLEITEMS + " c " +
       		"where a.orderno=b.orderno and " +
       		"b.code=c.codigo and a.orderno=? and c.labelreq=1",new String[] { po });
       if (mCursor != null) 
       {                
           mCursor.moveToFirst();
       }
       return mCursor;
   }

   //items of an order whose prefixed alternative code requires a label
   public Cursor getReqLabsxItem_PoxCapfx(String po,String caprefix) throws SQLException 
   {
       // || binds tighter than =, so the alternative code must equal the prefix followed by the
       // line's code: prefix "C" and code "123" match codalt "C123". Only multipliers above 1 with
       // calabelreq = 1 are kept, and canti is the order quantity divided by that multiplier.
       Cursor mCursor =db.rawQuery("select a._id, a.orderno, b._id, b.orderno, b.code, b.orderquantity, c._id, c.codigo, c.descripcion, c.labelreq,d.codigop, d.codalt,d.mult,d.calabelreq, b.orderquantity/d.mult as canti " +
       		"from "+ DATABASE_POSUMARY + " a, "+ DATABASE_WPODETAIL + " b, "+ DATABASE_TABLEITEMS + " c, "+ DATABASE_TABLECODALTS + " d  " +
       		"where a.orderno=b.orderno and b.code=c.codigo and b.code=d.codigop and d.mult>1 and " +
       		"a.orderno=? and d.calabelreq=1 and d.codalt=?||b.code",new String[] { po, caprefix });
       if (mCursor != null) 
       {                
           mCursor.moveToFirst();
       }
       return mCursor;
   }

   
     
//---update the items---
    public void upditem(String cod,String desc,Double p1,Double p2,Double mr,String unit,int dep,int group1,int group2,int group3,String loc1,String loc2,String loc3) 
    {
        // Text values are bound, while the numbers are written into the SQL, so a null mr becomes
        // the keyword null. The row is chosen by exact codigo.
        db.execSQL("Update " + DATABASE_TABLEITEMS + " Set descripcion=?, mr=" + mr + ", unidad=?, depto=" + dep
                + ", group1=" + group1 + ", group2=" + group2 + ", group3=" + group3 + ", loc1=?, loc2=?"
                + ",loc3=? where codigo=?", new Object[] { desc, unit, loc1, loc2, loc3, cod });
    }


  //---update an order summary---
    public void upditemposumxordno(String rdorder,String fin, int hr,int mtn,int sgs,int sts ) 
    {
        // Finish time and order number are bound. Status and elapsed hours, minutes and seconds
        // are written as numbers, and every summary whose orderno LIKE-matches is updated.
        db.execSQL("Update " + DATABASE_POSUMARY +" Set " + 
        FINISHTIME + "=?, " + STATUS+ "=" + sts +", " + ETIMEHRS+"=" + hr + ", " + ETIMEMIN + "=" + mtn + ", " + 
        ETIMESEC+"="+ sgs + " where " + ORDERNO+" like ?", new Object[] { fin, rdorder } );

    }

    //---upd times log ---
    public void upditemwacctimesxord(String rdorder, String d1) 
    {

        // Replaces the date of every timing row whose order number matches exactly.
        db.execSQL("Update " + DATABASE_WACCTIMES + " Set " + WACCTIME_DATE1 + "=?"+ " where " + WACCTIME_ORDERNO + " =?", new Object[] { d1, rdorder });

    }

    //---upd wpodetail notes ---
    public void upditemwpodetailnotesxid(long rid, String notes) 
    {

        // Notes text is bound; the row is chosen by its _id through EMP_ID.
        db.execSQL("Update " + DATABASE_WPODETAIL + " Set " + WINTRUCTIONS + "=?"+ " where " + EMP_ID + " =" + rid, new Object[] { notes });

    }

    //---upd wpodetail picking quantity ---
    public void upditemwpodetailpickxid(long rid, Double canc) 
    {

        // canc is written through Double's string form, for example 2.5, and a null Double writes
        // SQL null into the column.
        db.execSQL("Update " + DATABASE_WPODETAIL + " Set " + WPICKINGQUANTYTY + "=" + canc +" where " + EMP_ID + " =" + rid);

    }

    
    //---upd wpodetail ready status ---
    public void upditemwpodetaillistoxid(long rid, int lsts) 
    {

        // Sets the status value on one wpodetail line by _id.
        db.execSQL("Update " + DATABASE_WPODETAIL + " Set " + WLISTO + "=" + lsts +" where " + EMP_ID + " =" + rid);

    }
    
    
  //---upd labelprt ---
    public void upditemlblprtxid(int lpno, String lpname,String lpip, int lpport ) 
    {
        // Name and address are bound, and the port and number are written as numbers. Every
        // printer row with this lpno is updated.
        db.execSQL("Update " + DATABASE_LBLPRT + " Set lpname=?, lpip=?, lpport=" + lpport + " where lpno=" +lpno, new Object[] { lpname, lpip });

    }

    
    //---upd emp name ---
    public void upditemempsname(String number, String name) 
    {

        // The number is used as a LIKE pattern, so more than one employee can be renamed.
        db.execSQL("Update "+ DATABASE_EMPS + " Set " + NAME + "=?"+ " where " + NUMBER + " like ?", new Object[] { name, number });

    }

    
    
  //---update the emps---
    public void upditemempsxnum(String number, String pass, int sup,int grp) 
    {
        // Password is bound, while the supervisor flag and group are written as numbers. Every
        // employee whose number LIKE-matches is updated.
        db.execSQL("Update "+ DATABASE_EMPS + " Set " + PASSW + "=? , " + SUP + "=" + sup +", "+ GROUP1 +"=" + grp+ " where " + NUMBER + " like ?", new Object[] { pass, number });

    }

    
    //---update the Groups---
    public void updgroupstsfgf(int sts,int fgf,String group) 
    {

        // The group string completes the column name: group "7", sts 1 and fgf 12 give "Update
        // groups Set g7=1 where fno=12".
        db.execSQL("Update "+ DATABASE_GROUPS + " Set g" + group + "=" + sts +" where "+ KEY_FNO + "=" +fgf);

    }

    
    //---update the Groups---
    public void updgroupstsall(int sts,String group) 
    {

        // With no WHERE clause, every function row gets the same value for that group.
        db.execSQL("Update "+ DATABASE_GROUPS + " Set g" + group + "=" + sts);

    }

    
    
    //---update the wpodetail count---
    public void updpodcountxcodecant(String cod, Double cant) 
    {
        // Adds cant to count on every wpodetail line whose code LIKE-matches, across all orders. A
        // count of 2.0 plus 1.5 becomes 3.5, while a NULL count stays NULL.
        db.execSQL("Update "+ DATABASE_WPODETAIL+" Set "+WCOUNT+"="+WCOUNT+"+" + cant +" where "+ WCODE + " like ?", new Object[] { cod });

    }

  //---add to a counter field of the wpodetail---
    public void updplblprtxcodecantadd_fld(String cod, int cant ,String fld) 
    {
        // fld names the counter column, such as LBL1PRINTED, and is raised by cant on every line
        // whose code matches exactly.
        db.execSQL("Update "+ DATABASE_WPODETAIL+" Set "+fld+"="+fld+"+" + cant +" where "+ WCODE + " = ?", new Object[] { cod });
    }

  //---update the countd count---
    public void updcountdcountxpocodecant(String orderno, String code,Double cant) 
    {
        // Adds to an existing count line only. If no line for this order and code exists, nothing
        // is inserted, so callers create it first with insertItemCountd.
        db.execSQL("Update " + DATABASE_COUNTD + " Set " + COUNTD_COUNT + "="+ COUNTD_COUNT + "+" + cant +
        " where " + COUNTD_ORDERNO + "=? and " + COUNTD_CODE + "=?", new Object[] { orderno, code });
    }

    //Check PreOrder2Bclosed
    public boolean pordy2bclsd(String orderno) 
    {
        // Stays false unless the two row counts below are equal.
        boolean respo=false;
    	// Reads podetail, not wpodetail. This cursor counts every line of the order.
    	Cursor mCursor1 =db.rawQuery("select * from podetail where orderno=?" ,new String[] { orderno });//total products of the order
    	// Counts only the lines whose listo equals 3.
    	Cursor mCursor2 =db.rawQuery("select * from podetail where orderno=? and listo=3" ,new String[] { orderno });//ready products of the order
        if (mCursor1 != null) 
        {                
        	// The order is reported ready when every line has listo 3. An order with no podetail
        	// lines gives 0 == 0 and also returns true.
        	if(mCursor1.getCount()==mCursor2.getCount()){respo=true;}
        	mCursor1.close();
        }
        // Both cursors are closed here, because only the counts are needed.
        mCursor2.close();
        return respo;
    }

    //runs a raw query
    public Cursor generalquery(String rquery) 
    {
        // Runs the given SQL text as is, with no bound arguments, and returns its rows positioned
        // on the first one.
        Cursor mCursor =db.rawQuery(rquery,null);
        if (mCursor != null) 
        {                
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    //check if input is a intger and converts string to integer
    public int checkint(String myns)
    {
    	// The comma becomes a dot, so "3,5" becomes "3.5", which parseInt rejects, and the method
    	// returns 0. A null argument throws a NullPointerException here.
    	String newnum=myns.replace(',','.');    	
    	int myn=0;
	// Any text that is not a plain integer, such as "3.5", " 42" with a space, or "3000000000"
	// beyond the int range, leaves myn at 0. "42" returns 42.
	try{
		myn=Integer.parseInt(newnum);		
	}catch(NumberFormatException nfe){
		}
    	
    	return myn;
    }
        

}
