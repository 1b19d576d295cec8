package app.baseframework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 包含一个可刷新View的LinearLayout：在顶部下拉超过一定距离后松开，或调用setRefreshing()，都会回调OnRefreshListener，
 * 刷新完成后调用onRefreshComplete()。列表的刷新提示是列表的第一个header，所以列表的position要减1。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final FrameLayout header;
    private final TextView hint;
    private final int touchSlop;
    private final float pullDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;

        // The hint sits in a container that collapses to nothing while the hint is gone.
        header = new FrameLayout(context);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, touchSlop, 0, touchSlop);
        hint.setVisibility(GONE);
        header.addView(hint, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context);
        if (refreshableView instanceof ListView) {
            ((ListView) refreshableView).addHeaderView(header, null, false);
        } else {
            addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * The children written inside this view in a layout go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == refreshableView || child == header) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    /**
     * @return 可刷新View是否已滚动到顶部
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * 开始刷新并回调OnRefreshListener，已在刷新时不重复回调
     *
     * @param showRefreshView 是否显示刷新提示
     */
    public final void setRefreshing(boolean showRefreshView) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHint(showRefreshView ? "正在刷新..." : null);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        showHint(null);
    }

    private void showHint(String text) {
        hint.setText(text);
        hint.setVisibility(text == null ? GONE : VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode != Mode.DISABLED && !refreshing
                && ev.getY() - downY > touchSlop && isReadyForPull()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        boolean farEnough = ev.getY() - downY > pullDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showHint(farEnough ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                showHint(null);
                if (farEnough) {
                    setRefreshing(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                showHint(null);
                break;
        }
        return true;
    }

    public enum Mode {
        /**
         * 不能下拉刷新，setRefreshing()仍然可用
         */
        DISABLED,
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
