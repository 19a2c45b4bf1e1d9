/*
 * The phone's part, for trying the app under Robolectric: not a test (surefire's default includes
 * don't match its name). It launches the manifest's launcher activity, or the one named by
 * -Dscreen=NAME (as a phone's "am start" would), after writing the properties file named by
 * -Dprefs into the default preferences (as the Preferences screen stores them); lets -Dseconds of
 * the screen's timers run; saves target/screens/NAME.png and prints the screen's texts, the latest
 * dialog and the latest toast. -Dqualifiers gives the phone's screen (e.g. w1280dp-h800dp-land).
 *   mvn -q test -Dtest=StartApp [-Dscreen=SupplyAdvance] [-Dprefs=my.properties] [-Dseconds=3]
 */
package beltavel.apps.interautoscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String prefsFile = System.getProperty("prefs", "");
        if (!prefsFile.isEmpty()) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(prefsFile)) {
                p.load(in);
            }
            SharedPreferences.Editor ed = ctx.getSharedPreferences(
                    ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit();
            for (String k : p.stringPropertyNames()) {
                String v = p.getProperty(k).trim();
                if (v.equals("true") || v.equals("false")) ed.putBoolean(k, Boolean.parseBoolean(v));
                else ed.putString(k, v);
            }
            ed.commit();
        }
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        String screen = System.getProperty("screen", "");
        Intent intent = screen.isEmpty()
                ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
                : new Intent(ctx, Class.forName(ctx.getPackageName() + "." + screen));
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        int seconds = Integer.parseInt(System.getProperty("seconds", "0"));
        for (int s = 0; s < seconds; s++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        String name = cls.getSimpleName();
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("StartApp: " + cls.getName() + " started, screenshot " + out);
        System.out.println("title: " + a.getTitle());
        printTexts(root, "");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) {
            System.out.println("dialog: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i), indent);
        }
    }
}
