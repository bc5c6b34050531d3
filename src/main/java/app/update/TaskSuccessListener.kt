/*
 * On success, mode 0 passes the task result straight to the callback; any other mode passes both
 * the callback and the result to Q0.a.
 */
package app.update

import com.google.android.gms.tasks.OnSuccessListener
import com.inmobi.media.Q0

class TaskSuccessListener(private val mode: Int, private val callback: (Any?) -> Unit): OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when(mode){
            0 -> callback(result)
            else -> Q0.a(callback, result)
        }
    }
}
