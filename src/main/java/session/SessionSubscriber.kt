/*
 * Contract for components told of session changes, each able to report whether it is enabled and
 * to reset.
 */
package session

interface SessionSubscriber {
    enum class SubscriberType {
        CRASHLYTICS,
        PERFORMANCE,
        MATT_SAYS_HI
    }

    fun onSessionChanged(sessionDetails: SessionDetails)
    fun isEnabled(): Boolean
    fun reset()

    data class SessionDetails(val sessionId: String)
}
