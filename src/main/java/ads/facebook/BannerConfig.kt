/*
 * Holds the log tag that BannerAdListener writes its error lines under.
 */
package ads.facebook

class BannerConfig {
    val tag = "FbBanner"
}
