package flipboard.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Keeps each static file's body and validators, so that the next fetch can be answered 304.
 */
public class StaticFileCache extends DatabaseHandler {
    private final FlipboardApi api;

    public StaticFileCache(SQLiteDatabase database, FlipboardApi api) {
        this.database = database;
        this.tableName = "static_files";
        this.api = api;
        if (!tableExists(tableName)) {
            createTables();
        }
    }

    @Override
    protected void createTables() {
        database.execSQL("CREATE TABLE static_files (name TEXT PRIMARY KEY, body BLOB, etag TEXT, last_modified TEXT)");
    }

    /**
     * Fetches a static file with the stored validators and gives the stored body on 304.
     */
    public synchronized byte[] get(String name) throws IOException {
        byte[] body = null;
        String etag = null;
        String lastModified = null;
        executeQuery("SELECT body, etag, last_modified FROM static_files WHERE name = ?", name);
        if (cursor.moveToFirst()) {
            body = getBlob("body");
            etag = getString("etag");
            lastModified = getString("last_modified");
        }
        closeCursor();
        Locale locale = Locale.getDefault();
        Response<ResponseBody> response = api.getStaticFileCached(name, etag, lastModified, locale.getLanguage(), locale.toString(), Collections.emptyMap()).blockingFirst();
        if (response.code() == 304) {
            return body;
        }
        if (!response.isSuccessful()) {
            throw new IOException("static file " + name + ": HTTP " + response.code());
        }
        body = response.body().bytes();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("body", body);
        values.put("etag", response.headers().get("ETag"));
        values.put("last_modified", response.headers().get("Last-Modified"));
        if (!update(values, "name = ?", new String[]{name})) {
            insert(values);
        }
        return body;
    }
}
