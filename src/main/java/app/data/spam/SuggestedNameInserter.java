package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.models.SuggestName;

import f5.f_2;

/**
 * Upsert into SuggestedName: a row with a clashing key replaces the stored one instead of failing.
 */
public final class SuggestedNameInserter extends h_2 {
    public SuggestedNameInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        // "nullif(?, 0)" stores a uid of 0 as NULL, so an unset uid of 0 lets SQLite assign the
        // key instead of overwriting row 0.
        return "INSERT OR REPLACE INTO `SuggestedName` (`phNumber`,`name`,`uid`,`suggestedCount`,`extras`,`source`) VALUES (?,?,nullif(?, 0),?,?,?)";
    }

    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        SuggestName value = (SuggestName) entity;
        if (value.getPhNumber() == null) {
            stmt.u0(1);
        } else {
            stmt.q(1, value.getPhNumber());
        }
        if (value.getName() == null) {
            stmt.u0(2);
        } else {
            stmt.q(2, value.getName());
        }
        // The uid and count are primitives and are always bound; the nullif in the SQL handles a
        // zero uid.
        stmt.R(3, value.getUid());
        stmt.R(4, value.getSuggestedCount());
        if (value.getExtras() == null) {
            stmt.u0(5);
        } else {
            stmt.q(5, value.getExtras());
        }
        if (value.getSource() == null) {
            stmt.u0(6);
        } else {
            stmt.q(6, value.getSource());
        }
    }
}
