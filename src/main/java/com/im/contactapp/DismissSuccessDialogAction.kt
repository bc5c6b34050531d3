/*
 * Runs DismissSuccessDialogTask on the data store view model's scope with the IO dispatcher, so
 * the work outlives the dialog's composition.
 */
package com.im.contactapp

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import app.datastore.actions.DismissSuccessDialogTask
import kotlinx.coroutines.launch

internal class DismissSuccessDialogAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        val model = activity.getDataStoreViewModel()

        model.viewModelScope.launch(Dispatchers.IO) {
            DismissSuccessDialogTask(model).run()
        }
    }
}
