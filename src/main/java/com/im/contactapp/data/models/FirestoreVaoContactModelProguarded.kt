/*
 * Holds five nullable strings with no defaults; a and b can be reassigned, while c, d and e
 * cannot.
 */
package com.im.contactapp.data.models

data class FirestoreVaoContactModelProguarded(
  var a: String?,
  var b: String?,
  val c: String?,
  val d: String?,
  val e: String?
)
