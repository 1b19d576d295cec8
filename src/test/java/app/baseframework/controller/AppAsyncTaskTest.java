package app.baseframework.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.baseframework.AppTestRunner;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.HundsunBaseEntity;
import app.baseframework.data.HundsunResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.model.NetWorkRequestException;

@RunWith(AppTestRunner.class)
public class AppAsyncTaskTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * @return "ok" when onSucceed got the data, else onFail's code and message
     */
    private String run(final Supplier<Object> data) throws Exception {
        final Object[] out = new Object[1];
        AppAsyncTask<Object> task = new AppAsyncTask<Object>(activity, false, false) {
            @Override
            public Object getData() {
                return data.get();
            }

            @Override
            public void onSucceed(Object result) {
                out[0] = result;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                out[0] = errorCode + " " + errorMsg;
            }
        };
        Object result = task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return out[0] == result && result != null ? "ok" : (String) out[0];
    }

    private static HundsunResponse<HundsunBaseEntity> hundsun(String code) {
        HundsunResponse<HundsunBaseEntity> response = new HundsunResponse<>();
        response.success = true;
        response.result = new HundsunBaseEntity();
        response.result.code = code;
        response.result.message = "委托失败";
        return response;
    }

    @Test
    public void responsesGoToOnSucceedOrOnFailByTheirCodes() throws Exception {
        HttpResponse<String> ok = new HttpResponse<>();
        ok.retCode = 200;
        assertEquals("ok", run(() -> ok));

        HttpResponse<String> refused = new HttpResponse<>();
        refused.retCode = 500;
        refused.retMsg = "余额不足";
        assertEquals("500 余额不足", run(() -> refused));

        ListResponse<String> list = new ListResponse<>();
        list.retCode = 404;
        list.retMsg = "没有数据";
        assertEquals("404 没有数据", run(() -> list));

        HundsunResponse<HundsunBaseEntity> failed = hundsun(HundsunBaseEntity.CODE_SUCCEED);
        failed.success = false;
        failed.code = 7;
        failed.reason = "系统维护";
        assertEquals("7 系统维护", run(() -> failed));
        assertEquals("-1 委托失败", run(() -> hundsun("ETS-5BP0001")));
        assertEquals("ok", run(() -> hundsun(HundsunBaseEntity.CODE_SUCCEED)));
    }

    @Test
    public void exceptionsBecomeNetworkMessages() throws Exception {
        assertEquals("0 网络不给力，请稍后重试", run(() -> {
            throw new NetWorkRequestException(new Exception("http status code = 500"));
        }));
        assertEquals("0 网络不给力，请稍后再试", run(() -> {
            throw new RuntimeException(new UnknownHostException("host"));
        }));
        assertEquals("0 网络不给力，请稍后再试", run(() -> {
            throw new RuntimeException(new ConnectException("refused"));
        }));
        assertEquals("0 网络不给力", run(() -> {
            throw new IllegalStateException();
        }));
    }
}
