package app.data.spam;

import b5.q;
import b5.u_2;

/**
 * Statement that deletes SuggestedName rows by source; a NULL argument matches NULL sources.
 */
public final class SuggestedNameSourceDeleter extends u_2 {
    public SuggestedNameSourceDeleter(q database) {
        super(database);
    }

    @Override // b5.u_2
    public final String b() {
        return "DELETE from SuggestedName WHERE source is ?";
    }
}
