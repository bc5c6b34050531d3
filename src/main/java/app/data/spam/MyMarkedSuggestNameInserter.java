package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.models.MyMarkedSuggestName;

import f5.f_2;

/**
 * Upsert of a marked name, keyed by the table's declared key.
 */
public final class MyMarkedSuggestNameInserter extends h_2 {
    public MyMarkedSuggestNameInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `MyMarkedSuggestName` (`phNumber`,`name`) VALUES (?,?)";
    }

    /**
     * Binding positions 1 and 2 must follow the column order in the INSERT text.
     */
    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        MyMarkedSuggestName value = (MyMarkedSuggestName) entity;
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
    }
}
