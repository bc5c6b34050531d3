/*
 * Only records the cancel event. It neither navigates nor touches any state.
 */
package app.contact.nav

import analytics.Analytics

object PremiumSettingsCancelAction : Function0<Unit> {
    override fun invoke() {
        Analytics.logEvent("UPGRADE_TO_PREMIUM_SETTINGS_OPTIONS_CANCEL")
    }
}
