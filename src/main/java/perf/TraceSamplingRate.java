package perf;

/**
 * Config flag for the trace sampling rate; K() and C() give its two keys, read through m_2.
 */
public final class TraceSamplingRate extends androidx.datastore.preferences.protobuf.m_2 {
    private static final String TRACE_SAMPLING_RATE_METRIC_COMPAT_KEY = "com.google.firebase.perf.TraceSamplingRate";
    public static TraceSamplingRate instance;

    @Override // androidx.datastore.preferences.protobuf.m_2
    public String K() {
        return "fpr_vc_trace_sampling_rate";
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public String C() {
        return TRACE_SAMPLING_RATE_METRIC_COMPAT_KEY;
    }
}
