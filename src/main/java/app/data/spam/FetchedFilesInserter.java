package app.data.spam;

import b5.h_2;
import b5.q;

import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles;

import f5.f_2;

/**
 * Records a fetched file by source and type; an existing matching row is replaced.
 */
public final class FetchedFilesInserter extends h_2 {
    public FetchedFilesInserter(q database) {
        super(database, 1);
    }

    @Override // b5.h_2
    public final String b() {
        return "INSERT OR REPLACE INTO `FetchedSpamAndSuggestionsFiles` (`source`,`type`) VALUES (?,?)";
    }

    @Override // b5.h_2
    public final void d(f_2 stmt, Object entity) {
        FetchedSpamAndSuggestionsFiles value = (FetchedSpamAndSuggestionsFiles) entity;
        if (value.getSource() == null) {
            stmt.u0(1);
        } else {
            stmt.q(1, value.getSource());
        }
        // The type is a primitive and always bound; it cannot be NULL.
        stmt.R(2, value.getType());
    }
}
