package beltavel.apps.interautoscreen;

import android.content.Context;
import java.io.File;
import java.io.FileReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: an H2 TCP server on 127.0.0.1 (a free port, a temp folder) standing for the
 * company's SQL Server, with the tables of stubs/sqlserver/sample.sql emptied for the test's own
 * rows, and the preferences that point the app at it.
 */
public class SqlServerStandIn {
    static final String DB = "interauto";
    private Server server;

    public SqlServerStandIn start() throws Exception {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        File dir = Files.createTempDirectory("h2").toFile();
        server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir.getAbsolutePath()).start();
        try (Connection c = connect(); FileReader sql = new FileReader("stubs/sqlserver/sample.sql")) {
            RunScript.execute(c, sql);
            exec("delete from items", "delete from altcodes", "delete from clts", "delete from emps",
                    "delete from cosumary", "delete from codetail", "delete from cte");
        }
        return this;
    }

    public int port() {
        return server.getPort();
    }

    public void stop() {
        server.stop();
    }

    public Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:h2:tcp://127.0.0.1:" + port() + "/" + DB
                + ";MODE=MSSQLServer", "sa", "sa");
    }

    /** Runs statements in schema dbo. */
    public void exec(String... sqls) throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.execute("set schema dbo");
            for (String s : sqls) st.execute(s);
        }
    }

    /** A free port on this machine where nothing listens. */
    public static int deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Points the app's preferences at this server (or at a port where nothing listens). */
    public static void pointPrefs(int port) {
        MainIntro.DbConn = null;
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("beltavel.apps.interautoscreen_preferences", Context.MODE_PRIVATE).edit()
                .putString("sqlserver", "127.0.0.1").putString("sqlport", "" + port)
                .putString("sqldatabase", DB).putString("sqldatabaseb", DB)
                .putString("sqluser", "sa").putString("sqlpswd", "sa").commit();
    }
}
