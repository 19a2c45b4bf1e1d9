/*
 * Starting MainIntro shows the intro image, fills the local groups table with 50 rows whose last
 * fno is 50, and inflates an 11-item options menu.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainIntroTest {

    @Test
    public void startShowsIntroLoadsGroupsAndMenu() {
        MainIntro a = Robolectric.buildActivity(MainIntro.class).setup().get();
        ImageView image = a.findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());

        DBAdapter db = new DBAdapter(a).open();
        Cursor c = db.getallgroups();
        assertEquals(50, c.getCount());
        c.moveToLast();
        assertEquals(50, c.getInt(c.getColumnIndex("fno")));
        db.close();

        // A PopupMenu provides a real Menu for onCreateOptionsMenu to inflate into, so its size
        // can be counted.
        Menu menu = new PopupMenu(a, image).getMenu();
        assertTrue(a.onCreateOptionsMenu(menu));
        assertEquals(11, menu.size());
    }
}
