package app.baseframework.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：适配器的isItemViewTypePinned()为true的类型是分组标题，当前分组的标题滚出顶部后固定显示在顶部
 */
public class PinnedSectionListView extends ListView {
    private PinnedSectionListAdapter sectionAdapter;
    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * Runs after data changes, so the pinned row is built again from the current data.
     */
    @Override
    protected void layoutChildren() {
        pinnedPosition = -1;
        super.layoutChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sectionAdapter == null || getChildCount() == 0 || first < 0 || first >= sectionAdapter.getCount()) {
            return;
        }
        int section = first;
        while (section >= 0 && !sectionAdapter.isItemViewTypePinned(sectionAdapter.getItemViewType(section))) {
            section--;
        }
        // Nothing to pin above the first section, nor while its own row still shows in full.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition) {
            pinnedPosition = section;
            pinnedView = sectionAdapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        canvas.restore();
    }

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
