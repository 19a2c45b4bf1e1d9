/*
 * Stand-in for SqlScout's SQLite inspection server, a development aid for the IDE; written for
 * this project with only the member the app calls. It serves nothing.
 */
package com.idescout.sql;

import android.content.Context;

public class SqlScoutServer {

	public static SqlScoutServer create(Context context, String packageName) {
		return new SqlScoutServer();
	}
}
