/*
 * Builds view animations: a classic ScaleAnimation, and property animators for rotation, alpha and
 * X/Y scale wrapped in AnimatorSets. Several methods return an unstarted set that the caller must
 * start. playAnimatorScaleout and playAnimator start their set at once and return nothing.
 * playRotaitonAnimator waits for the view's next layout change, then starts the rotation and
 * passes the running set to a callback. No state is shared between calls.
 */
package com.obnovan.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public class AnimiUtils {
    /**
     * 缩放Scale
     * @param Time
     * @param srcrat
     * @param tgeYrat
     * @param fillAfter
     * @return
     */
    public static Animation getScale(int Time, float srcrat, float tgeYrat, boolean fillAfter) {
        // The same from/to ratio is used for X and Y, with the pivot at the view's centre (0.5 of
        // its own size), so it scales evenly around the middle; e.g. 1.0 to 1.2 grows it 20% about
        // the centre.
        Animation scale = new ScaleAnimation(srcrat, tgeYrat, srcrat, tgeYrat, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(Time);
        // With fillAfter true the view keeps the final scale after the animation ends; with false
        // it snaps back to its original size.
        scale.setFillAfter(fillAfter);
        return scale;
    }

    /**
     * 旋转
     * 顺时针：startAngle < endAngle
     * 逆时针：startAngle > endAngle
     *
     * @param startAngle 开始角度
     * @param endAngle   结束角度
     * @param Duration   动画执行的时间
     * @return 角度变化的动画
     */
    public static AnimatorSet getRotationAnimator(View view, float startAngle, float endAngle, int Duration) {
        // Rotation is in degrees around the view's current pivot, so 0 to 360 makes one full
        // clockwise turn and 360 to 0 one counter-clockwise turn.
        ValueAnimator aRotation = ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{startAngle, endAngle});
        aRotation.setDuration(Duration);

        AnimatorSet animatorSet = new AnimatorSet();
        // The single animator is wrapped in a set and returned unstarted, so the caller must call
        // start().
        animatorSet.playTogether(aRotation);
        return animatorSet;
    }

    /**
     * 透明度的变化动画
     *
     * @param time      执行的时间
     * @param fromAlpha 开始的Alpha值
     * @param toAlpha   结束的Alpha值
     * @return 透明度变化的动画 AnimatorSet
     */
    public static AnimatorSet getAlphaAnimator(View view, int time, float fromAlpha, float toAlpha) {
        // The property is named "alpha" as a string and resolves to the view's alpha setter; 0 is
        // fully transparent and 1 is opaque.
        ValueAnimator aShowAlpha = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        aShowAlpha.setDuration(time);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(aShowAlpha);
        return animatorSet;
    }

    /**
     * 动画-横竖扩张
     *
     * @param view
     * @param srcR
     * @param tartR
     */
    public static void playAnimatorScaleout(View view, final float srcR, final float tartR) {
        // X and Y share the fixed 500 ms duration and BounceInterpolator, so the view settles at
        // tartR with a bounce.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{srcR, tartR});
        scaleX.setDuration(500);
        scaleX.setInterpolator(new BounceInterpolator());
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{srcR, tartR});
        scaleY.setDuration(500);
        scaleY.setInterpolator(new BounceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        // The set is started here and no handle is returned, so callers cannot cancel it.
        animatorSet.start();
    }

    /**
     * 动画-弹回
     *
     * @param view
     */
    public static void playAnimator(View view) {
        // Fixed values: the view jumps to 1.5x and bounces back to its natural size over 500 ms.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.5f, 1.0f});
        scaleX.setDuration(500);
        scaleX.setInterpolator(new BounceInterpolator());
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.5f, 1.0f});
        scaleY.setDuration(500);
        scaleY.setInterpolator(new BounceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    public static AnimatorSet getplayScale(View view, Float srcrat, Float tagrate, int duration) {
        // Without an interpolator, the scale runs at constant speed.
        return getplayScale(view, srcrat, tagrate, duration, new LinearInterpolator());
    }

    public static AnimatorSet getplayScale(View view, Float srcrat, Float tagrate, int duration, Interpolator mInterpolator) {
        // The Float arguments are unboxed into the array, so passing null throws
        // NullPointerException.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{srcrat, tagrate});
        scaleX.setDuration(duration);
        scaleX.setInterpolator(mInterpolator);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{srcrat, tagrate});
        scaleY.setDuration(duration);
        scaleY.setInterpolator(mInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        return animatorSet;
    }

    public static AnimatorSet playScaleAlpha(View view, Float srcrat, Float tagrate, Float srcAlpha, Float tagetAlpha, int duration, int repaterCcount) {
        // Without an interpolator, the scale and fade accelerate toward the end.
        return playScaleAlpha(view, srcrat, tagrate, srcAlpha, tagetAlpha, duration,repaterCcount, new AccelerateInterpolator());
    }

    public static AnimatorSet playScaleAlpha(View view, Float srcrat, Float tagrate, Float srcAlpha, Float tagetAlpha, int duration, int repaterCcount, Interpolator mInterpolator) {
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{srcrat, tagrate});
        scaleX.setDuration(duration);
        scaleX.setInterpolator(mInterpolator);
        // The repeat count is the number of extra plays after the first: 0 plays once, 2 plays
        // three times, and ValueAnimator.INFINITE loops.
        scaleX.setRepeatCount(repaterCcount);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{srcrat, tagrate});
        scaleY.setDuration(duration);
        scaleY.setInterpolator(mInterpolator);
        scaleY.setRepeatCount(repaterCcount);

        // Alpha is applied immediately, so the view already shows srcAlpha before the returned set
        // is started.
        view.setAlpha(srcAlpha);
        ValueAnimator aShowAlpha = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{srcAlpha, tagetAlpha});
        aShowAlpha.setInterpolator(mInterpolator);
        aShowAlpha.setRepeatCount(repaterCcount);
        aShowAlpha.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators share duration, interpolator and repeat count, so scale and fade
        // stay in step on every repeat.
        animatorSet.playTogether(scaleX, scaleY,aShowAlpha);
        return animatorSet;
    }


    /**
     * Does nothing for a null view. Otherwise the rotation starts only once the view next lays
     * out, and the started set is handed to the callback so the caller gets a handle to it.
     */
    public static void playRotaitonAnimator(View view, Float startAngel, final Float endAngel, final int duration, final int repaterCcount,final ReturnAniatorSet mReturnAniatorSet) {
        if (view != null) {
            final View mView = view;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so later layout passes do not start more
                    // rotations.
                    mView.removeOnLayoutChangeListener(this);
                    // The pivot is set to (width, height), the bottom-right corner in the view's
                    // own coordinates; for a 100x50 view this gives pivot (100, 50).
                    mView.setPivotX(right - left);
                    mView.setPivotY(bottom - top);
                    ValueAnimator aRotation = ObjectAnimator.ofFloat(view, View.ROTATION, new float[]{startAngel, endAngel});
                    aRotation.setDuration(duration);
                    // Same repeat rule as elsewhere: 0 plays once, INFINITE spins until cancelled.
                    aRotation.setRepeatCount(repaterCcount);
                    aRotation.setInterpolator(new LinearInterpolator());
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(aRotation);
                    animatorSet.start();
                    if(mReturnAniatorSet!=null){
                        mReturnAniatorSet.AniatorSetReturn(animatorSet);
                    }
                }
            });
        }
    }

    public interface ReturnAniatorSet {
        void AniatorSetReturn(AnimatorSet mAnimatorSet);
    }
}
