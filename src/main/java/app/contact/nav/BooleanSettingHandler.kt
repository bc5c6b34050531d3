package app.contact.nav

import com.im.contactapp.presentation.DataStoreViewModel

class  BooleanSettingHandler(private val dataStoreViewModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(booleanValue: Boolean) {
        dataStoreViewModel.saveCallScreenSetting(booleanValue)

        // Copies the saved call screen setting into settingsFlags as isDialerEnable.
        dataStoreViewModel.settingsFlags.value = dataStoreViewModel.settingsFlags.value.copy(
            isDialerEnable = booleanValue
        )
    }
}
