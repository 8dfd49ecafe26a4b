/*
 * Saves and looks up tomato records, the rows of the tomato table. Each record is tied to a task
 * through its id column, while tid is the row's own auto-increment key. Insert reports success as
 * a boolean, and lookups build Tomato objects column by column. Deletes work either by tid for one
 * record or by id for all of a task's records. Like MemoDao, each call opens and closes its own
 * database and prints exceptions instead of throwing them.
 */
package com.syvivel.tomatotime.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvivel.tomatotime.been.Tomato;

import java.util.ArrayList;
import java.util.List;

/**
 * 享用的番茄数据库
 */

public class TomatoDao {

    private static final String TAG = "TomatoDao(番茄存取)";
    private Context context;

    public TomatoDao(Context context){
        this.context = context;
    }

    /**
     * 插入一条数据
     */
    public boolean insertTomato(Tomato tomato){
        SQLiteDatabase db;
        db = new UserDatabase(context).getWritableDatabase();
        try {
            db.beginTransaction();
            // id here is the task id column, not the key; tid is omitted so SQLite assigns it.
            // Start and stop times go into the createtime and finishtime columns.
            db.execSQL("INSERT INTO tomato(id,title,content,createtime" +
                            ",finishtime,type) values(?,?,?,?,?,?)",
                    new Object[] {tomato.getId(),tomato.getName(),tomato.getContent(),
                            tomato.getStartTime(),tomato.getStopTime(),tomato.getType()});
            db.setTransactionSuccessful();
            Log.v(TAG, "添加成功！");
            // finally still ends the transaction and closes the database before this true is
            // returned. Any exception makes the method return false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.endTransaction();
            db.close();
        }
        // Reached only after an exception, once endTransaction has rolled the insert back.
        return false;
    }

    /**
     * 查询一条信息
     */
    public Tomato selectOneTomato(String tid){
        SQLiteDatabase db = new UserDatabase(context).getWritableDatabase();
        Tomato tomato = null;
        // Looks up by tid, the primary key, so the loop builds at most one Tomato; null is
        // returned when none matches or the query fails.
        String selection = "tid = ?";
        try {
            Cursor cur = db.query("tomato", null, selection, new String[] {tid}, null, null,null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    final int mIndex0 = cur.getColumnIndex("id");
                    final int mIndex1 = cur.getColumnIndex("tid");
                    final int mIndex2 = cur.getColumnIndex("title");
                    final int mIndex3 = cur.getColumnIndex("content");
                    final int mIndex4 = cur.getColumnIndex("createtime");
                    final int mIndex5 = cur.getColumnIndex("finishtime");
                    final int mIndex6 = cur.getColumnIndex("type");

                    tomato = new Tomato();
                    tomato.setId(cur.getString(mIndex0));
                    tomato.setTid(cur.getString(mIndex1));
                    tomato.setName(cur.getString(mIndex2));
                    tomato.setContent(cur.getString(mIndex3));
                    // createtime, finishtime and type are TEXT columns; getLong and getInt convert
                    // the stored text back to numbers.
                    tomato.setStartTime(cur.getLong(mIndex4));
                    tomato.setStopTime(cur.getLong(mIndex5));
                    tomato.setType(cur.getInt(mIndex6));
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        return tomato;
    }

    /**
     * 查询按任务查询番茄时间
     */
    public List<Tomato> selectTomato(String id){
        SQLiteDatabase db;
        db = new UserDatabase(context).getWritableDatabase();
        List<Tomato> list = new ArrayList<>();
        try {
            // Returns only the task's records whose type is '2'; the quotes compare against the
            // TEXT type column, so records of other types for the same task are left out.
            Cursor cur = db.rawQuery("SELECT * FROM tomato WHERE id=? and type='2'", new String[] {id});
            if (cur != null) {
                while (cur.moveToNext()) {
                    final int mIndex0 = cur.getColumnIndex("id");
                    final int mIndex1 = cur.getColumnIndex("tid");
                    final int mIndex2 = cur.getColumnIndex("title");
                    final int mIndex3 = cur.getColumnIndex("content");
                    final int mIndex4 = cur.getColumnIndex("createtime");
                    final int mIndex5 = cur.getColumnIndex("finishtime");
                    final int mIndex6 = cur.getColumnIndex("type");

                    Tomato tomato = new Tomato();
                    tomato.setId(cur.getString(mIndex0));
                    tomato.setTid(cur.getString(mIndex1));
                    tomato.setName(cur.getString(mIndex2));
                    tomato.setContent(cur.getString(mIndex3));
                    tomato.setStartTime(cur.getLong(mIndex4));
                    tomato.setStopTime(cur.getLong(mIndex5));
                    tomato.setType(cur.getInt(mIndex6));
                    list.add(tomato);
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            db.close();
        }
        // Empty list when nothing matches or the query fails.
        return list;
    }

    /**
     * 删除一条信息
     */
    public void deleteOneTomato(Tomato tomato){
        SQLiteDatabase db = new UserDatabase(context).getWritableDatabase();
        try {

            // Deletes by tid, so only this one record goes, whatever its task id.
            db.execSQL("DELETE FROM tomato WHERE tid=?", new Object[] {tomato.getTid()});
            Log.e(TAG, "删除成功！ID:"+tomato.getName());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 删除一个任务下的所有番茄
     */
    public void deleteTomato(String taskID){
        SQLiteDatabase db = new UserDatabase(context).getWritableDatabase();
        try {

            // Deletes by id, removing every record of the task regardless of type, unlike
            // selectTomato, which sees only type '2'.
            db.execSQL("DELETE FROM tomato WHERE id=?", new Object[] {taskID});
            Log.e(TAG, "删除成功！ID:"+taskID);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }
}
