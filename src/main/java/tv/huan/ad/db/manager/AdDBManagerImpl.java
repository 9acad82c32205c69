/*
 * Stores and reads three kinds of ad records through one shared BaseDbEx: boot ad entries, upload
 * entries, and upload-error entries keyed by url. For each kind, private converters map a bean to
 * ContentValues for insert, and a Cursor row back to a bean or ContentValues on read. The public
 * methods wrap query, insert and delete calls around these converters. The only database handle is
 * the static mDbEx, which is created in getInstance together with the singleton, so getInstance
 * must run before any other method is used. Most methods lock on the instance, and failures are
 * logged and reported as false or null instead of being thrown.
 */
package tv.huan.ad.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;
import tv.huan.ad.db.AdBootInfoBase;
import tv.huan.ad.db.AdUploadErrorInfoBase;
import tv.huan.ad.db.AdUploadInfoBase;
import tv.huan.ad.db.BaseDbEx;
import tv.huan.ad.util.Log;

public class AdDBManagerImpl implements AdDBManager {
    
    private Context mContext = null;
    
    /**
     * Static and assigned only on the first getInstance call, so every instance shares it, and a
     * Context passed in later calls is never used to open a new store.
     */
    private static BaseDbEx mDbEx;

    private static AdDBManagerImpl mInstance = null;

