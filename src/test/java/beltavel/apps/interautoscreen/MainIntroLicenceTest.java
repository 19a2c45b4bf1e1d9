/*
 * Checks MainIntro's menu while no licence is active: supply advance is refused with the
 * devnotactivated toast and starts nothing, while licence request and activation still open
 * LicRequest and Activate.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainIntroLicenceTest {

    @Test
    public void withoutLicenceOnlyRequestAndActivationOpen() {
        MainIntro a = Robolectric.buildActivity(MainIntro.class).setup().get();
        ShadowActivity s = shadowOf(a);
        s.clickMenuItem(R.id.supplyadvance);
        assertEquals(a.getString(R.string.devnotactivated), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes from the queue of started intents, so null proves the
        // refused item launched nothing.
        assertNull(s.getNextStartedActivity());

        s.clickMenuItem(R.id.licencereq);
        assertEquals(LicRequest.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        s.clickMenuItem(R.id.activation);
        assertEquals(Activate.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }
}
