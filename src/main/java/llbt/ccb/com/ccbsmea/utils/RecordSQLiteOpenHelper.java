/*
 * Opens temp.db at version 1. On first creation it makes the records table with an autoincrement
 * id and a name column declared varchar(200), a length SQLite does not enforce. onUpgrade changes
 * nothing.
 */
package llbt.ccb.com.ccbsmea.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库，表 records
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String name = "temp.db";
    private static final int version = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
