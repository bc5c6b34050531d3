/*
 * Names the restriction states a call number can take, including regex blocking.
 */
package com.im.contactapp.data.database.entities

enum class CallRestrictionTypes {
    SILENCED_ONLY,
    NOT_SILENCED,
    BLOCKED,
    UNBLOCKED,
    NO_RECENTS_RECORD,
    RESET_TO_DEFAULT,
    REGEX_BLOCKED,
}
