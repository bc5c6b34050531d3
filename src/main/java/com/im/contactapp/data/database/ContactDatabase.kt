package com.im.contactapp.data.database

import androidx.room.RoomDatabase
import app.data.spam.RestrictedNumberDao
import app.data.spam.SpamDao

/**
 * spamDao returns RestrictedNumberDao while suggestionDao returns SpamDao, so rely on types.
 */
abstract class ContactDatabase : RoomDatabase() {
    abstract fun spamDao(): RestrictedNumberDao
    abstract fun suggestionDao(): SpamDao
}
