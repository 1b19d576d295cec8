/*
 * Keeps app settings in a private SharedPreferences file named "AppConfig" through one instance
 * created when the class loads. init must run first, because every getter and setter reads the
 * preferences field that only init assigns. Every setter writes with commit(), which saves
 * synchronously on the calling thread. Boolean flags read as true until something is stored.
 * Device accounts are kept as one JSON string list, and getDeviceAccounts moves data from an older
 * string-set key into it the first time it finds that data.
 */
package com.dorrobex.A6977052155909.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.baseframework.utils.UmengUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 关于App配置的存储<br/>
 * 描述当前类的功能：关于App配置的存储 <br/>
 */

public class AppStoreByConfig {
    /**
     * Created eagerly, so getInstance never returns null, but the instance cannot be used until
     * init has been called.
     */
    private static AppStoreByConfig instance = new AppStoreByConfig();
    private Context context;
    private SharedPreferences preferences;
    /**
     * 首次启动App引导页。
     */
    private static final String CONFIGNAME_APPFIRSTSTART = "AppFirstStart";
    private static final String CONFIGNAME_PUSH_STATUS = "push_status";
    private static final String CONFIGNAME_SHAKE_STATUS = "shake_status";
    private final String USER_NAME = "user_name";
    private final String SCREEN_CHANGE = "screen_state_change";
    private final String APP_GUIDE_STATUS = "app_guide_status";

    private final String SKIN_HOME_URL = "skin_home_url";  // 首页皮肤 地址
    private final String SKIN_SHAKE_URL = "skin_shake_url"; // 摇一摇皮肤 地址

    private final String LOCK_TIME =  "LOCK_TIME_PWD";

    private final String CONFIGNAME_APPFIRSTSTART_V_255 = "AppFirstStart_V_255";

    private final String DEVICEACCOUNT = "device_account2";

    private AppStoreByConfig() { }

    public static AppStoreByConfig getInstance(){
        return instance;
    }

    /**
     * The null check makes only the first call take effect. The first Context passed is kept for
     * the life of the instance, and later calls with other contexts are ignored.
     */
    public synchronized void init(Context context){
        if (this.context == null) {
            this.context = context;
            preferences = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        }
    }

    /**
     * 设置首次启动App引导页。
     * @param appFirstStart
     */
    public void putAppFirstStart(boolean appFirstStart){
       preferences.edit().putBoolean(CONFIGNAME_APPFIRSTSTART, appFirstStart).commit();
    }

    /**
     * 获取首次启动App引导页。
     * @return
     */
    public boolean getAppFirstStart(){
        return preferences.getBoolean(CONFIGNAME_APPFIRSTSTART, true);
    }

    /**
     * The push SDK is switched on or off before the flag is saved, so the stored value follows the
     * last request. This uses the Context saved by init.
     */
    public void putPushStatus(boolean pushStatus) {
        if (pushStatus) {  // 开启推送
            UmengUtils.enablePush(context);
        } else { // 关闭推送
            UmengUtils.disablePush(context);
        }
        preferences.edit().putBoolean(CONFIGNAME_PUSH_STATUS, pushStatus).commit();
    }

    /**
     *  获取推送消息开关状态
     *  true:默认值， 为开启推送
     * @return
     */
    public boolean getPushStatus() {
        // The default of true treats push as on until a false value has been written.
        return preferences.getBoolean(CONFIGNAME_PUSH_STATUS, true);
    }

    public void putShakeStatus(boolean shakeStatus) {
        preferences.edit().putBoolean(CONFIGNAME_SHAKE_STATUS, shakeStatus).commit();
    }

    /***
     * 获取摇一摇开关状态
     * @return
     */
    public boolean getShakeStatus() {
        return preferences.getBoolean(CONFIGNAME_SHAKE_STATUS, true);
    }

    @Deprecated
    public void putUserName(String name) {
        preferences.edit().putString(USER_NAME, name).commit();
    }

    public String getUserName() {
        return preferences.getString(USER_NAME, "");
    }

