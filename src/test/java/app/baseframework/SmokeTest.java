package app.baseframework;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SmokeTest {
    @Test public void res() {
        assertEquals("正在加载...", RuntimeEnvironment.getApplication().getString(R.string.textview_list_footer));
        assertFalse(app.baseframework.utils.AppUtils.isRelease(RuntimeEnvironment.getApplication()));
    }
}
