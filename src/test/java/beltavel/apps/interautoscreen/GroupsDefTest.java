/*
 * Robolectric tests of GroupsDef, which edits a group's access to 50 functions. Accepting a group
 * number shows a grid of checkboxes holding that group's stored states. Taps and the
 * mark/unmark-all button change them, and a second accept saves every cell and resets the form.
 * States are read back per function for group 3 through DBAdapter and compared cell by cell. A
 * phone-sized run, where fewer than 50 cells are laid out, checks that saving still covers every
 * function.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The app runs on big screens, where the grid lays out all 50 functions at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land")
public class GroupsDefTest {
    GroupsDef a;
    GridView grid;
    DBAdapter db;

    @Before
    public void setUp() {
        Robolectric.buildActivity(MainIntro.class).setup(); // loads the groups table
        a = Robolectric.buildActivity(GroupsDef.class).setup().get();
        grid = a.findViewById(R.id.gridView1);
        db = new DBAdapter(a).open();
    }

    /**
     * Types the group, accepts, and runs queued looper work; toast 0 skips the toast check.
     */
    void accept(String group, int toast) {
        ((EditText) a.findViewById(R.id.editText1)).setText(group);
        a.OnClickBtnAccept(null);
        shadowOf(Looper.getMainLooper()).idle();
        if (toast != 0) {
            assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
        }
    }

    CheckBox box(int i) {
        // The checkbox is the first child of a laid-out cell, so this only reaches cells currently
        // in view.
        return (CheckBox) ((LinearLayout) grid.getChildAt(i)).getChildAt(0);
    }

    void tap(int i) {
        grid.performItemClick(grid.getChildAt(i), i, 0);
    }

    /**
     * Group 3's state for function fno, 1 or 0, read from the first column.
     */
    int g3(int fno) {
        Cursor c = db.getItemFunGroupSts(fno, 3);
        int s = c.getInt(0);
        c.close();
        return s;
    }

    /** Asserts each cell's checkbox; cell i is fno i+1, the last one fno 50. */
    void assertCells(String states) {
        // Holds only when all cells are laid out, as on the big screen configured above.
        assertEquals(50, grid.getChildCount());
        for (int i = 0; i < 50; i++) {
            assertEquals("cell " + i, states.charAt(i) == '1', box(i).isChecked());
        }
    }

    @Test
    public void group3ShowsItsStatesTogglesAndSavesEveryFunction() {
        // Zero and a non-number are both refused, and the grid stays hidden.
        accept("0", R.string.inputdataerror);
        accept("abc", R.string.inputdataerror);
        assertEquals(View.GONE, grid.getVisibility());

        accept("3", 0);
        assertEquals(View.VISIBLE, grid.getVisibility());
        StringBuilder st = new StringBuilder();
        for (int fno = 1; fno <= 50; fno++) {
            st.append(g3(fno));
        }
        assertEquals('1', st.charAt(3)); // AVANCE DE SURTIDO, as secgroups.xml gives g3
        assertCells(st.toString());
        // Cell 49, the last one, is fno 50.
        assertEquals("SALIR", ((TextView) grid.getChildAt(49).findViewById(R.id.textView1)).getText());

        // Each tap toggles its cell: cell 3 goes from 1 to 0 and cell 0 is expected to end as 1.
        tap(0);
        tap(3);
        st.setCharAt(0, '1');
        st.setCharAt(3, '0');
        assertCells(st.toString());

        Button markAll = a.findViewById(R.id.button5);
        // The first press checks every cell and relabels the button unmarkall; the second clears
        // them all.
        a.OnclickMarkUnmarkAll(markAll);
        assertCells("1".repeat(50));
        assertEquals(a.getString(R.string.unmarkall), markAll.getText().toString());
        a.OnclickMarkUnmarkAll(markAll);
        assertCells("0".repeat(50));

        // From all cleared, tapping cells 10, 48 and 49 saves fno 11, 49 and 50 as 1 and every
        // other function as 0.
        tap(10);
        tap(48);
        tap(49);
        accept("3", R.string.okchgssav);
        for (int fno = 1; fno <= 50; fno++) {
            assertEquals("fno " + fno, fno == 11 || fno == 49 || fno == 50 ? 1 : 0, g3(fno));
        }
        // After the save the grid hides, the field empties and the button reads accept again.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("", ((EditText) a.findViewById(R.id.editText1)).getText().toString());
        assertEquals(a.getString(R.string.accept), ((Button) a.findViewById(R.id.button7)).getText().toString());
    }

    /** On a phone the grid scrolls: the rows out of view are saved too, each under its own id. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-port")
    public void onAPhoneMarkAllSavesTheRowsOutOfView() {
        accept("3", 0);
        // Fewer children than functions proves some rows are not laid out when mark all and save
        // run.
        assertTrue(grid.getChildCount() < 50);
        a.OnclickMarkUnmarkAll(a.findViewById(R.id.button5));
        accept("3", R.string.okchgssav);
        for (int fno = 1; fno <= 50; fno++) {
            assertEquals("fno " + fno, 1, g3(fno));
        }
    }
}
