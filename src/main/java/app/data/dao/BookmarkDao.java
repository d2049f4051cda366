/*
 * Data-access contract for TranslationRecord rows: single insert, update and delete, delete or
 * fetch by id, and a full listing.
 */
package app.data.dao;

import app.data.model.TranslationRecord;

import java.util.List;

public interface BookmarkDao {

    void insertSingle(TranslationRecord model);

    void deleteSingle(TranslationRecord model);

    void updateSingle(TranslationRecord model);

    void deleteById(long id);

    TranslationRecord getById(long id);

    List<TranslationRecord> getAll();
}
