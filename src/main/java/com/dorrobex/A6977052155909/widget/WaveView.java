package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with water up to a level, its surface a sine wave that WaveHelper moves
 * sideways; a ring is drawn around it.
 */
public class WaveView extends View {
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(Color.argb(160, 255, 154, 5));
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    /** 0 is empty, 1 is full. */
    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** The wave's sideways shift as a part of one wavelength, 0 to 1. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), radius = size / 2;
        float border = mBorderPaint.getStrokeWidth();
        float level = size * (1 - mWaterLevelRatio), amplitude = size * 0.05f;
        mPath.reset();
        mPath.moveTo(0, size);
        for (int x = 0; x <= size; x++) {
            mPath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / size + mWaveShiftRatio)));
        }
        mPath.lineTo(size, size);
        mPath.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(radius, radius, radius - border, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(mPath, mWavePaint);
        canvas.restore();
        if (border > 0) {
            canvas.drawCircle(radius, radius, radius - border / 2, mBorderPaint);
        }
    }
}
