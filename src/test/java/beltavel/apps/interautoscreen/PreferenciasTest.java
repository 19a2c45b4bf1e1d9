/*
 * Opens Preferencias, which first asks for a technician password in a dialog and then shows a
 * PreferenceFragment. open types the password, presses the positive button and returns the
 * fragment in android.R.id.content. assertKeys checks that each listed key exists with the
 * expected widget type. A right password enables the techmain group, edits land in the app's
 * default preferences file, and a wrong password on a later open disables the group again.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

    /** Opens the preferences, answers the technician password and returns the fragment shown. */
    static PreferenceFragment open(String password) {
        Preferencias a = Robolectric.buildActivity(Preferencias.class).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(0)).setText(password);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Each key is in the group: the booleans the app reads as checkboxes, the rest as texts. */
    static void assertKeys(PreferenceGroup g, String keys) {
        for (String k : keys.split(" ")) {
            Preference p = g.findPreference(k);
            // Only these three keys are checkboxes and every other key must be a text field; a
            // missing key gives null, which fails either instanceof.
            boolean bool = k.equals("security") || k.equals("actauthen") || k.equals("acttls");
            assertTrue(k, bool ? p instanceof CheckBoxPreference : p instanceof EditTextPreference);
        }
    }

    @Test
    public void technicianPasswordGatesTechmainAndValuesReachTheAppsFile() {
        PreferenceFragment f = open("OTUARETNIDMD");
        assertKeys(f.getPreferenceScreen(),
                "security defaultempgroup timep1 timep2 timep3 timetotal timescroll daysback custs2show");
        PreferenceGroup tech = (PreferenceGroup) f.findPreference("techmain");
        assertTrue(tech.isEnabled());
        // Connection, catalog-date and mail settings sit inside techmain, so the password gate
        // covers them.
        assertKeys(tech, "sqlserver sqlport sqlinstance sqldatabase sqldatabaseb sqluser sqlpswd"
                + " itemslchg altcodeslchg cltslchg empslchg"
                + " acthost actport actauthen acttls actfrom actemailpsw actdestemail");

        ((EditTextPreference) f.findPreference("sqlserver")).setText("127.0.0.1");
        // setText persists through the preference, so the value shows up in the same file
        // LogInTest.prefs reads.
        assertEquals("127.0.0.1", LogInTest.prefs().getString("sqlserver", null));

        // okpswdtech is static: a wrong password after the right one disables techmain again
        f = open("NOTHEPASSWORD");
        // A disabled group also makes its children, such as sqlserver, report disabled.
        assertFalse(f.findPreference("techmain").isEnabled());
        assertFalse(f.findPreference("sqlserver").isEnabled());
    }
}
