package app.baseframework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareBoard;

/**
 * 友盟统计事件、分享面板和推送（别名、标签、开关）
 */
public class UmengUtils {
    private static ShareBoard shareBoard;

    public static class EventId {
        public static final String shareBtn = "shareBtn";
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 打开分享面板，之前打开的面板先关闭
     */
    public static void openShare(Activity activity, Bitmap bitmap, String shareUrl, String shareTitle, String shareContent) {
        dismissShareBoard();
        shareBoard = new ShareBoard(activity, bitmap, shareUrl, shareTitle, shareContent);
        shareBoard.show();
    }

    public static void dismissShareBoard() {
        if (shareBoard != null) {
            shareBoard.dismiss();
            shareBoard = null;
        }
    }

    public static void addAlias(Context context, String alias, String type) {
        PushAgent.getInstance().addAlias(alias, type);
    }

    public static void removeAlias(Context context, String alias, String type) {
        PushAgent.getInstance().removeAlias(alias, type);
    }

    public static void addTag(Context context, String[] tags) {
        PushAgent.getInstance().addTags(tags);
    }

    public static void deleteTag(Context context, String[] tags) {
        PushAgent.getInstance().deleteTags(tags);
    }

    public static void enablePush(Context context) {
        PushAgent.getInstance().enable();
    }

    public static void disablePush(Context context) {
        PushAgent.getInstance().disable();
    }
}
