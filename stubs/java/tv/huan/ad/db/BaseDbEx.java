package tv.huan.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the SDK's SQLite database; a content address names its table.
 */
public class BaseDbEx extends SQLiteOpenHelper {

    public BaseDbEx(Context context) {
        super(context, "huan_ad.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE boot_ad_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT, pvm TEXT, pvtpm TEXT, ad_url TEXT, ad_md5 TEXT, ad_type TEXT, ad_title TEXT, ad_cookie_key TEXT)");
        db.execSQL("CREATE TABLE upload_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, pvm TEXT, pvtpm TEXT, title TEXT, ad_cookie_key TEXT)");
        db.execSQL("CREATE TABLE upload_error_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, ad_cookie_key TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(Uri uri, ContentValues values) {
        return getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }
}
