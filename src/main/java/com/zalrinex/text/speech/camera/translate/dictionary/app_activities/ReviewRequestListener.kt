/*
 * Handles the result of an in-app review info request for the home activity. On success it stores
 * the ReviewInfo in the shared AtomicReference and immediately launches the review flow over that
 * activity. It then logs whether the flow task succeeded. On failure it resets the reference to
 * null, so a shared holder never keeps stale info.
 */
package com.zalrinex.text.speech.camera.translate.dictionary.app_activities

import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.atomic.AtomicReference

class ReviewRequestListener(
    private val reviewInfo: AtomicReference<ReviewInfo?>,
    private val reviewManager: ReviewManager,
    private val activity: AppHomeActivity,
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(request: Task<ReviewInfo>) {
        if (request.isSuccessful) {
            Log.d("AppTrans:", "Review object Success")
            reviewInfo.set(request.result)
            // Read back from the reference that was just set, so the launched flow uses exactly
            // the stored object.
            val info = reviewInfo.get()!!
            val flow: Task<Void> = reviewManager.launchReviewFlow(activity, info)

            flow.addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    // Only logging follows; neither outcome changes app state.
                    if (task.isSuccessful) {
                        Log.d("AppTrans:", "Review Task Done")
                    } else {
                        Log.d("AppTrans:", "Review Task Failed")
                    }
                }
            })

        } else {
            Log.d("AppTrans:", "Review object Failed")
            // Clearing marks that no usable ReviewInfo is available after a failed request.
            reviewInfo.set(null)
        }
    }


}
