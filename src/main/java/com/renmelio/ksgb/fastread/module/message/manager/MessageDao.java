/*
 * Per-user SQLite storage for MessageBean records, with one table per user named "message_" plus
 * the user id. The constructor creates the table if needed. Each method then opens its own
 * database through RenmeLioDbHelper and closes it before returning. Rows hold message_id,
 * createtime, is_read and the whole bean as JSON. Reads parse the JSON and then overwrite is_read
 * with the column value.
 */
package com.renmelio.ksgb.fastread.module.message.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.db.RenmeLioDbHelper;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_ENTITY = "message_entity";
    public static final String TIME = "createtime";
    public static final String EXTRAS = "extras";
    public static final String IS_READ = "is_read";

    private String mTableName;

    public MessageDao(String userId) {
        // The user id is put into SQL unquoted, so it must be a valid identifier fragment. User id
        // 42 gives the table message_42.
        this.mTableName = "message_" + userId;
        createTable();
        updateTable();
    }

    public static Uri getContentUri(String path) {
        return Uri.parse("content://" + Xutils.getContext().getPackageName() + "/message/" + path);
    }

    private void updateTable() {
    }

    private void createTable() {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getWritableDatabase();
        db.execSQL(createTableSQL());
        db.close();
    }

    @NonNull public String createTableSQL() {
        // _id INTEGER PRIMARY KEY aliases the rowid, so queries ordered by _id follow insertion
        // order.
        String sql = "CREATE TABLE IF NOT EXISTS " + mTableName + "(_id INTEGER PRIMARY KEY," +
            MESSAGE_ID + " TEXT," +
            TIME + " TEXT," +
            EXTRAS + " TEXT," +
            IS_READ + " INTEGER," +
            MESSAGE_ENTITY + " TEXT)";
        return sql;
    }

    public void insertOrUpdate(MessageBean messageBean) {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getWritableDatabase();
        ContentValues values = toValues(messageBean);
        // Updates by message_id first and inserts only when no row matched. A repeated id replaces
        // the old row and keeps its _id position. A null id stores SQL NULL, which the "null"
        // string never matches, so every such message adds a new row.
        if (db.update(mTableName, values, MESSAGE_ID + "=?",
            new String[] { String.valueOf(messageBean.message_id) }) == 0) {
            db.insert(mTableName, null, values);
        }
        notifyChange();
        db.close();
    }

    private ContentValues toValues(MessageBean messageBean) {
        ContentValues cv = new ContentValues();
        cv.put(MESSAGE_ID, messageBean.message_id);
        cv.put(MESSAGE_ENTITY, JsonUtils.bean2Json(messageBean));
        // createtime is stored as decimal text.
        cv.put(TIME, messageBean.createtime + "");
        cv.put(IS_READ, messageBean.is_read);
        return cv;
    }

    public List<MessageBean> queryByLimitOffset(int limit, int offset) {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getReadableDatabase();
        // Oldest insertion first. limit 20 with offset 40 returns rows 41 to 60.
        Cursor cursor = db.rawQuery("select * from " + mTableName + " order by _id limit " + limit +
            " offset " + offset, null);
        List<MessageBean> beanList = toBeans(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return beanList;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    public int getMessageCount() {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getReadableDatabase();
        // Counts by stepping through every row, so the cost grows with table size.
        Cursor cursor = db.rawQuery("select * from " + mTableName, null);
        int count = 0;
        while (cursor != null && cursor.moveToNext()) {
            count += 1;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return count;
    }

    public List<MessageBean> queryAll() {
        List<MessageBean> beanList = new ArrayList<>();
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + mTableName, null);
        beanList = toBeans(cursor);
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return beanList;
    }

    private List<MessageBean> toBeans(Cursor cursor) {
        List<MessageBean> beanList = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            String entity = cursor.getString(cursor.getColumnIndex(MESSAGE_ENTITY));
            int isRead = cursor.getInt(cursor.getColumnIndex(IS_READ));
            MessageBean bean = JsonUtils.json2Bean(entity, MessageBean.class);
            // The is_read column overrides whatever value was stored inside the JSON.
            bean.is_read = isRead;
            beanList.add(bean);
        }
        return beanList;
    }

    public void deleteByMsgId(String msgId) {
        SQLiteDatabase db = new RenmeLioDbHelper(Xutils.getContext()).getWritableDatabase();
        // Deletes every row with this message id.
        db.delete(mTableName, "message_id=?", new String[] { msgId });
        db.close();
    }

    private void notifyChange() {
    }
}
