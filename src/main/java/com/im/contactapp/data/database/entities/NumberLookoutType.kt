/*
 * Distinguishes two kinds of number lookout: SPAM and SUGGESTION.
 */
package com.im.contactapp.data.database.entities

enum class NumberLookoutType {
    SPAM,
    SUGGESTION,
}
