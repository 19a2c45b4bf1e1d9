package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks both chart screens share (SupplyAdvance and CustomsAdvance are near copies). Each
 * subclass writes the same invoice states in its own columns, so both screens must give the same
 * counts, bars and detail rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdvanceScreenChecks {
    static final String LONG = "DISTRIBUIDORA DE AUTOPARTES DEL NORTE DE MEXICO";
    static final String CUT = LONG.substring(0, 40);
    static final String NOW = "current_timestamp";
    static final String YESTERDAY = "dateadd(day, -1, current_timestamp)";
    /** Per customer: its raw counts bar and its percentage bar (finished, in process, pending). */
    static final Map<String, String[]> BARS = Map.of(
            CUT, new String[] {"1, 1, 1", "33 %, 33 %, 33 %"},
            "FRENOS DEL BAJIO", new String[] {"0, 1, 2", "0 %, 33 %, 67 %"},
            "MOTORES DEL SUR", new String[] {"0, 0, 1", "0 %, 0 %, 100 %"});
    static SqlServerStandIn sql;
    private final Class<? extends Activity> screen;
    private final int header;
    Activity a;
    ActivityController<? extends Activity> ctl;

    AdvanceScreenChecks(Class<? extends Activity> screen, int header) {
        this.screen = screen;
        this.header = header;
    }

    /**
     * The values of invindate, finishtime, status1 and finishtimead for an invoice in state P
     * (pending), I (in process), F (finished today) or Y (finished yesterday).
     */
    abstract String state(char st, int status1);

    @BeforeClass
    public static void startSql() throws Exception {
        sql = new SqlServerStandIn().start();
    }

    @AfterClass
    public static void stopSql() {
        sql.stop();
    }

    @Before
    public void rows() throws Exception {
        sql.exec("delete from cosumary", "delete from codetail", "delete from cte",
                "insert into cte values ('C1', '" + LONG + "'), ('C2', 'FRENOS DEL BAJIO'), ('C3', 'MOTORES DEL SUR')",
                "insert into codetail values ('F1', 'A', 0), ('F1', 'B', 0), ('F2', 'A', 3), ('F2', 'B', 0), "
                        + "('F2', 'C', 0), ('F3', 'A', 3)");
        // 4 pending, 2 in process, 1 finished today; F8 is older than daysback, F9 finished yesterday
        inv("F1", "C1", 1, 'P', 4);
        inv("F2", "C1", 1, 'I', 5);
        inv("F3", "C1", 1, 'F', 7);
        inv("F4", "C2", 2, 'P', 1);
        inv("F5", "C2", 2, 'P', 2);
        inv("F6", "C2", 2, 'I', 6);
        inv("F7", "C3", 3, 'P', 3);
        inv("F8", "C3", 20, 'P', 0);
        inv("F9", "C3", 3, 'Y', 7);
        SqlServerStandIn.pointPrefs(sql.port());
        prefs().putString("daysback", "10").putString("timetotal", "100").putString("timescroll", "1")
                .putString("custs2show", "4").commit();
    }

    @After
    public void leave() { // from the list to the charts, then out: the timer stops
        for (int i = 0; i < 2 && a != null && !a.isFinishing(); i++) {
            shadowOf(a).clickMenuItem(R.id.exit);
        }
    }

    @Test
    public void invoicePieCountsEachStateAndHeaderTotal() throws Exception {
        open(0, 5, 9);
        until(2);
        assertEquals(List.of("1", "2", "4"), texts(R.id.pieChart1)); // finished, in process, pending
        next(); // the header totals the counts of the tick before
        assertEquals(2, shown());
        assertEquals(a.getString(header) + " 7", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void customerPieThenBarsPagingOneCustomerPerScroll() throws Exception {
        open(0, 0, 1);
        until(4); // 3 customers, custs2show 4: the last slot stays blank, the totals at x = 8
        assertEquals(List.of("1", "2", "3"), texts(R.id.pieChart2)); // drawn at second 0
        List<String> order = List.of(label(0), label(2), label(4));
        assertEquals(BARS.keySet(), new HashSet<>(order));
        assertEquals(page(order, 8), bars());
        assertEquals("", label(6) + label(7));
        prefs().putString("custs2show", "2").commit();
        next();
        assertEquals(page(order.subList(0, 2), 4), bars());
        next();
        assertEquals(page(order.subList(1, 3), 4), bars());
        next(); // past the last page the start wraps to 0
        assertEquals(page(order.subList(0, 2), 4), bars());
    }

    @Test
    public void detailListsInvoicesAndExitLeavesListThenScreen() throws Exception {
        open(0, 2, 9);
        until(2);
        shadowOf(a).clickMenuItem(R.id.detail);
        assertEquals(5, shown());
        ListView list = a.findViewById(R.id.listView1);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("ffd4a022|1|C1|" + LONG + "|F1|NO|0 %", row(list, 0));
        assertEquals("ffffffff|2|C1|" + LONG + "|F2|EN PROCESO|33 %", row(list, 1));
        assertEquals("ff000000|3|C1|" + LONG + "|F3|SI|100 %", row(list, 2));
        assertEquals("ffd4a022|7|C3|MOTORES DEL SUR|F7|NO|0 %", row(list, 6));
        sql.exec("insert into cosumary values ('F0', 'C2', " + NOW + ", " + state('P', 1) + ")");
        shadowOf(a).clickMenuItem(R.id.refresh);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("ffd4a022|1|C2|FRENOS DEL BAJIO|F0|NO|0 %", row(list, 0));
        next(); // past second 0, the list stays
        assertEquals(5, shown());
        shadowOf(a).clickMenuItem(R.id.exit);
        next(); // the counter starts again from 0: the invoice pie, not the customer pie of second 2
        assertEquals(2, shown());
        shadowOf(a).clickMenuItem(R.id.detail);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(0, shown());
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(R.id.exit);
        assertTrue(a.isFinishing());
        noTicks();
    }

    @Test
    public void destroyedWithoutExitOrBackStopsTheTimer() throws Exception {
        open(0, 5, 9);
        ctl.pause().stop().destroy(); // as a rotation or the system does
        a = null;
        noTicks();
    }

    @Test
    public void noServerListeningShowsCommsError() throws Exception {
        SqlServerStandIn.pointPrefs(SqlServerStandIn.deadPort());
        open(50, 50, 100); // no chart before second 50: each failed connection holds the main thread
        shadowOf(a).clickMenuItem(R.id.detail);
        assertEquals(a.getString(R.string.servercomserror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPieIsBuiltOnTheFirstTickThatReadsItsCounts() throws Exception {
        sql.exec("alter table cosumary rename to cosumary0"); // the query fails in the first second
        open(0, 5, 9);
        until(2);
        sql.exec("alter table cosumary0 rename to cosumary");
        next();
        assertEquals(List.of("1", "2", "4"), texts(R.id.pieChart1));
        sql.exec("alter table cosumary rename to cosumary0"); // and in the customer pie's first second
        until(3);
        sql.exec("alter table cosumary0 rename to cosumary");
        next();
        assertEquals(List.of("1", "2", "3"), texts(R.id.pieChart2));
    }

    @Test
    public void everyQueryClosesItsStatement() throws Exception {
        Connection c = sql.connect();
        List<Statement> made = new Vector<>();
        MainIntro.DbConn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Connection.class}, (p, m, args) -> {
                    Object r = m.invoke(c, args);
                    if (r instanceof Statement) made.add((Statement) r);
                    return r;
                });
        open(0, 1, 2);
        until(4); // both pies, then the bars
        shadowOf(a).clickMenuItem(R.id.detail);
        assertTrue(made.size() >= 4);
        for (Statement st : made) assertTrue(st.isClosed());
        c.close();
    }

    /** Handles the tick being posted, then no further tick may come. */
    static void noTicks() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        assertTrue("no tick", shadowOf(Looper.getMainLooper()).isIdle());
    }

    void inv(String no, String cust, int daysAgo, char st, int status1) throws Exception {
        sql.exec("insert into cosumary values ('" + no + "', '" + cust + "', dateadd(day, -" + daysAgo
                + ", current_timestamp), " + state(st, status1) + ")");
    }

    static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE).edit();
    }

    /** Starts the screen: invoice pie from second p1, customer pie from p2, bars from p3. */
    void open(int p1, int p2, int p3) {
        prefs().putString("timep1", "" + p1).putString("timep2", "" + p2).putString("timep3", "" + p3).commit();
        ctl = Robolectric.buildActivity(screen).setup();
        a = ctl.get();
    }

    /** Handles each tick as soon as it is posted, so within its second, until the layout shows. */
    void until(int layout) throws InterruptedException {
        for (int i = 0; i < 500 && shown() != layout; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(layout, shown());
    }

    /** Handles what is queued, then waits for the timer's next tick (three posts) and handles it. */
    void next() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(5);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Which of linearLayout2 (invoice pie), 3 (customer pie), 4 (bars), 5 (list) shows; 0 none. */
    int shown() {
        int[] ids = {R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5};
        for (int i = 0; i < ids.length; i++) {
            if (a.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                return i + 2;
            }
        }
        return 0;
    }

    List<String> texts(int chart) {
        return ((Chart<?>) a.findViewById(chart)).valueTexts();
    }

    String label(float x) {
        return ((HorizontalBarChart) a.findViewById(R.id.barChart1)).getXAxis().getValueFormatter()
                .getFormattedValue(x, null);
    }

    /** Each bar drawn as "x label: value texts", e.g. "1 NAME(%): 0 %, 33 %, 67 %". */
    List<String> bars() {
        HorizontalBarChart c = a.findViewById(R.id.barChart1);
        List<String> labels = c.axisLabels(), texts = c.valueTexts(), out = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            out.add(Math.round(c.getData().getDataSet().getEntryForIndex(i).getX()) + " " + labels.get(i) + ": "
                    + String.join(", ", texts.subList(3 * i, 3 * i + 3)));
        }
        return out;
    }

    /** The bars expected for these customers, in this order, and the totals pair at x. */
    static List<String> page(List<String> custs, int x) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < custs.size(); i++) {
            out.add(2 * i + " " + custs.get(i) + ": " + BARS.get(custs.get(i))[0]);
            out.add(2 * i + 1 + " " + custs.get(i) + "(%): " + BARS.get(custs.get(i))[1]);
        }
        out.add(x + " TOTAL: 1, 2, 4");
        out.add(x + 1 + " TOTAL(%): 14 %, 29 %, 57 %");
        return out;
    }

    /** Detail row i as "background|no.|customer|name|invoice|state|% finished". */
    static String row(ListView list, int i) {
        ViewGroup v = (ViewGroup) list.getAdapter().getView(i, null, list);
        StringBuilder s = new StringBuilder(Integer.toHexString(((ColorDrawable) v.getBackground()).getColor()));
        for (int k = 0; k < v.getChildCount(); k++) {
            s.append('|').append(((TextView) v.getChildAt(k)).getText());
        }
        return s.toString();
    }
}
