package app.data.spam;

import b5.q;
import b5.u_2;

/**
 * Statement that deletes MarkedNumberSpam rows by source; a NULL argument matches NULL sources.
 */
public final class MarkedNumberSpamSourceDeleter extends u_2 {
    public MarkedNumberSpamSourceDeleter(q database) {
        super(database);
    }

    @Override // b5.u_2
    public final String b() {
        return "DELETE from MarkedNumberSpam WHERE source is ?";
    }
}