    public AdDBManagerImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Class-level synchronization keeps two threads from both seeing null and creating two
     * instances; only the Context from the first call is kept.
     */
    public static synchronized AdDBManagerImpl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdDBManagerImpl(context);
            mDbEx = new BaseDbEx(context);
        }
        return mInstance;
    }
    
    private String TAG = "AdDBManagerImpl";

    @Override
    public List<AdBootInfo> getListBootAdInfo() {
        // Rows come back in _id order, which is insertion order. An empty table gives an empty
        // list, while a null cursor, a failed moveToFirst or an exception gives null, so callers
        // must treat null and empty differently.
        synchronized (this) {
            List<AdBootInfo> listAD = new ArrayList<AdBootInfo>();
            Cursor cursor = null;
            try {
                cursor = mDbEx.query(AdBootInfoBase.CONTENT_URI, null, null, null, "_id ASC");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                listAD.add(getADBootInfo(cursor));
                            } while (cursor.moveToNext());
                            return listAD;
                        }
                    } else {
                        return listAD;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including the early returns
                // inside the loop branch.
                if (cursor != null)
                    cursor.close();
            }
        }

        return null;

    }

    @Override
    public synchronized boolean removeAllBootAdInfo() {
        // Every path returns true, including when the delete throws, so the result cannot show
        // whether any rows were removed.
        Log.d(TAG, "see the remove pre boot info db");
        try {
            mDbEx.delete(AdBootInfoBase.CONTENT_URI, null, null);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return true;
    }
    
    @Override
    public boolean saveListBootAdInfo(List<AdBootInfo> adList) {
        synchronized (this) {
            Log.d(TAG, "see the save current boot info db ");
            try {

                // A null or empty list writes nothing and reports false.
                if (adList == null || adList.size() <= 0) {
                    return false;
                }
                int count = adList.size();
                for (int i = 0; i < count; i++) {
                    // The element is read here before saveBootAdInfo checks it for null. With a
                    // list of three whose second entry is null, the first is inserted, this line
                    // throws, the catch logs it and false is returned, yet one row stays stored.
                    Log.d(TAG, "see the db save==" + i + "=type=" + adList.get(i).getAd_type()
                            + "=name=" + adList.get(i).getFile_name());
                    AdBootInfo ad = adList.get(i);
                    /*
                     * save the boot ad info
                     */
                    saveBootAdInfo(ad);
                }
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
        return false;
    }

    @Override
    public synchronized boolean saveBootAdInfo(AdBootInfo ad) {
        if (ad != null) {
            try {
                ContentValues values = putInfoToContentValues(ad);
                mDbEx.insert(AdBootInfoBase.CONTENT_URI, values);
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
        return false;
    }

    @Override
    public AdBootInfo getBootAdInfo(String name) {
        synchronized (this) {
            Cursor cursor = null;
            AdBootInfo ad = new AdBootInfo();
            try {
                // Ordering by _id means that, among rows sharing a name, the first inserted is
                // returned. No match or an error gives null.
                cursor = mDbEx.query(AdBootInfoBase.CONTENT_URI, null, "file_name=?",
                        new String[] {
                            name
                        }, "_id ASC");

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        return getADBootInfo(cursor);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }

    }

    @Override
    public synchronized boolean removeBootAdInfoByfileName(String name) {
        try {
            mDbEx.delete(AdBootInfoBase.CONTENT_URI, "file_name=?", new String[] {
                name
            });
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return true;
    }

    @Override
    public synchronized boolean removeBootAdInfo(AdBootInfo ad) {
        try {
            mDbEx.delete(AdBootInfoBase.CONTENT_URI, "file_name=?", new String[] {
                ad.getFile_name()
            });
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return true;
    }

    /**
     * The column names here must stay identical to the keys written in putInfoToContentValues,
     * because the bean's cookie key lives in column ad_cookie_key.
     */
    private synchronized AdBootInfo getADBootInfo(Cursor cursor) {
        AdBootInfo ad = new AdBootInfo();
        ad.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
        ad.setPvm(cursor.getString(cursor.getColumnIndex("pvm")));
        ad.setPvtpm(cursor.getString(cursor.getColumnIndex("pvtpm")));

        ad.setAd_url(cursor.getString(cursor.getColumnIndex("ad_url")));
        ad.setAd_md5(cursor.getString(cursor.getColumnIndex("ad_md5")));
        ad.setAd_type(cursor.getString(cursor.getColumnIndex("ad_type")));
        ad.setAd_title(cursor.getString(cursor.getColumnIndex("ad_title")));
        ad.setCookie_key(cursor.getString(cursor.getColumnIndex("ad_cookie_key")));

        return ad;
    }
    
    /**
     * A null ad gives null, but saveBootAdInfo checks for null before calling, so that branch is
     * not reached from there.
     */
    private synchronized ContentValues putInfoToContentValues(AdBootInfo ad) {
        if (ad == null) {
            return null;
        }
        ContentValues values = new ContentValues();

        values.put("file_name", ad.getFile_name());

        values.put("pvm", ad.getPvm());
        values.put("pvtpm", ad.getPvtpm());

        values.put("ad_url", ad.getAd_url());
        values.put("ad_md5", ad.getAd_md5());
        values.put("ad_type", ad.getAd_type());
        values.put("ad_title", ad.getAd_title());
        values.put("ad_cookie_key", ad.getCookie_key());
        Log.d(TAG, "see the AD.getAd_type()==" + ad.getAd_type());

        return values;
    }

    /**
     * Upload rows store the bean's ad_title under column title and its cookie under ad_cookie_key,
     * which differs from the boot table's naming.
     */
    private synchronized ContentValues putUploadInfoToContentValues(AdUploadInfo ad) {
        if (ad == null) {
            return null;
        }
        ContentValues values = new ContentValues();

        values.put("pvm", ad.getPvm());
        values.put("pvtpm", ad.getPvtpm());
        values.put("title", ad.getAd_title());
        values.put("ad_cookie_key", ad.getAd_cookie());
        return values;
    }

    /**
     * Same empty-url rule as saveAdUploadErrorInfo, which checks first, so this returns null only
     * when called directly.
     */
    private synchronized ContentValues putUploadErrorInfoToContentValues(String url,
            String cookiekey) {
        if (url == null || url.equals("")) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("ad_cookie_key", cookiekey);
        return values;
    }

    private synchronized AdUploadInfo getADUploadInfo(Cursor cursor) {
        AdUploadInfo ad = new AdUploadInfo();

        ad.setPvm(cursor.getString(cursor.getColumnIndex("pvm")));
        ad.setPvtpm(cursor.getString(cursor.getColumnIndex("pvtpm")));
        ad.setAd_title(cursor.getString(cursor.getColumnIndex("title")));
        ad.setAd_cookie(cursor.getString(cursor.getColumnIndex("ad_cookie_key")));
        return ad;
    }

    /**
     * The cookie column is handed back under the key cookiekey rather than ad_cookie_key. Readers
     * of getListAdUploadErrorInfo must therefore look up cookiekey and url.
     */
    private synchronized ContentValues getADUploadErrorInfo(Cursor cursor) {
        ContentValues values = new ContentValues();
        values.put("cookiekey",
                cursor.getString(cursor.getColumnIndex("ad_cookie_key")));
        values.put("url",
                cursor.getString(cursor.getColumnIndex("url")));

        return values;
    }

    @Override
    public List<AdUploadInfo> getListAdUploadInfo() {
        // Same result contract as getListBootAdInfo: an empty list for an empty table, and null on
        // a null cursor or an exception.
        synchronized (this) {
            List<AdUploadInfo> listAD = new ArrayList<AdUploadInfo>();
            Cursor cursor = null;
            try {
                cursor = mDbEx.query(AdUploadInfoBase.CONTENT_URI, null, null, null, "_id ASC");
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                listAD.add(getADUploadInfo(cursor));

                            } while (cursor.moveToNext());
                            return listAD;
                        }
                    } else {
                        return listAD;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

        }

        return null;
    }

    @Override
    public synchronized boolean removeAllAdUploadInfo() {
        Log.d(TAG, "see the remove history boot info db ");
        try {
            mDbEx.delete(AdUploadInfoBase.CONTENT_URI, null, null);
            return true;
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        // false means the delete threw.
        return false;
    }

    @Override
    public synchronized boolean saveAdUploadInfo(AdUploadInfo ad) {
        if (ad != null) {
            try {
                ContentValues values = putUploadInfoToContentValues(ad);
                mDbEx.insert(AdUploadInfoBase.CONTENT_URI, values);
                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
        return false;
    }

    @Override
    public boolean saveListAdUploadInfo(List<AdUploadInfo> adList) {
        synchronized (this) {
            Log.d(TAG, "see the save history boot info db ");
            try {
                // A null or empty list writes nothing and returns false. As with the boot list, a
                // null element throws in the log line, which stops the loop after the earlier
                // inserts.
                if (adList == null || adList.size() <= 0) {
                    return false;
                }
                int count = adList.size();
                for (int i = 0; i < count; i++) {
                    Log.d(TAG, "see the db save==" + i + "=getPvm=" + adList.get(i).getPvm()
                            + "=getPvtpm=" + adList.get(i).getPvtpm());
                    saveAdUploadInfo(adList.get(i));
                }

                return true;
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }

        return false;
    }

    @Override
    public List<ContentValues> getListAdUploadErrorInfo() {
        List<ContentValues> listValues = new ArrayList<ContentValues>();
        Cursor cursor = null;
        try {
            cursor = mDbEx.query(AdUploadErrorInfoBase.CONTENT_URI, null, null, null, "_id ASC");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            listValues.add(getADUploadErrorInfo(cursor));
                        } while (cursor.moveToNext());
                        return listValues;
                    }
                } else {
                    return listValues;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    @Override
    public boolean saveAdUploadErrorInfo(String url, String cookiekey) {
        try {
            if (url == null || url.equals("")) {
                return false;
            }
            ContentValues values = putUploadErrorInfoToContentValues(url, cookiekey);
            mDbEx.insert(AdUploadErrorInfoBase.CONTENT_URI, values);
            Log.d(TAG, "see save upload error info");
            return true;
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return false;
    }

    @Override
    public synchronized boolean removeAdUploadErrorInfo(String url) {
        // Only one row per call is removed. If a url was saved twice with _id 4 and 7, the first
        // call deletes 4, the second deletes 7, and a third finds -1 and still returns true.
        int index = getFirstIdFromErrorInfo(url);
        Log.d(TAG, "see the remove index==" + index);
        // No matching row gives -1 and skips the delete, which is reported as success. False comes
        // only from a delete that throws.
        if (index > -1) {
            try {
                mDbEx.delete(AdUploadErrorInfoBase.CONTENT_URI, "_id=?", new String[] {
                    "" + index
                });
                Log.d(TAG, "see remove upload error info");
            } catch (Exception e) {
                Log.d(TAG, e.toString());
                return false;
            }
        }
        return true;
    }

    // Returns the _id of the first error row with the given url, or -1 if none.
    private int getFirstIdFromErrorInfo(String url) {
        int index = -1;
        Cursor cursor = null;
        try {
            cursor = mDbEx.query(AdUploadErrorInfoBase.CONTENT_URI, null, "url=?", new String[] {
                url
            }, "_id ASC");
            // An empty result makes moveToFirst false and leaves -1. A query exception also leaves
            // -1, so errors look the same as no match.
            if (cursor != null && cursor.moveToFirst()) {
                index = cursor.getInt(cursor.getColumnIndex("_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return index;
    }
}
