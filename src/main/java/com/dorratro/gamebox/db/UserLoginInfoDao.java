/*
 * Stores login names and passwords in one SQLite table through a private SQLiteOpenHelper, which
 * creates the table on first use. Every getInstance call builds a new helper over the same
 * database file. Each method does one query, insert or delete and releases everything in finally
 * blocks, so nothing stays open between calls.
 */
package com.dorratro.gamebox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts that have logged in on this phone (name and password), kept in SQLite so they
 * outlive the app. Each instance opens the database for each call and closes it again.
 */
public class UserLoginInfoDao {

    private static final String DB_NAME = "userlogin.db";
    private static final String TABLE = "userlogininfo";

    private final Helper helper;

    private UserLoginInfoDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public static UserLoginInfoDao getInstance(Context context) {
        return new UserLoginInfoDao(context);
    }

    /**
     * Whether an account of this name is stored.
     */
    public boolean findUserLoginInfoByName(String username) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Only the username column is selected; the password is not read here.
            Cursor cursor = db.query(TABLE, new String[]{"username"}, "username=?", new String[]{username}, null, null, null);
            try {
                // moveToFirst is true when at least one row matched, so a name stored twice still
                // gives true.
                return cursor.moveToFirst();
            } finally {
                // The cursor closes before the database in the outer finally, and both close even
                // if the query throws.
                cursor.close();
            }
        } finally {
            db.close();
        }
    }

    /**
     * Stores the account, newest last.
     */
    public void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // No check for an existing name is made, so saving a stored name adds a second row.
            // The autoincrement _id keeps rows in insert order.
            db.insert(TABLE, null, values);
        } finally {
            db.close();
        }
    }

    public void deleteUserLoginByName(String username) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes every row with this name, duplicates included.
            db.delete(TABLE, "username=?", new String[]{username});
        } finally {
            db.close();
        }
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            // Version 1 with a null cursor factory; onCreate runs only when the database file does
            // not exist yet.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
