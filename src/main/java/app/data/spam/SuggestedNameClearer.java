package app.data.spam;

import b5.q;
import b5.u_2;

/**
 * Statement that deletes every SuggestedName row.
 */
public final class SuggestedNameClearer extends u_2 {
    public SuggestedNameClearer(q database) {
        super(database);
    }

    @Override // b5.u_2
    public final String b() {
        return "DELETE FROM SuggestedName";
    }
}
