/*
 * Builds a pen color panel: a header row with a label and a square preview of the current color,
 * above a grid of eight color swatches. A tap in the grid reaches PreviewUpdateListener, which
 * repaints the preview and then calls the panel's listener. By default that listener is a
 * ValueForwardListener, which writes the tapped color back into the color field. The view is built
 * once, on the first getView call, from the color held at that moment.
 */
package cyveza.effect;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyveza.listener.ColorListener;
import cyveza.style.HandwriteConfig;
import cyveza.widget.ColorPickerGrid;
import cyveza.widget.ColorSwatch;
import cyveza.widget.RoundBorderDrawable;

/**
 * [功能说明] 画笔设置面板
 */

public final class PenSettingPanel
{
    /**
     * Current pen color: getView reads it for the preview and the highlight, and
     * ValueForwardListener writes it after each tap.
     */
    int color;
    /**
     * Called by PreviewUpdateListener after the preview is repainted; the constructor sets it to a
     * ValueForwardListener.
     */
    ColorListener listener;

    private Context context;
    private LinearLayout rootView;
    private DisplayMetrics displayMetrics;

    public PenSettingPanel(Context context) {
        this.context = context;
        displayMetrics = context.getResources().getDisplayMetrics();
        this.listener = new ValueForwardListener(this);
    }

    /**
     * 取得颜色值
     */
    public final int getColor()
    {
        return color;
    }

    /**
     * 设置颜色值
     */
    public final void setColor(int color) {
        // Only the field changes. The preview and the highlighted swatch take the color only when
        // getView builds the view, so a value set after the first getView call shows on neither.
        this.color = color;
    }

    /**
     * 取得View
     */
    public final View getView() {
        if (rootView == null) {
            rootView = new LinearLayout(context);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(lp2);
            rootView.setOrientation(LinearLayout.VERTICAL);

            LinearLayout parent = new LinearLayout(context);
            // The header row is 50 dp tall; at density 2 that is 100 px, and the 40 dp preview (80
            // px) is centered in it.
            LinearLayout.LayoutParams parentParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) (50 * displayMetrics.density));
            parent.setLayoutParams(parentParams);
            parent.setPadding(
                    (int) (10 * displayMetrics.density), 0, 0, 0);

            TextView textview = new TextView(context);
            textview.setText("当前设置：");
            LinearLayout.LayoutParams textparams =
                    HandwriteConfig.wrapContentParams();
            textparams.gravity = Gravity.CENTER_VERTICAL;
            textview.setLayoutParams(textparams);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textview.setTextColor(Color.WHITE);
            textview.setGravity(Gravity.CENTER);

            parent.addView(textview);

            ImageView colorview = new ImageView(context);
            LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(
                    (int) (40 * displayMetrics.density),
                    (int) (40 * displayMetrics.density));
            colorParams.gravity = Gravity.CENTER_VERTICAL;
            colorview.setLayoutParams(colorParams);

            RoundBorderDrawable drawable = new RoundBorderDrawable();
            drawable.setTopLeftRadius(0);
            drawable.setTopRightRadius(0);
            drawable.setBottomRightRadius(0);
            drawable.setBottomLeftRadius(0);
            drawable.setStrokeColor(Color.WHITE);
            // This stroke width is 4 raw pixels, not scaled by density.
            drawable.setStrokeWidth(4);
            // The fill comes from the color field as it is at build time. Later changes reach it
            // only through PreviewUpdateListener, which finds this drawable as the ImageView's
            // background.
            drawable.setFillColor(color);

            colorview.setBackgroundDrawable(drawable);
            parent.addView(colorview);

            rootView.addView(parent);

            ColorPickerGrid colorPickerGrid = new ColorPickerGrid(context);
            // Eight swatches, which the grid's four columns place in two rows.
            colorPickerGrid.addSwatch(new ColorSwatch(context,
                    "红色", Color.RED))
                    .addSwatch(new ColorSwatch(context,
                            "紫色", 0xff8B00FF))
                    .addSwatch(new ColorSwatch(context,
                            "蓝色", Color.BLUE))
                    .addSwatch(new ColorSwatch(context,
                            "青色", 0xff00ffff))
                    .addSwatch(new ColorSwatch(context,
                            "绿色", Color.GREEN))
                    .addSwatch(new ColorSwatch(context,
                            "黄色", Color.YELLOW))
                    .addSwatch(new ColorSwatch(context,
                            "橙色", 0xffff6100))
                    .addSwatch(new ColorSwatch(context,
                            "黑色", Color.BLACK));
            // Outlines every swatch whose color equals the field exactly; if none matches, all
            // stay unselected.
            colorPickerGrid.highlight(color);

            LinearLayout.LayoutParams gridParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            gridParams.gravity = Gravity.CENTER;
            colorPickerGrid.setLayoutParams(gridParams);
            // This padding is in raw pixels.
            colorPickerGrid.setPadding(10, 0, 10, 10);
            colorPickerGrid.setListener(new PreviewUpdateListener(this, colorview));
            rootView.addView(colorPickerGrid);
        }
        return rootView;
    }

}
