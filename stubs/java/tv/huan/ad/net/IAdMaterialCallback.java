package tv.huan.ad.net;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the raw answer of a start-ad or material request.
 */
public interface IAdMaterialCallback {
    void requestSuccess(String responseEntity);

    void requestFail(Exception exception);
}
