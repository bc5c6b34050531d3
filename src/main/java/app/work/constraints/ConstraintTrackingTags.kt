package app.work.constraints

import androidx.work.Logger

object ConstraintTrackingTags {
    /**
     * Built once, when the object is first accessed, and shared by all uses.
     */
    val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
