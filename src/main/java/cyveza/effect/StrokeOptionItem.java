/*
 * One settings row for a single PenProperty: a label with an icon on top and, for colour and width
 * only, a "current setting" line with a preview below. The panel creates one row per property,
 * gives all of them the same listener, and later calls setCornerStyle, updatePreview and
 * updateTextureIcon as the selected effect changes. A click goes through StrokeOptionClickListener
 * to that listener. Corner changes reuse the same background drawable, so the row is redrawn
 * without being rebuilt.
 */
package cyveza.effect;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cyveza.style.HandwriteConfig;
import cyveza.style.PenEffect;
import cyveza.style.PenProperty;
import cyveza.widget.RoundRectDrawable;
import cyveza.widget.SizeIndicatorView;

/**
 * 单个设置选项的item，如颜色，纹理等
 */
public final class StrokeOptionItem {
    /**
     * 圆角样式：按位置决定、仅上方圆角、无圆角、仅下方圆角、全部圆角
     */
    public static final int CORNER_DEFAULT = -1, CORNER_TOP = 0, CORNER_NONE = 1, CORNER_BOTTOM = 2, CORNER_ALL = 3;
    private LinearLayout settingRow;
    private LinearLayout rootView;
    /**
     * 需要显示的设置项目，颜色，宽度等
     */
    PenProperty strokeType;
    /**
     * 设置项目所在的面板
     */
    final EffectPanel owner;
    /**
     * 显示设置项目的图标
     */
    private ImageView icon;
    private TextView label;
    private Context context;
    /**
     * Stays null for properties other than colour and width, and before createView, so
     * updatePreview does nothing in those cases.
     */
    private View preview;
    private RoundRectDrawable background;
    /**
     * 设置项被点击时的监听器事件
     */
    StrokeOptionListener listener;

    /**
     * @param owner       设置项所在的面板
     * @param strokeType  设置项目，颜色
     */
    StrokeOptionItem(EffectPanel owner, Context context, PenProperty strokeType) {
        this.owner = owner;
        this.context = context;
        this.strokeType = strokeType;
        background = new RoundRectDrawable();
        // Reads owner.metrics through setCornerStyle, so the panel's metrics must already be set
        // when an item is constructed, as EffectPanel.createView ensures.
        setCornerStyle(CORNER_DEFAULT);
        background.dim();
    }

    /**
     * 返回设置项目的类型，颜色，宽度等
     *
     * @return PenProperty strokeType
     */
    public PenProperty getStrokeType() {
        return strokeType;
    }

    /**
     * 更新项目所在的圆角
     *
     * @param mode 圆角样式
     */
    public void setCornerStyle(int mode) {
        // CORNER_DEFAULT resolves by enum position: the first property gets top corners, the last
        // gets bottom corners, and the rest get none. EffectPanel resets every row to this before
        // choosing other styles.
        if (mode == CORNER_DEFAULT) {
            // 按所在位置决定圆角
            if (this.strokeType.ordinal() == 0) {
                mode = CORNER_TOP;
            } else if (this.strokeType.ordinal() == PenProperty.values().length - 1) {
                mode = CORNER_BOTTOM;
            } else {
                mode = CORNER_NONE;
            }
        }
        if (background != null) {
            // The radius is 6dp in pixels, truncated; at density 2.75 it is (int) 16.5 = 16 px.
            int radius = (int) (6 * owner.metrics.density);
            switch (mode) {
                // 不同的圆角值设置
                case CORNER_TOP:
                    background.setTopLeftRadius(radius);
                    background.setTopRightRadius(radius);
                    background.setBottomLeftRadius(0);
                    background.setBottomRightRadius(0);
                    break;
                case CORNER_NONE:
                    background.setBottomLeftRadius(0);
                    background.setBottomRightRadius(0);
                    background.setTopLeftRadius(0);
                    background.setTopRightRadius(0);
                    break;
                case CORNER_BOTTOM:
                    background.setTopLeftRadius(0);
                    background.setTopRightRadius(0);
                    background.setBottomLeftRadius(radius);
                    background.setBottomRightRadius(radius);
                    break;
                case CORNER_ALL:
                    background.setBottomLeftRadius(radius);
                    background.setBottomRightRadius(radius);
                    background.setTopLeftRadius(radius);
                    background.setTopRightRadius(radius);
                    break;
                // An unknown mode leaves the corners as they were, but the drawable is still
                // invalidated.
                default:
                    break;
            }
            background.invalidateSelf();
        }
    }

    /**
     * 更新是否开启纹理
     *
     * @param isTextureEnable 是否开启
     */
    public void updateTextureIcon(boolean isTextureEnable) {
        // Only the texture row has a switchable icon; before createView the icon is null and the
        // call is ignored.
        if (strokeType == PenProperty.Stroke_Texture && icon != null) {
            if (isTextureEnable) {
                icon.setImageDrawable(owner.textureOnBitmap);
            } else
                icon.setImageDrawable(owner.textureOffBitmap);
        }
    }

