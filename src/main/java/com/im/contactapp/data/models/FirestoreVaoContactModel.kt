/*
 * Pairs a contact's name and number with its origin user's name and number; only email is
 * optional.
 */
package com.im.contactapp.data.models

data class FirestoreVaoContactModel(
  var name: String,
  var phoneNumber: String,
  var originUserName: String,
  var originUserNumber: String,
  var email: String? = null
)
