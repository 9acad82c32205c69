/*
 * Drives a WaveView. The constructor sets the water level to LyricsTrainGameActivity's fill value
 * and prepares an endless, linear, one-second wave shift, which start and cancel run and stop.
 * fillAnim separately animates the level from its current value back to the fill value over half a
 * second.
 */
package com.syvotix.tv.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;
import com.syvotix.tv.activity.LyricsTrainGameActivity;

/**
 * 倒计时水波：水面一直流动；倒计时后把水位涨回满
 */
public class WaveHelper {
    private final WaveView mWaveView;
    private AnimatorSet mAnimatorSet;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        mWaveView.setWaterLevelRatio(LyricsTrainGameActivity.LYRICS_WAVE_FILL_VALUE);
        // ObjectAnimator finds the view's setter from the property name "waveShiftRatio", so the
        // name must match a setter on WaveView.
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(shift);
    }

    public void start() {
        mAnimatorSet.start();
    }

    public void cancel() {
        mAnimatorSet.cancel();
    }

    /** 水位从当前位置涨回满 */
    public void fillAnim() {
        // Starts from getWaterLevelRatio so that a lowered level rises back smoothly. This
        // animator runs outside mAnimatorSet, so cancel does not stop it.
        Animator fill = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio",
                mWaveView.getWaterLevelRatio(), LyricsTrainGameActivity.LYRICS_WAVE_FILL_VALUE);
        fill.setDuration(500);
        fill.start();
    }
}
