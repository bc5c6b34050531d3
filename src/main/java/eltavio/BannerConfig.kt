package eltavio

class BannerConfig {
    val tag = "FbBanner"
}
