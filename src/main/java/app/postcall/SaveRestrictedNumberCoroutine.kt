/*
 * Stores a restricted-number entity through the view model's local contact service, suspending
 * until the insert returns.
 */
package app.postcall

import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.presentation.post_call.AfterCallViewModel

suspend fun saveRestrictedNumber(viewModel: AfterCallViewModel, data: RestrictedNumberEntity) {
    viewModel.localContactService.insertRestrictedNumber(data)
}
