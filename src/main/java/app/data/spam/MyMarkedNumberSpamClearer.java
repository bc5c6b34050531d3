package app.data.spam;

import b5.q;
import b5.u_2;

/**
 * Statement that deletes every MyMarkedNumberSpam row.
 */
public final class MyMarkedNumberSpamClearer extends u_2 {
    public MyMarkedNumberSpamClearer(q database) {
        super(database);
    }

    @Override // b5.u_2
    public final String b() {
        return "DELETE FROM MyMarkedNumberSpam";
    }
}
