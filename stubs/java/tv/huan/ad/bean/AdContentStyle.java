package tv.huan.ad.bean;

/**
 * Stand-in for the Huan TV ad SDK (served by no registry; an ad service is not rebuilt): 
 * the kinds of ad content and landing pages.
 */
public enum AdContentStyle {
    IMG, VIDEO, AUDIO, TEXT, TEXTANDIMG, GIF, HTML, INTENT
}
