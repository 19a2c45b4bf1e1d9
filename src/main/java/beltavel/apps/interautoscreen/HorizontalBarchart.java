/*
 * Draws a fixed horizontal stacked bar chart with ten bars of three segments each, one colour per
 * segment and a label under every bar. onCreate first fills entries, altlabels, labels and colors
 * through the three Add methods, then builds the data set, the axes and the chart from them. Those
 * three calls must therefore run before the data set is built. altlabels is handed to
 * MyValueFormatter together with the values. Touch, drag and zoom are all turned off, so the chart
 * only plays its entry animation.
 */
package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;

public class HorizontalBarchart extends Activity {

	HorizontalBarChart barChart;
	String xLabel[]=new String[3];
	String[][] altlabels;
	ArrayList<String> labels;
	ArrayList<BarEntry> entries;
	ArrayList<Integer> colors;
	int position;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horizontalbarchart);

        barChart=(HorizontalBarChart) findViewById(R.id.barchart);
        
        AddValuesToBarEntry();
        AddLabelsToBarEntry();
        AddColorsToBarEntry();
        
        
	    // One label per stack segment, in the same order as the three values in each entry and the
	    // three colours.
	    String[] xLabel={"Facs.Surtidas","Facs. en Proceso","Facs. Pendientes"};

	    // create a dataset
	    BarDataSet bardataset=new BarDataSet(entries,"");
	    bardataset.setValueTextColor(Color.RED);

	    // Colours apply per stack segment in order: the first value black, the second white, the
	    // third rgb(212,160,34).
	    bardataset.setColors(colors);

		bardataset.setStackLabels(xLabel);
	    
	    // The formatter gets the " %" suffix and the altlabels table built by AddValuesToBarEntry,
	    // which therefore must already have run.
	    bardataset.setValueFormatter(new MyValueFormatter(true," %",0,altlabels));
	    
	    bardataset.setBarBorderColor(Color.GREEN);
	    bardataset.setBarBorderWidth(1.0f);
	     
	    BarData data=new BarData();

	    data.addDataSet(bardataset);
	    // Bar width is in x-axis units; bars sit one unit apart, so 0.5 leaves a half-unit gap
	    // between them.
	    data.setBarWidth(.5f);
	     
	    XAxis xl=barChart.getXAxis();
	    // Maps each bar's x value to labels by index, so x=0 shows the first label and x=9 the
	    // last. setLabelCount with labels.size() (10) lets all ten labels show.
	    xl.setValueFormatter(new IndexAxisValueFormatter(labels));
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
	    xl.setDrawAxisLine(true);
	    xl.setDrawGridLines(false);
	    xl.setLabelCount(labels.size());

	    xl.setTextColor(Color.rgb(212, 160, 34));
	   
	    YAxis yl=barChart.getAxisLeft();
	    yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
	    // Both value axes show percent labels, matching stacks whose three values add up to about
	    // 100.
	    yl.setValueFormatter(new  PercentFormatter());
	    yl.setDrawGridLines(false);
	    yl.setEnabled(true);
	    yl.setTextColor(Color.WHITE);
	    
	    YAxis yr=barChart.getAxisRight();
	    yr.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
	    yr.setValueFormatter(new  PercentFormatter());
	    yr.setDrawGridLines(false);
	    yr.setEnabled(true);
	    yr.setTextColor(Color.WHITE);
	    
	    barChart.setData(data);
	    barChart.setDescription(null);
	    // Values are drawn inside the bar segments rather than past the end of the bar.
	    barChart.setDrawValueAboveBar(false);
	    barChart.setPinchZoom(false);
	    barChart.setDrawGridBackground(false);
	    barChart.setTouchEnabled(false);
	    barChart.setDragEnabled(false);
	    barChart.setScaleEnabled(false);
	    barChart.setDoubleTapToZoomEnabled(false);
	    // Bars grow along the value axis over 3000 ms.
	    barChart.animateY(3000);
	}
	
	/*******************
	 * Set a value for each position and the corresponding label for the corresponding x-axis value
	 */
	
	public void AddValuesToBarEntry()
	{
		entries=new ArrayList<>();
		// Each entry's x matches its label index, and its float array is the stack; for example,
		// x=2 holds 20, 12 and 68, totalling 100. Entries come in identical pairs, matching the
		// label list's plain-name and "%"-name pairs.
		entries.add(new BarEntry(0, new float[]{46.87f,6.35f,46.87f}));
		entries.add(new BarEntry(1, new float[]{46.87f,6.35f,46.87f}));
		entries.add(new BarEntry(2, new float[]{20.00f,12.00f,68.00f}));
		entries.add(new BarEntry(3, new float[]{20.00f,12.00f,68.00f}));
		entries.add(new BarEntry(4, new float[]{49.00f,8.00f,43.00f}));
		entries.add(new BarEntry(5, new float[]{49.00f,8.00f,43.00f}));
		entries.add(new BarEntry(6, new float[]{49.00f,4.00f,47.00f}));
		entries.add(new BarEntry(7, new float[]{49.00f,4.00f,47.00f}));
		entries.add(new BarEntry(8, new float[]{16.00f,11.00f,73.00f}));
		entries.add(new BarEntry(9, new float[]{16.00f,11.00f,73.00f}));
		
		// One row of three strings per entry, in entry order, passed to MyValueFormatter alongside
		// the values.
		altlabels=new String[][]{{"15","2","15"},{"15","2","15"},{"20","4","30"},{"20","4","30"},
				{"25","3","35"},{"25","3","35"},{"120","2","110"},{"120","2","110"},
				{"2","2","1"},{"2","2","1"}};
	}
	public void AddLabelsToBarEntry()
	{
		labels=new ArrayList<>();
		labels.add("CLIENTE1");
		labels.add("CLIENTE1 %");
		labels.add("CLIENTE2");
		labels.add("CLIENTE2 %");
		labels.add("CLIENTE3");
		labels.add("CLIENTE3 %");
		labels.add("CLIENTE4");
		labels.add("CLIENTE4 %");
		labels.add("TOTAL");
		labels.add("TOTAL %");
	}
	public void AddColorsToBarEntry()
	{
		colors=new ArrayList<>();
		colors.add(Color.BLACK);
		colors.add(Color.WHITE);
		colors.add(Color.rgb(212, 160, 34));
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.horizontal_barchart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; any other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
