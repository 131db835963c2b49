package cyveza.listener;

/**
 * Common view of list entries: an identifying name and a display title.
 */
public interface ItemInfo {
    String getName();

    String getTitle();
}
