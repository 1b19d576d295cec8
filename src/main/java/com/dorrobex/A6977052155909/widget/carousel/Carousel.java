package com.dorrobex.A6977052155909.widget.carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row of equally wide items, each an image with a value and its unit below, placed at the top,
 * middle or bottom of the row by the gravity.
 */
public class Carousel extends ViewGroup {
    private int mGravity = Gravity.CENTER_VERTICAL;

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /** No item listener exists, so there is nothing to call back during a fling. */
    public void setCallbackDuringFling(boolean callback) {
    }

    /** No item listener exists, so there is nothing to call back on a click. */
    public void setCallbackOnUnselectedItemClick(boolean callback) {
    }

    public void setData(Drawable[] entries, String[] data, String[] unit) {
        removeAllViews();
        for (int i = 0; i < entries.length; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.rgb(51, 51, 51));
            item.setText(data[i] + unit[i]);
            item.setCompoundDrawablesWithIntrinsicBounds(null, entries[i], null, null);
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(getChildCount(), 1);
        int itemWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / count, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(itemWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int space = b - t - child.getMeasuredHeight();
            int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            int top = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? space : space / 2;
            int left = i * child.getMeasuredWidth();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
