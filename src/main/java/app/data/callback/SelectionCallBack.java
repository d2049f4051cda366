/*
 * Callback that passes a chosen selection back to its caller as an int.
 */
package app.data.callback;

public interface SelectionCallBack {
    void goForSelection(int selection);
}
