/*
 * Callback that receives the TranslationRecord of a clicked list item.
 */
package app.history.listener;

import app.data.model.TranslationRecord;

public interface PhraseClickListener {
    void onItemClicked(TranslationRecord record);
}
