// Stand-in for InMobi's ad metadata (com.inmobi.ads.AdMetaInfo); the SDK is not on the
// classpath (ad services are not rebuilt). The stand-in never loads an ad, so none is made.
package com.inmobi.ads

class AdMetaInfo
