package app.update

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Both fields must be set before requestReview launches the review flow; when they are not,
 * requestReview asks the review manager for them first and then launches it.
 */
object InAppReviewHelper {
    var reviewInfo: ReviewInfo? = null
    var reviewManager: ReviewManager? = null

    // The store app the review flow needs; without it the review manager is the testing fake.
    private const val STORE_PACKAGE = "com.android.vending"

    /**
     * Creates the review manager (the fake one where the store app is missing) and requests the
     * review info; ReviewFlowListener(1) caches it, then onReady runs if it was obtained.
     */
    @Suppress("UNCHECKED_CAST")
    fun prepare(context: Context, onReady: (() -> Unit)? = null) {
        val manager = reviewManager ?: createManager(context).also { reviewManager = it }
        val request = manager.requestReviewFlow() as Task<Any>
        request.addOnCompleteListener(ReviewFlowListener(1))
        request.addOnSuccessListener { onReady?.invoke() }
    }

    private fun createManager(context: Context): ReviewManager {
        val hasStore = try {
            context.packageManager.getPackageInfo(STORE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return if (hasStore) ReviewManagerFactory.create(context) else FakeReviewManager(context)
    }

    @Suppress("UNCHECKED_CAST")
    fun requestReview(activity: Activity) {
        if (reviewInfo == null || reviewManager == null) {
            prepare(activity) { if (reviewInfo != null) requestReview(activity) }
            return
        }
        // If either field is null the task stays null and nothing is launched or logged.
        val task = reviewInfo?.let { reviewInfo ->
            reviewManager?.let { launcher ->
                // The review manager decides whether a dialog is shown; its task completes
                // either way.
                launcher.launchReviewFlow(activity, reviewInfo) as Task<Any>
            }
        }
        task?.addOnCompleteListener(ReviewFlowListener(0))
    }
}
