/*
 * Callback that receives the TranslationGroup of a clicked list item.
 */
package app.history.listener;

import app.data.model.TranslationGroup;

public interface FavoriteClickListener {
    void onItemClicked(TranslationGroup group);
}
