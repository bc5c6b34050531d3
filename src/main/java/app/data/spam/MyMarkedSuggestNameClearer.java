package app.data.spam;

import b5.q;
import b5.u_2;

/**
 * Statement that deletes every MyMarkedSuggestName row.
 */
public final class MyMarkedSuggestNameClearer extends u_2 {
    public MyMarkedSuggestNameClearer(q database) {
        super(database);
    }

    @Override // b5.u_2
    public final String b() {
        return "DELETE FROM MyMarkedSuggestName";
    }
}
