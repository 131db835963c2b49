package cyveza.style;

import cyveza.listener.ItemInfo;

/**
 * List entry pairing a label with a title; getName and getLabel both return the same label.
 */
public final class HandwriteItem implements ItemInfo {
    private String label;
    private String title;

    @Override // cyveza.listener.ItemInfo
    public final String getName() {
        return this.label;
    }

    @Override // cyveza.listener.ItemInfo
    public final String getTitle() {
        return this.title;
    }

    public HandwriteItem(String label, String title) {
        this.label = label;
        this.title = title;
    }

    public final String getLabel() {
        return this.label;
    }
}
