/*
 * Named origins that a piece of data can be attributed to.
 */
package com.im.contactapp.data.models

enum class DataSource(){
    FIREBASE,
    MOCKABLE,
    UNKNOWN_PHONE_API_SPAM_DIRECTORY,
    UNKNOWN_PHONE_SEARCH_RESPONSE,
    UNTRUSTED_CALLAPP,
    TRUE_CALLER_FIREBASE,
    RAPID_API_TRUECALLER
}
