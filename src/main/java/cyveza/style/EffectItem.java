/*
 * List entry tying a display title and an image name to a pen effect and the brush settings used
 * with it. The style is stored as given, so if an effect's shared style is passed in, a change
 * made through either reference shows in both.
 */
package cyveza.style;

import cyveza.listener.ItemInfo;

public final class EffectItem implements ItemInfo {
    private PenEffect effect;
    private String name;
    private BrushStyle style;
    private String title;

    @Override // cyveza.listener.ItemInfo
    public final String getName() {
        return this.name;
    }

    @Override // cyveza.listener.ItemInfo
    public final String getTitle() {
        return this.title;
    }

    public EffectItem(String title, String name, PenEffect effect, BrushStyle style) {
        this.title = title;
        this.name = name;
        this.effect = effect;
        this.style = style;
    }

    public final PenEffect getEffect() {
        return this.effect;
    }

    public final BrushStyle getStyle() {
        return this.style;
    }
}
