/*
 * Callback that receives the TextHistory of a clicked list item.
 */
package app.history.listener;

import app.data.model.TextHistory;

public interface TextHistoryClickListener {
    void onItemClicked(TextHistory history);
}
