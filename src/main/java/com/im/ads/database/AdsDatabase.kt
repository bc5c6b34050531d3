/*
 * Declares the Room database holding custom_ads rows at schema version 1, with one accessor for
 * its data-access object.
 */
package com.im.ads.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.im.ads.database.entities.CustomAdsData
import app.ads.custom.CustomAdDao

@Database(entities = [CustomAdsData::class], version = 1)
abstract class AdsDatabase : RoomDatabase() {
    abstract fun getAdsDao(): CustomAdDao
}
