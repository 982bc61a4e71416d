/*
 * Wraps Android SharedPreferences and SQLite for the app's storage needs. The typed getters and
 * setters open the named preference file in private mode on each call and pick the getter or
 * putter by the runtime type of the value. The class-based getter builds a zero-like default and
 * delegates to the value-based getter. The database helpers first confirm in sqlite_master that a
 * table exists, then clear or drop it, and a separate instance method checks whether a column
 * appears in a table's CREATE statement.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Set;
import java.util.regex.Pattern;

public class StorageUtils {
    /**
     * Reads a value typed after defValue. A missing key returns defValue untouched. A type outside
     * String, Long, Integer, Float and Boolean also returns defValue, even when the key exists. If
     * the key holds a different type, the SharedPreferences getter throws ClassCastException.
     */
    public static <T> T getPreference(Context context, String pfname, String key, T defValue) {
        SharedPreferences sp = context
                .getSharedPreferences(pfname, Context.MODE_PRIVATE);
        // The contains check means the stored value is returned only when the key is really
        // present, so the defaults passed below are never used.
        if (!sp.contains(key)) {
            return defValue;
        }

        if (defValue instanceof String) {
            String pf = sp.getString(key, (String) defValue);
            return (T) pf;
        } else if (defValue instanceof Long) {
            Long pf = sp.getLong(key, (Long) defValue);
            return (T) pf;
        } else if (defValue instanceof Integer) {
            Integer pf = sp.getInt(key, (Integer) defValue);
            return (T) pf;
        } else if (defValue instanceof Float) {
            Float pf = sp.getFloat(key, (Float) defValue);
            return (T) pf;
        } else if (defValue instanceof Boolean) {
            Boolean pf = sp.getBoolean(key, (Boolean) defValue);
            return (T) pf;
        }

        return defValue;
    }

    /**
     * interface for mContext
     *
     * @param pfname  string File Name
     * @param key     string Key
     * @param TValue  type of the stored value
     * @return stored preference, or null for unsupported types
     */
    public static <T> T getPreference(Context context, String pfname, String key,
                                   Class<T> TValue) {
        // Maps the requested class to a default of "", 0L, 0, 0f or false. For example, a missing
        // Integer key yields 0.
        if (TValue.equals(String.class)) {
            String defValue = "";
            String pf = getPreference(context, pfname, key, defValue);
            return (T) pf;
        } else if (TValue.equals(Long.class)) {
            Long defValue = (long) 0;
            Long pf = getPreference(context, pfname, key, defValue);
            return (T) pf;
        } else if (TValue.equals(Integer.class)) {
            Integer defValue = 0;
            Integer pf = getPreference(context, pfname, key, defValue);
            return (T) pf;
        } else if (TValue.equals(Float.class)) {
            Float defValue = (float) 0;
            Float pf = getPreference(context, pfname, key, defValue);
            return (T) pf;
        } else if (TValue.equals(Boolean.class)) {
            Boolean defValue = false;
            Boolean pf = getPreference(context, pfname, key, defValue);
            return (T) pf;
        } else {
            // A class such as Double.class, which has no matching branch, yields null whether or
            // not the key exists.
            return null;
        }
    }

    /**
     * Defaults to commit, so the call blocks until the write is on disk and reports whether it
     * succeeded.
     */
    public static <T> boolean setPreference(Context context, String pfname, String key, T value) {
        return setPreference(context, pfname, key, value, false);
    }

    /**
     * interface for preference storage
     *
     * @param pfname  string File Name
     * @param key     string Key
     * @param value   param to store
     */
    public static <T> boolean setPreference(Context context, String pfname, String key, T value, boolean isApply) {
        SharedPreferences sp = context
                .getSharedPreferences(pfname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A value of any other type, including null, adds nothing to the editor, yet the empty
        // edit is still committed or applied below.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

        // apply writes asynchronously and gives no result, so true here only means the write was
        // queued.
        if(isApply){
            editor.apply();
            return true;
        }
        return editor.commit();
    }

    /**
     * interface for preference storage
     *
     * @param pfname  string File Name
     * @param key     string Key
     * @param value   param to store
     */
    public static <T> boolean setPreference(Context context, String pfname, String key, T value,int mode) {
        SharedPreferences sp = context
                .getSharedPreferences(pfname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }


        return editor.commit();
    }


    /**
     * Stores a string set under key and commits it synchronously.
     */
    public static boolean setPreferenceStringArray(Context context, String pfname, String key, Set<String> value) {
        SharedPreferences sp = context
                .getSharedPreferences(pfname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    public static Set<String> getPreferenceStringArray(Context context, String pfname, String key, Set<String> value) {
        SharedPreferences sp = context
                .getSharedPreferences(pfname, Context.MODE_PRIVATE);
        // Returns the stored set only when the key exists, and otherwise returns the caller's
        // value.
        if (sp.contains(key)) {
            return sp.getStringSet(key, value);
        }
        return value;
    }

    /**
     * 检查数据库中是否存在该表
     *
     * @param db
     * @param tableName
     * @return
     */
    public static boolean checkDbTableExist(SQLiteDatabase db, String tableName) {
        // A null database or a null or empty name returns false without querying.
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        // The table name is passed as a bound argument, so any name is matched literally against
        // sqlite_master.
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?";
        Cursor cursor = db.rawQuery(sql, new String[]{tableName});
        if (cursor == null) {
            return false;
        }
        // count(*) always yields one row, so the value itself must be read
        boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return exists;
    }

    /**
     * 清空表数据
     *
     * @param database
     * @param table
     */
    public static void deleteTableData(SQLiteDatabase database, String table) {
        if (database == null)
            return;

        // The table name is joined straight into the SQL, so it runs only for a name already found
        // in sqlite_master, and otherwise nothing happens.
        if (checkDbTableExist(database, table)) {
            database.execSQL("delete from " + table);
        }
    }


    public static void dropTable(SQLiteDatabase database, String table) {
        if (database == null)
            return;

        // Drops the table only if it exists, so a missing table is skipped instead of raising an
        // SQL error.
        if (checkDbTableExist(database, table)) {
            database.execSQL("drop table " + table);
        }
    }

    /**
     * An instance method, unlike the rest of the class. It finds the sqlite_master row named
     * tableName whose sql contains columnName. The regex then requires the name to follow "(" or
     * "," and end at whitespace, "," or ")", with optional quoting. For example, "it" in "CREATE
     * TABLE b(id INTEGER, title TEXT)" passes the LIKE through "title" but fails the regex. No row
     * or any exception gives false.
     */
    public boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询一行
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            // The like also matches part of another name; the column must start a definition.
            result = cursor != null && cursor.moveToFirst() && Pattern.compile("[(,]\\s*[\"`\\[]?" + Pattern.quote(columnName) + "[\"`\\]]?[\\s,)]", Pattern.CASE_INSENSITIVE)
                    .matcher(cursor.getString(cursor.getColumnIndex("sql"))).find();
        } catch (Exception e) {

        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}
