package tv.huan.ad.view;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * an ad image loaded or not.
 */
public interface IAdContentLoad {
    void loadSuccess();

    void loadFailed();
}
