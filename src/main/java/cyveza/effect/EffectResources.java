package cyveza.effect;

/**
 * Image file paths for EffectPanel, plus text fields. The texture paths are not constructor
 * arguments. Set them through the setters before creating EffectPanel, whose constructor decodes
 * all five paths.
 */
public final class EffectResources {
    /**
     * Title, subtitle, hint and footer are only stored and returned here.
     */
    private String title;
    private String subtitle;
    private String hint;
    private String footer;

    String normalPath;
    String selectedPath;
    String textureOnPath;
    String textureOffPath;
    String previewPath;

    public EffectResources(String normalPath, String selectedPath, String previewPath) {
        this.normalPath = normalPath;
        this.selectedPath = selectedPath;
        this.previewPath = previewPath;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final String getFooter() {
        return footer;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    public final void setTextureOnPath(String p) {
        textureOnPath = p;
    }

    public final void setTextureOffPath(String p) {
        textureOffPath = p;
    }
}
