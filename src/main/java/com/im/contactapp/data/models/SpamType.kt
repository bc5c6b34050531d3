/*
 * Lists the labels a phone number can carry, including NOT_SPAM.
 */
package com.im.contactapp.data.models

enum class SpamType {
    SPAM,
    JOB,
    ROBOT,
    REPORT,
    HIGHLY_SPAM,
    FROM_SPAM_DIRECTORY,
    NOT_SPAM,
}
