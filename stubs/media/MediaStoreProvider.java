// Stand-in for Android's media store (authority "media"), which is part of the host and absent
// under Robolectric. Tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
// It keeps inserted rows in an in-memory SQLite table and their files under external storage.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private static final int FILES = 1;
    private static final int FILE_ID = 2;
    private static final int IMAGES = 3;
    private static final int IMAGE_ID = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        for (String volume : new String[] {"external", "external_primary"}) {
            matcher.addURI("media", volume + "/file", FILES);
            matcher.addURI("media", volume + "/file/#", FILE_ID);
            matcher.addURI("media", volume + "/images/media", IMAGES);
            matcher.addURI("media", volume + "/images/media/#", IMAGE_ID);
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _display_name TEXT, _size INTEGER, _data TEXT, bucket_display_name TEXT,"
                + " relative_path TEXT, mime_type TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = matcher.match(uri);
        if (match != FILES && match != IMAGES) {
            throw new IllegalArgumentException("Unsupported uri for insert: " + uri);
        }
        String name = values.getAsString("_display_name");
        String relativePath = values.getAsString("relative_path");
        if (relativePath == null) {
            relativePath = "";
        }
        if (!relativePath.isEmpty() && !relativePath.endsWith("/")) {
            relativePath = relativePath + "/";
        }
        // A name already in use is reused as is, so two inserts share one file, whereas the real
        // store gives the second a new name.
        File file = new File(Environment.getExternalStorageDirectory(), relativePath + name);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String trimmed = relativePath.endsWith("/")
                ? relativePath.substring(0, relativePath.length() - 1) : relativePath;
        String bucket = trimmed.substring(trimmed.lastIndexOf('/') + 1);

        ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("mime_type", values.getAsString("mime_type"));
        row.put("relative_path", values.getAsString("relative_path"));
        row.put("_data", file.getAbsolutePath());
        row.put("bucket_display_name", bucket);
        row.put("_size", file.length());
        long id = db.insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        Uri base = Uri.parse(match == IMAGES
                ? "content://media/external/images/media" : "content://media/external/file");
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = matcher.match(uri);
        if (match != FILE_ID && match != IMAGE_ID) {
            throw new FileNotFoundException("Unsupported uri for openFile: " + uri);
        }
        String data = null;
        Cursor c = db.query(TABLE, new String[] {"_data"}, "_id = ?",
                new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null);
        try {
            if (c.moveToFirst()) {
                data = c.getString(0);
            }
        } finally {
            c.close();
        }
        if (data == null) {
            throw new FileNotFoundException("No row for " + uri);
        }
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = matcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null; // other collections (thumbnails, ...) hold nothing here
        }
        // Sizes are re-read from the files on every query rather than kept up by a media scan.
        refreshSizes();
        if (match == FILE_ID || match == IMAGE_ID) {
            String id = String.valueOf(ContentUris.parseId(uri));
            selection = and("_id = ?", selection);
            selectionArgs = prepend(id, selectionArgs);
        } else if (match == IMAGES) {
            selection = and("mime_type LIKE ?", selection);
            selectionArgs = prepend("image/%", selectionArgs);
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // Sets _size of every row from its file's current length.
    private void refreshSizes() {
        Cursor c = db.query(TABLE, new String[] {"_id", "_data"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ContentValues size = new ContentValues();
                size.put("_size", new File(c.getString(1)).length());
                db.update(TABLE, size, "_id = ?", new String[] {String.valueOf(c.getLong(0))});
            }
        } finally {
            c.close();
        }
    }

    private static String and(String condition, String selection) {
        if (selection == null || selection.trim().isEmpty()) {
            return condition;
        }
        return condition + " AND (" + selection + ")";
    }

    private static String[] prepend(String arg, String[] args) {
        int n = args == null ? 0 : args.length;
        String[] all = new String[n + 1];
        all[0] = arg;
        for (int i = 0; i < n; i++) {
            all[i + 1] = args[i];
        }
        return all;
    }
}
