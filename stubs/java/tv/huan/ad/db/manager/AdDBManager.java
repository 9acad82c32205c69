package tv.huan.ad.db.manager;

import android.content.ContentValues;

import java.util.List;

import tv.huan.ad.bean.AdBootInfo;
import tv.huan.ad.bean.AdUploadInfo;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the SDK's database of boot ads, exposure uploads and failed uploads.
 */
public interface AdDBManager {
    List<AdBootInfo> getListBootAdInfo();

    boolean removeAllBootAdInfo();

    boolean saveListBootAdInfo(List<AdBootInfo> adList);

    boolean saveBootAdInfo(AdBootInfo ad);

    AdBootInfo getBootAdInfo(String name);

    boolean removeBootAdInfoByfileName(String name);

    boolean removeBootAdInfo(AdBootInfo ad);

    List<AdUploadInfo> getListAdUploadInfo();

    boolean removeAllAdUploadInfo();

    boolean saveAdUploadInfo(AdUploadInfo ad);

    boolean saveListAdUploadInfo(List<AdUploadInfo> adList);

    List<ContentValues> getListAdUploadErrorInfo();

    boolean saveAdUploadErrorInfo(String url, String cookiekey);

    boolean removeAdUploadErrorInfo(String url);
}
