package premium

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * In-memory mirror of the stored premium flags (UPGRADED_TO_PREMIUM or
 * UPGRADED_TO_PREMIUM_LIFETIME). It is set from the stored flags at start or after a paid purchase
 * has been acknowledged; ads are hidden while it is true.
 */
object PremiumState {
    /**
     * It starts false, so every reader sees non-premium until the stored flags are applied.
     */
    val premium = MutableStateFlow(false)
}
