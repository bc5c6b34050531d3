package ads.ui

/** Which banner network the banner slot shows, and how far its load went. */
enum class BannerState {
    NONE,
    INMOBI_BANNER,
    INMOBI_BANNER_LOADING,
    INMOBI_BANNER_SUCCESS,
    INMOBI_BANNER_FAILED,
    FB_BANNER_LOADING,
    FB_BANNER_LOADED,
    /**
     * Set once an impression is logged, which is a separate state from FB_BANNER_LOADED.
     */
    FB_BANNER_SUCCESS,
    FB_BANNER_FAILED,
    CUSTOM_ADS_BANNER,
}
