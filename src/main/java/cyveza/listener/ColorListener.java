/*
 * Notified with the new int colour when a colour selection changes.
 */
package cyveza.listener;

public interface ColorListener {
    void onColorChanged(int color);
}
