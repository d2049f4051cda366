/*
 * Declares single-row insert, delete, update, lookup by id and full-listing operations over
 * TranslationListGroup records.
 */
package app.data.dao;

import app.data.model.TranslationListGroup;

import java.util.List;

public interface AppCameraHistoryDao {

    void insertSingle(TranslationListGroup model);

    void deleteSingle(TranslationListGroup model);

    void updateSingle(TranslationListGroup model);

    void deleteById(long id);

    TranslationListGroup getById(long id);

    List<TranslationListGroup> getAll();
}
