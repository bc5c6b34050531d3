package perf;

/**
 * Foreground counterpart of the background trace event count flag; only the two returned keys
 * differ between them.
 */
public final class TraceEventCountForeground extends androidx.datastore.preferences.protobuf.m_2 {
    private static final String TRACE_EVENT_COUNT_FOREGROUND_COMPAT_KEY = "com.google.firebase.perf.TraceEventCountForeground";
    public static TraceEventCountForeground instance;

    @Override // androidx.datastore.preferences.protobuf.m_2
    public String K() {
        return "fpr_rl_trace_event_count_fg";
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public String C() {
        return TRACE_EVENT_COUNT_FOREGROUND_COMPAT_KEY;
    }
}
