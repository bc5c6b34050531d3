/*
 * Applies a restriction to a number through RecentsViewModel.blockThis, then confirms it with a
 * toast. Every underscore in restrictionType is replaced by a space before the type and the number
 * fill the restrcition_applied_for_number format.
 */
package app.contact.nav

import android.content.Context
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.presentation.recents.RecentsViewModel
import app.calls.CallUtils

class RestrictedNumberToastHandler(private val recentsViewModel: RecentsViewModel, private val context: Context)  :  Function1<RestrictedNumberEntity, Unit> {
    override fun invoke(blockedEntity: RestrictedNumberEntity) {
        recentsViewModel.blockThis(blockedEntity)
        CallUtils.showToast(
            context,
            context.getString(
                R.string.restrcition_applied_for_number,
                blockedEntity.restrictionType.replace("_", " "),
                blockedEntity.phNumber
            )
        )
    }
}
