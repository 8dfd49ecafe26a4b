/*
 * Defines the SQLite database that MemoDao and TomatoDao open: its file name, its schema version
 * and the three tables task, memo and tomato. Android calls onCreate when the file does not yet
 * exist and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.syvivel.tomatotime.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabase extends SQLiteOpenHelper {

    /**
     * Name of the database file; changing it opens a new empty database and leaves the old file
     * behind.
     */
    public static final String DATABASE_NAME = "XiaoYuTomatoTime";
    /**
     * Raising this number makes existing installs run onUpgrade, which discards all their data.
     */
    public static final int DATABASE_VERSION = 4;

    public UserDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION); // 创建数据库
    }

	/**
	 * The tables have no foreign keys; tomato links to task only by its text id column, which
	 * TomatoDao filters on.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

        // 用户的临时任务数据库
        String SQL_CREATE_TASK = "CREATE TABLE " + "task" + " " +
                "" +
                "(" +
                "id INTEGER DEFAULT " +
                "'1'"
                + " " +
                "NOT NULL " +
                "PRIMARY KEY " +
                "AUTOINCREMENT" +
                "," +
                "title TEXT," +
                "content TEXT" +  //描述
                "," +
                "totalnum TEXT" +  //计划完成的番茄数
                "," +
                "finishnum TEXT" + //完成的番茄数
                "," +
                "interruptnum TEXT" + //中断次数
                "," +
                "createtime TEXT" + //创建时间
                "," +
                "finishtime TEXT" + //完成时间
                ")";

        // 享用的番茄数据库
        String SQL_CREATE_TOMATO = "CREATE TABLE " + "tomato" + " " +
                "" +
                "(" +
                "tid INTEGER DEFAULT " +
                "'1'"
                + " " +
                "NOT NULL " +
                "PRIMARY KEY " +
                "AUTOINCREMENT" +
                "," +
                "id TEXT," +
                "title TEXT" +
                "," +
                "content TEXT" +  //描述
                "," +
                "createtime TEXT" + //创建时间
                "," +
                "finishtime TEXT" + //完成时间
                "," +
                "type TEXT" + //番茄类别
                ")";

        // 备忘录数据库
        String SQL_CREATE_MEMO = "CREATE TABLE " + "memo" + " " +
                "" +
                "(" +
                "id INTEGER DEFAULT " +
                "'1'"
                + " " +
                "NOT NULL " +
                "PRIMARY KEY " +
                "AUTOINCREMENT" +
                "," +
                "content TEXT" +
                ")";

		// The three CREATE statements share one try, so if one fails the later ones are skipped
		// and the error is only printed.
		try {
            db.execSQL(SQL_CREATE_TASK);
            db.execSQL(SQL_CREATE_MEMO);
            db.execSQL(SQL_CREATE_TOMATO);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
			// 删除所有数据表后重建
            String sql = "drop table if exists task";
			// IF EXISTS lets an install that lacks a table still reach the other drops and onCreate.
			db.execSQL(sql);

            String sqltomato = "drop table if exists tomato";
            db.execSQL(sqltomato);

            String sqlmemo = "drop table if exists memo";
            db.execSQL(sqlmemo);
			// Recreating through onCreate keeps one schema definition for fresh installs and
			// upgrades; no rows survive an upgrade from any older version.
			onCreate(db);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
