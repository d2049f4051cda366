/*
 * Declares single-row insert, delete, update, lookup by id and full-listing operations over
 * TranslationGroup records.
 */
package app.data.dao;

import app.data.model.TranslationGroup;

import java.util.List;

public interface AppChatBookmarkDao {

    void insertSingle(TranslationGroup model);

    void deleteSingle(TranslationGroup model);

    void updateSingle(TranslationGroup model);

    void deleteById(long id);

    TranslationGroup getById(long id);

    List<TranslationGroup> getAll();
}
