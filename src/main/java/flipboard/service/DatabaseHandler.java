/*
 * Wraps one table of an Android SQLiteDatabase for subclasses, which assign the protected database
 * and tableName fields and implement createTables. Writes go through insert, update, delete and
 * deleteRow. Reads call executeQuery, which stores the result as the handler's single current
 * cursor, and then use the typed getters on that cursor's current row. The getters find columns
 * through a cache that setCursor clears, so indexes from one query never carry over to the next.
 */
package flipboard.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import flipboard.util.DebugLog;
import flipboard.util.Format;

import java.util.HashMap;

public abstract class DatabaseHandler {
    /**
     * Only one result set is held at a time; setCursor overwrites it without closing it, so call
     * closeCursor before the next executeQuery.
     */
    protected Cursor cursor;
    protected SQLiteDatabase database;
    /**
     * Maps column names to indexes for the current cursor only; null until the first lookup and
     * reset to null whenever the cursor is replaced.
     */
    private HashMap<String, Integer> columnIndexes;
    protected String tableName;

    protected abstract void createTables();

    /**
     * Column indexes are cached by name on first lookup until the cursor changes, and an unknown
     * name throws from getColumnIndexOrThrow. A load factor of 2.0 lets the ten-slot map hold
     * twenty names before it resizes.
     */
    private int getColumnIndex(String columnName) {
        if (this.columnIndexes == null) {
            this.columnIndexes = new HashMap<>(10, 2.0f);
        }
        Integer index = this.columnIndexes.get(columnName);
        if (index == null) {
            int columnIndexOrThrow = this.cursor.getColumnIndexOrThrow(columnName);
            this.columnIndexes.put(columnName, columnIndexOrThrow);
            return columnIndexOrThrow;
        }
        return index;
    }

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
            // Closing comes first so the result set is released; passing null then skips the
            // overwrite warning and drops the column cache.
            setCursor(null);
        }
    }

    protected int delete(String whereClause, String[] whereArgs) {
        return this.database.delete(this.tableName, whereClause, whereArgs);
    }

    protected boolean deleteRow(String whereClause, String[] whereArgs) {
        // Succeeds only when exactly one row is removed; a clause matching three rows still
        // deletes all three but returns false.
        if (this.database.delete(this.tableName, whereClause, whereArgs) != 1) {
            DebugLog.instance.w("FAILED TO DELETE ROW: table=%s, where=%s", this.tableName, whereClause);
            return false;
        }
        return true;
    }

    public byte[] getBlob(String columnName) {
        if (!this.cursor.isNull(getColumnIndex(columnName))) {
            return this.cursor.getBlob(getColumnIndex(columnName));
        }
        return null;
    }

    public boolean getBoolean(String columnName) {
        // Only 1 counts as true; 2, 0 and a NULL column, which getInt reads as 0, all give false.
        return getInt(columnName) == 1;
    }

    public int getInt(String columnName) {
        // A NULL column comes back as 0, the same as a stored zero.
        if (this.cursor.isNull(getColumnIndex(columnName))) {
            return 0;
        }
        return this.cursor.getInt(getColumnIndex(columnName));
    }

    public String getString(String columnName) {
        if (!this.cursor.isNull(getColumnIndex(columnName))) {
            return this.cursor.getString(getColumnIndex(columnName));
        }
        return null;
    }

    protected int insert(ContentValues contentValues) {
        long rowId = this.database.insert(this.tableName, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure; the failure is logged and -1 is still
        // returned after the cast.
        if (rowId < 0) {
            DebugLog.instance.w("FAILED TO INSERT ROW: table=%s, values=%s", this.tableName, contentValues);
        }
        // Checked before narrowing: row id 2147483648 would otherwise wrap to -2147483648.
        if (rowId > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(Format.format("row id too larger for int: %d", rowId));
        }
        return (int) rowId;
    }

    protected void executeQuery(String sql, String... selectionArgs) {
        setCursor(this.database.rawQuery(sql, selectionArgs));
    }

    protected boolean tableExists(String name) {
        Cursor rawQuery = this.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{name});
        boolean exists = rawQuery.getCount() > 0;
        rawQuery.close();
        return exists;
    }

    protected boolean update(ContentValues contentValues, String whereClause, String[] whereArgs) {
        // True only when exactly one row changed; zero or several matching rows both give false,
        // after the update has already run.
        return this.database.update(this.tableName, contentValues, whereClause, whereArgs) == 1;
    }
}
