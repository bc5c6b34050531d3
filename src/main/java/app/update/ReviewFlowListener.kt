/*
 * Completion listener for InAppReviewHelper's tasks. Mode 0 follows launchReviewFlow and only
 * logs. Any other mode follows requestReviewFlow and caches a successful result as reviewInfo;
 * that result must be a ReviewInfo or the cast fails.
 */
package app.update

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import app.util.DebugLog

class ReviewFlowListener(private val mode: Int): OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        when(mode){
            0 -> {
                Log.d(InAppReviewHelper::class.simpleName.toString(), "review flow completed")
            }
            else -> {
                if(task.isSuccessful){
                    InAppReviewHelper.reviewInfo = task.result as ReviewInfo
                } else {
                    DebugLog.log(InAppReviewHelper::class.java, "failed to get review info object")
                }
            }
        }
    }
}
