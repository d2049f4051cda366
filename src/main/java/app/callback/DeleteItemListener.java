/*
 * Callback that a confirmation dialog calls when the user agrees to delete an item.
 */
package app.callback;

public interface DeleteItemListener {
    void deleteThisItem();
}
