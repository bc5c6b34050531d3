package app.update

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.appcompat.widget.l_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import ha.a_2
import ha.d_2

/**
 * Both fields must be set before requestReview does anything.
 */
object InAppReviewHelper {
    var reviewInfo: a_2? = null
    var activityLauncher: l_2? = null

    fun requestReview(activity: Activity) {
        // If either field is null the task stays null and nothing is launched or logged.
        val task = reviewInfo?.let { reviewInfo ->
            activityLauncher?.let { launcher ->
                if (reviewInfo.b()) {
                    // The flag from b() short-circuits to an already completed task, so no dialog
                    // is shown.
                    Tasks.forResult<Any>(null)
                } else {
                    val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                    intent.putExtra("confirmation_intent", reviewInfo.a())
                    intent.putExtra("window_flags",  activity.window.decorView.windowSystemUiVisibility)
                    val source = TaskCompletionSource<Any>()
                    // The receiver completes the source task once the dialog returns its result.
                    intent.putExtra("result_receiver", d_2(launcher.h as Handler, source))
                    activity.startActivity(intent)
                    source.task
                }
            }
        }
        task?.addOnCompleteListener(ReviewFlowListener(0))
    }
}
