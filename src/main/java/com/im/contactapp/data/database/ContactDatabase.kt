package com.im.contactapp.data.database

import androidx.room.RoomDatabase
import app.data.spam.RestrictedNumberDao
import app.data.spam.SpamDao

/**
 * suggestionDao returns SpamDao, which covers both the spam and the suggested-name tables.
 */
abstract class ContactDatabase : RoomDatabase() {
    abstract fun restrictedNumberDao(): RestrictedNumberDao
    abstract fun suggestionDao(): SpamDao
}
