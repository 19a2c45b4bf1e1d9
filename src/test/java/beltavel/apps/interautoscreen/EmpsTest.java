/*
 * Robolectric tests of the Emps employee screen against the local database. Each test opens the
 * screen and seeds three employees through DBAdapter. It then searches by name, picks a match and
 * checks the edit form, the save checks, and the stored group and sup values. It also checks that
 * the new password logs in through LogIn, and that deleting needs a confirming dialog. The helpers
 * type into fields, read texts and count rows per employee number, so each test reads as a user's
 * steps.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmpsTest {
    Emps a;
    DBAdapter db;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Emps.class).setup().get();
        // Opened after the activity exists, because the adapter is built on its context.
        db = new DBAdapter(a).open();
        // The first test reads sup 1 and group 4 back for number 7. "JUAN" also matches JUANA
        // DIAZ, so that search yields two rows.
        db.insertItememps("7", "JUAN PEREZ", "x", 1, 4);
        db.insertItememps("8", "MARIA LOPEZ", "x", 0, 2);
        db.insertItememps("12", "JUANA DIAZ", "x", 0, 6);
    }

    void type(int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows stored under this number, 0 after a delete; the cursor is closed at once.
     */
    int count(String number) {
        Cursor c = db.getitemempsxnum(number);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Types a search text and picks row pos of the matches; returns how many matched. */
    int searchAndPick(String s, int pos) {
        // Typing filters the list, so pos is an index among the matches only.
        type(R.id.editText1, s);
        ListView list = a.findViewById(R.id.listView1);
        // Clicks the row view the adapter builds for pos, which selects that employee as a tap
        // would.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        return list.getAdapter().getCount();
    }

    /**
     * Fills both password fields and the group, saves with a null view and checks the latest
     * toast. A refused save is told apart from a stored one only by its message.
     */
    void save(String p1, String p2, String group, int toast) {
        type(R.id.editText2, p1);
        type(R.id.editText3, p2);
        type(R.id.editText4, group);
        a.OnClickBtnSave(null);
        assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchPickSaveAndTheNewPasswordLogsIn() {
        // Two rows match; row 0 is JUAN PEREZ, number 7.
        assertEquals(2, searchAndPick("JUAN", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals("7", text(R.id.textView3));
        assertEquals("JUAN PEREZ", text(R.id.textView5));
        assertEquals("4", text(R.id.editText4));
        CheckBox sup = a.findViewById(R.id.checkBox1);
        assertTrue(sup.isChecked());

        // Mismatched passwords, then groups 0 and 21, are each refused; groups 5 and 2 are
        // accepted elsewhere.
        save("abc", "abd", "5", R.string.passwnotmatch);
        save("abc", "abc", "0", R.string.grouperror);
        save("abc", "abc", "21", R.string.grouperror);
        sup.setChecked(false);
        save("abc", "abc", "5", R.string.okchgssav);
        Cursor c = db.getitemempsxnum("7");
        assertEquals(5, c.getInt(c.getColumnIndex("group1")));
        assertEquals(0, c.getInt(c.getColumnIndex("sup")));

        LogIn l = Robolectric.buildActivity(LogIn.class).setup().get();
        // The result intent carries number 7 and group 5, so the saved password and group reach
        // login.
        LogInTest.logIn(l, 0, "abc");
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals("7", shadowOf(l).getResultIntent().getStringExtra("currentuser"));
        assertEquals(5, shadowOf(l).getResultIntent().getIntExtra("currentuserg", -1));
    }

    @Test
    public void aPasswordLongerThanTwentyLettersIsSavedAndLogsIn() {
        // 26 letters. Appending "y" changes nothing in the first 26, so its refusal shows the
        // whole text is compared.
        String pw = "contrasena-de-veintiseis-x";
        searchAndPick("MARIA", 0);
        save(pw, pw, "2", R.string.okchgssav);
        LogIn l = Robolectric.buildActivity(LogIn.class).setup().get();
        LogInTest.logIn(l, 1, pw + "y");
        assertEquals(a.getString(R.string.passwnotmatch), ShadowToast.getTextOfLatestToast());
        LogInTest.logIn(l, 1, pw);
        assertEquals("8", shadowOf(l).getResultIntent().getStringExtra("currentuser"));
    }

    @Test
    public void deleteAsksThenRemovesTheEmployee() {
        assertEquals(1, searchAndPick("MARIA", 0));
        // Only asks: the row is still stored (count 1) until the positive button is pressed.
        a.OnClickBtnDel(null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.sure2delemp), shadowOf(d).getMessage().toString());
        assertEquals(1, count("8"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("8"));
        assertEquals(a.getString(R.string.okactiondone), ShadowToast.getTextOfLatestToast());
        // After the delete the search layout shows again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout1).getVisibility());
    }
}
