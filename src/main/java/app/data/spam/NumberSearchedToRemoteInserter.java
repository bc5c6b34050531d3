package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.database.entities.NumberSearchedToRemote;

import f5.f_2;

/**
 * Queues a searched number with its search time; a clashing row is replaced, so only the newer
 * time is kept.
 */
public final class NumberSearchedToRemoteInserter extends h_2 {
    public NumberSearchedToRemoteInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `NumberSearchedToRemote` (`phNumber`,`timeOfSearch`) VALUES (?,?)";
    }

    /**
     * Both values are nullable and bound as NULL when missing.
     */
    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        NumberSearchedToRemote value = (NumberSearchedToRemote) entity;
        if (value.getPhNumber() == null) {
            stmt.u0(1);
        } else {
            stmt.q(1, value.getPhNumber());
        }
        if (value.getTimeOfSearch() == null) {
            stmt.u0(2);
        } else {
            stmt.q(2, value.getTimeOfSearch());
        }
    }
}
