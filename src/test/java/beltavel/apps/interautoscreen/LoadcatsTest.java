/*
 * Exercises the Loadcats screen against an H2 server that replaces the remote SQL database. Each
 * test seeds the remote tables with exec and ticks boxes through get. get clicks Get, joins the
 * loader thread descarga and drains the main looper, so the loader's screen updates have landed
 * before the test reads counters off the screen and rows from the local DBAdapter tables. One
 * server is shared by the whole class, so setUp empties the four catalog tables, re-points the
 * preferences and builds a fresh activity before every test.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadcatsTest {
    static SqlServerStandIn sql;
    Loadcats a;
    DBAdapter db;

    @BeforeClass
    public static void startServer() throws Exception {
        sql = new SqlServerStandIn().start();
    }

    @AfterClass
    public static void stopServer() {
        sql.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Removes remote rows left by the previous test, since the server outlives each test.
        sql.exec("delete from items", "delete from altcodes", "delete from clts", "delete from emps");
        // Must run before the activity is built so it reads this port; pointPrefs also clears
        // MainIntro.DbConn, so a connection from an earlier test is not reused.
        SqlServerStandIn.pointPrefs(sql.port());
        a = Robolectric.buildActivity(Loadcats.class).setup().get();
        // A second handle on the app's local database, opened and closed around each read so
        // assertions see what the loader wrote.
        db = new DBAdapter(a);
    }

    /** Checks exactly the given boxes, clicks Get and waits for the load to show. */
    private void get(int... boxes) throws Exception {
        // Unchecks the listed boxes first, because the activity keeps its checkbox state between
        // get calls within one test.
        for (int id : new int[] {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox6}) {
            ((CheckBox) a.findViewById(id)).setChecked(false);
        }
        for (int id : boxes) ((CheckBox) a.findViewById(id)).setChecked(true);
        a.onClickBtnGet(a.findViewById(R.id.button1));
        // The join waits for the download thread to end; idle then runs the UI work it posted to
        // the main looper, without which the text views would still show old values.
        a.descarga.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Closes the cursor after counting so a test can sum several counts in one expression without
     * leaking cursors.
     */
    private int rows(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    private void items(String... codes) throws Exception {
        // The code is concatenated into the SQL text between quotes, so codes passed here must not
        // contain a quote.
        for (String c : codes) sql.exec("insert into items values ('" + c + "','TORNILLO','PZA',0.25,0.5,3,now())");
    }

    @Test
    public void getLoadsAllFourCatalogsIntoLocalTables() throws Exception {
        // Seeds two items, three alternate codes, one client and four employees, matching the
        // counts 2, 3, 1 and 4 asserted after the load.
        items("I1", "I2");
        sql.exec("insert into altcodes values ('I1','750',12,1,'CJA',now()),('I1','751',1,0,'PZA',now()),"
                + "('I2','752',1,0,'PZA',now())");
        StringBuilder clt = new StringBuilder("insert into clts values (");
        // Builds the 24 client values: quoted strings 'c1', 'c2' and so on, except positions 4 and
        // 17, which get the bare numbers 4 and 17; now() follows as the 25th value.
        for (int i = 1; i <= 24; i++) clt.append(i == 4 || i == 17 ? "" + i : "'c" + i + "'").append(',');
        sql.exec(clt + "now())");
        sql.exec("insert into emps values ('1','A',now()),('2','B',now()),('3','C',now()),('4','D',now())");

        get(R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4);
        // Counts appear in checkbox order; the progress texts end at 4/4 with employees as the
        // catalog being loaded, and Get is enabled again once the load is over.
        assertEquals("2", text(R.id.textView5));
        assertEquals("3", text(R.id.textView8));
        assertEquals("1", text(R.id.textView01));
        assertEquals("4", text(R.id.textView22));
        assertEquals("4/4", text(R.id.textView13));
        assertEquals("Cargando Empleados", text(R.id.textView14));
        assertEquals("4/4", text(R.id.textView15));
        assertTrue(a.findViewById(R.id.button1).isEnabled());

        db.open();
        Cursor c = db.getAllItems();
        // Reads the cursor's current row without moving it; column 0 is skipped, so the loaded
        // fields start at index 1.
        assertEquals("I1 TORNILLO PZA", c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        assertEquals(0.25, c.getDouble(4), 0);
        assertEquals(0.5, c.getDouble(5), 0);
        assertEquals(3, c.getInt(6));
        c = db.getAllItemsCodalts();
        assertEquals("I1 750 12 1 CJA", c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " "
                + c.getInt(4) + " " + c.getString(5));
        c = db.getAllItemsclts();
        // Columns 1 to 24 mirror the inserted values; numeric columns 4 and 17 read back as the
        // strings "4" and "17".
        for (int i = 1; i <= 24; i++) assertEquals(i == 4 || i == 17 ? "" + i : "c" + i, c.getString(i));
        assertEquals(17, c.getInt(17));
        assertEquals(4, rows(db.getallitemsemps()));
        db.close();
    }

    @Test
    public void deleteFirstEmptiesTheTableOtherwiseRowsAreAdded() throws Exception {
        // Two loads without checkBox6 add the rows again, so the local table grows from 2 to 4
        // while the screen still shows the 2 rows fetched by the last run; with checkBox6 the
        // table is emptied first and ends at 2.
        items("I1", "I2");
        get(R.id.checkBox1);
        get(R.id.checkBox1);
        assertEquals("2", text(R.id.textView5));
        db.open();
        assertEquals(4, rows(db.getAllItems()));
        get(R.id.checkBox1, R.id.checkBox6);
        assertEquals(2, rows(db.getAllItems()));
        db.close();
    }

    @Test
    public void onlyChangesLoadsTheItemsChangedAfterTheItemsDate() throws Exception {
        // VIEJO is dated before the itemslchg value stored below and NUEVO after it; the LOCAL row
        // exists only in the local table.
        sql.exec("insert into items values ('VIEJO','TORNILLO','PZA',0.25,0.5,3,'2026-11-20'),"
                + "('NUEVO','TUERCA','PZA',0.1,0.2,1,'2026-12-05')");
        db.open().insertItem("LOCAL", "ARANDELA", "PZA", 0.0, 0.0, 0);
        db.close();
        // itemslchg is stored with its own quotes, as a ready-made SQL literal.
        RuntimeEnvironment.getApplication().getSharedPreferences("beltavel.apps.interautoscreen_preferences", 0)
                .edit().putString("itemslchg", "'2026-12-01'").commit();

        get(R.id.checkBox1, R.id.checkBox5, R.id.checkBox6);
        // With checkBox5 and checkBox6 ticked, only NUEVO is fetched, and the local LOCAL row is
        // gone because the table was emptied first.
        assertEquals("1", text(R.id.textView5));
        db.open();
        Cursor c = db.getAllItems();
        assertEquals(1, c.getCount());
        assertEquals("NUEVO", c.getString(1));
        db.close();
    }

    @Test
    public void presentEmployeeIsRenamedNewOneGetsDefaultGroup() throws Exception {
        // The group a newly loaded employee should receive.
        RuntimeEnvironment.getApplication().getSharedPreferences("beltavel.apps.interautoscreen_preferences", 0)
                .edit().putString("defaultempgroup", "7").commit();
        // Employee 10 already exists locally with password pw and the values 1 and 3, which the
        // load must keep.
        db.open().insertItememps("10", "VIEJO", "pw", 1, 3);
        db.close();
        sql.exec("insert into emps values ('10','ANA LOPEZ',now()),('11','JUAN DIAZ',now())");

        get(R.id.checkBox4);
        assertEquals("2", text(R.id.textView22));
        db.open();
        assertEquals(2, rows(db.getallitemsemps()));
        Cursor c = db.getitemempsxnum("10");
        // Employee 10 keeps password, 1 and 3, and only the name changes; employee 11 is new, so
        // it gets 0 and the default group 7.
        assertEquals("ANA LOPEZ pw 1 3", c.getString(2) + " " + c.getString(3) + " " + c.getInt(4) + " " + c.getInt(5));
        c = db.getitemempsxnum("11");
        assertEquals("JUAN DIAZ 0 7", c.getString(2) + " " + c.getInt(4) + " " + c.getInt(5));
        db.close();
    }

    @Test
    public void aPresentEmployeeIsRenamedToANameWithAnApostrophe() throws Exception {
        db.open().insertItememps("007", "VIEJO", "pw", 1, 3);
        db.close();
        // The doubled quote is SQL escaping, so the remote name holds one apostrophe, which must
        // survive the local rename.
        sql.exec("insert into emps values ('007','JOSE D''ANGELO',now())");

        get(R.id.checkBox4);
        db.open();
        assertEquals("JOSE D'ANGELO", db.getitemempsxnum("007").getString(2));
        db.close();
    }

    @Test
    public void emptyCatalogShowsZeroAndHidesTheConnectingPanel() throws Exception {
        get(R.id.checkBox1);
        assertEquals("0", text(R.id.textView5));
        // With nothing to load the count reads 0, linearLayout1 stays visible and the connecting
        // panel linearLayout30 is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linearLayout30).getVisibility());
    }

    @Test
    public void failingQueryAfterClearingIsShown() throws Exception {
        // The items query then fails after checkBox6 has emptied the local table; the finally
        // block restores the name because later tests share this server.
        sql.exec("alter table items rename to items0");
        try {
            get(R.id.checkBox1, R.id.checkBox6);
        } finally {
            sql.exec("alter table items0 rename to items");
        }
        // The toast carries the database error, which names the missing table; the text is
        // lower-cased before the check.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("items"));
    }

    @Test
    public void nothingListeningLoadsNoRowsAndEnablesGet() throws Exception {
        items("I1");
        // Nothing listens on this port, so the connection fails: no catalog is loaded, textView5
        // stays empty rather than reading 0, and Get is enabled again.
        SqlServerStandIn.pointPrefs(SqlServerStandIn.deadPort());
        get(R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4);
        assertTrue(a.findViewById(R.id.button1).isEnabled());
        assertEquals("", text(R.id.textView5));
        db.open();
        assertEquals(0, rows(db.getAllItems()) + rows(db.getAllItemsCodalts()) + rows(db.getAllItemsclts())
                + rows(db.getallitemsemps()));
        db.close();
    }
}
