package tv.huan.ad.boot.download;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * one material to download; its file name is the last part of its address.
 */
public class BootDownloadInfo {
    private String downloadUrl;
    private String downloadtype;
    private String ad_md5;
    private String ad_pid;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadtype() {
        return downloadtype;
    }

    public void setDownloadtype(String downloadtype) {
        this.downloadtype = downloadtype;
    }

    public void setAd_md5(String ad_md5) {
        this.ad_md5 = ad_md5;
    }

    public String getAd_pid() {
        return ad_pid;
    }

    public void setAd_pid(String ad_pid) {
        this.ad_pid = ad_pid;
    }

    public String getName() {
        return downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
    }

    @Override
    public String toString() {
        return "BootDownloadInfo{" + downloadUrl + ", " + downloadtype + ", " + ad_md5 + ", " + ad_pid + '}';
    }
}
