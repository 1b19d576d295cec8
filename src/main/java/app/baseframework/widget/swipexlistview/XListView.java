package app.baseframework.widget.swipexlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.widget.swipelistview.BaseSwipeListViewListener;

/**
 * 可下拉刷新、滚动到底部加载更多、左右滑动每一行显示背后按钮的ListView。
 * <p/>
 * 每一行的根View是一个ViewGroup，第一个子View是背后的按钮，最后一个子View是上面的前景，滑动的是前景。
 * 下拉刷新提示是列表的第一个header，所以点击回调的position要减1。
 */
public class XListView extends ListView {
    private static final int NONE = 0, SWIPE = 1, PULL = 2;

    private final TextView headerHint;
    private final TextView footerHint;
    private final int touchSlop;
    private final float pullDistance;

    private IXListViewListener xListViewListener;
    private BaseSwipeListViewListener swipeListener = new BaseSwipeListViewListener();
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private boolean openOnLongPress;
    private boolean closeAllWhenMoveList;
    private float offsetLeft;
    private float offsetRight;
    private long animationTime = 200;

    private View openedFront;
    private boolean atFirst;
    /**
     * Item count when the end was last reported, -1 while the end is out of sight.
     */
    private int reportedCount = -1;

    private int gesture;
    private float downX;
    private float downY;
    private int downPosition;
    private View downFront;
    private float downTranslation;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        headerHint = addHint(true);
        footerHint = addHint(false);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && closeAllWhenMoveList) {
                    closeOpenedItems();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0 && !atFirst) {
                    swipeListener.onFirstListItem();
                }
                atFirst = firstVisibleItem == 0;
                // Header and footer alone are no list to load more of.
                if (totalItemCount <= getHeaderViewsCount() + getFooterViewsCount()
                        || firstVisibleItem + visibleItemCount < totalItemCount) {
                    reportedCount = -1;
                } else if (reportedCount != totalItemCount) {
                    reportedCount = totalItemCount;
                    swipeListener.onLastListItem();
                    if (pullLoadEnable && !loading && xListViewListener != null) {
                        loading = true;
                        showHint(footerHint, "正在加载...");
                        xListViewListener.onLoadMore();
                    }
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View front = frontOf(view);
                if (!openOnLongPress || front == null) {
                    return false;
                }
                open(front, -1);
                return true;
            }
        });
        // A row scrolled away or rebound to other data comes back closed.
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                View front = frontOf(view);
                if (front != null) {
                    reset(front);
                }
            }
        });
    }

    private TextView addHint(boolean header) {
        FrameLayout container = new FrameLayout(getContext());
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, touchSlop, 0, touchSlop);
        hint.setVisibility(GONE);
        container.addView(hint, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            addHeaderView(container, null, false);
        } else {
            addFooterView(container, null, false);
        }
        return hint;
    }

    private static void showHint(TextView hint, String text) {
        hint.setText(text);
        hint.setVisibility(text == null ? GONE : VISIBLE);
    }

    private static View frontOf(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            return ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        return null;
    }

    /**
     * @param position 适配器中的位置
     */
    private View frontAt(int position) {
        return frontOf(getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition()));
    }

    /**
     * Slides the front left (direction < 0) or right until only offsetLeft or offsetRight of it
     * stays in sight; any other open row closes.
     */
    private void open(View front, float direction) {
        if (openedFront != null && openedFront != front) {
            close(openedFront);
        }
        openedFront = front;
        front.animate().translationX(direction < 0 ? offsetLeft - front.getWidth() : front.getWidth() - offsetRight)
                .setDuration(animationTime);
    }

    private void close(View front) {
        if (openedFront == front) {
            openedFront = null;
        }
        front.animate().translationX(0).setDuration(animationTime);
    }

    private void reset(View front) {
        if (openedFront == front) {
            openedFront = null;
        }
        front.animate().cancel();
        front.setTranslationX(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture = NONE;
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                downFront = frontOf(getChildAt(downPosition - getFirstVisiblePosition()));
                downTranslation = downFront == null ? 0 : downFront.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (gesture == NONE) {
                    if (downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        gesture = SWIPE;
                    } else if (pullRefreshEnable && !refreshing && dy > touchSlop && getFirstVisiblePosition() == 0
                            && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
                        gesture = PULL;
                    } else {
                        break;
                    }
                    // From here on the gesture is ours: the list and the touched row let it go.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (gesture == SWIPE) {
                    downFront.setTranslationX(downTranslation + dx);
                    swipeListener.onMove(downPosition, downTranslation + dx);
                } else {
                    showHint(headerHint, dy > pullDistance ? "松开刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (gesture == SWIPE) {
                    float x = downFront.getTranslationX();
                    if (up && Math.abs(x) > downFront.getWidth() / 4f) {
                        open(downFront, x);
                    } else {
                        close(downFront);
                    }
                } else if (gesture == PULL) {
                    showHint(headerHint, null);
                    if (up && ev.getY() - downY > pullDistance) {
                        refreshing = true;
                        showHint(headerHint, "正在刷新...");
                        if (xListViewListener != null) {
                            xListViewListener.onRefresh();
                        }
                    }
                } else {
                    break;
                }
                gesture = NONE;
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tapping an open row closes it; tapping a closed one reports its front.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        View front = frontOf(view);
        if (front != null && front == openedFront) {
            swipeListener.onClickBackView(position);
            close(front);
        } else if (front != null) {
            swipeListener.onClickFrontView(position);
        }
        return super.performItemClick(view, position, id);
    }

    public void openAnimate(int position) {
        View front = frontAt(position);
        if (front != null) {
            open(front, -1);
        }
    }

    public void closeAnimate(int position) {
        View front = frontAt(position);
        if (front != null) {
            close(front);
        }
    }

    public void closeOpenedItems() {
        if (openedFront != null) {
            close(openedFront);
        }
    }

    /**
     * 删除一行前调用：这一行立即合上，数据删除后刷新列表即可
     */
    public void dismiss(int position) {
        View front = frontAt(position);
        if (front != null) {
            reset(front);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        showHint(headerHint, null);
    }

    public void stopLoadMore() {
        loading = false;
        showHint(footerHint, null);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        swipeListener = listener;
    }

    public void setSwipeOpenOnLongPress(boolean open) {
        openOnLongPress = open;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
        closeAllWhenMoveList = close;
    }

    public void setOffsetLeft(float offset) {
        offsetLeft = offset;
    }

    public void setOffsetRight(float offset) {
        offsetRight = offset;
    }

    public void setAnimationTime(int ms) {
        animationTime = ms;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
