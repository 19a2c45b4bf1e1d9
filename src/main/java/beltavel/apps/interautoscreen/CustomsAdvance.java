/*
 * Runs a rotating wallboard that cycles, once a second, through two pie charts and a paged
 * horizontal stacked bar chart of invoice counts read from a SQL Server database, plus an invoice
 * detail list opened from the menu. A Timer thread advances a shared second counter and posts to
 * three main-looper handlers. Each handler acts only while the counter is inside its own window,
 * taken from the timep1, timep2 and timep3 preferences, and only while applevel is 0. Each chart
 * builder calls a query method that opens the connection through SqlSrvConn, runs a static
 * AsyncTask and waits for its result. The task writes its results into static fields and lists,
 * which the builder then turns into chart entries. Exit or back while the charts are showing
 * cancels the timer and finishes the activity.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.content.Context;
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

public class CustomsAdvance extends Activity {
	//Variables definitions
	TextView textView1, textView2;
	RelativeLayout relativeLayout1;
	LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4,linearLayout5;
	ListView listView1;
	
	/**
	 * Tick period in milliseconds for the timer, and also the sleep taken inside each tick.
	 */
	private final int INTERVAL = 1000; // 1 sec
	/**
	 * Created in GeneralPurpose1SecTimer and cancelled on exit, on back while applevel is 0, and
	 * in onDestroy.
	 */
	private Timer tsuppadv;
	/**
	 * Main-looper handlers, one per chart window; the timer thread sends each an empty message
	 * every tick so that all view changes happen on the UI thread.
	 */
	private Handler  handlerChart1,handlerChart2,handlerChart3;
	//Pie chart vars
	PieChart pieChart1,pieChart2;
	PieDataSet pieDataSet1,pieDataSet2;
	PieData pieData1,pieData2;
	//BarChart vars
	HorizontalBarChart barChart1;
	BarData data3;
	BarDataSet bardataset3;
	ArrayList<PieEntry> entries1, entries2;
	ArrayList<BarEntry> entries3;
	ArrayList<Integer> colors1, colors2, colors3;
	ArrayList<String> labels3;
	/**
	 * Created by the first query method that runs and reused afterwards; every query calls
	 * OpenConn on it before checking MainIntro.DbConn.
	 */
	SqlSrvConn lssc = null;
	/**
	 * Built by AddValuesLabelsToBarEntry and handed to the bar value formatter; rows are indexed
	 * by bar x position.
	 */
	String [][] altlabels3;
	String[] xLabel3 = new String[3];
	/**
	 * Static and set in onCreate; the timer thread reads it through checkint on every tick.
	 */
	private static SharedPreferences pref;
	SharedPreferences.Editor prefed;
	//supplier array
	private static List<SuppAdvObj> supAdvdatalist = new ArrayList<SuppAdvObj>();
	private static SuppAdvObj wsupadvobj;
	//Detail array
	private static List<DetailAdvObj> detailAdvList = new ArrayList<DetailAdvObj>();
	private static DetailAdvObj wdetailobj;
	private DetailAdvAdapter ad1 = null;
	/**
	 * masterscrollentry is the customer index where the next bar page starts; masterscrollindx
	 * walks through the current page.
	 */
	private static int masterscrollindx = 0, masterscrollentry = 0;
    int position;
	//Common vars
	private static ResultSet rsetdata = null;
    private static Statement stmt;
    private static String comsresult;
    private String sqlquery;
    //Picture/animation definitions
    private int scrollinterval = 0;
    /**
     * Seconds into the display cycle; the timer thread writes it, and back or exit resets it.
     */
    private int timecounter = 0;
    //Chart values
    private static int custfilled=0, custinproc=0, custpending=0, facsfilled=0, facsinproc=0, facspending=0;
    /**
     * Sums over every row returned to GetChart3Vals, not just the customers on the current page.
     */
    private static int totfacsfilled=0, totfacsinproc=0, totfacspending=0;
    //ApplicationStage
    private int applevel = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customsadvance);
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
        // Holds the timing, paging and database-name settings that are read throughout the class.
        pref = getSharedPreferences("beltavel.apps.interautoscreen_preferences",
				Context.MODE_PRIVATE);
        //Clear previous supplier data
        supAdvdatalist.clear();
        //Get the device display size in pixels
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Despite the dp names, these are raw pixel counts.
		float dpHeight = displayMetrics.heightPixels;
		float dpWidth = displayMetrics.widthPixels;
		//Adjust RelativeLayout size
		ViewGroup.LayoutParams params1=relativeLayout1.getLayoutParams();
		params1.width=(int) dpWidth;
		// The layout takes the full width and 90% of the height; for example, a 1080-pixel-tall
		// screen gives 972.
		params1.height=(int) (dpHeight*0.90);
		relativeLayout1.setLayoutParams(params1);
		//Prepare handlers for ui update
		handlerChart1 = new Handler(Looper.getMainLooper()) {
	          @Override
	          public void handleMessage(Message msg) {
					//Set main header
					if (timecounter >= checkint(pref.getString("timep1", "0")) && timecounter < checkint(pref.getString("timep2", "15")) && applevel == 0) {
						//Show actual system date
						ShowDate();
						// The header shows the sum of the last successfully read counts; for
						// example, 4 + 7 + 9 gives 20.
						textView1.setText(getResources().getText(R.string.totalfacspendcust) + " " + (facsfilled + facsinproc + facspending));
						//Show this chart's layout and hide the others
						linearLayout2.setVisibility(View.VISIBLE);
						// Only one chart layout stays visible at a time.
						linearLayout3.setVisibility(View.GONE);
						linearLayout4.setVisibility(View.GONE);
						linearLayout5.setVisibility(View.GONE);
						// The first second of the window, or the first that reads the counts if it
						// failed, builds the chart with its animation; later ticks only swap in
						// fresh values.
						if (timecounter == checkint(pref.getString("timep1", "0")) || pieDataSet1 == null) { 
							ShowPieChart1();
						} else {
							if (AddValuesToPieEntry1()) {
								pieDataSet1.setValues(entries1);
								pieChart1.notifyDataSetChanged();
								pieChart1.invalidate();
							}
						}
					}
	          }
		};
		// Acts during [timep2, timep3), which is seconds 15 to 29 with the defaults, and shows the
		// distinct-customer pie.
		handlerChart2 = new Handler(Looper.getMainLooper()) {
	          @Override
	          public void handleMessage(Message msg) {
					//Set main header
					if (timecounter >= checkint(pref.getString("timep2", "15")) && timecounter < checkint(pref.getString("timep3", "30")) && applevel == 0) {
						//Show actual system date
						ShowDate();
						textView1.setText(getResources().getText(R.string.custinsupplycust));
						//Show this chart's layout and hide the others
						linearLayout2.setVisibility(View.GONE);
						linearLayout3.setVisibility(View.VISIBLE);
						linearLayout4.setVisibility(View.GONE);
						linearLayout5.setVisibility(View.GONE);
						// Uses the same rule as the first handler: a full build on the window's
						// first second or while the dataset is still null, otherwise an in-place
						// value swap.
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
		// Has no upper bound because the timer wraps timecounter to 0 at timetotal, so this window
		// lasts from timep3 to the end of the cycle.
		handlerChart3 = new Handler(Looper.getMainLooper()) {
	          @Override
	          public void handleMessage(Message msg) {
					//Set main header
					if (timecounter >= checkint(pref.getString("timep3", "30")) && applevel == 0) {
						//Show actual system date
						ShowDate();
						textView1.setText(getResources().getText(R.string.customsadvance));
						// Advances on every tick in this window, including the first one.
						scrollinterval++;
						//Show this chart's layout and hide the others
						linearLayout2.setVisibility(View.GONE);
						linearLayout3.setVisibility(View.GONE);
						linearLayout4.setVisibility(View.VISIBLE);
						linearLayout5.setVisibility(View.GONE);
						// The first second of the window builds the chart with animation; if that
						// build fails, the next try comes at the next scroll interval.
						if (timecounter == checkint(pref.getString("timep3", "30"))) { 
							ShowBarChart1(true);
						} else {
							// Each rebuild runs the query again and moves the page forward by one
							// customer; with the default timescroll of 5, this happens every fifth
							// tick.
							if (scrollinterval >= checkint(pref.getString("timescroll", "5"))) {
								ShowBarChart1(false);
								scrollinterval = 0;
							}
						}
					}
	          }
		};
		// Started only after the three handlers exist, because a fixed-rate schedule with delay 0
		// runs its first tick at once.
		GeneralPurpose1SecTimer();
	}
	
	/**
	 * Each tick posts to all three handlers, and each handler checks its own window. With
	 * non-overlapping windows, only one handler acts per second.
	 */
	public void GeneralPurpose1SecTimer() {
		tsuppadv=new Timer ();
		tsuppadv.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handlerChart1.sendEmptyMessage(0);
				handlerChart2.sendEmptyMessage(0);
				handlerChart3.sendEmptyMessage(0);
				try {
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				timecounter++;
				// The counter wraps at timetotal (default 150), so it runs 0 to 149 and then
				// restarts the first pie window. An unparsable timetotal gives 0, which resets the
				// counter on every tick.
				if (timecounter >= checkint(pref.getString("timetotal", "150"))) {
					timecounter = 0;
				}
			}
		}, 0, INTERVAL);
	}
	
	/**
	 * Returns the integer in a preference string, or 0 when Integer.parseInt rejects it. The comma
	 * becomes a dot, so "1,5" turns into "1.5", which still fails and gives 0.
	 */
	public int checkint(String myns) {
	    myns = myns.replace(',', '.');
	    int myNum = 0;
	    try {
	      myNum = Integer.parseInt(myns);
	    } catch (NumberFormatException nfe) {}
	    return myNum;
	}

	private void ShowDate() {
		long date = System.currentTimeMillis();
		// Day, abbreviated month and year, then 12-hour time with an AM/PM marker, in the default
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy h:mm:ss a");
		String dateString = sdf.format(date);
	    textView2.setText(dateString);
	}

    /**
     * Builds the pie only when the count query succeeds; otherwise pieDataSet1 keeps its old value
     * (null the first time), and the handler tries again on its next tick.
     */
    private void ShowPieChart1() {
        if (AddValuesToPieEntry1()) {
        	Addcolors1();
            // There are three slices, in entry order finished, in process and pending, and they
            // take colors1 in the same order.
            pieDataSet1 = new PieDataSet(entries1,"");
            pieDataSet1.setLabel("");
            pieDataSet1.setColors(colors1);
            pieDataSet1.setValueTextColor(Color.RED);
            pieDataSet1.setValueTextSize(18f);
            pieDataSet1.setSliceSpace(5f);
            pieDataSet1.setValueFormatter(new ZeroDecFormatter());
            pieDataSet1.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieData1 = new PieData(pieDataSet1);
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
            // The three-second animation plays only on a full build; ticks that only swap values
            // redraw without it.
            pieChart1.animateY(3000,Easing.EasingOption.EaseInOutElastic);
        } 
    }
    
    /**
     * Mirrors ShowPieChart1 for the distinct-customer counts, except that the dataset label is set
     * to null.
     */
    private void ShowPieChart2() {
        if (AddValuesToPieEntry2()) {
        	Addcolors2();
            pieDataSet2 = new PieDataSet(entries2,"");
            pieDataSet2.setLabel(null);
            pieDataSet2.setColors(colors2);
            pieDataSet2.setValueTextColor(Color.RED);
            pieDataSet2.setValueTextSize(18f);
            pieDataSet2.setSliceSpace(5f);
            pieDataSet2.setValueFormatter(new ZeroDecFormatter());
            pieDataSet2.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieData2 = new PieData(pieDataSet2);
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
            pieChart2.animateY(3000,Easing.EasingOption.EaseInOutElastic);
        } 
    }
    
    /**
     * Rebuilds the whole bar dataset from a fresh query on every call, so each call also moves to
     * the next page; nueva chooses between an animated entry and a plain redraw.
     */
    private void ShowBarChart1(boolean nueva) {
        if (AddValuesLabelsToBarEntry()) {
    		AddColorsToBarEntry();
    		String xLabel[] = { "Facs. Aduanadas", "Facs. en Proceso", "Facs. Pendientes" };
    		bardataset3 = new BarDataSet(entries3,"");
    		bardataset3.setValueTextColor(Color.RED);
    		bardataset3.setColors(colors3);
    		// The stack labels follow the order of the stacked values: finished, in process,
    		// pending.
    		bardataset3.setStackLabels(xLabel);
    		bardataset3.setValueTextSize(14f);
    		// altlabels3 gives the formatter each bar's raw counts next to the percentage values
    		// being drawn.
    		bardataset3.setValueFormatter(new MyValueFormatter(true, " %", 0, altlabels3));
    		bardataset3.setBarBorderColor(Color.GREEN);
    		bardataset3.setBarBorderWidth(1f);
    		data3 = new BarData();
    		data3.addDataSet(bardataset3);
    		data3.setBarWidth(0.5f);
    		barChart1.getLegend().setTextSize(15f);
    		XAxis xl = barChart1.getXAxis();
    		// labels3 has one entry per x slot, empty slots included, so the label index matches
    		// the bar x value.
    		xl.setValueFormatter(new IndexAxisValueFormatter(labels3));
    		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
    		xl.setDrawAxisLine(true);
    		xl.setDrawGridLines(false);
    		// One label per slot; with custs2show 8 this is 8 × 2 + 2 = 18.
    		xl.setLabelCount(labels3.size());
    		xl.setTextColor(Color.BLACK);
    		xl.setTextSize(14f);
    		YAxis yl = barChart1.getAxisLeft();
    		yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    		// Both axes show percentages, because each stack's segments add up to 100 whenever the
    		// row has any invoices.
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
    		// Touch, drag, scale and zoom are all disabled, so nobody can change the view on the
    		// display.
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
	 * Opens the connection, builds a one-row count query, runs GetChart1Vals and waits for it to
	 * finish. Returns true only when the task succeeded, in which case entries1 holds fresh
	 * values.
	 */
	public boolean AddValuesToPieEntry1() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this,pref);
		}
		lssc.OpenConn();
		// MainIntro.DbConn is the shared static connection; when it is null, only a
		// server-communication toast is shown and false is returned.
		if (MainIntro.DbConn!=null) {
			// Pending means status1 below 5 and in process means status1 from 5 to 6, both with
			// invdate within the last daysback days (default 60). Finished counts rows whose
			// finishtimead falls on today, whatever their invdate.
			sqlquery = "select count(invno) as facspend, " +
					"(select count(invno) from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where status1 >=5 and status1<7 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ")) as facsinproc, " +
					"(select count(invno) from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where CONVERT(date, finishtimead)=convert(date,getdate())) as facsfinish " +
                    "from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where status1<5 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ")";
			 try {
				// get() blocks the calling UI thread until doInBackground returns its Boolean.
				if (new GetChart1Vals().execute(sqlquery).get()) {
					// A new list is built on each call, so setValues in the handler receives new
					// entries rather than changed old ones.
					entries1 = new ArrayList<PieEntry> ();
					entries1.add(new PieEntry(facsfilled, "FACS. ADUANADAS"));
					entries1.add(new PieEntry(facsinproc, "FACS. EN PROCESO"));
					entries1.add(new PieEntry(facspending, "FACS. PENDIENTES"));
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						// For these two exact driver messages, the shared connection is nulled
						// here before the message is shown.
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.") || comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG)
						.show();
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
	 * Static, so it holds no activity reference; its only output is the static count fields plus
	 * comsresult.
	 */
	public static class GetChart1Vals extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			boolean result = false;
			String sqlquery = pars[0];
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				// An aggregate query without GROUP BY returns exactly one row; if none came back,
				// the previous counts would stay in place.
				rsetdata.first();
				if (rsetdata.isFirst()) {
					facsfilled = rsetdata.getInt("facsfinish");
					facsinproc = rsetdata.getInt("facsinproc");
					facspending = rsetdata.getInt("facspend");
				}
				stmt.close();
				result = true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}

	/**
	 * Slice colors are applied in entry order: finished, in process, pending.
	 */
	public void Addcolors1() {
		colors1 = new ArrayList<Integer> ();
		colors1.add(Color.BLACK);
		colors1.add(Color.WHITE);
        colors1.add(Color.rgb(212, 160, 34));
	}
	
	/**
	 * Same flow as AddValuesToPieEntry1, but counts distinct customers. A customer with invoices
	 * in several states is counted in each matching slice.
	 */
	public boolean AddValuesToPieEntry2() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this,pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn!=null) {
			sqlquery = "select count(distinct(customer)) as custpend, " +
					"(select count(distinct(customer)) from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where status1>=5 and status1<7 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ")) as custinproc, " +
					"(select count(distinct(customer)) from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where CONVERT(date, finishtimead)=convert(date,getdate())) as custfinish " +
					"from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where status1<5 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ")";
			 try {
				if (new GetChart2Vals().execute(sqlquery).get()) {
					entries2 = new ArrayList<PieEntry> ();
					entries2.add(new PieEntry(custfilled, "CLTS. ADUANADOS"));
					entries2.add(new PieEntry(custinproc, "CLTS. EN PROCESO"));
					entries2.add(new PieEntry(custpending, "CLTS. PENDIENTES"));
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.") || comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG)
						.show();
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
	 * Mirrors GetChart1Vals, filling the cust* fields from the custfinish, custinproc and custpend
	 * columns.
	 */
	public static class GetChart2Vals extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			boolean result = false;
			String sqlquery = pars[0];
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				rsetdata.first();
				if (rsetdata.isFirst()) {
					custfilled = rsetdata.getInt("custfinish");
					custinproc = rsetdata.getInt("custinproc");
					custpending = rsetdata.getInt("custpend");
				}
				stmt.close();
				result = true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}

	public void Addcolors2() {
		colors2 = new ArrayList<Integer> ();
		colors2.add(Color.BLACK);
		colors2.add(Color.WHITE);
        colors2.add(Color.rgb(212, 160, 34));
	}
	
	/**
	 * Reloads per-customer counts through GetChart3Vals, then builds one page of custs2show
	 * customers, two bars each, followed by two total bars. On success it fills entries3, labels3
	 * and altlabels3 and returns true.
	 */
	public boolean AddValuesLabelsToBarEntry() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this,pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn!=null) {
			// One row per customer with invoices of status1 below 5 in the window; nombre comes
			// through a left join and can be null.
			sqlquery = "select a.customer,b.nombre, count(a.invno) as facspend, " +
					"(select count(invno) from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where status1>=5 and status1<7 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ") and customer=b.cliente) as facsinproc, " +
					"(select count(invno) from " + pref.getString("sqldatabase", "") + ".dbo.cosumary where CONVERT(date, finishtimead)=convert(date,getdate()) and customer=b.cliente) as facsfinish " +
					"from " + pref.getString("sqldatabase", "") + ".dbo.cosumary a left join " + pref.getString("sqldatabaseb", "") + ".dbo.cte b on a.customer=b.cliente where status1<5 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ") group by a.customer,b.nombre,b.cliente";
			 try {
				if (new GetChart3Vals().execute(sqlquery).get()) {
					entries3 = new ArrayList<BarEntry> ();
					labels3 = new ArrayList<String>();
					int windex = 0;
					int wsum;
					// When every customer fits on one page, the page always starts at customer 0.
					if (supAdvdatalist.size() <= checkint(pref.getString("custs2show", "8"))) {
						masterscrollentry = 0;
					}
					//Two bars per shown customer plus two for the totals
					// Rows are indexed by bar x position and hold the raw counts per segment
					// (finished, in process, pending). With custs2show 8 there are 18 rows: 0–15
					// for customers and 16–17 for the totals.
					altlabels3 = new String[checkint(pref.getString("custs2show", "8"))*2 + 2][3];
					masterscrollindx = masterscrollentry;
					for (int i=0; i<checkint(pref.getString("custs2show", "8")); i++) {
						// Pages near the end of the list, or lists shorter than custs2show, leave
						// some slots without a customer.
						if (masterscrollindx < supAdvdatalist.size()) {
							wsum = supAdvdatalist.get(masterscrollindx).getFacsFinish() + supAdvdatalist.get(masterscrollindx).getFacsInProc() + supAdvdatalist.get(masterscrollindx).getFacsPend();
							// Each segment is that count's share of the customer's total; for
							// example, 2 finished, 3 in process and 5 pending give 20, 30 and 50.
							entries3.add(new BarEntry(windex, new float[] {(float) supAdvdatalist.get(masterscrollindx).getFacsFinish()/wsum*100, (float) supAdvdatalist.get(masterscrollindx).getFacsInProc()/wsum*100, (float) supAdvdatalist.get(masterscrollindx).getFacsPend()/wsum*100}));
							if (supAdvdatalist.get(masterscrollindx).getCustna() != null) {
								// Names longer than 40 characters are cut to their first 40.
								if (supAdvdatalist.get(masterscrollindx).getCustna() != null && supAdvdatalist.get(masterscrollindx).getCustna().length()>40) {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna().substring(0, 40));
								} else {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna());
								}
							} else {
								labels3.add("");
							}
							altlabels3[windex][0] = supAdvdatalist.get(masterscrollindx).getFacsFinish() + "";
							altlabels3[windex][1] = supAdvdatalist.get(masterscrollindx).getFacsInProc() + "";
							altlabels3[windex][2] = supAdvdatalist.get(masterscrollindx).getFacsPend() + "";
							windex++;
							// The second bar repeats the same percentages, and its label gets
							// "(%)" appended.
							entries3.add(new BarEntry(windex, new float[] {(float) supAdvdatalist.get(masterscrollindx).getFacsFinish()/wsum*100, (float) supAdvdatalist.get(masterscrollindx).getFacsInProc()/wsum*100, (float) supAdvdatalist.get(masterscrollindx).getFacsPend()/wsum*100}));
							if (supAdvdatalist.get(masterscrollindx).getCustna() != null) {
								if (supAdvdatalist.get(masterscrollindx).getCustna().length()>40) {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna().substring(0, 40) + "(%)");
								} else {
									labels3.add(supAdvdatalist.get(masterscrollindx).getCustna() + "(%)");
								}
							} else {
								labels3.add("");
							}
							altlabels3[windex][0] = supAdvdatalist.get(masterscrollindx).getFacsFinish() + "";
							altlabels3[windex][1] = supAdvdatalist.get(masterscrollindx).getFacsInProc() + "";
							altlabels3[windex][2] = supAdvdatalist.get(masterscrollindx).getFacsPend() + "";
						} else {
							// An empty slot adds no entries but uses two x positions and two blank
							// labels, so later labels still line up with their x values.
							windex++;
							labels3.add("");
							labels3.add("");
						}
						windex++;
						masterscrollindx++;
					}
					// The page moves forward one customer per rebuild; with 10 customers and 8
					// shown, it starts at 0, 1 and 2, then 3 exceeds 10 − 8 and it returns to 0.
					masterscrollentry++;
					if (masterscrollentry > supAdvdatalist.size() - checkint(pref.getString("custs2show", "8"))) {
						masterscrollentry = 0;
					}
					// Totals come from GetChart3Vals and cover every returned customer, not only
					// those on this page.
					// With no customers every total is 0, and so is each share (not 0/0).
					wsum = Math.max(1, totfacsfilled+totfacsinproc+totfacspending);
					// The two total bars take the last two x positions, 16 and 17 with the default
					// page size.
					entries3.add(new BarEntry(windex, new float[] {(float) totfacsfilled/wsum*100, (float) totfacsinproc/wsum*100, (float) totfacspending/wsum*100}));
					labels3.add(getResources().getText(R.string.totalinvsuc).toString());
					altlabels3[windex][0] = totfacsfilled + "";
					altlabels3[windex][1] = totfacsinproc + "";
					altlabels3[windex][2] = totfacspending + "";
					windex++;
					entries3.add(new BarEntry(windex, new float[] {(float) totfacsfilled/wsum*100, (float) totfacsinproc/wsum*100, (float) totfacspending/wsum*100}));
					labels3.add(getResources().getText(R.string.totalinvsuc).toString()+"(%)");
					altlabels3[windex][0] = totfacsfilled + "";
					altlabels3[windex][1] = totfacsinproc + "";
					altlabels3[windex][2] = totfacspending + "";
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.") || comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG)
						.show();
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
	 * Rebuilds supAdvdatalist and the three totals on the background thread from the grouped
	 * per-customer query.
	 */
	public static class GetChart3Vals extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			boolean result = false;
			String sqlquery = pars[0];
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				// The list and totals are cleared only after executeQuery succeeds, so a failing
				// query leaves the previous data in place.
				supAdvdatalist.clear();
				totfacspending=0; totfacsinproc=0; totfacsfilled=0;
				while (rsetdata.next()) {
					// One object per grouped customer row; nombre may be null because of the left
					// join.
					wsupadvobj = new SuppAdvObj("","", 0, 0, 0);
					wsupadvobj.setCustno(rsetdata.getString("customer"));
					wsupadvobj.setCustna(rsetdata.getString("nombre"));
					wsupadvobj.setFacsPending(rsetdata.getInt("facspend"));
					wsupadvobj.setFacsInProc(rsetdata.getInt("facsinproc"));
					wsupadvobj.setFacsFinish(rsetdata.getInt("facsfinish"));
					supAdvdatalist.add(wsupadvobj);
					totfacspending += wsupadvobj.getFacsPend();
					totfacsinproc+=wsupadvobj.getFacsInProc();
					totfacsfilled+=wsupadvobj.getFacsFinish();
				}
				stmt.close();
				result = true;
			} catch (Exception e) {
				comsresult = e.getMessage();
				MainIntro.DbConn = null;
			}
			return result;
		}
	}

	/**
	 * Stack segment colors, in the same order as the stacked values.
	 */
	public void AddColorsToBarEntry() {
		colors3 = new ArrayList<Integer> ();
		colors3.add(Color.BLACK);
		colors3.add(Color.WHITE);
        colors3.add(Color.rgb(212, 160, 34));
	}

    /**
     * Sets applevel to 1 first, so every chart handler stops acting from its next tick.
     */
    private void ShowSupplyDetail() {
    	applevel = 1;
		//Set main header and ListView config.
    	ShowDate();
		textView1.setText(getResources().getText(R.string.supplyinvsts));
		// The result is not checked; on failure, the list keeps whatever rows it already had.
		AddValues2DetailList();
		// The adapter is created once over the static detailAdvList; later calls refill that list
		// in place and only notify.
		if (ad1 == null) {
			ad1 = new DetailAdvAdapter(
					getApplicationContext(), R.layout.auxdetailadv,
					detailAdvList);
			listView1.setAdapter(ad1);
		} else {
			ad1.notifyDataSetChanged();
		}
		//Show details list view and Hide graphics
		linearLayout2.setVisibility(View.GONE);
		linearLayout3.setVisibility(View.GONE);
		linearLayout4.setVisibility(View.GONE);
		linearLayout5.setVisibility(View.VISIBLE);
	}
 
    /**
     * Reloads the detail list only while it is showing; at applevel 0 the charts already refresh
     * themselves on the timer.
     */
    private void Refresh() {
		if (applevel != 0) {
			switch (applevel) {
			case 1:
				ShowSupplyDetail();
				break;
            }
		}
    }

    
	/**
	 * Runs the detail query through GetSupplyAdvanceDetail and waits for it; returns true on
	 * success, with detailAdvList refilled.
	 */
	public boolean AddValues2DetailList() {
		boolean resp = false;
		if (lssc == null) {
			lssc = new SqlSrvConn(this,pref);
		}
		lssc.OpenConn();
		if (MainIntro.DbConn!=null) {
			// Lists invoices in the window that are pending, in process without a finishtimead, or
			// finished today, ordered by invoice number; totitems and finishitems count distinct item
			// codes, where finished means a status above 2.
			sqlquery = "select a.customer,b.nombre, a.invno,a.invdate, " +
					"(select count(distinct(c.code)) from " + pref.getString("sqldatabase", "") + ".dbo.codetail c left join " +
					pref.getString("sqldatabase", "") + ".dbo.cosumary d on c.invno=d.invno where c.invno=a.invno) as totitems, " +
					"(select count(distinct(c.code)) from " + pref.getString("sqldatabase", "") + ".dbo.codetail c left join " +
					pref.getString("sqldatabase", "") + ".dbo.cosumary d on c.invno=d.invno where c.status>2 and c.invno=a.invno) as finishitems " +
					"from " + pref.getString("sqldatabase", "") + ".dbo.cosumary a left join " +
					pref.getString("sqldatabaseb", "") + ".dbo.cte b on a.customer=b.cliente " +
					"where status1<5 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ") " +
					"or (status1>=5 and status1<7 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ") and finishtimead is null) " +
					"or (status1>=5 and invdate>=(getdate()-" + checkint(pref.getString("daysback", "60")) + ") and finishtimead is not null and CONVERT(DATE,finishtimead) = CONVERT(date,getdate())) " +
					"order by a.invno";
			 try {
				if (new GetSupplyAdvanceDetail().execute(sqlquery).get()) {
					resp = true;
				} else {
					if (comsresult.length() > 0) {
						if (comsresult.equalsIgnoreCase("Invalid state, the Connection object is closed.") || comsresult.equalsIgnoreCase("I/O Error: sendto failed: ETIMEDOUT (Connection timed out)")) {
							MainIntro.DbConn = null;
						}
						Toast.makeText(getApplicationContext(), comsresult, Toast.LENGTH_LONG)
						.show();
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
	 * Replaces detailAdvList with one DetailAdvObj per row, numbered from 1 in query order, which
	 * is by invoice number.
	 */
	public static class GetSupplyAdvanceDetail extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... pars) {
			boolean result = false;
			String sqlquery = pars[0];
			comsresult = "";
			try {
				stmt = MainIntro.DbConn.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				rsetdata = stmt.executeQuery(sqlquery);
				detailAdvList.clear();
				int recno = 1;
				while (rsetdata.next()) {
					wdetailobj = new DetailAdvObj(recno, rsetdata.getString("customer"), rsetdata.getString("nombre"),
													rsetdata.getString("invno"), rsetdata.getInt("totitems"), rsetdata.getInt("finishitems"));
					detailAdvList.add(wdetailobj);
					recno++;
				}
				stmt.close();
				result = true;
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
		getMenuInflater().inflate(R.menu.customs_advance, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}
	
	/**
	 * Handles detail, refresh and exit; it always returns false, whichever item was chosen.
	 */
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
				    // From the detail list, exit hides every layout and sets the counter to 0, so
				    // the first pie rebuilds with animation on the next tick. From the charts, it
				    // stops the timer and closes the screen.
				    case R.id.exit:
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
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back behaves exactly like exit and consumes the key; every other key goes to the default
	    // handling.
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
		// Timer.cancel may be called more than once, so this causes no problem after exit or back
		// has already cancelled the timer.
		tsuppadv.cancel();
		super.onDestroy();
	}

}
