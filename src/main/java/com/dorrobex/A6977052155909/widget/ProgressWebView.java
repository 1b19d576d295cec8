package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.webkit.WebView;

/**
 * A WebView with a thin bar along its top edge that shows the loading progress until the page
 * is loaded. It reads the progress itself, so the callers' own WebChromeClient stays theirs.
 */
public class ProgressWebView extends WebView {
    private final Paint mPaint = new Paint();

    public ProgressWebView(Context context) {
        super(context);
        mPaint.setColor(Color.rgb(255, 154, 5));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress = getProgress();
        if (progress < 100) {
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(getScrollX(), getScrollY(), getScrollX() + getWidth() * progress / 100f,
                    getScrollY() + height, mPaint);
            postInvalidateDelayed(100);
        }
    }
}