    /**
     * 更新宽度和颜色的预览
     *
     * @param type 画笔类型
     */
    public void updatePreview(PenEffect type) {
        if (preview != null) {
            switch (strokeType) {
                case Stroke_Color:
                    // The colour preview is a plain view whose background becomes the style's
                    // internal stroke colour.
                    preview.setBackgroundColor(type.getStyle().getInternalStrokeColor());
                    break;
                case Stroke_Width:
                    // For Zenbrush the drawn width is width × 1.5 + 5, truncated, so a width of 7
                    // gives (int) 15.5 = 15; other types use the width unchanged.
                    if (type == PenEffect.Zenbrush)
                        //使用Zenbrush把画笔设置窗口变大预览图也变大了
                        ((SizeIndicatorView) preview).setLineWidth((int) (type.getStyle().getInternalStrokeWidth() * 1.5f + 5.0f));
                    else
                        ((SizeIndicatorView) preview).setLineWidth(type.getStyle().getInternalStrokeWidth());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EffectPanel passes one shared StrokeOptionForwarder to every row; it is read at click time,
     * so it may be set after createView.
     */
    public void setListener(StrokeOptionListener listener) {
        this.listener = listener;
    }

    /**
     * 配置设置项
     *
     * @return View rootView 设置项的具体设置界面
     */
    public View createView() {
        // Built once and cached; EffectPanel calls this repeatedly just to reach the row and
        // toggle its visibility.
        if (rootView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            // The 48dp height is split by weight between the label line and the setting line; when
            // the setting line is hidden, the label line fills the whole row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density));
            // Rows after the first move up by about 2dp so borders overlap; at density 3.0 the top
            // margin is -(int)(6.5) = -6 px.
            if (strokeType.ordinal() != 0)
                params.setMargins(0, -(int) (2 * owner.metrics.density + 0.5f), 0, 0);
            rootView.setLayoutParams(params);
            rootView.setPadding((int) (owner.metrics.density * 10), 0, (int) (owner.metrics.density * 10), 0);
            rootView.setBackgroundDrawable(background);

            LinearLayout mainLine = new LinearLayout(context);
            mainLine.setOrientation(LinearLayout.HORIZONTAL);
            mainLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            rootView.addView(mainLine);

            label = new TextView(context);
            LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            label.setLayoutParams(tempParams);
            label.setText(strokeType.getLabel());
            label.setTextColor(0xFF000000);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mainLine.addView(label);

            icon = new ImageView(context);
            tempParams = HandwriteConfig.wrapContentParams();
            tempParams.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(tempParams);
            icon.setMinimumWidth((int) (22 * owner.metrics.density));
            icon.setMinimumHeight((int) (22 * owner.metrics.density));
            mainLine.addView(icon);

            // add setting
            settingRow = new LinearLayout(context);
            settingRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            settingRow.setLayoutParams(params1);
            TextView settingLabel = new TextView(context);
            settingLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            settingLabel.setTextColor(0xFF000000);
            settingLabel.setGravity(Gravity.CENTER_VERTICAL);
            settingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            settingLabel.setText("当前设置：");
            settingRow.addView(settingLabel);
            LinearLayout previewContainer = new LinearLayout(context);
            // A fixed 100dp box holds the preview next to the "current setting" text.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (density * 100), LinearLayout.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER_VERTICAL;
            previewContainer.setLayoutParams(params2);
            settingRow.addView(previewContainer);
            View tempView = null;
            // Colour gets a 50dp-wide image view with a 5dp bottom margin, and width gets a size
            // indicator seeded from the current type's width; other properties get no preview.
            switch (strokeType) {
                case Stroke_Color:
                    ImageView colorView = new ImageView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (owner.metrics.density * 50), LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.bottomMargin = (int) (5 * owner.metrics.density);
                    colorView.setLayoutParams(layoutParams);
                    tempView = colorView;
                    break;
                case Stroke_Width:
                    tempView = new SizeIndicatorView(context, owner.currentType.getStyle().getInternalStrokeWidth());
                    ((SizeIndicatorView) tempView).removePadding();
                    break;
                default:
                    break;
            }
            preview = tempView;
            // A row without a preview hides the whole setting line, leaving only the label and
            // icon.
            if (preview == null) {
                settingRow.setVisibility(View.GONE);
            } else {
                previewContainer.setVisibility(View.VISIBLE);
                previewContainer.removeAllViews();
                // Keeps the colour view's own sized params and gives any preview without params
                // match-parent params.
                if (preview.getLayoutParams() == null) {
                    preview.setLayoutParams(HandwriteConfig.matchParentParams());
                }
                previewContainer.addView(preview);
            }
            rootView.addView(settingRow);
            rootView.setOnClickListener(new StrokeOptionClickListener(this));
        }
        return rootView;
    }
}
