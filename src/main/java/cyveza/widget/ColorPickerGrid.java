/*
 * Lays out color swatches in a four-column grid whose cells all share one size, and tracks which
 * swatch is outlined. onMeasure derives that size from the first child and stores it, and onLayout
 * then places the children row by row with it. A tap outlines the tapped swatch, clears the others
 * and reports its color; highlight outlines a color chosen in code.
 */
package cyveza.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cyveza.listener.ColorListener;

/**
 * [功能说明] 网格颜色拾取器
 */

public final class ColorPickerGrid extends ViewGroup implements View.OnClickListener {
    /**
     * Minimum ratio of a cell's height to its width: onMeasure raises a cell's height to at least
     * 1.2 times its width.
     */
    private float aspectRatio = 1.2f;

    /**
     * Cell size saved by onMeasure and read by onLayout; both stay 0 until the first measure that
     * has children.
     */
    private int cellWidth;
    private int cellHeight;

    /**
     * Outline and label color of an unselected swatch; selectedColor plays the same role for a
     * selected one.
     */
    private int normalColor = 0xff383838;
    private int selectedColor = Color.WHITE;
    private int columnCount = 4;

    private ColorListener listener;

    public ColorPickerGrid(Context context) {
        super(context);
    }

    /**
     * 添加一个颜色选择按钮
     */
    public final ColorPickerGrid addSwatch(ColorSwatch swatch) {
        addView(swatch);
        swatch.setOnClickListener(this);
        return this;
    }

    /**
     * 高亮指定颜色对应的按钮
     */
    public final void highlight(int color) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View v = getChildAt(i);
            if (v instanceof ColorSwatch) {
                ColorSwatch sw = (ColorSwatch) v;
                // The match is by exact int equality, so swatches that share a color are all
                // outlined.
                if (sw.getColor() == color) {
                    sw.setSelected(selectedColor, selectedColor);
                } else {
                    sw.setUnselected(normalColor, normalColor);
                }
            }
        }
    }

    /**
     * 设置监听器
     */
    public final void setListener(ColorListener handler) {
        this.listener = handler;
    }

    @Override
    public final void onClick(View v) {
        // 处理点击效果
        if (v instanceof ColorSwatch && listener != null) {
            // Reached only when a listener is set, so without one a tap leaves every outline as it
            // was. All swatches are cleared first and then the tapped one is outlined, so exactly
            // one stays selected.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View sw = getChildAt(i);
                if (sw instanceof ColorSwatch) {
                    ColorSwatch vv = (ColorSwatch) sw;
                    vv.setUnselected(normalColor, normalColor);
                }
            }
            ColorSwatch clicked = (ColorSwatch) v;
            clicked.setSelected(selectedColor, selectedColor);
            listener.onColorChanged(clicked.getColor());
        }
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions every child on each layout, also when only a child was added, using the cell
        // sizes from the last onMeasure. Child i goes to row i / columnCount and column
        // i % columnCount; with 4 columns, child 5 sits at row 1, column 1.
        final int childCount = getChildCount();

        final int cellHeight = this.cellHeight;
        final int cellWidth = this.cellWidth;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            int col = i % columnCount;
            int row = i / columnCount;

            int left = getPaddingLeft() + col * cellWidth;
            int top = getPaddingTop() + row * cellHeight;

            child.layout(left, top, left + cellWidth,
                    top + cellHeight);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec,
                                   int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = this.getChildCount();

        if (childCount > 0) {
            // Rows are the ceiling of childCount / columnCount: 8 swatches give 2 rows, 9 give 3.
            int row = childCount / columnCount;
            row += (childCount % columnCount == 0) ? 0
                    : 1;

            float aspectRatio = this.aspectRatio;

            float totalWidth = (parentWidth - getPaddingLeft()
                    - getPaddingRight() - 0);
            float expectedCellWidth = totalWidth / columnCount;
            // The first pass measures each child at the column width less 1 px: a 1000 px spec
            // with 10 px side padding gives 980 / 4 = 245, so 244.
            int cellMaxWidth = (int) (expectedCellWidth - 1);

            float totalHeight = (parentHeight - getPaddingTop()
                    - getPaddingBottom() - 0);
            float expectedCellHeight = totalHeight / row;
            int cellMaxHeight = (int) (expectedCellHeight - 1);

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(cellMaxWidth,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellMaxHeight,
                                MeasureSpec.AT_MOST));
            }

            // The first child's measured size becomes every cell's size, and the second pass
            // forces all children to that size exactly.
            View child = getChildAt(0);
            int cellHeight = child.getMeasuredHeight();
            int cellWidth = child.getMeasuredWidth();

            // Continuing the example, a cell 244 px wide and shorter than 292.8 px is raised to
            // 292 px.
            if (cellHeight < (cellWidth * aspectRatio))
                cellHeight = (int) (cellWidth * aspectRatio);

            for (int i = 0; i < childCount; i++) {
                View childElem = getChildAt(i);
                childElem.measure(
                        MeasureSpec.makeMeasureSpec(cellWidth,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight,
                                MeasureSpec.EXACTLY));
            }

            this.cellHeight = cellHeight;
            this.cellWidth = cellWidth;

            // The reported size is the cells plus padding, and the spec modes are ignored. Two
            // rows of 292 px plus 10 px of bottom padding give 594 px.
            int desiredWidth = columnCount * cellWidth + getPaddingLeft()
                    + getPaddingRight();
            int desiredHeight = row * cellHeight + getPaddingTop()
                    + getPaddingBottom();

            setMeasuredDimension(desiredWidth, desiredHeight);
        } else {
            // With no children, the grid takes the full sizes given by the specs.
            setMeasuredDimension(parentWidth, parentHeight);
        }
    }

}
