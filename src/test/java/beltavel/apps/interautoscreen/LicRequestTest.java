/*
 * Robolectric tests of the LicRequest license form against a GreenMail SMTP server on a free local
 * port. Each field check must toast and send nothing. A confirmed valid request must arrive as one
 * mail carrying the fields in its body and in a Datos.txt attachment. An unreachable server must
 * toast and keep the form open. GreenMail is driven by reflection from its own class loader, and
 * its messages are parsed again through the test's javax.mail.
 */
package beltavel.apps.interautoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Properties;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LicRequestTest {
    static final String DEST = "licrequests@test.local";
    static int port;
    /**
     * Held as Object because its class comes from the separate loader, so every method is reached
     * through call.
     */
    static Object mail;

    // GreenMail gets its own class loader with its own javax.mail: its SMTP handler asks for
    // javax.mail's JVM-wide default Session without an authenticator, LicRequest with one, and
    // javax.mail refuses the second caller when both share one copy.
    @BeforeClass
    public static void startMail() throws Exception {
        // Binds port 0 to learn a free number, then releases it for GreenMail.
        port = freePort();
        // The platform loader as parent keeps these classes from resolving to the test's own
        // copies.
        ClassLoader gm = new URLClassLoader(new URL[] {jar("com.icegreen.greenmail.util.GreenMail"),
            jar("javax.mail.Session"), jar("javax.activation.DataHandler"), jar("org.slf4j.Logger")},
            ClassLoader.getPlatformClassLoader());
        Class<?> setup = gm.loadClass("com.icegreen.greenmail.util.ServerSetup");
        mail = gm.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setup).newInstance(
            setup.getConstructor(int.class, String.class, String.class).newInstance(port, "127.0.0.1", "smtp"));
        call("start");
    }

    @AfterClass
    public static void stopMail() throws Exception {
        call("stop");
    }

    @Before
    public void prefs() throws Exception {
        // Empties the mailboxes so each test counts only its own messages.
        call("purgeEmailFromAllMailboxes");
        setPort(port);
    }

    static URL jar(String cls) throws Exception {
        // The class file's resource URL looks like "jar:file:/x/g.jar!/a/B.class". Cutting "jar:"
        // and everything from "!/" leaves "file:/x/g.jar", the jar to load from.
        String u = ClassLoader.getSystemResource(cls.replace('.', '/') + ".class").toString();
        return new URL(u.substring(4, u.indexOf("!/")));
    }

    static Object call(String method) throws Exception {
        // Calls a public no-argument method of the GreenMail object by name.
        return mail.getClass().getMethod(method).invoke(mail);
    }

    /** The messages GreenMail holds, re-read through the test's javax.mail. */
    static MimeMessage[] received() throws Exception {
        Object[] got = (Object[]) call("getReceivedMessages");
        MimeMessage[] out = new MimeMessage[got.length];
        for (int i = 0; i < got.length; i++) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            // The message's raw bytes are written out and parsed with a new Session, so no object
            // from the other loader is used directly.
            got[i].getClass().getMethod("writeTo", OutputStream.class).invoke(got[i], raw);
            out[i] = new MimeMessage(Session.getInstance(new Properties()),
                    new ByteArrayInputStream(raw.toByteArray()));
        }
        return out;
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Points the app's mail preferences at the local server: no authentication, no TLS, fixed
     * sender and DEST as recipient.
     */
    static void setPort(int p) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE)
                .edit().putString("acthost", "127.0.0.1").putString("actport", "" + p)
                .putBoolean("actauthen", false).putBoolean("acttls", false)
                .putString("actfrom", "device@test.local").putString("actemailpsw", "pw")
                .putString("actdestemail", DEST).commit();
    }

    /**
     * Fills name, email, telephone and pin in that order and presses the button whose text is
     * send.
     */
    static LicRequest send(String name, String email, String tel, String pin) {
        LicRequest a = Robolectric.buildActivity(LicRequest.class).setup().get();
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        String[] texts = {name, email, tel, pin};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(ids[i])).setText(texts[i]);
        }
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(R.string.send), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        return a;
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Part p) throws Exception {
        // Reads a part's whole content as text in the platform charset.
        return new String(p.getInputStream().readAllBytes());
    }

    static void assertToast(int id) {
        assertEquals(RuntimeEnvironment.getApplication().getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachFieldCheckToastsAndSendsNothing() throws Exception {
        // Each form breaks one rule, in the toasts' order: no name, a blank email, an email
        // without a dotted domain, no telephone, and a pin whose second group has five digits
        // where the accepted one has six.
        String[][] forms = {
            {"", "ana@mail.example", "5551234", ""},
            {"Ana", " ", "5551234", ""},
            {"Ana", "ana@mail", "5551234", ""},
            {"Ana", "ana@mail.example", "", ""},
            {"Ana", "ana@mail.example", "5551234", "12-12345-123456789-3"}};
        int[] toasts = {R.string.missingname, R.string.missingmail, R.string.wrongemail,
                R.string.missingtel, R.string.wrongpin};
        for (int i = 0; i < forms.length; i++) {
            send(forms[i][0], forms[i][1], forms[i][2], forms[i][3]);
            assertToast(toasts[i]);
            // No dialog shows the form was refused before confirmation.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        assertEquals(0, received().length);
    }

    @Test
    public void requestWithPinIsMailedWithDatosTxt() throws Exception {
        LicRequest a = send("Ana Lopez", "ana@mail.example", "5551234", "12-123456-123456789-3");
        confirm();
        assertToast(R.string.mailsent);
        assertTrue(a.isFinishing());

        MimeMessage[] got = received();
        assertEquals(1, got.length);
        assertEquals(DEST, got[0].getRecipients(Message.RecipientType.TO)[0].toString());
        // With a pin the subject ends in it; without one (below) it ends in the name.
        assertTrue(got[0].getSubject().endsWith("PIN=12-123456-123456789-3"));
        // The expected ids come from Security on the same device, so they match whatever it
        // generates there.
        Security s = new Security();
        String[] values = {"nombre_contacto=Ana Lopez", "email_contacto=ana@mail.example",
            "tel_contacto=5551234", "id_poslite=" + s.gentrans(),
            "idtrans_poslite=" + s.encripta_dato_email(s.generateDeviceId()),
            "pin_poslite=12-123456-123456789-3"};
        Multipart mp = (Multipart) got[0].getContent();
        assertEquals("Datos.txt", mp.getBodyPart(1).getFileName());
        // Part 0, the body, and part 1, the attachment, must each hold every value.
        for (int i = 0; i < 2; i++) {
            String part = text(mp.getBodyPart(i));
            for (String v : values) {
                assertTrue(v + " in " + part, part.contains(v));
            }
        }
    }

    @Test
    public void requestWithoutPinCarriesNameInSubject() throws Exception {
        send("Ana Lopez", "ana@mail.example", "5551234", "");
        confirm();
        assertToast(R.string.mailsent);
        assertTrue(received()[0].getSubject().endsWith(": Ana Lopez"));
    }

    @Test
    public void noSmtpServerToastsAndStaysOpen() throws Exception {
        // A freshly freed port with nothing listening, so the send cannot connect.
        setPort(freePort());
        LicRequest a = send("Ana Lopez", "ana@mail.example", "5551234", "");
        confirm();
        assertToast(R.string.notabletosendmail);
        assertFalse(a.isFinishing());
        assertEquals(0, received().length);
    }
}
