/*
 * Callback pair for a chat dialog: save the current chat, or ignore it.
 */
package translator.app.core.base.main.common.shared.listeners;

public interface ChatDialogListener {
    void saveThisChat();
    void ignoreChat();
}
