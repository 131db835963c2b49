package cyveza.effect;

import cyveza.listener.CompleteListener;

/**
 * 通知纹理开关改变
 */
final class CompleteListenerHolder {

    private CompleteListenerHolder() {
    }

    /**
     * Calls textureListener without a null check; the caller must ensure it is set.
     */
    static void notify(EffectPanel panel) {
        CompleteListener listener = panel.textureListener;
        listener.onComplete();
    }
}
