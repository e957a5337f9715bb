package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import flipboard.util.DebugLog;
import flipboard.util.Format;

import java.util.HashMap;

/**
 * Holds one cursor at a time. database and tableName are never set here, so they must be in place
 * before any helper runs.
 */
public abstract class DatabaseHandler {
    protected Cursor cursor;
    protected SQLiteDatabase database;
    private HashMap<String, Integer> columnIndexes;
    protected String tableName;

    protected abstract void createTables();

    /**
     * Column indexes are cached by name on first lookup until the cursor changes, and an unknown
     * name throws from getColumnIndexOrThrow. A load factor of 2.0 lets the ten-slot map hold
     * twenty names before it resizes.
     */
    private int getColumnIndex(String str) {
        if (this.columnIndexes == null) {
            this.columnIndexes = new HashMap<>(10, 2.0f);
        }
        Integer num = this.columnIndexes.get(str);
        if (num == null) {
            int columnIndexOrThrow = this.cursor.getColumnIndexOrThrow(str);
            this.columnIndexes.put(str, Integer.valueOf(columnIndexOrThrow));
            return columnIndexOrThrow;
        }
        return num.intValue();
    }

    /**
     * Replacing one open cursor with another only logs a warning. closeCursor passes null, which
     * does not warn.
     */
    private void setCursor(Cursor cursor) {
        if (this.cursor != null && cursor != null) {
            DebugLog.instance.w("DatabaseHandler with existing cursor will have cursor overwritten");
        }
        this.cursor = cursor;
        this.columnIndexes = null;
    }

    void closeCursor() {
        if (this.cursor != null) {
            this.cursor.close();
            setCursor(null);
        }
    }

    protected int delete(String str, String[] strArr) {
        return this.database.delete(this.tableName, str, strArr);
    }

    /**
     * Returns true only when exactly one row was deleted. Zero or several matching rows log a
     * warning and return false.
     */
    protected boolean deleteRow(String str, String[] strArr) {
        int delete = this.database.delete(this.tableName, str, strArr);
        if (delete != 1) {
            DebugLog.instance.w("FAILED TO DELETE ROW: table=%s, where=%s", this.tableName, str);
            return false;
        }
        return true;
    }

    public byte[] getBlob(String str) {
        if (!this.cursor.isNull(getColumnIndex(str))) {
            return this.cursor.getBlob(getColumnIndex(str));
        }
        return null;
    }

    /**
     * SQL NULL reads as 0, so NULL and any value other than 1, such as 2, give false.
     */
    public boolean getBoolean(String str) {
        return getInt(str) == 1;
    }

    public int getInt(String str) {
        if (this.cursor.isNull(getColumnIndex(str))) {
            return 0;
        }
        return this.cursor.getInt(getColumnIndex(str));
    }

    public String getString(String str) {
        if (!this.cursor.isNull(getColumnIndex(str))) {
            return this.cursor.getString(getColumnIndex(str));
        }
        return null;
    }

    /**
     * A failed insert logs a warning and returns -1. A row id of 2147483648 or more throws instead
     * of wrapping to a negative int.
     */
    protected int insert(ContentValues contentValues) {
        long insert = this.database.insert(this.tableName, null, contentValues);
        if (insert < 0) {
            DebugLog.instance.w("FAILED TO INSERT ROW: table=%s, values=%s", this.tableName, contentValues);
        }
        if (insert > 2147483647L) {
            throw new IllegalArgumentException(Format.format("row id too larger for int: %d", insert));
        }
        return (int) insert;
    }

    protected void executeQuery(String str, String... strArr) {
        setCursor(this.database.rawQuery(str, strArr));
    }

    protected boolean tableExists(String str) {
        Cursor rawQuery = this.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{str});
        boolean z = rawQuery.getCount() > 0;
        rawQuery.close();
        return z;
    }

    /**
     * Returns true only when exactly one row changed.
     */
    protected boolean update(ContentValues contentValues, String str, String[] strArr) {
        return this.database.update(this.tableName, contentValues, str, strArr) == 1;
    }
}
