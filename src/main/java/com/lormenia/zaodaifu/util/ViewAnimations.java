/*
 * Each method plays an alpha fade and a translation together over duration milliseconds, attaches
 * an optional listener, and starts at once. The show methods fade from 0.5 to 1 while sliding from
 * the threshold offset back to 0. For example, threshold 200 starts the view 200 px right of (or
 * below) its place. The hide methods fade to 0 and slide left by the view's width or down by its
 * height. The views keep their final values, so hidden views stay transparent and offset but keep
 * their visibility.
 */
package com.lormenia.zaodaifu.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimations {

    public static void showHorizontal(View view, int threshold, int duration, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration).playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0.5F, 1F),
                ObjectAnimator.ofFloat(view, "translationX", threshold, 0F));
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public static void hideHorizontal(View view, int duration, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration).playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth()));
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public static void showVertical(View view, int threshold, int duration, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration).playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0.5F, 1F),
                ObjectAnimator.ofFloat(view, "translationY", threshold, 0F));
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public static void hideVertical(View view, int duration, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration).playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight()));
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

}
