/*
 * Callback that receives the TextBookmark of a clicked list item.
 */
package app.history.listener;

import app.data.model.TextBookmark;

public interface ExchangeClickListener {
    void onItemClicked(TextBookmark bookmark);
}
