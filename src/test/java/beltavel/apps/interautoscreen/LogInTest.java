/*
 * Drives LogIn through its employee list and password box, then passes its result on to MainIntro.
 * logIn plays the user: it clicks a row, types the password and accepts. The test checks that an
 * empty employee table yields a default employee 1, and that a wrong password shows a toast and
 * keeps the screen open. A right password finishes with RESULT_OK, carrying the user number and
 * group, which MainIntro writes into the default preferences over earlier values.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    /**
     * The app's default preferences file, also used by PreferenciasTest and ValFuncTest.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.interautoscreen_preferences", 0);
    }

    /** Picks row pos of LogIn's list, types the password and accepts. */
    static void logIn(LogIn a, int pos, String password) {
        ListView list = a.findViewById(R.id.listView1);
        // Builds the row view without a recycled view, only so performItemClick gets a real row.
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        ((EditText) a.findViewById(R.id.editText1)).setText(password);
        a.OnClickBtnAccept(null);
    }

    static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyTableGetsEmployee1WhoLogsInAndMainIntroKeepsTheUser() {
        LogIn a = Robolectric.buildActivity(LogIn.class).setup().get();
        ListView list = a.findViewById(R.id.listView1);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", cell(row, R.id.textView1));
        assertEquals("EMPLEADO 1", cell(row, R.id.textView2));
        assertEquals("0", cell(row, R.id.textView3));

        // 124 differs from the stored password, so the passwnotmatch toast shows and the activity
        // stays open.
        logIn(a, 0, "124");
        assertEquals(a.getString(R.string.passwnotmatch), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // a group other than 0, so the stored group is the one handed back
        DBAdapter db = new DBAdapter(a).open();
        // Stores the password through the activity's own encrypta, so it matches what
        // OnClickBtnAccept compares against; the group is set to 4.
        db.upditemempsxnum("1", a.encrypta("123"), 0, 4);
        db.close();
        logIn(a, 0, "123");
        assertEquals("EMPLEADO 1", ((TextView) a.findViewById(R.id.textView4)).getText().toString());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("1", data.getStringExtra("currentuser"));
        assertEquals(4, data.getIntExtra("currentuserg", -1));

        // Seeds different values so the final assertions prove MainIntro replaced them from the
        // result.
        prefs().edit().putString("currentuser", "9").putInt("currentuserg", 7).commit();
        MainIntro m = Robolectric.buildActivity(MainIntro.class).setup().get();
        Intent request = new Intent(m, LogIn.class);
        m.startActivityForResult(request, 1);
        // Delivers the LogIn result to MainIntro as the answer to request code 1.
        shadowOf(m).receiveResult(request, Activity.RESULT_OK, data);
        assertEquals("1", prefs().getString("currentuser", null));
        assertEquals(4, prefs().getInt("currentuserg", -1));
    }
}
