package remotelog

/**
 * Only errorMsg is non-null; the other fields may be absent.
 */
interface HawkEyeLogger {

    /**
     * @param failureType The type of failure that occurred.
     * @param errorId The id of the error.
     * @param errorMsg A string containing an error message.
     * @param extras A string containing extras.
     */
    fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?)
}
