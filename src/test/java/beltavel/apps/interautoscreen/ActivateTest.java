/*
 * Robolectric tests of the Activate screen's key entry. An empty key is refused with a toast
 * before any confirmation dialog. A typed key that is confirmed is still refused: no actcode is
 * kept in the app's preferences and the screen stays open.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

    /**
     * Clicks the first view whose text is the accept string, as a user would, without using the
     * button's id; this throws if no such view exists.
     */
    static void accept(Activate a) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.accept), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void emptyKeyIsRefusedWithoutDialog() {
        Activate a = Robolectric.buildActivity(Activate.class).setup().get();
        accept(a);
        assertEquals(a.getString(R.string.wrongkey), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void typedKeyConfirmedIsRefusedAndNotStored() {
        Activate a = Robolectric.buildActivity(Activate.class).setup().get();
        ((EditText) a.findViewById(R.id.editText1)).setText("ABCD-1234");
        accept(a);
        // Confirms the dialog, then runs the main looper's queued work so the refusal's toast
        // exists before the asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.wrongkey), ShadowToast.getTextOfLatestToast());
        // Null here means no key was written under actcode.
        assertNull(a.getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE)
                .getString("actcode", null));
        assertFalse(a.isFinishing());
    }
}
