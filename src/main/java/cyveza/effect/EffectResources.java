package cyveza.effect;

/**
 * Image file paths for EffectPanel and TryWritePanel. The texture paths are not constructor
 * arguments. Set them through the setters before creating EffectPanel, whose constructor decodes
 * all five paths.
 */
public final class EffectResources {
    /**
     * The try-write panel's button images and the share watermark are only stored and returned
     * here.
     */
    private String buttonNormalPath;
    private String buttonDisabledPath;
    private String buttonPressedPath;
    private String sealPath;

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

    public final String getButtonNormalPath() {
        return buttonNormalPath;
    }

    public final void setButtonNormalPath(String buttonNormalPath) {
        this.buttonNormalPath = buttonNormalPath;
    }

    public final String getButtonDisabledPath() {
        return buttonDisabledPath;
    }

    public final void setButtonDisabledPath(String buttonDisabledPath) {
        this.buttonDisabledPath = buttonDisabledPath;
    }

    public final String getButtonPressedPath() {
        return buttonPressedPath;
    }

    public final void setButtonPressedPath(String buttonPressedPath) {
        this.buttonPressedPath = buttonPressedPath;
    }

    public final String getSealPath() {
        return sealPath;
    }

    public final void setSealPath(String sealPath) {
        this.sealPath = sealPath;
    }

    public final void setTextureOnPath(String p) {
        textureOnPath = p;
    }

    public final void setTextureOffPath(String p) {
        textureOffPath = p;
    }
}
