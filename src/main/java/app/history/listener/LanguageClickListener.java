/*
 * Callback that receives the TranslationSnapshot of a clicked list item.
 */
package app.history.listener;

import app.data.model.TranslationSnapshot;

public interface LanguageClickListener {
    void onItemClicked(TranslationSnapshot snapshot);
}
