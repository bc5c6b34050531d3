package app.util

import com.im.contactapp.data.models.SuggestName
import com.im.contactapp.data.models.TrueCallerIdInfo

/** One suggestion per named record, under the record's first phone number in E.164 form. */
fun List<TrueCallerIdInfo>.toSuggestNames(): List<SuggestName> = mapNotNull { info ->
    val name = info.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
    // A named record with no phones still yields a suggestion, with an empty number instead of
    // being dropped.
    SuggestName(phNumber = info.phones?.firstOrNull()?.e164Format.orEmpty(), name = name)
}
