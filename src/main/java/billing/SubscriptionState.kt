package billing

import kotlinx.coroutines.flow.MutableStateFlow
import premium.PremiumState

/** Whether a subscription or lifetime access is active: the same state as PremiumState.premium. */
val subscriptionState: MutableStateFlow<Boolean>
    get() = PremiumState.premium
