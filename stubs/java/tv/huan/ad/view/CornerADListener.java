package tv.huan.ad.view;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * what the corner ad tells the app.
 */
public interface CornerADListener {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadFailure();

    void onTimeFinish();

    void onClick(String ldpType, String url);
}
