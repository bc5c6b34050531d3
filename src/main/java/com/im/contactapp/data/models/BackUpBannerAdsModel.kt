/*
 * Mutable banner record where only bgImage has a default, an empty string.
 */
package com.im.contactapp.data.models

data class BackUpBannerAdsModel(
    var title:String,
    var id:String,
    var bgImage:String ="",
    var redirectUrl:String,
    var shouldRedirectToEmail:Boolean,
)
