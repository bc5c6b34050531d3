/*
 * Call-filter types pairing a display label with a numeric code; every variant but AllCalls reads
 * a localized label from its context when built.
 */
package app.calls

import android.content.Context
import com.im.block_spam_call_caller_id.R

sealed class CallType(val label : String, val code:Int) {
    /**
     * Its label is the fixed text "All", so the context may be omitted.
     */
    data class AllCalls(val context: Context? = null) : CallType("All",  0)
    data class Incoming(val context: Context) : CallType(context.getString(R.string.incoming),  1)
    data class Outgoing(val context: Context) : CallType(context.getString(R.string.outgoing),  2)
    data class Missed(val context: Context) : CallType(context.getString(R.string.missed),  3)
    data class RejectedType(val context: Context) : CallType(context.getString(R.string.rejected), 5)
    data class BlockedType(val context: Context) : CallType(context.getString(R.string.blocked),  6)
}
