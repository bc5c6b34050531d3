/*
 * Classifies a caller as either Personal or Business.
 */
package com.im.contactapp.data.models

enum class CallerType {
    Personal,
    Business
}
