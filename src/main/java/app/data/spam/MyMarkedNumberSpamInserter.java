package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.models.MyMarkedNumberSpam;

import f5.f_2;

/**
 * Upsert of a user-marked spam number; a clashing row is replaced.
 */
public final class MyMarkedNumberSpamInserter extends h_2 {
    public MyMarkedNumberSpamInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `MyMarkedNumberSpam` (`phNumber`,`spamType`) VALUES (?,?)";
    }

    /**
     * Binding positions 1 and 2 must follow phNumber then spamType as in the INSERT.
     */
    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        MyMarkedNumberSpam value = (MyMarkedNumberSpam) entity;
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
    }
}
