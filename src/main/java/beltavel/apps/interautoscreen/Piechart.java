package beltavel.apps.interautoscreen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class Piechart extends Activity {

    PieChart piechart ;
    PieDataSet pieDataSet ;
    ArrayList<PieEntry> entries ;
    ArrayList<Integer> colors ;
    PieData pieData ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piechart);

        piechart = (PieChart) findViewById(R.id.piechart);

        AddValuesToPIEENTRY();

        Addcolors();

        pieDataSet = new PieDataSet(entries, "");

        pieDataSet.setLabel(null);// for remove right description

        pieDataSet.setColors(colors);

        pieDataSet.setValueTextColor(Color.RED);

        pieDataSet.setValueTextSize(18f);

        pieDataSet.setSliceSpace(5f);

        pieData = new PieData(pieDataSet);

        piechart.setData(pieData);

        piechart.setDrawHoleEnabled(true);

        piechart.setTransparentCircleRadius(20f);

        piechart.setHoleRadius(20f);

        piechart.setHoleColor(Color.DKGRAY);

        piechart.setDrawEntryLabels(true);// entry labels in chart

        piechart.setEntryLabelColor(Color.RED);

        piechart.setEntryLabelTextSize(12f);

        piechart.getLegend().setTextColor(Color.RED);

        piechart.getLegend().setTextSize(10f);

        piechart.getLegend().setEnabled(false);// hide legend

        piechart.setDescription(null);//hide description

        piechart.animateY(3000, Easing.EasingOption.EaseInOutElastic);


    }

//add values to piechart
    public void AddValuesToPIEENTRY()
    {

        entries = new ArrayList<>();

        entries.add(new PieEntry(10f,"FACS. SURTIDAS"));
        entries.add(new PieEntry(0f,"FACS. EN PROCESO"));
        entries.add(new PieEntry(26f,"FACS. PENDIENTES"));

    }

//add colors to piechart

    public void Addcolors(){

        colors  = new ArrayList<>() ;
        colors.add(Color.BLACK);
        colors.add(Color.WHITE);
        colors.add(Color.rgb(212, 160, 34));
    }
		
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pie_chart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
