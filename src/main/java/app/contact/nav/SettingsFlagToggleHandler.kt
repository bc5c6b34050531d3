package app.contact.nav

import com.im.contactapp.presentation.DataStoreViewModel

class SettingsFlagToggleHandler(private val dataStoreViewModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(booleanValue: Boolean) {
        dataStoreViewModel.saveCallRecordSetting(booleanValue)

        // Copies the saved flag into settingsFlags so that collectors see the new isCallRecordEnabled
        // value.
        dataStoreViewModel.settingsFlags.value = dataStoreViewModel.settingsFlags.value.copy(
            isCallRecordEnabled = booleanValue
        )
    }
}
