/*
 * SQLite helper for images.db, schema version 1, with one table of image paths keyed by an
 * autoincrement id. openDatabase must run before getImages, because the query uses the database
 * field it sets.
 */
package deafpackagname;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The image table: one row per image, its file in column image_path, oldest first.
 */
public class ImageDatabase extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public ImageDatabase(Context context) {
        super(context, "images.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising, so ordering by id gives insertion order.
        db.execSQL("CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, image_path TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDatabase() throws IOException {
        try {
            getWritableDatabase();
        } catch (SQLiteException e) {
            // An open failure reaches callers as an IOException.
            throw new IOException(e);
        }
    }

    public void openDatabase() {
        database = getWritableDatabase();
    }

    public Cursor getImages() {
        // Returns only image_path, ordered by ascending id; the caller closes the cursor.
        return database.query("images", new String[]{"image_path"}, null, null, null, null, "id");
    }
}
