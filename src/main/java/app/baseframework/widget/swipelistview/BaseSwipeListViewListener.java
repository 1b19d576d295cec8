package app.baseframework.widget.swipelistview;

/**
 * XListView的滑动和点击回调，默认什么都不做，按需覆盖
 */
public class BaseSwipeListViewListener {

    /**
     * @param position 列表中的位置，包括列表头
     */
    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    public void onFirstListItem() {
    }

    public void onLastListItem() {
    }

    /**
     * @param x 前景View当前的水平偏移
     */
    public void onMove(int position, float x) {
    }
}
