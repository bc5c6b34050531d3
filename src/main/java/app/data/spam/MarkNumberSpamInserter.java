package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.models.MarkNumberSpam;

import f5.f_2;

/**
 * Upsert into MarkedNumberSpam; a uid of 0 becomes NULL through nullif so SQLite assigns a key.
 */
public final class MarkNumberSpamInserter extends h_2 {
    public MarkNumberSpamInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `MarkedNumberSpam` (`phNumber`,`spamType`,`uid`,`spamCount`,`extras`,`source`) VALUES (?,?,nullif(?, 0),?,?,?)";
    }

    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        MarkNumberSpam value = (MarkNumberSpam) entity;
        if (value.getPhNumber() == null) {
            stmt.u0(1);
        } else {
            stmt.q(1, value.getPhNumber());
        }
        if (value.getSpamType() == null) {
            stmt.u0(2);
        } else {
            stmt.q(2, value.getSpamType());
        }
        // The uid is bound as-is; zero is turned into NULL by the SQL, not here.
        stmt.R(3, value.getUid());
        stmt.R(4, value.getSpamCount());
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
