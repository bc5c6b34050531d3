/*
 * Holds integer thresholds named as minimum app version codes.
 */
package com.im.contactapp.data.models

/**
 * Every property has a default, so an instance can be built with no arguments; only the two
 * immediate-submit thresholds start at 30, and the rest start at 0.
 */
data class FirebaseReadWriteAccessModel(
  var allowReadMinAppVersionCode: Int = 0,
  var allowWriteMinAppVersionCode: Int = 0,
  var allowCallAppContactReadMinAppVers: Int = 0,
  var allowVaoAppContactReadMinAppVers: Int = 0,
  var shouldSubmitSpamImediateMinVers: Int = 30,
  var shouldSubmitSuggestNameImediateMinVers: Int = 30,
  var submitNumberDetailAllowMinVersion: Int = 0,
  var submitMissedOpportunityAllowMinVersion: Int = 0,
  var submit3rdPartyNewNumberFoundAllowMinVersion: Int = 0
)
