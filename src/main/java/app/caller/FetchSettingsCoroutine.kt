/*
 * Loads the stored settings flags into the application and mirrors the monthly subscription flag
 * into subscriptionState. The InMobi and Audience Network ad SDKs are started only when no
 * subscription is active.
 */
package app.caller

import ads.inmobi.InmobiBannerInitialiser
import billing.subscriptionState
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.im.contactapp.ContactApplication

class FetchSettingsCoroutine(var application: ContactApplication) {

  suspend fun run() {
    with(application) {
      settingsFlags = dataStoreService.fetchAllSettingsFlags()
      // Throws if fetchAllSettingsFlags returned null.
      subscriptionState.value = settingsFlags!!.isMonthlySubscriptionActive
      if (!subscriptionState.value) {
        InmobiBannerInitialiser().initialise(this, null)
        AdSettings.addTestDevice("TEST_DEVICE_HASH")
        AudienceNetworkAds.initialize(this)
      }
    }
  }

}
