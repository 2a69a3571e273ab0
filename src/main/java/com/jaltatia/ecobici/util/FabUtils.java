/*
 * Slides and fades a view in or out over one second; init sets the hidden start state that showIn
 * begins from.
 */
package com.jaltatia.ecobici.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FabUtils {


    /**
     * Starts fully transparent, one view height below its place, and animates to its place at full
     * alpha; before layout getHeight returns 0, so the view then only fades in.
     */
    public static void showIn(View view){
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(view.getHeight());
        view.animate().setDuration(1000)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        super.onAnimationEnd(a);
                    }
                })
                .alpha(1f)
                .start();
    }
    /**
     * Reverses showIn; the view turns GONE only when the slide-out ends, so it stays visible while
     * it moves.
     */
    public static void showOut(View view){
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        view.setTranslationY(0);
        view.animate().setDuration(1000)
                .translationY(view.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        view.setVisibility(View.GONE);
                        super.onAnimationEnd(a);
                    }
                }).alpha(0f)
                .start();
    }

    public static void init(View view){
        view.setVisibility(View.GONE);
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

}
