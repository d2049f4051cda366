/*
 * Declares single-item insert, delete and update, delete by id, and whole-table and by-id reads
 * for TextHistory.
 */
package app.data.dao;

import app.data.model.TextHistory;

import java.util.List;

public interface SavedItemDao {

    void insertSingle(final TextHistory item);

    void deleteSingle(final TextHistory item);

    void updateSingle(final TextHistory item);

    void deleteById(final long id);

    List<TextHistory> getAll();

    TextHistory getById(final long id);
}
