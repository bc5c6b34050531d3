package app.network

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The number data the workers keep fresh: the spam directory files named in remote config, the
 * contacts and the suggested names.
 */
@Singleton
class NumberDataService @Inject constructor() : SearchRepository {
    suspend fun pullSpamDirectory() {
        TODO("helper")
    }

    suspend fun syncContacts() {
        TODO("helper")
    }

    suspend fun refreshSuggestions() {
        TODO("helper")
    }

    override suspend fun refreshDirectory() = pullSpamDirectory()
}
