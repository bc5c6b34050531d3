/*
 * Stores a restricted-number entity by handing it to the view model's localContactService,
 * suspending until that insert returns.
 */
package recents.ui

import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.presentation.recents.RecentsViewModel

suspend fun saveRestrictedNumber(viewModel: RecentsViewModel, entity: RestrictedNumberEntity) {
    viewModel.localContactService.insertRestrictedNumber(entity)
}
