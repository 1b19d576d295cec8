package com.dorrobex.A6977052155909;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What a job test needs: the server stand-in (fresh for each test), AsyncTasks run on demand, and
 * short ways to drive and read the screens. {@code @Rule public Jobs jobs = new Jobs();}
 */
public class Jobs extends ExternalResource {
    public final ServerRule server = new ServerRule();
    private PausedExecutorService executor;

    @Override
    protected void before() throws Throwable {
        server.before();
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @Override
    protected void after() {
        executor.shutdownNow();
        server.after();
    }

    /** Runs the AsyncTasks and main-looper work that are due (and what they start) until all is quiet. */
    public void drain() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            boolean busy = executor.runAll() > 0;
            busy |= !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            if (!busy) {
                sleep(10);
            }
        }
    }

    /** Lets ms of the main looper's time pass (delayed messages run), then drains. */
    public void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        drain();
    }

    /** Logs a seeded or registered user in as the app does, storing the cookie. */
    public void login(String phone, String password) {
        AppBusinessByHttp.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        if (AppBusinessByHttp.getInstance().login(phone, password).retCode != 200) {
            throw new AssertionError("login failed: " + phone);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        drain();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity this one started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
