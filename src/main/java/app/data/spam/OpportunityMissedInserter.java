package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.database.entities.OpportunityMissed;

import f5.f_2;

/**
 * Upsert into OpportunityMissed; the six bindings follow the column order in the INSERT.
 */
public final class OpportunityMissedInserter extends h_2 {
    public OpportunityMissedInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `OpportunityMissed` (`phNumber`,`lookoutType`,`timeOfSearch`,`name`,`isSpam`,`spamCount`) VALUES (?,?,?,?,?,?)";
    }

    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        OpportunityMissed value = (OpportunityMissed) entity;
        if (value.getPhNumber() == null) {
            stmt.u0(1);
        } else {
            stmt.q(1, value.getPhNumber());
        }
        if (value.getLookoutType() == null) {
            stmt.u0(2);
        } else {
            stmt.q(2, value.getLookoutType());
        }
        if (value.getTimeOfSearch() == null) {
            stmt.u0(3);
        } else {
            stmt.q(3, value.getTimeOfSearch());
        }
        if (value.getName() == null) {
            stmt.u0(4);
        } else {
            stmt.q(4, value.getName());
        }
        // isSpam and spamCount are primitives and always bound; only the four text fields can be
        // NULL.
        stmt.R(5, value.isSpam());
        stmt.R(6, value.getSpamCount());
    }
}
