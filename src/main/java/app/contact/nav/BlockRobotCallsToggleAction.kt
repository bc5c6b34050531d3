package app.contact.nav

import com.im.contactapp.presentation.DataStoreViewModel

class BlockRobotCallsToggleAction(private val dataStoreModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        // Forwards the toggle directly to blockAllRobotoCalls without launching any coroutine
        // here.
        dataStoreModel.blockAllRobotoCalls(it)
    }
}
