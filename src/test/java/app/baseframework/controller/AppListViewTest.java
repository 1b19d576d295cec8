package app.baseframework.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.baseframework.AppTestRunner;
import app.baseframework.R;
import app.baseframework.data.ListResponse;
import app.baseframework.data.ListResult;
import app.baseframework.widget.pulltorefresh.PullToRefreshListView;

@RunWith(AppTestRunner.class)
public class AppListViewTest {
    private final PausedExecutorService executor = new PausedExecutorService();

    private void drain() {
        for (int i = 0; i < 10; i++) {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void refreshLoadsTheFirstPageAndTheListEndLoadsTheNextPages() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        PullToRefreshListView listView = new PullToRefreshListView(activity, null);
        listView.setId(R.id.listView);
        parent.addView(listView);
        activity.setContentView(parent);
        final List<Integer> pages = new ArrayList<>();

        AppListView<TextView, String> appListView = new AppListView<TextView, String>(activity, parent) {
            @Override
            public TextView initView(View view) {
                return (TextView) view.findViewById(R.id.textview_list_footer);
            }

            @Override
            public void setData(TextView textView, String s) {
                textView.setText(s);
            }

            @Override
            public ListResponse<String> getData(int pageIndex) {
                pages.add(pageIndex);
                ListResponse<String> response = new ListResponse<>();
                response.retCode = 200;
                response.ret = new ListResult<>();
                response.ret.list = Arrays.asList("第" + pageIndex + "页1", "第" + pageIndex + "页2");
                response.ret.page = pageIndex;
                response.ret.pageCount = 3;
                return response;
            }

            @Override
            public void itemClick(TextView textView, String s) {
            }

            @Override
            public int getLayoutResID() {
                return R.layout.list_footer;
            }
        };
        drain();

        // The short pages all fit, so the end of the list stays in sight until the last page.
        assertEquals(Arrays.asList(1, 2, 3), pages);
        assertEquals(6, appListView.getAdapter().getCount());

        // A pull from the top starts over from the first page.
        touch(listView, MotionEvent.ACTION_DOWN, 10);
        touch(listView, MotionEvent.ACTION_MOVE, 40);
        touch(listView, MotionEvent.ACTION_MOVE, 250);
        touch(listView, MotionEvent.ACTION_UP, 250);
        drain();

        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3), pages);
        assertEquals("第1页1", appListView.getAdapter().getItem(0));
        assertEquals(6, appListView.getAdapter().getCount());
    }
}
