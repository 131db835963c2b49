package cyveza.listener;

/**
 * Receives size changes and, through Dismissable, can also be closed.
 */
public interface SizeListener extends Dismissable {
    void onSizeChanged(int i);
}
