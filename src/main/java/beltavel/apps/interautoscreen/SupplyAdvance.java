/*
 * Runs a self-cycling dashboard of invoice supply progress. A one-second timer advances
 * timecounter and pings three main-thread handlers, and each handler owns one time window of the
 * cycle set in preferences. The first window shows a pie of invoice counts, the second a pie of
 * customer counts, and the third a horizontal stacked bar chart that pages through customers. Each
 * draw queries the database through MainIntro.DbConn with a static AsyncTask that the caller waits
 * on, and the task leaves its numbers in static fields for the chart builders to read. A menu
 * detail view sets applevel to 1, which stops all chart drawing until exit or back resets the
 * cycle.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import beltavel.apps.adapters.DetailAdvAdapter;
import beltavel.apps.beans.DetailAdvObj;
import beltavel.apps.beans.SuppAdvObj;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class SupplyAdvance extends Activity {
	TextView textView1, textView2;
	RelativeLayout relativeLayout1;
	LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5;
	ListView listView1;
	/**
	 * Milliseconds used both as the timer period and as the sleep inside each tick.
	 */
	private final int INTERVAL = 1000;
	/**
	 * The result set, statement and comsresult are static and shared by all four background tasks.
	 * comsresult holds the last error message, or "" after a successful query.
	 */
	private static ResultSet rsetdata = null;
	private static Statement stmt; 
	private static SharedPreferences pref;
	private static String comsresult;

	SharedPreferences.Editor prefed;
	private Timer tsuppadv;
	SqlSrvConn lssc = null;

	/**
	 * Pie chart counts, written by GetChart1Vals and GetChart2Vals and read by
	 * AddValuesToPieEntry1 and AddValuesToPieEntry2 after the task finishes.
	 */
	private static int facsfilled, facsinproc, facspending, 
	custfilled, custinproc, custpending;
	/**
	 * One row per customer from the bar chart query, refilled by GetChart3Vals. Being static, it
	 * outlives a single instance of the screen.
	 */
	private static List<SuppAdvObj> supAdvdatalist = new ArrayList<SuppAdvObj>();
	private static SuppAdvObj wsupadvobj;
	private static DetailAdvObj wdetailobj;
	/**
	 * Sums of the three counts over every row of supAdvdatalist, used for the last two bars.
	 */
	private static int totfacspending, totfacsinproc, totfacsfilled;

	PieChart pieChart1, pieChart2;
	PieDataSet pieDataSet1, pieDataSet2;
	PieData pieData1, pieData2;
	ArrayList<PieEntry> entries1, entries2;
	ArrayList<Integer> colors1, colors2;
	private String sqlquery;
	/**
	 * The adapter holds this same list object, so GetSupplyAdvanceDetail clears and refills it in
	 * place.
	 */
	private static List<DetailAdvObj> detailAdvList = new ArrayList<DetailAdvObj>();
	private DetailAdvAdapter ad1 = null;
	/**
	 * Ticks spent in the bar chart window since its last page change.
	 */
	private int scrollinterval = 0;
	/**
	 * masterscrollentry is the list index where the next bar chart page starts. masterscrollindx
	 * walks forward from it while one page is built.
	 */
	private static int masterscrollindx = 0;
	private static int masterscrollentry = 0;


	private Handler handlerChart1;
	private Handler handlerChart2;
	private Handler handlerChart3;

	/**
	 * Seconds into the display cycle. The timer thread advances it and wraps it, and the handlers
	 * read it to pick their window.
	 */
	private int timecounter = 0;

	/**
	 * Raw counts for each bar row, in the order finished, in process, pending. They are handed to
	 * MyValueFormatter.
	 */
	String[][] altlabels3;
	String[] xLabel3 = new String[3];
	ArrayList<BarEntry> entries3;
	ArrayList<Integer> colors3;
	ArrayList<String> labels3;
	BarDataSet bardataset3;
	BarData data3;
	HorizontalBarChart barChart1;

	/**
	 * 0 while the chart cycle is showing, 1 while the detail list is showing. The handlers draw
	 * only at 0.
	 */
	private int applevel = 0;
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplyadvance);

		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
		linearLayout3 = (LinearLayout)findViewById(R.id.linearLayout3);
		linearLayout4 = (LinearLayout)findViewById(R.id.linearLayout4);
		linearLayout5 = (LinearLayout)findViewById(R.id.linearLayout5);
		listView1 = (ListView)findViewById(R.id.listView1);
		pieChart1 = (PieChart)findViewById(R.id.pieChart1);
		pieChart2 = (PieChart)findViewById(R.id.pieChart2);
		barChart1 = (HorizontalBarChart)findViewById(R.id.barChart1);

		// The same preferences file supplies the database names, day range, window bounds, page
		// size and scroll interval read below.
		pref = getSharedPreferences("beltavel.apps.interautoscreen_preferences",MODE_PRIVATE);
		
		// The list is static, so this drops rows left by an earlier instance before paging starts
		// again.
		supAdvdatalist.clear();
		
		//Resize layout
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// These are raw pixel sizes. The layout gets the full width and 90% of the height, e.g.
		// 1080 of 1200 px.
		float dpHeight = displayMetrics.heightPixels ;
		float dpWidth = displayMetrics.widthPixels;
		ViewGroup.LayoutParams params1 = relativeLayout1.getLayoutParams();
		params1.width =(int)dpWidth;
		params1.height =(int)(0.9*dpHeight);
		relativeLayout1.setLayoutParams(params1);

		// The handlers are bound to the main looper, so the timer thread can trigger view and
		// chart updates that must run on the UI thread.
		handlerChart1 = new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				// Window [timep1, timep2), 0 to 15 seconds by default. The first tick of the
				// window, or the first that reads the counts if it failed, builds and animates the
				// chart; later ticks re-query and only redraw the values.
				if (timecounter >= checkint(pref.getString("timep1", "0")) && 
						timecounter < checkint(pref.getString("timep2", "15")) && applevel == 0) {
					ShowDate();
					textView1.setText(getResources().getText(R.string.totalfacspend)+" "+
							(facsfilled+facsinproc+facspending));
					linearLayout2.setVisibility(View.VISIBLE);
					linearLayout3.setVisibility(View.GONE);
					linearLayout4.setVisibility(View.GONE);
					linearLayout5.setVisibility(View.GONE);
					if (timecounter == checkint(pref.getString("timep1", "0")) || pieDataSet1 == null) {
						ShowPieChart1();
					} else {
						// If the query fails, this returns false and the chart keeps its previous
						// values.
						if (AddValuesToPieEntry1()) {
							pieDataSet1.setValues(entries1);
							pieChart1.notifyDataSetChanged();
							pieChart1.invalidate();
						}
					}
				}
			}
		};
		handlerChart2 = new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				// With the defaults, this window covers ticks 15 to 29. It draws the second pie in
				// the same way as the first.
				if (timecounter >= checkint(pref.getString("timep2", "15")) && 
						timecounter < checkint(pref.getString("timep3", "30")) && applevel == 0) {
					ShowDate();
					textView1.setText(getResources().getText(R.string.custinsupply));
					linearLayout2.setVisibility(View.GONE);
					linearLayout3.setVisibility(View.VISIBLE);
					linearLayout4.setVisibility(View.GONE);
					linearLayout5.setVisibility(View.GONE);
					if (timecounter == checkint(pref.getString("timep2", "15")) || pieDataSet2 == null) {
						ShowPieChart2();
					} else {
						if (AddValuesToPieEntry2()) {
							pieDataSet2.setValues(entries2);
							pieChart2.notifyDataSetChanged();
							pieChart2.invalidate();
						}
					}
				}
			}
		};
		// Shows the bar chart with stacked bars
		handlerChart3 = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				// This window runs from timep3 until the timer wraps at timetotal, ticks 30 to 149
				// with the defaults.
				if (timecounter >= checkint(pref.getString("timep3", "30")) && applevel == 0) {
					ShowDate();
					textView1.setText(getResources().getText(R.string.supplyadvance));
					scrollinterval++;
					linearLayout2.setVisibility(View.GONE);
					linearLayout3.setVisibility(View.GONE);
					linearLayout4.setVisibility(View.VISIBLE);
					linearLayout5.setVisibility(View.GONE);
					// The first tick of the window rebuilds and animates the bars. After that, a
					// new page is drawn each time scrollinterval reaches timescroll. On the first
					// cycle it starts at 0, so with the defaults pages change at ticks 34, 39, 44
					// and so on. It is not reset at timep3, so a later cycle's first change can
					// come sooner.
					if (timecounter == checkint(pref.getString("timep3", "30"))) {
						ShowBarChart1(true);
					} else {
						if (scrollinterval >= checkint(pref.getString("timescroll", "5"))) {
							ShowBarChart1(false);
							scrollinterval = 0;
						}
					}
				}
			}
		};
		// Started last because the first tick fires with no delay and uses all three handlers.
		GeneralPurpose1SecTimer();
	}

	public void GeneralPurpose1SecTimer() {
		tsuppadv = new Timer();
		// Every tick pings all three handlers, and each one decides from timecounter and applevel
		// whether it draws.
		tsuppadv.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				//create an empty message and send it
				handlerChart1.sendEmptyMessage(0);
				handlerChart2.sendEmptyMessage(0);
				handlerChart3.sendEmptyMessage(0);
				try {
					// The sleep fills the whole period, so fixed-rate scheduling runs the next
					// tick immediately and ticks end up about one second apart.
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				timecounter++;
				// With the default 150, the counter runs 0 to 149 and then restarts the cycle at
				// pie chart 1. If timetotal parses to 0, the counter is reset on every tick.
				if (timecounter >= checkint(pref.getString("timetotal", "150"))) {
					timecounter = 0;
				}
			}
		}, 0, INTERVAL);
	}

	/**
	 * Parses a preference string as an int and falls back to 0 when parsing fails. "15" gives 15.
	 * "1,5" becomes "1.5", which still fails and gives 0, and so does any non-integer text.
	 */
	public int checkint(String myns) {
		String myns1 = myns.replace(',', '.');
		int myNum = 0;
		try {
		    myNum = Integer.parseInt(myns1);
		} catch(NumberFormatException nfe) {

		}  
		return myNum;
	}

	/**
	 * Shows the current time as day-month-year with a 12-hour clock and AM/PM marker, formatted in
	 * the default locale.
	 */
	private void ShowDate() {
		long date = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy h:mm:ss a");
		String dateString = sdf.format(date);
		textView2.setText(dateString);
	}

	/**
	 * Builds the invoice pie from a fresh query. Nothing changes when the query fails, and
	 * pieDataSet1 stays null until one succeeds, so handlerChart1 keeps retrying the full build.
	 */
	private void ShowPieChart1() { //This shows filled, filling and pending invoices
		if (AddValuesToPieEntry1()) {
			// The three colours follow the entry order in entries1: finished, in process, pending.
			Addcolors1();
			pieDataSet1 = new PieDataSet(entries1, "");
			pieDataSet1.setLabel("");
			pieDataSet1.setColors(colors1);
			pieDataSet1.setValueTextColor(Color.RED);
			pieDataSet1.setValueTextSize(18f);
			pieDataSet1.setSliceSpace(5f);
			pieDataSet1.setValueFormatter(new ZeroDecFormatter());
			pieDataSet1.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
			pieData1= new PieData(pieDataSet1);
			pieChart1.setData(pieData1);
			pieChart1.setDrawHoleEnabled(true);
			pieChart1.setTransparentCircleRadius(20f);
			pieChart1.setHoleRadius(20f);
			pieChart1.setHoleColor(Color.DKGRAY);
			pieChart1.setDrawEntryLabels(true);
			pieChart1.setEntryLabelColor(Color.RED);
			pieChart1.setEntryLabelTextSize(12f);
			pieChart1.setCenterTextRadiusPercent(0.9f);
			pieChart1.getLegend().setTextColor(Color.RED);
			pieChart1.getLegend().setTextSize(10f);
			pieChart1.getLegend().setEnabled(false);
			pieChart1.setDescription(null);
			// The 3-second animation runs only on a full rebuild. Later ticks redraw without it.
			pieChart1.animateY(3000, Easing.EasingOption.EaseInOutElastic);
		}
	}

	/**
	 * Builds the customer pie in the same way, from custfilled, custinproc and custpending.
	 */
	private void ShowPieChart2() { //This shows filled, filling and pending customers
		if (AddValuesToPieEntry2()) {
			Addcolors2();
			pieDataSet2 = new PieDataSet(entries2, "");
			pieDataSet2.setLabel(null);
			pieDataSet2.setColors(colors2);
			pieDataSet2.setValueTextColor(Color.RED);
			pieDataSet2.setValueTextSize(18f);
			pieDataSet2.setSliceSpace(5f);
			pieDataSet2.setValueFormatter(new ZeroDecFormatter());
			pieDataSet2.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
			pieData2= new PieData(pieDataSet2);
			pieChart2.setData(pieData2);
			pieChart2.setDrawHoleEnabled(true);
			pieChart2.setTransparentCircleRadius(20f);
			pieChart2.setHoleRadius(20f);
			pieChart2.setHoleColor(Color.DKGRAY);
			pieChart2.setDrawEntryLabels(true);
			pieChart2.setEntryLabelColor(Color.RED);
			pieChart2.setEntryLabelTextSize(12f);
			pieChart2.setCenterTextRadiusPercent(0.9f);
			pieChart2.getLegend().setTextColor(Color.RED);
			pieChart2.getLegend().setTextSize(10f);
			pieChart2.getLegend().setEnabled(false);
			pieChart2.setDescription(null);
			pieChart2.animateY(3000, Easing.EasingOption.EaseInOutElastic);
		}
	}

	/**
	 * Rebuilds the whole bar data set for one page each call. nueva chooses between a 3-second
	 * animation and a plain redraw.
	 */
	private void ShowBarChart1(boolean nueva) { //This shows filled, filling and pending invoices per customer
		if (AddValuesLabelsToBarEntry()) {
			AddColorsToBarEntry();
			// Stack labels and colours line up with the stack values built in
			// AddValuesLabelsToBarEntry: finished, in process, pending.
			String[] xLabel = {"Facs.Surtidas", "Facs. en Proceso","Facs. Pendientes"};
			bardataset3 = new BarDataSet(entries3, "");
			bardataset3.setValueTextColor(Color.RED);
			bardataset3.setColors(colors3);
			bardataset3.setStackLabels(xLabel);
			bardataset3.setValueTextSize(14f);
			bardataset3.setValueFormatter(new MyValueFormatter(true, " %", 0, altlabels3));
			bardataset3.setBarBorderColor(Color.GREEN);
			bardataset3.setBarBorderWidth(1f);
			data3 = new BarData();
			data3.addDataSet(bardataset3);
			data3.setBarWidth(0.5f);
			barChart1.getLegend().setTextSize(15f);
			XAxis xl = barChart1.getXAxis();
			// Each bar's x value is its index in labels3, so this formatter puts the matching
			// customer name beside the bar.
			xl.setValueFormatter(new IndexAxisValueFormatter(labels3));
			xl.setPosition(XAxis.XAxisPosition.BOTTOM);
			xl.setDrawAxisLine(true);
			xl.setDrawGridLines(false);
			// Asks for one axis label per bar. With the default page size of 8 that is 18: 16
			// customer rows and 2 total rows.
			xl.setLabelCount(labels3.size());
			xl.setTextColor(Color.BLACK);
			xl.setTextSize(14f);
			YAxis yl = barChart1.getAxisLeft();
			yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
			yl.setValueFormatter(new PercentFormatter());
			yl.setDrawGridLines(false);
			yl.setEnabled(true);
			yl.setTextColor(Color.BLACK);
			yl.setTextSize(14f);
			YAxis yr = barChart1.getAxisRight();
			yr.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
			yr.setValueFormatter(new PercentFormatter());
			yr.setDrawGridLines(false);
			yr.setEnabled(true);
			yr.setTextColor(Color.BLACK);
			yr.setTextSize(14f);
			barChart1.setData(data3);
			barChart1.setDescription(null);
			barChart1.setDrawValueAboveBar(false);
			barChart1.setPinchZoom(false);
			barChart1.setDrawGridBackground(false);
			barChart1.setTouchEnabled(false);
			barChart1.setDragEnabled(false);
			barChart1.setScaleEnabled(false);
			barChart1.setDoubleTapToZoomEnabled(false);
			if (nueva) {
				barChart1.animateY(3000);
			} else {
				barChart1.notifyDataSetChanged();
				barChart1.invalidate();
			}
		}
	}

	/**
	 * Returns true only when the query ran and entries1 was rebuilt. The caller skips drawing
	 * otherwise.
	 */
	public boolean AddValuesToPieEntry1() {
		boolean resp = false;
		// One connection helper is created lazily and reused. OpenConn runs on every call, and the
		// query is attempted only if MainIntro.DbConn is then non-null.
		if (lssc == null) {
			lssc = new SqlSrvConn(this, pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn != null) {
			// Pending counts invoices with no invindate, and in process counts those with
			// invindate but no finishtime. Both are limited to the last daysback days (default
			// 60). Finished counts invoices whose finishtime falls on today, with no day limit.
			// daysback goes through checkint, so only an integer reaches the SQL text.
			sqlquery = "select count(invno) as facspend, (select count(invno) from "+pref.getString("sqldatabase", "")+
					".dbo.cosumary where invindate is not null and finishtime is null and "+
					"invdate>=(getdate()-"+checkint(pref.getString("daysback", "60"))+")) as " +
					"facsinproc, (select count(invno) from "+
					pref.getString("sqldatabase", "")+".dbo.cosumary where CONVERT(date, "+
					"finishtime)=convert(date,getdate())) as facsfinish from "+
					pref.getString("sqldatabase", "")+".dbo.cosumary where invindate is null and invdate>=(getdate()-"+
					checkint(pref.getString("daysback", "60"))+")";
			try {
				// get() makes the calling main thread wait until the background query returns, so
				// its static results are ready on the next line.
				if (new GetChart1Vals().execute(sqlquery).get()) {
					entries1 = new ArrayList<PieEntry>();
					// Entry order must match colors1: finished, in process, pending.
					entries1.add(new PieEntry(facsfilled, "FACS. SURTIDAS"));
					entries1.add(new PieEntry(facsinproc, "FACS. EN PROCESO"));
					entries1.add(new PieEntry(facspending, "FACS. PENDIENTES"));
					resp = true;
				} else {
					// Background failures leave their message in comsresult and are shown as a
					// toast. The two connection-loss messages also clear MainIntro.DbConn.
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.") 
								|| comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG).show();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} else {
			// No connection after OpenConn: the query is skipped and false is returned.
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.servercomserror), Toast.LENGTH_LONG).show();
		}
		return resp;
	}

	public void Addcolors1() {
		colors1 = new ArrayList<Integer>();
		colors1.add(Color.BLACK);
		colors1.add(Color.WHITE);
		colors1.add(Color.rgb(212, 160, 34));
	}

	/**
	 * Same flow as AddValuesToPieEntry1, except the query counts distinct customers in each state
	 * instead of invoices.
	 */
	public boolean AddValuesToPieEntry2() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this, pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn != null) {
			sqlquery = "select count(distinct(customer)) as custpend, (select count(distinct(customer)) from "+pref.getString("sqldatabase", "")+".dbo.cosumary where "+
					"invindate is not null and finishtime is null and invdate>=(getdate()-"+
					checkint(pref.getString("daysback", "60"))+")) as custinproc, (select "+
					"count(distinct(customer)) from "+pref.getString("sqldatabase", "")+
					".dbo.cosumary where CONVERT(date, finishtime)=convert(date,getdate())) "+
					"as custfinish from "+pref.getString("sqldatabase", "")+".dbo.cosumary where "+
					"invindate is null and invdate>=(getdate()-"+checkint(pref.getString("daysback", "60"))+")";
			try {
				if (new GetChart2Vals().execute(sqlquery).get()) {
					entries2 = new ArrayList<PieEntry>();
					entries2.add(new PieEntry(custfilled, "CLTS. SURTIDOS"));
					entries2.add(new PieEntry(custinproc, "CLTS. SURTIENDOSE"));
					entries2.add(new PieEntry(custpending, "CLTS. PENDIENTES"));
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.")
								|| comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG).show();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.servercomserror), Toast.LENGTH_LONG).show();
		}
		return resp;
	}

	public void Addcolors2() {
		colors2 = new ArrayList<Integer>();
		colors2.add(Color.BLACK);
		colors2.add(Color.WHITE);
		colors2.add(Color.rgb(212, 160, 34));
	}

	/**
	 * Builds one page of bars plus two total rows. Each shown customer adds two bars at x and x+1
	 * with identical percentage stacks; their labels differ only by the "(%)" suffix. Empty slots
	 * on a short page advance x by two with blank labels, so totals always land at 2N and 2N+1 for
	 * page size N.
	 */
	public boolean AddValuesLabelsToBarEntry() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this, pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn != null) {
			// One row per customer with pending invoices in the day range, joined to the second
			// database for the name, which can be null. The subqueries add that customer's
			// in-process and finished-today counts.
			sqlquery = "select a.customer,b.nombre, count(a.invno) as facspend, "+
					"(select count(invno) from "+pref.getString("sqldatabase", "")+
					".dbo.cosumary where invindate is not null and " +
					"finishtime is null and invdate>=(getdate()-"+checkint(pref.getString("daysback", "60"))+
					") and customer=b.cliente) as facsinproc, (select count(invno) " +
					"from "+pref.getString("sqldatabase", "")+".dbo.cosumary where "+
					"CONVERT(date, finishtime)=convert(date,getdate()) and customer="+
					"b.cliente) as facsfinish from "+pref.getString("sqldatabase", "")+
					".dbo.cosumary a left join "+
					pref.getString("sqldatabaseb","")+".dbo.cte b on a.customer=b.cliente "+
					"where invindate is null and invdate>=(getdate()-"+checkint(pref.getString("daysback", "60"))+")"+
					" group by a.customer,b.nombre,b.cliente";
			try {
				if (new GetChart3Vals().execute(sqlquery).get()) {
					entries3 = new ArrayList<>();
					labels3 = new ArrayList<>();
					int windex = 0;
					// A list that fits on one page always starts at its first row.
					if (supAdvdatalist.size() <= checkint(pref.getString("custs2show", "8"))) {
						masterscrollentry = 0;
					}
					// Sized for two rows per customer slot plus the two total rows: 18 rows for
					// the default page size of 8.
					altlabels3 = new String[(checkint(pref.getString("custs2show", "8"))*2)+2][3] ;
					masterscrollindx = masterscrollentry;
					for (int i = 0; i< checkint(pref.getString("custs2show", "8")); i++) {
						if (masterscrollindx < supAdvdatalist.size()) {
							// Percentages are of the customer's own total. For example, 2
							// finished, 1 in process and 1 pending give 50, 25 and 25.
							int wsum = (supAdvdatalist.get(masterscrollindx).getFacsFinish() +
									supAdvdatalist.get(masterscrollindx).getFacsInProc() +
									supAdvdatalist.get(masterscrollindx).getFacsPend());
							entries3.add(new BarEntry(windex,new float[]{
									(((float)supAdvdatalist.get(masterscrollindx).getFacsFinish()/(float)wsum)*100),
									(((float)supAdvdatalist.get(masterscrollindx).getFacsInProc()/(float)wsum)*100),
									(((float)supAdvdatalist.get(masterscrollindx).getFacsPend()/(float)wsum)*100)}));
							// Names longer than 40 characters are cut to their first 40. A missing
							// name gets a blank label.
							if (supAdvdatalist.get(masterscrollindx).getCustna() != null) {
								if (supAdvdatalist.get(masterscrollindx).getCustna() != null && 
										supAdvdatalist.get(masterscrollindx).getCustna().length() > 40) {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna().substring(0,40));
								} else {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna());
								}
								
							} else {
								labels3.add("");
							}
							altlabels3[windex][0] = ""+supAdvdatalist.get(masterscrollindx).getFacsFinish();
							altlabels3[windex][1] = ""+supAdvdatalist.get(masterscrollindx).getFacsInProc();
							altlabels3[windex][2] = ""+supAdvdatalist.get(masterscrollindx).getFacsPend();
							windex++;
							// The second bar repeats the first one's stack and counts, so both
							// rows of the pair show the same data.
							entries3.add(new BarEntry(windex,new float[]{
									(((float)supAdvdatalist.get(masterscrollindx).getFacsFinish()/(float)wsum)*100),
									(((float)supAdvdatalist.get(masterscrollindx).getFacsInProc()/(float)wsum)*100),
									(((float)supAdvdatalist.get(masterscrollindx).getFacsPend()/(float)wsum)*100)}));
							if (supAdvdatalist.get(masterscrollindx).getCustna() != null) {
								if (supAdvdatalist.get(masterscrollindx).getCustna().length() > 40) {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna().substring(0,40)+"(%)");
								} else {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna()+"(%)");
								}
							} else {
								labels3.add("");
							}
							altlabels3[windex][0] = ""+supAdvdatalist.get(masterscrollindx).getFacsFinish();
							altlabels3[windex][1] = ""+supAdvdatalist.get(masterscrollindx).getFacsInProc();
							altlabels3[windex][2] = ""+supAdvdatalist.get(masterscrollindx).getFacsPend();
						} else {
							windex++;
							labels3.add("");
							labels3.add("");
						}
						windex++;
						masterscrollindx++;
					}
					masterscrollentry++;
					// Pages slide forward one customer per call and wrap after the last full page.
					// With 11 customers and a page size of 8, pages start at 0, 1, 2 and 3, then
					// return to 0.
					if (masterscrollentry > supAdvdatalist.size() - checkint(pref.getString("custs2show", "8"))) {
						masterscrollentry = 0;
					}
					// The totals cover every customer returned by the query, not only the visible
					// page, because GetChart3Vals sums them over all rows.
					// With no pending invoices every total is 0, and so is each share (not 0/0).
					int wsum = Math.max(1, totfacsfilled + totfacsinproc + totfacspending);
					entries3.add(new BarEntry(windex,new float[]{
							(((float)totfacsfilled/(float)wsum)*100),
							(((float)totfacsinproc/(float)wsum)*100),
							(((float)totfacspending/(float)wsum)*100)}));
					// The two total rows follow the same pair pattern as the customers, with the
					// second row's label ending in "(%)".
					labels3.add(getResources().getText(R.string.totalinvsuc).toString());
					altlabels3[windex][0] = ""+totfacsfilled;
					altlabels3[windex][1] = ""+totfacsinproc;
					altlabels3[windex][2] = ""+totfacspending;
					windex++;
					entries3.add(new BarEntry(windex,new float[]{
							(((float)totfacsfilled/(float)wsum)*100),
							(((float)totfacsinproc/(float)wsum)*100),
							(((float)totfacspending/(float)wsum)*100)}));
					labels3.add(getResources().getText(R.string.totalinvsuc).toString()+"(%)");
					altlabels3[windex][0] = ""+totfacsfilled;
					altlabels3[windex][1] = ""+totfacsinproc;
					altlabels3[windex][2] = ""+totfacspending;
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.")
								|| comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG).show();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.servercomserror), Toast.LENGTH_LONG).show();
		}
		return resp;
	}

	public void AddColorsToBarEntry() {
		colors3 = new ArrayList<Integer>();
		colors3.add(Color.BLACK);
		colors3.add(Color.WHITE);
		colors3.add(Color.rgb(212, 160, 34));
	}

	/**
	 * Sets applevel first so the chart handlers stop drawing. It then reloads the detail rows and
	 * shows only the list layout, even when the query failed and the list keeps its earlier rows.
	 */
	private void ShowSupplyDetail() {
		applevel = 1;
		ShowDate();
		textView1.setText(getResources().getText(R.string.supplyinvsts));
		AddValues2DetailList();
		// The adapter is created once over the static detailAdvList. Later loads refill that same
		// list, so notifying is enough.
		if (ad1 == null) {
			ad1 = new DetailAdvAdapter(getApplicationContext(), R.layout.auxdetailadv, detailAdvList);
			listView1.setAdapter(ad1);
		} else {
			ad1.notifyDataSetChanged();
		}
		linearLayout2.setVisibility(View.GONE);
		linearLayout3.setVisibility(View.GONE);
		linearLayout4.setVisibility(View.GONE);
		linearLayout5.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the detail view reloads on demand. At applevel 0 the charts refresh on their own timer
	 * ticks.
	 */
	private void Refresh() {
		if (applevel != 0) {
			if (applevel == 1) {
				ShowSupplyDetail();
			}
		}		
	}



	/**
	 * Loads per-invoice progress into detailAdvList and returns true on success. ShowSupplyDetail
	 * ignores the result.
	 */
	public boolean AddValues2DetailList() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this, pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn != null) {
			// Selects invoices in the day range that are pending, in process, or finished today,
			// ordered by invoice number. For each one it counts the distinct item codes and those
			// with status above 0.
			sqlquery = "select a.customer,b.nombre, a.invno,a.invdate, "+
					"(select count(distinct(c.code)) from "+pref.getString("sqldatabase", "")+
					".dbo.codetail c join "+pref.getString("sqldatabase", "")+
					".dbo.cosumary d on c.invno=d.invno where c.invno=a.invno) as totitems, "+
					"(select count(distinct(c.code)) from "+pref.getString("sqldatabase", "")+
					".dbo.codetail c join "+pref.getString("sqldatabase", "")+
					".dbo.cosumary d on c.invno=d.invno where c.status>0 and " +
					"c.invno=a.invno) as finishitems from "+pref.getString("sqldatabase", "")+
					".dbo.cosumary a left join "+
					pref.getString("sqldatabaseb", "")+
					".dbo.cte b on a.customer=b.cliente " +
					"where invindate is null and invdate>=(getdate()-"+
					checkint(pref.getString("daysback", "60"))+") or (invindate is not null and "+
					"invdate>=(getdate()-"+
					checkint(pref.getString("daysback", "60"))+ ")and finishtime is null) "+
					"or (invindate is not null and invdate>=(getdate()-"+
					checkint(pref.getString("daysback", "60"))+")" +
					" and finishtime is not null and CONVERT(DATE,finishtime) = CONVERT(date,getdate())) order by a.invno";
			try {
				if (new GetSupplyAdvanceDetail().execute(sqlquery).get()) {
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.")
								|| comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG).show();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getText(R.string.servercomserror), Toast.LENGTH_LONG).show();
		}
		return resp;
	}

	/**
	 * Fills detailAdvList on a background thread. Any exception stores its message and clears
	 * MainIntro.DbConn, so later calls fail the caller's null check unless OpenConn sets it again.
	 */
	public static class GetSupplyAdvanceDetail extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			String sqlquery = pars[0];
			boolean result = false;
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				// The list is cleared only after the query returns. A failure while reading rows
				// leaves only the rows read so far.
				detailAdvList.clear();
				// recno is a 1-based row number given to each DetailAdvObj in query order.
				int recno = 1;
				while(rsetdata.next()) {
					wdetailobj = new DetailAdvObj(recno,rsetdata.getString("customer"), 
							rsetdata.getString("nombre"), 
							rsetdata.getString("invno"),rsetdata.getInt("totitems"), 
							rsetdata.getInt("finishitems"));
					detailAdvList.add(wdetailobj);
					recno++;
				}
				stmt.close();
				result=true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}
	/**
	 * Refills supAdvdatalist and recomputes the three totals from the same rows, so the totals
	 * always match the list.
	 */
	public static class GetChart3Vals extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			String sqlquery = pars[0];
			boolean result = false;
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				supAdvdatalist.clear();
				totfacspending = 0;
				totfacsinproc = 0; 
				totfacsfilled = 0;
				// Each row's counts are added to the totals as it is read. With rows of 3, 1 and 2
				// pending, totfacspending becomes 6.
				while(rsetdata.next()) {
					wsupadvobj = new SuppAdvObj("", "", 0, 0, 0);
					wsupadvobj.setCustno(rsetdata.getString("customer"));
					wsupadvobj.setCustna(rsetdata.getString("nombre"));
					wsupadvobj.setFacsPending(rsetdata.getInt("facspend"));
					wsupadvobj.setFacsInProc(rsetdata.getInt("facsinproc"));
					wsupadvobj.setFacsFinish(rsetdata.getInt("facsfinish"));
					supAdvdatalist.add(wsupadvobj);
					totfacspending += wsupadvobj.getFacsPend();
					totfacsinproc += wsupadvobj.getFacsInProc();
					totfacsfilled += wsupadvobj.getFacsFinish();
				}
				stmt.close();
				result=true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}
	/**
	 * Reads the single aggregate row of customer counts. If no row is present, the previous counts
	 * are kept.
	 */
	public static class GetChart2Vals extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			String sqlquery = pars[0];
			boolean result = false;
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				rsetdata.first();
				if (rsetdata.isFirst()) {
					custfilled = rsetdata.getInt("custfinish");
					custinproc = rsetdata.getInt("custinproc");
					custpending = rsetdata.getInt("custpend");
				}
				stmt.close();
				result=true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}
	/**
	 * Same as GetChart2Vals, but reads the invoice counts used by the first pie.
	 */
	public static class GetChart1Vals extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			String sqlquery = pars[0];
			boolean result = false;
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				rsetdata.first();
				if (rsetdata.isFirst()) {
					facsfilled = rsetdata.getInt("facsfinish");
					facsinproc = rsetdata.getInt("facsinproc");
					facspending = rsetdata.getInt("facspend");
				}
				stmt.close();
				result=true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.supply_advance, menu);
		// Returning true shows the inflated menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.detail:
			ShowSupplyDetail();
			break;
		case R.id.refresh:
			Refresh();
			break;
		case R.id.exit:
			// From the detail view, exit hides every chart layout and resets timecounter and
			// applevel, so the next tick restarts the cycle with a full pie chart 1 rebuild. At
			// applevel 0 it stops the timer and closes the screen.
			if (applevel != 0) {
				if (applevel == 1) {
					linearLayout2.setVisibility(View.GONE);
					linearLayout3.setVisibility(View.GONE);
					linearLayout4.setVisibility(View.GONE);
					linearLayout5.setVisibility(View.GONE);
					timecounter = 0;
					applevel = 0;
				}
			} else {
				tsuppadv.cancel();
				finish();
			}
			break;

		default:
			break;
		}
		// Returns false for every item, handled or not.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back works like the menu's exit item and is always consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (applevel != 0) {
				if (applevel == 1) {
					linearLayout2.setVisibility(View.GONE);
					linearLayout3.setVisibility(View.GONE);
					linearLayout4.setVisibility(View.GONE);
					linearLayout5.setVisibility(View.GONE);
					timecounter = 0;
					applevel = 0;
				}
			} else {
				tsuppadv.cancel();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	

	// Rotation or the system can destroy the screen without exit or back: its timer stops here too.
	@Override
	protected void onDestroy() {
		// Timer.cancel has no effect on a timer that is already cancelled, so exit or back
		// cancelling it first is harmless.
		tsuppadv.cancel();
		super.onDestroy();
	}

}
