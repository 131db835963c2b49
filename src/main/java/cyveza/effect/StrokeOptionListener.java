package cyveza.effect;

import cyveza.style.PenProperty;

/**
 * 选中设置项监听器
 *
 */
interface StrokeOptionListener {
    /**
     * 设置项被点击
     *
     * @param strokeType 笔触类型，包括颜色，宽度
     */
    void onOptionSelected(PenProperty strokeType);
}
