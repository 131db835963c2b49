/*
 * Three pen effects, each with a display label and a default brush style. getStyle returns the one
 * shared BrushStyle per constant, and its setters change it for every user. createStyle builds a
 * fresh object with the same starting values on each call, so edits to it stay local.
 */
package cyveza.style;

import android.graphics.Color;

public enum PenEffect {
    Zenbrush("毛笔特效", new BrushStyle(0, Color.BLACK, 0, 5)),
    Light("荧光特效", new BrushStyle(-1168340, Color.GREEN, 9, 7)),
    Colourful("多彩特效", new BrushStyle(0, 0, 0, 8));

    private String label;
    private BrushStyle style;

    PenEffect(String label, BrushStyle style) {
        this.label = label;
        this.style = style;
    }

    public final String getLabel() {
        return this.label;
    }

    public final BrushStyle getStyle() {
        return this.style;
    }

    public final BrushStyle createStyle() {
        switch (this) {
            case Zenbrush:
                return new BrushStyle(0, Color.BLACK, 0, 5);
            case Light:
                return new BrushStyle(-1168340, Color.GREEN, 9, 7);
            case Colourful:
                return new BrushStyle(0, 0, 0, 8);
            default:
                return new BrushStyle(0, Color.BLACK, 0, 5);
        }
    }
}
