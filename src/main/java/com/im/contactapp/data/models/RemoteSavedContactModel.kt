/*
 * Holds a saved contact's name, number and email together with its originating user's name and
 * number.
 */
package com.im.contactapp.data.models

data class RemoteSavedContactModel(
    var name: String?,
    var phoneNumber: String?,
    var originUserName: String?,
    var originUserNumber: String?,
    var email: String? = null
)
