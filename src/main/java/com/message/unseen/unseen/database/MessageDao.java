/*
 * Stores and reads notification messages in the SQLite table "table_message", where each row holds
 * the message text, sender name, time and an integer type. A caller builds the DAO and calls
 * open() to get the writable database, then inserts, queries or deletes rows. Every method reads
 * the database field, which stays null until open() succeeds; insert reopens it only when it is
 * set but closed. Each query walks its cursor from the first row to past the last, maps each row
 * through cursorToMessage, and closes the cursor before returning the list.
 */
package com.message.unseen.unseen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.message.unseen.unseen.model.Message;

import java.util.ArrayList;

public class MessageDao {


    /**
     * These are the columns every query reads. cursorToMessage looks each one up by name, so their
     * order here does not matter.
     */
    private String[] columns = { "message", "name", "time", "type"};
    /**
     * Null until open() succeeds; a failed open leaves it as it was.
     */
    public SQLiteDatabase database;
    DbHelper dbHelper;

    public MessageDao(Context context) {
         // All DAOs share the DbHelper singleton, and no database is opened here.
         dbHelper = DbHelper.getInstance(context);
    }

    public void close() {
        // Closes the database through the shared helper; insert reopens it when it finds it
        // closed.
        dbHelper.close();
    }

    public void clearAll()
    {
        // A null where clause deletes every row.
        database.delete("table_message",null,null);
    }

    public void open() {
        try{
            // Failures are only logged, so callers get no signal and the field keeps its old
            // value.
            database = dbHelper.getWritableDatabase();
        }catch (Exception e)
        {
            Log.e("//// ","open error "+e.getMessage());
        }
    }

    public long insert(int type, String name, String msg, long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("message", msg);
        contentValues.put("time", time);
        contentValues.put("type", type);
        if (!database.isOpen())
            open();
        // Returns the new row id, or -1 when SQLite reports an error.
        return database.insert("table_message", null, contentValues);
    }

    public ArrayList<Message> getMessagesByTypeAndName(int type, String name) {
        ArrayList<Message> messages = new ArrayList<>();
        // A distinct query, so identical rows collapse into one. The type is embedded as a quoted
        // literal while the name is bound as an argument, and rows come back oldest first.
        Cursor cursor = database.query(true,"table_message", columns, "type = '" + type+"' AND name = ?", new String[]{String.valueOf(name)}, null, null, "time ASC", null);
        // On an empty result moveToFirst leaves the cursor past the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            messages.add(cursorToMessage(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }

    public void deleteByType(int type)
    {
        // Deletes every row of the given type, whatever the sender.
        database.delete("table_message","type='"+type+"'",null);
    }

    public void deleteByTypeAndName(int type,String sender)
    {
        database.delete("table_message","type='"+type+"' AND name = ?",new String[]{String.valueOf(sender)});

    }

    public ArrayList<Message> getMessagesAfter(long lastTime) {
        ArrayList<Message> messages = new ArrayList<>();
        // Only rows strictly newer than lastTime are returned, newest first; a lastTime of 0
        // returns every row with a positive time.
        Cursor cursor = database.query(true,"table_message", columns, "time > " + lastTime, null, null, null, "time DESC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            messages.add(cursorToMessage(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }

    public ArrayList<Message> getMessagesByTypeAfter(int type,long lastTime) {
        ArrayList<Message> messages = new ArrayList<>();
        // Like getMessagesAfter, but limited to one type.
        Cursor cursor = database.query(true,"table_message", columns, "type = '" + type+"' AND time > " + lastTime, null, null, null, "time DESC", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            messages.add(cursorToMessage(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return messages;
    }


    private Message cursorToMessage(Cursor cursor) {
        // Returns null only for a cursor with no rows; the loops above stop before calling it on
        // such a cursor.
        if (cursor != null && cursor.getCount() != 0) {
            Message message = new Message();
            message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            message.setName(cursor.getString(cursor.getColumnIndex("name")));
            message.setType(cursor.getInt(cursor.getColumnIndex("type")));
            message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
            return message;
        } else {
            return null;
        }
    }

}
