/*
 * Callback that receives the TranslationListGroup of a clicked list item.
 */
package app.history.listener;

import app.data.model.TranslationListGroup;

public interface VoiceClickListener {
    void onItemClicked(TranslationListGroup listGroup);
}
