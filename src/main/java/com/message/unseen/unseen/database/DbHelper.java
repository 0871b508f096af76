package com.message.unseen.unseen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one "table_message" table that MessageDao reads and writes; one shared instance so
 * every dao works on the same connection.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "messages.db";
    /**
     * Raising this runs onUpgrade, which discards every stored message.
     */
    private static final int DATABASE_VERSION = 1;
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Keeps the application context, so an activity passed in is not held.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null)
            instance = new DbHelper(context.getApplicationContext());

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so the same message can be stored more than once. The time
        // column is an INTEGER so it holds the millisecond value in full.
        db.execSQL("CREATE TABLE table_message (message TEXT, name TEXT, time INTEGER, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropped and recreated, not migrated: an upgrade loses every stored message.
        db.execSQL("DROP TABLE IF EXISTS table_message");
        onCreate(db);
    }
}
