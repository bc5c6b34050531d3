package app.contacts

/**
 * The user's feedback and rating state: post-call screen and home visit counts, campaigns already
 * answered, and when the rating dialog was shown or submitted. Implemented by
 * UserFeedbackStateManagerImpl.
 */
interface UserFeedbackStateManager {
    suspend fun incrementPostCallScreenLaunched()

    suspend fun getRatingSubmittedState(): Boolean

    suspend fun isPostCallfeedbackAlreadyDone(key: String): Boolean

    /** Marks the feedback campaign under key as done. */
    fun markPostCallFeedbackDone(key: String)

    suspend fun getHomeVisitedCount(): Int

    suspend fun countOfPostCallScreenLaunched(): Int

    suspend fun incrementHomeVisitCount()

    /** Stores now as the time the rating dialog was last shown. */
    fun setLastShownTimeOfRatingDialog()

    suspend fun getLastShownTimeOfRatingDialog(): Long

    /** Sets the post-call screen count back to 0. */
    fun resetPostCallScreenCount()

    /** Records that the rating was submitted. */
    fun setRatingSubmittedState()
}
