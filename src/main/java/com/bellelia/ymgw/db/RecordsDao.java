package com.bellelia.ymgw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history kept per user key in SQLite. Every change tells the registered
 * NotifyDataChanged listener, on the thread that made the change.
 */
public class RecordsDao {

    private static final String DB_NAME = "search_records.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "records";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_KEYWORD = "keyword";
    private static final String COLUMN_TIME = "time";

    private final RecordsOpenHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsOpenHelper(context.getApplicationContext());
        this.username = username;
    }

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        this.notifyDataChanged = null;
    }

    private void notifyChanged() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    /**
     * Adds keyword to this user's history. A keyword already there moves to the front.
     */
    public synchronized void addRecords(String keyword) {
        if (keyword == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TIME, System.currentTimeMillis());
        int updated = db.update(TABLE, values, COLUMN_USERNAME + "=? AND " + COLUMN_KEYWORD + "=?",
                new String[]{username, keyword});
        if (updated == 0) {
            values.put(COLUMN_USERNAME, username);
            values.put(COLUMN_KEYWORD, keyword);
            db.insert(TABLE, null, values);
        }
        notifyChanged();
    }

    /**
     * At most length keywords of this user, newest first.
     */
    public synchronized List<String> getRecordsByNumber(int length) {
        List<String> list = new ArrayList<>();
        if (length <= 0) {
            return list;
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{COLUMN_KEYWORD}, COLUMN_USERNAME + "=?",
                new String[]{username}, null, null, COLUMN_TIME + " DESC, " + COLUMN_ID + " DESC",
                String.valueOf(length));
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes keyword from this user's history.
     */
    public synchronized void deleteRecord(String keyword) {
        if (keyword == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, COLUMN_USERNAME + "=? AND " + COLUMN_KEYWORD + "=?", new String[]{username, keyword});
        notifyChanged();
    }

    /**
     * Removes all of this user's history.
     */
    public synchronized void deleteUsernameAllRecords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, COLUMN_USERNAME + "=?", new String[]{username});
        notifyChanged();
    }

    public synchronized void closeDatabase() {
        helper.close();
    }

    private static class RecordsOpenHelper extends SQLiteOpenHelper {

        RecordsOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_USERNAME + " TEXT NOT NULL, "
                    + COLUMN_KEYWORD + " TEXT NOT NULL, "
                    + COLUMN_TIME + " INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
