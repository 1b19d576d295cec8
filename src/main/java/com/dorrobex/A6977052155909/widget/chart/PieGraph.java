package com.dorrobex.A6977052155909.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: each slice takes its colour and a share of the ring in proportion to its value,
 * clockwise from the top in the order added. The ring is as thick as setThickness says.
 */
public class PieGraph extends View {
    private final List<PieSlice> mSlices = new ArrayList<PieSlice>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** The live list: clearing it empties the graph. */
    public List<PieSlice> getSlices() {
        return mSlices;
    }

    public void addSlice(PieSlice slice) {
        mSlices.add(slice);
        invalidate();
    }

    public void setThickness(int thickness) {
        mPaint.setStrokeWidth(thickness);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieSlice slice : mSlices) {
            total += slice.value;
        }
        if (total <= 0) {
            return;
        }
        float inset = mPaint.getStrokeWidth() / 2, size = Math.min(getWidth(), getHeight());
        mOval.set(inset, inset, size - inset, size - inset);
        mOval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        float start = -90;
        for (PieSlice slice : mSlices) {
            float sweep = 360 * slice.value / total;
            mPaint.setColor(slice.color);
            canvas.drawArc(mOval, start, sweep, false, mPaint);
            start += sweep;
        }
    }
}