    public void putScreenChanageTime(long time) {
        preferences.edit().putLong(SCREEN_CHANGE, time).commit();
    }

    /**
     * When nothing is stored the default is the current time, so a caller that subtracts this from
     * now gets about zero on the first read.
     */
    public long getScreenChangeTime() {
        return preferences.getLong(SCREEN_CHANGE, System.currentTimeMillis());
    }

    public boolean getAppGuide() {
        return preferences.getBoolean(APP_GUIDE_STATUS, true);
    }

    public void putAppGuide(boolean isShown) {
        preferences.edit().putBoolean(APP_GUIDE_STATUS, isShown).commit();
    }

    public void putAppFirstStartV255(boolean isShow) {
        preferences.edit().putBoolean(CONFIGNAME_APPFIRSTSTART_V_255, isShow).commit();
    }

    public boolean getAppFirstStartV255() {
        return preferences.getBoolean(CONFIGNAME_APPFIRSTSTART_V_255, true);
    }

    /**
     * An existing copy of the number is removed before appending, so each number is stored once,
     * ordered by most recent put. For example, [a, b] plus a gives [b, a].
     */
    public void putDeviceAccounts(String tel){
        List<String> list = getDeviceAccounts();
        // Guards against a null list, which Gson returns when the stored JSON is the literal null.
        if(list == null){
            list = new ArrayList<>();
        }
        if(list.contains(tel)){
            list.remove(tel);
        }
        list.add(tel);
        Gson gson = new Gson();
        String account = gson.toJson(list);
        preferences.edit().putString(DEVICEACCOUNT, account).commit();
    }

    /**
     * Migrates the old "device_account" string set: its entries are copied and the old key is
     * cleared. The JSON key is filled from that set only if it is still empty, so newer JSON data
     * is not overwritten. Entries copied from the HashSet have no defined order.
     */
    public List<String> getDeviceAccounts(){
        List<String> list = new ArrayList<>();
        Set<String> set = new HashSet<>();
        set = preferences.getStringSet("device_account", set);
        if(!set.isEmpty()){ // 转换
            list.addAll(set);
            // Putting a null string set removes the old key, so the migration runs only once.
            SharedPreferences.Editor editor = preferences.edit().putStringSet("device_account", null);
            if(TextUtils.isEmpty(preferences.getString(DEVICEACCOUNT, ""))){
                editor.putString(DEVICEACCOUNT, new Gson().toJson(list));
            }
            editor.commit();
        }
        // After any migration the JSON key decides the result. If it is empty, the caller gets the
        // migrated entries or an empty list.
        String account = preferences.getString(DEVICEACCOUNT, "");
        if(!TextUtils.isEmpty(account)){
            Gson gson = new Gson();
            list = gson.fromJson(account, new TypeToken<List<String>>() {}.getType());
        }
        return list;
    }

    /**
     * Nothing is written when the number is absent or the list is empty.
     */
    public void removeDeviceAccount(String tel){
        List<String> set = getDeviceAccounts();
        if(set != null && !set.isEmpty()){
            if(set.contains(tel)){
                set.remove(tel);
                Gson gson = new Gson();
                String account = gson.toJson(set);
                preferences.edit().putString(DEVICEACCOUNT, account).commit();
            }
        }
    }

    /**
     * 首页皮肤 在线地址
     * @return
     */
    public String getSkinHomeUrl() {
        // An empty string means no home skin address has been stored.
        return preferences.getString(SKIN_HOME_URL, "");
    }

    public void putSkinHomeUrl(String url) {
        preferences.edit().putString(SKIN_HOME_URL, url).commit();
    }

    /**
     * 摇一摇皮肤 在线地址
     * @return
     */
    public String getSkinShakeUrl() {
        // An empty string means no shake skin address has been stored.
        return preferences.getString(SKIN_SHAKE_URL, "");
    }

    public void putSkinShakeUrl(String url) {
        preferences.edit().putString(SKIN_SHAKE_URL, url).commit();
    }
}
