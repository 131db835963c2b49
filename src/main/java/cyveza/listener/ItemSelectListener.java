package cyveza.listener;

/**
 * Receives the position of a chosen list item and, through Dismissable, can also be closed.
 */
public interface ItemSelectListener extends Dismissable {
    void onItemSelected(int position);
}
