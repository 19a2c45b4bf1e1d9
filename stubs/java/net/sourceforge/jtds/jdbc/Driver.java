/*
 * Stand-in for the jTDS SQL Server JDBC driver, written for this project: no SQL Server can be had
 * here, so each connection goes to an H2 TCP server in SQL Server mode. It takes jTDS's URL form,
 * jdbc:jtds:sqlserver://HOST:PORT/DB;instance=I;user=U;password=P (no other), and opens
 * jdbc:h2:tcp://HOST:PORT/DB (MODE=MSSQLServer, default schema DBO) as U/P. The instance has no
 * counterpart in H2 and is ignored. See stubs/sqlserver for a server with sample data.
 */
package net.sourceforge.jtds.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {
	private static final String PREFIX = "jdbc:jtds:sqlserver://";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String[] parts = url.substring(PREFIX.length()).split(";");
		Properties props = new Properties();
		if (info != null)
			props.putAll(info);
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0)
				props.setProperty(parts[i].substring(0, eq).toLowerCase(), parts[i].substring(eq + 1));
		}
		props.remove("instance");
		// Called directly: DriverManager hands no driver of another class loader to the caller.
		return new org.h2.Driver().connect("jdbc:h2:tcp://" + parts[0] + ";MODE=MSSQLServer;SCHEMA=DBO", props);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 3;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
