package cyveza.style;

/**
 * Mutable pen settings with no range checks; enabled starts false, and nothing requires minWidth
 * to stay below maxWidth.
 */
public final class BrushStyle {
    private int color;
    private boolean enabled;
    private int maxWidth;
    private int minWidth;
    private int texture;

    /**
     * Argument order is minWidth, color, texture, maxWidth, which differs from the field order.
     */
    public BrushStyle(int minWidth, int color, int texture, int maxWidth) {
        this.minWidth = minWidth;
        this.color = color;
        this.texture = texture;
        this.maxWidth = maxWidth;
    }

    public final int getMinWidth() {
        return this.minWidth;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getTexture() {
        return this.texture;
    }

    public final void setTexture(int texture) {
        this.texture = texture;
    }

    public final int getMaxWidth() {
        return this.maxWidth;
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
