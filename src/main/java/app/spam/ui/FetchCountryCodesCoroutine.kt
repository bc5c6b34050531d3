package app.spam.ui

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.im.contactapp.data.database.entities.CountryCodes
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import java.util.Locale

/**
 * Suspends until the repository finishes fetching; failures propagate to the caller.
 * The country codes are the phone-number regions known to the phone-number library, each with its
 * name and "+" dialling code, stored in Room's CountryCodes (a stored code is replaced).
 */
suspend fun fetchCountryCodes(viewModel: RemoteDirectoryViewModel) {
    val phoneNumberUtil = PhoneNumberUtil.getInstance()
    viewModel.repository.insertCountryCodes(
        phoneNumberUtil.supportedRegions.sorted().map { region ->
            CountryCodes(
                Locale("", region).displayCountry,
                "+" + phoneNumberUtil.getCountryCodeForRegion(region),
                region
            )
        }
    )
}
