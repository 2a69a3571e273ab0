/*
 * Animates a view tied to a FloatingActionButton whenever the button's expanded state changes, as
 * a CoordinatorLayout behavior. The Material base class calls onCreateExpandedStateChangeAnimation
 * on each change. It gets an alpha animator from createScrimAnimation, timed by the expand or
 * collapse constants, and wraps it in a set whose listener shows the view when an expand starts
 * and hides it when a collapse ends. When no transition is already running, createScrimAnimation
 * also slides the view by half its height on a separate 200 ms animation outside that set.
 */
package com.jaltatia.ecobici.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.animation.MotionTiming;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.ArrayList;
import java.util.List;

public class FabTransformationMoveUpwardBehavior extends ExpandableTransformationBehavior {

	/**
	 * Expand waits 75 ms, then runs 150 ms; collapse starts at once and runs 150 ms. These time
	 * only the alpha animator, not the slide.
	 */
	public static final long EXPAND_DELAY = 75L;
	public static final long EXPAND_DURATION = 150L;
	public static final long COLLAPSE_DELAY = 0L;
	public static final long COLLAPSE_DURATION = 150L;

	private final MotionTiming expandTiming = new MotionTiming(EXPAND_DELAY, EXPAND_DURATION);
	private final MotionTiming collapseTiming = new MotionTiming(COLLAPSE_DELAY, COLLAPSE_DURATION);

	public FabTransformationMoveUpwardBehavior() {
	}

	public FabTransformationMoveUpwardBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		// Any FloatingActionButton laid out alongside the child serves as its dependency.
		return dependency instanceof FloatingActionButton;
	}

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
		return super.onTouchEvent(parent, child, ev);
	}

	@Override
	protected AnimatorSet onCreateExpandedStateChangeAnimation(View dependency, final View child, final boolean expanded,
			boolean isAnimating) {

		List<Animator> animations = new ArrayList<>();

		List<Animator.AnimatorListener> listeners = new ArrayList<>();
		createScrimAnimation(child, expanded, isAnimating, animations, listeners);

		AnimatorSet set = new AnimatorSet();
		set.playTogether(animations);
		set.addListener(
				new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						if (expanded) {
							child.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (!expanded) {
							child.setVisibility(View.GONE);
						}
					}

				});

		return set;
	}

	private void createScrimAnimation(final View child, final boolean expanded, boolean isAnimating, List<Animator> animations,
									  List<Animator.AnimatorListener> listeners) {
		MotionTiming motionTiming = expanded ? expandTiming : collapseTiming;
		Animator animator;
		if (expanded) {
			if (!isAnimating) {
				// Starts half the view's height below its place and rises to 0; for example, a 300
				// px view starts at 150, and integer division gives 150 for 301 px as well.
				child.setTranslationY(child.getHeight() / 2);
				child.animate().setDuration(200).translationY(0)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator a) {
								super.onAnimationEnd(a);
							}
						}).start();
			}

			animator = ObjectAnimator.ofFloat(child, View.ALPHA, 1f);
		} else {
			if (!isAnimating) {
				// Starts in place and sinks by half its height; GONE is set by the set's listener,
				// not by this slide.
				child.setTranslationY(0);
				child.animate().setDuration(200).translationY(child.getHeight() / 2).
						setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator a) {
								super.onAnimationEnd(a);
							}
						}).start();
			}
			animator = ObjectAnimator.ofFloat(child, View.ALPHA, 1f);
		}
		motionTiming.apply(animator);
		animations.add(animator);
	}

}
