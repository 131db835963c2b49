/*
 * Notified with the new width value when a width setting changes.
 */
package cyveza.listener;

public interface WidthListener {
    void onWidthChanged(int width);
}
