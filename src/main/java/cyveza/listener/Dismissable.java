/*
 * Anything that can be told to close itself through one call.
 */
package cyveza.listener;

public interface Dismissable {
    void dismiss();
}
