/*
 * Contract for TranslationSnapshot rows: insert, update and delete single records, delete or fetch
 * by id, and list all of them.
 */
package app.data.dao;

import app.data.model.TranslationSnapshot;

import java.util.List;

public interface CameraHistoryDao {

    void insertSingle(TranslationSnapshot model);

    void deleteSingle(TranslationSnapshot model);

    void updateSingle(TranslationSnapshot model);

    void deleteById(long id);

    TranslationSnapshot getById(long id);

    List<TranslationSnapshot> getAll();
}
