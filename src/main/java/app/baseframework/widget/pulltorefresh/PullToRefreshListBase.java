package app.baseframework.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表的下拉刷新：列表的最后一项出现时回调OnLastItemVisibleListener，用来加载下一页
 */
public abstract class PullToRefreshListBase<T extends ListView> extends PullToRefreshBase<T> {
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * Item count when the last item was last reported, -1 while it is out of sight: the listener
     * fires once each time the end comes into view and again when more items arrive there.
     */
    private int reportedCount = -1;

    public PullToRefreshListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount <= getRefreshableView().getHeaderViewsCount() + getRefreshableView().getFooterViewsCount()
                        || firstVisibleItem + visibleItemCount < totalItemCount) {
                    reportedCount = -1;
                } else if (reportedCount != totalItemCount) {
                    reportedCount = totalItemCount;
                    if (onLastItemVisibleListener != null) {
                        onLastItemVisibleListener.onLastItemVisible();
                    }
                }
            }
        });
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
        reportedCount = -1;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPull() {
        T list = getRefreshableView();
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
