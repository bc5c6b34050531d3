package perf;

/**
 * Config flag whose K() and C() supply two lookup keys for the background trace event count; m_2
 * decides how they are used.
 */
public final class TraceEventCountBackground extends androidx.datastore.preferences.protobuf.m_2 {
    private static final String TRACE_EVENT_COUNT_BACKGROUND_COMPAT_KEY = "com.google.firebase.perf.TraceEventCountBackground";
    public static TraceEventCountBackground instance;

    @Override // androidx.datastore.preferences.protobuf.m_2
    public String K() {
        return "fpr_rl_trace_event_count_bg";
    }

    @Override // androidx.datastore.preferences.protobuf.m_2
    public String C() {
        return TRACE_EVENT_COUNT_BACKGROUND_COMPAT_KEY;
    }
}
