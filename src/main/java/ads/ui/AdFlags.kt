package ads.ui

import kotlinx.coroutines.flow.StateFlow
import premium.PremiumState

/** Whether ad slots are drawn at all; premium users get none. */
object AdFlags {
    /**
     * Fixed at true, so ad slots are always enabled. Premium is read separately.
     */
    val enabled: Boolean = true
    val isPremium: StateFlow<Boolean> get() = PremiumState.premium
}
