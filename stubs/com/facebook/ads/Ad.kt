// Stand-in for the Audience Network ad interface (com.facebook.ads.Ad); the SDK is not on the
// classpath (ad services are not rebuilt).
package com.facebook.ads

interface Ad
