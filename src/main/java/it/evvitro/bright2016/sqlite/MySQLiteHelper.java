/*
 * Reuses the shared miratourcomune SQLite helper as is, built from a Context.
 */
package it.evvitro.bright2016.sqlite;

import android.content.Context;

public class MySQLiteHelper extends it.evvitro.miratourcomune.sqlite.MySQLiteHelper {

    public MySQLiteHelper(Context context) {
        super(context);
    }
}
