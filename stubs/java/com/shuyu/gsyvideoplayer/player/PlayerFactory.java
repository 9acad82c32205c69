package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's PlayerFactory: the app picks the player kernel here
 * (TvApp sets Exo2PlayerManager); GSYVideoManager makes one per video.
 */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayerManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayerManager = playManager;
    }

    /**
     * Throws if no kernel is set; GSYVideoPlayer falls back to IjkPlayerManager.
     */
    public static IPlayerManager getPlayManager() {
        try {
            return sPlayerManager.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no player kernel: call PlayerFactory.setPlayManager", e);
        }
    }
}
