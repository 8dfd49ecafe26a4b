/*
 * Stores memos in the memo table of UserDatabase and reads them back as Memo objects. Each method
 * opens its own writable database from a new UserDatabase and closes it in finally, so no
 * connection is shared between calls. Exceptions are printed and swallowed, so callers get an
 * empty list, null or no effect rather than an error.
 */
package com.syvivel.tomatotime.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvivel.tomatotime.been.Memo;

import java.util.ArrayList;
import java.util.List;

/**
 * 备忘录操作
 */

public class MemoDao {

    private static final String TAG = "TmpTaskDao(临时任务)";
    private Context context;

    public MemoDao(Context context){
        this.context = context;
    }

    /**
     * 插入一条数据
     */
    public void insertMemo(Memo memo){
        SQLiteDatabase db;
        // Only content is bound; the id comes from the AUTOINCREMENT key, so any id already set on
        // the Memo is ignored.
        db = new UserDatabase(context).getWritableDatabase();
        try {
            // endTransaction in finally commits only if setTransactionSuccessful was reached, so a
            // failed insert is rolled back.
            db.beginTransaction();
            db.execSQL("INSERT INTO Memo(content) values(?)",
                    new Object[] {memo.getContent()});
            db.setTransactionSuccessful();
            Log.v(TAG, "添加成功！");
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * 查询所有数据
     */
    public List<Memo> selectMemo(){
        SQLiteDatabase db;
        db = new UserDatabase(context).getWritableDatabase();
        List<Memo> memos = new ArrayList<>();
        try {
            // Sorting by id ASC lists memos in key order; table names are case-insensitive in
            // SQLite, so this memo is the Memo table that insertMemo writes.
            Cursor cur = db.query("memo", null, null, null, null, null,"id ASC");
            if (cur != null) {
                while (cur.moveToNext()) {
                    final int mIndex0 = cur.getColumnIndex("id");
                    final int mIndex2 = cur.getColumnIndex("content");
                    Memo memo = new Memo();
                    memo.setId(cur.getString(mIndex0));
                    memo.setContent(cur.getString(mIndex2));
                    memos.add(memo);
                }
                Log.v(TAG, "查询：" + memos.toString());
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        // Empty, not null, when the table has no rows or the query failed.
        return memos;
    }

    /**
     * 查询一条信息
     */
    public Memo selectOneMemo(String id){
        SQLiteDatabase db = new UserDatabase(context).getWritableDatabase();
        Memo memo = null;
        String selection = "id = ?";
        try {
            Cursor cur = db.query("memo", null, selection, new String[] {id}, null, null,null);
            if (cur != null) {
                // id is the primary key, so at most one row matches; memo stays null when none
                // does.
                while (cur.moveToNext()) {
                    final int mIndex0 = cur.getColumnIndex("id");
                    final int mIndex2 = cur.getColumnIndex("content");
                    memo = new Memo();
                    memo.setId(cur.getString(mIndex0));
                    memo.setContent(cur.getString(mIndex2));
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return memo;
    }

    /**
     * 修改一条信息
     */
    public void updateMemo(Memo memo){
        SQLiteDatabase db = new UserDatabase(context).getWritableDatabase();
        String whereClause = "id = ?";
        try {
            ContentValues values = new ContentValues();
            // The id is also written into the row, setting the key to the value it already has;
            // the count of updated rows is discarded.
            values.put("id", memo.getId());
            values.put("content", memo.getContent());
            db.update("memo", values, whereClause, new String[] {memo.getId()});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 删除一条信息
     */
    public void deleteMemo(Memo memo){
        SQLiteDatabase db = new UserDatabase(context).getWritableDatabase();
        try {
            // Runs as one statement without an explicit transaction; only the memo's id is used.
            db.execSQL("DELETE FROM memo WHERE id=?", new Object[] {memo.getId()});
            Log.v(TAG, "删除成功！ID:"+memo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
