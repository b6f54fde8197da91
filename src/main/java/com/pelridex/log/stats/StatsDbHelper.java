/*
 * Opens wn_stats.db at schema version 1, with a single log table that holds a type, an info text
 * and a timestamp text for each event. An upgrade drops that table, discarding unsent events, and
 * recreates it empty.
 */
package com.pelridex.log.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StatsDbHelper extends SQLiteOpenHelper {


    public StatsDbHelper(Context context) {
        super(context, "wn_stats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS log(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER," + "info TEXT," + "timestamp TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS log");
        onCreate(db);
    }

}
