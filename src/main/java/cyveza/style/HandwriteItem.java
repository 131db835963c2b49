package cyveza.style;

import cyveza.listener.ItemInfo;

/**
 * List entry pairing an image path with a title; getName and getPath both return the path.
 */
public final class HandwriteItem implements ItemInfo {
    private String path;
    private String title;

    @Override // cyveza.listener.ItemInfo
    public final String getName() {
        return this.path;
    }

    @Override // cyveza.listener.ItemInfo
    public final String getTitle() {
        return this.title;
    }

    public HandwriteItem(String path, String title) {
        this.path = path;
        this.title = title;
    }

    public final String getPath() {
        return this.path;
    }
}
