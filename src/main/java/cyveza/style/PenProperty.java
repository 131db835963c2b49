/*
 * Pen settings a user can adjust, each with a display label.
 */
package cyveza.style;

public enum PenProperty {
    Stroke_Width("画笔粗细"),
    Stroke_Color("画笔颜色"),
    Stroke_Texture("使用纹理");

    private String label;

    PenProperty(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }
}
