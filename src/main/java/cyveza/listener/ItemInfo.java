package cyveza.listener;

/**
 * Common view of list entries: getName gives the thumbnail image path, getTitle the shown text.
 */
public interface ItemInfo {
    String getName();

    String getTitle();
}
