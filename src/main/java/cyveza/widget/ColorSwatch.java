/*
 * A tappable swatch: a vertical box holding an optional text label above an image whose background
 * is a square RoundBorderDrawable filled with the swatch color. The grid shows selection by
 * changing only the outline and label colors; the fill stays as set at construction.
 */
package cyveza.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * [功能说明] 颜色拾取器的按钮
 */

public final class ColorSwatch extends LinearLayout {
    /**
     * The outline color until the grid first sets a state; it matches the grid's unselected color.
     */
    private final int defaultBorderColor = 0xff383838;
    private int color;
    private String label;

    private Context context;
    private TextView labelView;
    private RoundBorderDrawable swatch;

    public ColorSwatch(Context context, String label, int color) {
        super(context);
        this.label = label;
        this.color = color;

        this.context = context;
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // 3 dp of padding on every side; at density 2 that is 6 px.
        int padding = (int) (3 * displayMetrics.density);
        LinearLayout.LayoutParams defaultParam =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tvParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(defaultParam);
        this.setPadding(padding, padding, padding, padding);
        // With a null label no TextView exists, and both state setters skip the label.
        if (this.label != null) {
            labelView = new TextView(context);
            labelView.setText(this.label);
            tvParams.gravity = Gravity.CENTER_VERTICAL;
            labelView.setLayoutParams(tvParams);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextColor(0xff383838);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            addView(labelView);
        }

        // Takes the box's full width and the height left below the label; a minimum width and
        // height of 20 dp are set further down.
        LinearLayout.LayoutParams swatchParams =
                new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        swatchParams.gravity = Gravity.CENTER;

        ImageView swatchView = new ImageView(context);
        swatch = new RoundBorderDrawable();
        swatch.setTopLeftRadius(0);
        swatch.setTopRightRadius(0);
        swatch.setBottomRightRadius(0);
        swatch.setBottomLeftRadius(0);
        swatch.setFillColor(this.color);
        // This outline width scales with density, unlike the 4 px outline of the preview in
        // PenSettingPanel.
        swatch.setStrokeWidth((int) (4 * displayMetrics.density));

        swatchView.setBackgroundDrawable(swatch);
        swatch.setStrokeColor(defaultBorderColor);
        swatchView.setLayoutParams(swatchParams);
        swatchView.setMinimumWidth((int) (20 * displayMetrics.density));
        swatchView.setMinimumHeight((int) (20 * displayMetrics.density));
        addView(swatchView);
    }

    /**
     * 取得颜色值
     */
    public final int getColor() {
        // Set only at construction; highlight compares against it.
        return color;
    }

    /**
     * 设置未选中状态
     */
    public final void setUnselected(int swatchStrokeColor,
                                    int tvTxtColor) {
        // Sets the label text and the outline to the given colors, then asks the drawable to
        // redraw.
        if (labelView != null) {
            labelView.setTextColor(tvTxtColor);
        }
        swatch.setStrokeColor(swatchStrokeColor);
        swatch.invalidateSelf();
    }

    /**
     * 设置选中状态
     */
    public final void setSelected(int swatchStrokeColor,
                                  int tvTxtColor) {
        // Same steps as setUnselected; the two states differ only in the colors the caller passes.
        if (labelView != null) {
            labelView.setTextColor(tvTxtColor);
        }
        swatch.setStrokeColor(swatchStrokeColor);
        swatch.invalidateSelf();
    }

}
