/*
 * Forwards a toggle's new state straight to blockAllRobotoCalls on the shared view model.
 */
package app.contact.nav

import com.im.contactapp.presentation.DataStoreViewModel

class BlockRobotCallsToggleAction(private val dataStoreModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        dataStoreModel.blockAllRobotoCalls(enabled)
    }
}
