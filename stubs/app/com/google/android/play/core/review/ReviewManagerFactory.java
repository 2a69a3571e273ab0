// Stand-in for Play Core's com.google.android.play.core.review.ReviewManagerFactory: the manager grants every request
// and completes the flow without showing anything (as the Play Store does when it decides not to show the dialog).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo() {
                });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("PlayCore", "In-app review flow finished without UI for " + activity.getClass().getSimpleName());
                return Tasks.forResult(null);
            }
        };
    }
}
