/*
 * Opens city_records.db and, the first time it is opened, creates the records table for city
 * search history.
 */
package com.fenrotix.uncleserver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市搜索历史：表 records(name, city_code)
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String NAME = "city_records.db";
    /**
     * onCreate runs only when no database exists yet. Raising VERSION calls onUpgrade, which
     * leaves the existing table as it is.
     */
    private static final int VERSION = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records(name varchar(200), city_code varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
