package app.network

/**
 * The spam directory behind SpamNetworkViewModel: refreshDirectory pulls the directory anew (the
 * work PullSpamDirectoryWorker asks of the application's number data service).
 */
fun interface SpamDirectoryRepository {
    suspend fun refreshDirectory()
}
