/*
 * Sets group 3's flag for function 48 to 0 and group 4's to 1, then clicks licence request as each
 * group. Group 3 gets the nopriv toast and nothing starts, while group 4 opens LicRequest.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainIntro.ValFunc with the "security" preference on, through the licence request (fno 48). */
@RunWith(RobolectricTestRunner.class)
public class ValFuncTest {

    @Test
    public void securityOnLetsOnlyGroupsWhoseColumnIs1() {
        MainIntro m = Robolectric.buildActivity(MainIntro.class).setup().get();
        // These preferences are set after the activity is built, so the privilege check has to
        // read them when the menu item is clicked.
        LogInTest.prefs().edit().putBoolean("security", true).putInt("currentuserg", 3).commit();
        DBAdapter db = new DBAdapter(m).open();
        db.updgroupstsfgf(0, 48, "3");
        db.updgroupstsfgf(1, 48, "4");
        db.close();

        shadowOf(m).clickMenuItem(R.id.licencereq);
        assertEquals(m.getString(R.string.nopriv), ShadowToast.getTextOfLatestToast());
        // Null proves the refused click queued no activity.
        assertNull(shadowOf(m).getNextStartedActivity());

        // Switching the stored group is enough, without rebuilding the activity, for the same
        // click to be allowed.
        LogInTest.prefs().edit().putInt("currentuserg", 4).commit();
        shadowOf(m).clickMenuItem(R.id.licencereq);
        Intent started = shadowOf(m).getNextStartedActivity();
        assertEquals(LicRequest.class.getName(), started.getComponent().getClassName());
    }
}
