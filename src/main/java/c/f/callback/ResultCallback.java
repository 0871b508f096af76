/*
 * Callback with a success notification and a failure notification, neither taking arguments.
 */
package c.f.callback;

public interface ResultCallback {
    void onSuccess();
    void onFailed();
}
