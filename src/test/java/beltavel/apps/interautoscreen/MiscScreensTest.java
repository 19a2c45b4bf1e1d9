/*
 * Quick checks of small screens: the about text and version, the under-construction title and back
 * button, the fixed pie and bar charts, and the exit dialog on MainIntro. find collects every view
 * under the window whose text contains a string. answer clicks a button of the latest dialog and
 * then drains the main looper, so anything the click posted has run before the assertions.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    static ArrayList<View> find(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the string, ignoring case, so a size of 1 means
        // exactly one view shows it.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    @Test
    public void aboutShowsTextAndVersion() {
        AcercaDe a = Robolectric.buildActivity(AcercaDe.class).setup().get();
        assertEquals(1, find(a, a.getString(R.string.aboutcontent)).size());
        assertEquals(1, find(a, a.getString(R.string.version)).size());
    }

    @Test
    public void underConstructionNamesModuleAndBackCloses() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UnderConstruction.class)
                .putExtra("modulen", "Inventarios");
        UnderConstruction a = Robolectric.buildActivity(UnderConstruction.class, i).setup().get();
        // The title joins the modulen string, " : " and the extra passed in the intent.
        assertEquals(a.getString(R.string.modulen) + " : Inventarios",
                ((TextView) a.findViewById(R.id.textView3)).getText().toString());
        // Clicks the first view showing the back text, which must finish the activity.
        find(a, a.getString(R.string.back)).get(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void piechartShowsThreeFixedSlices() {
        Piechart a = Robolectric.buildActivity(Piechart.class).setup().get();
        PieDataSet set = ((PieChart) a.findViewById(R.id.piechart)).getData().getDataSet();
        String[] labels = {"FACS. SURTIDAS", "FACS. EN PROCESO", "FACS. PENDIENTES"};
        // Expected slice values, in the same order as the labels.
        float[] values = {10f, 0f, 26f};
        assertEquals(3, set.getEntryCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], set.getEntryForIndex(i).getLabel());
            assertEquals(values[i], set.getEntryForIndex(i).getValue(), 0f);
        }
    }

    @Test
    public void horizontalBarchartShowsTenStackedBarsWithCountsAndPercents() {
        HorizontalBarchart a = Robolectric.buildActivity(HorizontalBarchart.class).setup().get();
        HorizontalBarChart chart = a.findViewById(R.id.barchart);
        BarDataSet set = chart.getData().getDataSet();
        // Ten stacked entries give 30 value texts, three per bar; the axis labels pair each client
        // and the total with a matching % bar, and the percent bars show their values with " %".
        assertEquals(10, set.getEntryCount());
        assertTrue(set.getValueFormatter() instanceof MyValueFormatter);
        assertEquals(Arrays.asList("15", "2", "15", "47 %", "6 %", "47 %", "20", "4", "30", "20 %", "12 %", "68 %",
                "25", "3", "35", "49 %", "8 %", "43 %", "120", "2", "110", "49 %", "4 %", "47 %",
                "2", "2", "1", "16 %", "11 %", "73 %"), chart.valueTexts());
        assertEquals(Arrays.asList("CLIENTE1", "CLIENTE1 %", "CLIENTE2", "CLIENTE2 %", "CLIENTE3", "CLIENTE3 %",
                "CLIENTE4", "CLIENTE4 %", "TOTAL", "TOTAL %"), chart.axisLabels());
    }

    @Test
    public void exitAsksAndOnYesStoresUserZeroAndFinishes() {
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE);
        // Seeds a logged-in user 7 with group 3, so the answers can be told apart.
        p.edit().putString("currentuser", "7").putInt("currentuserg", 3).commit();
        MainIntro a = Robolectric.buildActivity(MainIntro.class).setup().get();
        a.Exit();
        // No leaves the user unchanged and keeps the activity open.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertEquals("7", p.getString("currentuser", null));

        a.Exit();
        // Yes stores user "0" and group 0, then finishes.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("0", p.getString("currentuser", null));
        assertEquals(0, p.getInt("currentuserg", -1));
        assertTrue(a.isFinishing());
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs anything the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
