/*
 * Hides the success dialog by setting its observable flag to false.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel

class DismissSuccessDialogTask(private val model: DataStoreViewModel) {
  suspend fun run() {
    model.showSuccessDialog.value = false
  }
}
