// Stand-in for Play Core's com.google.android.play.core.review.ReviewInfo: permission to show one review flow.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
