/*
 * Builds one tappable row in the effect list for a single PenEffect: a label with the effect's
 * name and an icon showing the panel's selected or normal image. The row's background corners
 * depend on the effect's position in the enum, and rows after the first overlap the one above
 * slightly. A click goes to BrushTypeClickListener, which swaps in the configured type and asks
 * the panel to refresh every row.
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
import cyveza.widget.RoundRectDrawable;

/**
 * 画笔类型的显示选项
 */
public final class BrushTypeItem {
    /**
     * 画笔面板显示的上下文
     */
    private Context context;
    /**
     * 画笔面板
     */
    final EffectPanel owner;
    /**
     * 画笔类型，枚举
     */
    PenEffect type;
    private RoundRectDrawable background;
    private LinearLayout rootView;
    private TextView label;
    private ImageView icon;

    /**
     * 画笔类型的配置项
     *
     * @param owner 画笔面板
     * @param type  画笔类型
     */
    public BrushTypeItem(EffectPanel owner, Context context, PenEffect type) {
        this.owner = owner;
        this.context = context;
        this.type = type;
        background = new RoundRectDrawable();
        // The first row clears its bottom corners, the last clears its top ones, and middle rows
        // clear all four, so the stacked rows form one block rounded only at its ends; with a
        // single enum value, the ordinal 0 branch wins.
        if (this.type.ordinal() == 0) {
            background.setBottomLeftRadius(0);
            background.setBottomRightRadius(0);
        } else if (this.type.ordinal() == PenEffect.values().length - 1) {
            background.setTopLeftRadius(0);
            background.setTopRightRadius(0);
        } else {
            background.setBottomLeftRadius(0);
            background.setBottomRightRadius(0);
            background.setTopLeftRadius(0);
            background.setTopRightRadius(0);
        }
        background.dim();
    }

    /**
     * 获得画笔类型
     *
     * @return 画笔类型
     */
    public final PenEffect getType() {
        return type;
    }

    /**
     * Null until createView has run; EffectPanel.updateForType calls this on every row, so rows
     * must be built first.
     */
    final ImageView getIcon() {
        return icon;
    }

    /**
     * 创建画笔类型的配置项
     *
     * @return view rootView 具体的view
     */
    public final View createView() {
        // Built once and cached, so later calls return the same view; icon changes after this come
        // from EffectPanel.updateForType.
        if (rootView == null) {
            // 添加父框架
            rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * owner.metrics.density));
            // Rows after the first are pulled up by about 2dp so adjoining borders overlap; at
            // density 2.0 the top margin is -(int)(4.5) = -4 px.
            if (type.ordinal() != 0)
                params.setMargins(0, -(int) (2 * owner.metrics.density + 0.5f), 0, 0);
            rootView.setLayoutParams(params);
            rootView.setPadding((int) (owner.metrics.density * 10), 0, (int) (owner.metrics.density * 10), 0);
            rootView.setBackgroundDrawable(background);
            // 添加标题
            label = new TextView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            label.setLayoutParams(params2);
            label.setText(type.getLabel());
            label.setTextColor(0xFF000000);
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rootView.addView(label);
            // 添加图标
            icon = new ImageView(context);
            LinearLayout.LayoutParams params3 = HandwriteConfig.wrapContentParams();
            params3.gravity = Gravity.CENTER_VERTICAL;
            icon.setLayoutParams(params3);
            icon.setMinimumWidth((int) (24 * owner.metrics.density));
            icon.setMaxWidth((int) (28 * owner.metrics.density));
            if (type == owner.currentType) {
                icon.setImageDrawable(owner.selectedBitmap);
            } else {
                icon.setImageDrawable(owner.normalBitmap);
            }
            rootView.addView(icon);
            rootView.setOnClickListener(new BrushTypeClickListener(this));
        }
        return rootView;
    }
}
