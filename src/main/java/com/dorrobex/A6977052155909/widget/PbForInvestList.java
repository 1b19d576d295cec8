/*
 * Draws a circular progress ring. A light grey full circle serves as the track, an orange arc
 * starting at the top shows the progress, and a filled disc sits inside in a color the caller
 * picks. The constructor prepares the three paints, with the stroke width taken from a dimension
 * resource. onDraw builds the bounding rectangles once, on the first draw, from the view width.
 * init sets the disc color and arc length and requests a redraw.
 */
package com.dorrobex.A6977052155909.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorrobex.A6977052155909.R;

public class PbForInvestList extends View {

	/**
	 * Ring stroke width, read once from the resource; it also sets the insets of both rectangles.
	 */
	private float pb_invest_list_width;
	
	private Paint paint = null;
	private Paint paint_bg = null;
	private RectF oval = null;
	
	// 內圈
	private Paint paint_inner_circle = null;
	private RectF ovalInnerCircle = null;
	
	private float sweepAngle;
	
	@SuppressLint("Instantiatable")
	public PbForInvestList(Context context, AttributeSet attrs) {
		super(context,attrs);
		pb_invest_list_width = context.getResources().getDimension(R.dimen.d_5);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#ffc283"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(pb_invest_list_width);
		
		
		paint_bg = new Paint();
		paint_bg.setAntiAlias(true);
		paint_bg.setColor(Color.parseColor("#efefef"));
		paint_bg.setStyle(Paint.Style.STROKE);
		paint_bg.setStrokeWidth(pb_invest_list_width);
		
		
		paint_inner_circle = new Paint();
		paint_inner_circle.setAntiAlias(true);
		paint_inner_circle.setColor(Color.parseColor("#4b83df"));
		paint_inner_circle.setStyle(Paint.Style.FILL);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if(oval == null) {
			int width = getWidth();
			// A stroke is centered on the rectangle edge, so insetting by half the width keeps the
			// ring inside the view. Height is also taken from width, and the cached rectangles are
			// not rebuilt if the size changes later.
			oval = new RectF(pb_invest_list_width/2, pb_invest_list_width/2, width - pb_invest_list_width / 2, width - pb_invest_list_width / 2);
			ovalInnerCircle = new RectF(pb_invest_list_width, pb_invest_list_width, width - pb_invest_list_width, width - pb_invest_list_width);
		}
		// 画背灰色影圆圈
		canvas.drawArc(oval, 0, 360, false, paint_bg);

		// 画圆弧，第二个参数是这段圆弧开始的角度，第三个则是持续多大的角度
		canvas.drawArc(oval, 270, sweepAngle, false, paint);
		
		
		canvas.drawArc(ovalInnerCircle, 0, 360, true, paint_inner_circle);
		
	}
	
	public void init(final int color, final float degree) {
		
		paint_inner_circle.setColor(color);
		
		// degree is a percentage: 50 gives a 180° sweep and 100 a full circle, drawn clockwise
		// from 270°, the top.
		sweepAngle = 3.6f * degree;
		invalidate();
	}

}
