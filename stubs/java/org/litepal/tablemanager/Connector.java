/*
 * Replacement for LitePal's Connector: opens the app's SQLite database through Android's
 * SQLiteOpenHelper. Tables are made per model class by crud.DataSupport.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {
    public static final String DATABASE_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * Opens the database of the running application; a new application gets a new helper.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null || helperContext != LitePalApplication.getContext()) {
            helperContext = LitePalApplication.getContext();
            helper = new SQLiteOpenHelper(helperContext, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
