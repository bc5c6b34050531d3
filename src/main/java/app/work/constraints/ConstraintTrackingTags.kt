package app.work.constraints

import app.work.WorkLogger

object ConstraintTrackingTags {
    /**
     * Built once, when the object is first accessed, and shared by all uses.
     */
    val TAG = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")
}
