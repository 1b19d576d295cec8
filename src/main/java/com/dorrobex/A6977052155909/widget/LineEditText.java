/*
 * EditText that draws its own underline and shows a clear icon at the right while it holds text.
 * onDraw paints a line one pixel above the bottom edge in the colour given to setColor. That field
 * starts at 0, which paints the line fully transparent until setColor is called. The right
 * compound drawable is switched among del_btn, del_btn_down and nothing by the text callbacks, the
 * touch handler and focus changes. A tap released inside the right compound padding empties the
 * text. init registers the view as its own TextWatcher and OnFocusChangeListener, so subclasses
 * extend the text callbacks by overriding them.
 */
package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * @ClassName: LineEditText
 * @Description: 使用editText动态绘制下划线的封装控件
 */
public class LineEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    public LineEditText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Set by setStatus to one of the STATUS_ constants; each set also schedules a redraw.
     */
    private int status = STATUS_UNFOCUSED;

    public static final int STATUS_FOCUSED = 1; // Focused

    public static final int STATUS_UNFOCUSED = 2; // UnFocused

    public static final int STATUS_ERROR = 3; // Error

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStryle) {
        super(context, attrs, defStryle);
        this.mContext = context;
        init();
    }

    private Paint mPaint;

    private Drawable del_btn;

    private Drawable del_btn_down;

    private boolean hasFocus = false;

    private int color;

    /**
     * Called from every constructor after mContext is assigned, because the drawables are loaded
     * through it.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        setStatus(STATUS_UNFOCUSED);
        del_btn = mContext.getResources().getDrawable(R.drawable.icon_close4);
        del_btn_down = mContext.getResources().getDrawable(R.drawable.icon_close);
        setCursorVisible(true);// 显示光标
        addListeners();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(color);
        // Adding the horizontal scroll offset keeps the line reaching the right edge of the
        // visible area when the text has scrolled sideways.
        int x = getScrollX();
        int w = getMeasuredWidth();
        canvas.drawLine(0, getHeight() - 1, w + x, getHeight() - 1, mPaint);
    }

    protected int xUp = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On release, a touch whose x lies within the right compound padding counts as a tap on
        // the clear icon. For example, with width 300 and padding 40, the text clears for x of 260
        // and up.
        if (del_btn != null && event.getAction() == MotionEvent.ACTION_UP) {
            xUp = (int) event.getX();
            if ((this.getWidth() - xUp <= getCompoundPaddingRight()) && !TextUtils.isEmpty(VdsAgent.trackEditTextSilent(this).toString())) {
                setText("");
            }
        } else if (del_btn != null && event.getAction() == MotionEvent.ACTION_DOWN && VdsAgent.trackEditTextSilent(this).length() != 0) {
            if (isEnabled()) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, del_btn_down, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // Any other action restores the normal icon when there is text; with empty text the
            // icon is left as it was.
            if (VdsAgent.trackEditTextSilent(this).length() != 0) {
                if (isEnabled()) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, del_btn, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
        // The event is always passed on, so focus and cursor handling still run after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * Uses postInvalidate, so it may be called off the UI thread.
     */
    public void setStatus(int status) {
        this.status = status;
        postInvalidate();
    }

    private Context mContext;

    private void addListeners() {
        try {
            // A later setOnFocusChangeListener from outside replaces this registration, but
            // onFocusChanged still keeps hasFocus current.
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // hasFocus gates onTextChanged, so typing updates the icon only while the view is focused.
        hasFocus = focused;
        if (focused) {
            setStatus(STATUS_FOCUSED);
        } else {
            setStatus(STATUS_UNFOCUSED);
            // Losing focus hides the clear icon regardless of the text.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Sets both the underline colour and the text colour.
     */
    public void setColor(int color) {
        this.color = color;
        setTextColor(color);
        invalidate();
    }

    @Override
    public void afterTextChanged(Editable s) {
    	postInvalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs with the old text before the edit, so the icon reflects the content about to be
        // replaced; onTextChanged corrects it afterwards when the view is focused.
        if (TextUtils.isEmpty(s)) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            if (isEnabled()) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, del_btn, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            if (TextUtils.isEmpty(s)) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                if (isEnabled()) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, del_btn, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            this.hasFocus = hasFocus;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
