/*
 * Declares single-item insert, delete and update, delete by id, and reads of all or one
 * TextBookmark by id.
 */
package app.data.dao;

import app.data.model.TextBookmark;

import java.util.List;

public interface TextBookmarkDao {

    void insertSingle(final TextBookmark item);

    void deleteSingle(final TextBookmark item);

    void updateSingle(final TextBookmark item);

    void deleteById(final long id);

    List<TextBookmark> getAll();

    TextBookmark getById(final long id);
}
