package cyveza.style;

/**
 * Mutable pen settings with no range checks; useTexture starts false. The names match the
 * elements of the saved settings file and the drawing setters they feed.
 */
public final class BrushStyle {
    private int internalStrokeColor;
    private boolean useTexture;
    private int internalStrokeWidth;
    private int externalStrokeColor;
    private int externalStrokeWidth;

    /**
     * Argument order is external colour, internal colour, external width, internal width, which
     * differs from the field order.
     */
    public BrushStyle(int externalStrokeColor, int internalStrokeColor, int externalStrokeWidth, int internalStrokeWidth) {
        this.externalStrokeColor = externalStrokeColor;
        this.internalStrokeColor = internalStrokeColor;
        this.externalStrokeWidth = externalStrokeWidth;
        this.internalStrokeWidth = internalStrokeWidth;
    }

    public final int getExternalStrokeColor() {
        return this.externalStrokeColor;
    }

    public final void setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
    }

    public final void setExternalStrokeColor(int externalStrokeColor) {
        this.externalStrokeColor = externalStrokeColor;
    }

    public final int getInternalStrokeColor() {
        return this.internalStrokeColor;
    }

    public final void setInternalStrokeColor(int internalStrokeColor) {
        this.internalStrokeColor = internalStrokeColor;
    }

    public final int getExternalStrokeWidth() {
        return this.externalStrokeWidth;
    }

    public final void setExternalStrokeWidth(int externalStrokeWidth) {
        this.externalStrokeWidth = externalStrokeWidth;
    }

    public final int getInternalStrokeWidth() {
        return this.internalStrokeWidth;
    }

    public final void setInternalStrokeWidth(int internalStrokeWidth) {
        this.internalStrokeWidth = internalStrokeWidth;
    }

    public final boolean isUseTexture() {
        return this.useTexture;
    }
}
