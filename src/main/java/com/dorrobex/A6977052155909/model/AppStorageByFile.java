package com.dorrobex.A6977052155909.model;

import android.content.Context;

import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.CircleConfigEntity;
import com.dorrobex.A6977052155909.data.HomepageEntity;
import com.dorrobex.A6977052155909.data.HttpRequestListEntity;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.HundsunEntity;
import com.dorrobex.A6977052155909.data.LocationEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserAssetInfo;
import com.dorrobex.A6977052155909.data.UserCookie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 关于App数据的文件存储<br/>
 * Each object is kept Java-serialized in its own file under getFilesDir(); a missing or unreadable
 * file reads as null. The gesture password, its remaining tries, the hide-money switch and the
 * coupon flag live in the current UserCookie, so they go with the login and into the cookie record.
 */
public class AppStorageByFile {
    private static AppStorageByFile instance = new AppStorageByFile();
    private Context context;

    private static final String USER_COOKIE = "user_cookie";
    private static final String USER_COOKIE_RECORD = "user_cookie_record";
    private static final String USER_ACCOUNT = "user_account";
    private static final String USER_ASSET_INFO = "user_asset_info";
    private static final String HUNDSUN = "hundsun";
    private static final String HUNDSUN_ACCOUNT = "hundsun_account";
    private static final String ADVERTISEMENT = "advertisement";
    private static final String HOMEPAGE_INFO = "homepage_info";
    private static final String CIRCLE_CONFIG = "circle_config";
    private static final String HTTP_REQUEST_LIST = "http_request_list";
    private static final String LOCATION = "location";

    private AppStorageByFile() { }

    public static AppStorageByFile getInstance() {
        return instance;
    }

    /**
     * Must run before any other member; each call replaces the context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private synchronized void write(String name, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T read(String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private synchronized void delete(String name) {
        new File(context.getFilesDir(), name).delete();
    }

    public UserCookie getUserCookie() {
        return read(USER_COOKIE);
    }

    public void writeUserCookie(UserCookie cookie) {
        write(USER_COOKIE, cookie);
    }

    public void delUserCookie() {
        delete(USER_COOKIE);
    }

    /**
     * The cookies of earlier logins, keyed by user name.
     */
    public HashMap<String, UserCookie> getUserCookieRecord() {
        return read(USER_COOKIE_RECORD);
    }

    public void writeUserCookieRecord(HashMap<String, UserCookie> map) {
        write(USER_COOKIE_RECORD, map);
    }

    /**
     * The next three do nothing when no one is logged in.
     */
    public void saveGesturePassword(String password) {
        UserCookie cookie = getUserCookie();
        if (cookie != null) {
            cookie.userGesturePassword = password;
            writeUserCookie(cookie);
        }
    }

    public void saveGestureVerifyNum(int verifyNum) {
        UserCookie cookie = getUserCookie();
        if (cookie != null) {
            cookie.gestureVerifyNum = verifyNum;
            writeUserCookie(cookie);
        }
    }

    /**
     * true hides the amounts on the account pages.
     */
    public void saveUserMoney(boolean isChecked) {
        UserCookie cookie = getUserCookie();
        if (cookie != null) {
            cookie.userMoney = isChecked;
            writeUserCookie(cookie);
        }
    }

    /**
     * Whether the logged-in user got coupons with the login.
     */
    public boolean getUserCoupon() {
        UserCookie cookie = getUserCookie();
        return cookie != null && cookie.coupon > 0;
    }

    public UserAccount getUserAccount() {
        return read(USER_ACCOUNT);
    }

    public void writeUserAccount(UserAccount userAccount) {
        write(USER_ACCOUNT, userAccount);
    }

    public void delUserAccount() {
        delete(USER_ACCOUNT);
    }

    public UserAssetInfo getUserAssetInfo() {
        return read(USER_ASSET_INFO);
    }

    public void writeUserAssetInfo(UserAssetInfo userAssetInfo) {
        write(USER_ASSET_INFO, userAssetInfo);
    }

    public HundsunEntity getHundsun() {
        return read(HUNDSUN);
    }

    public void writeHundsun(HundsunEntity hundsun) {
        write(HUNDSUN, hundsun);
    }

    public HundsunAccountEntity getHundsunAccount() {
        return read(HUNDSUN_ACCOUNT);
    }

    public void writeHundsunAccount(HundsunAccountEntity hundsunAccount) {
        write(HUNDSUN_ACCOUNT, hundsunAccount);
    }

    public void delHundsunAccount() {
        delete(HUNDSUN_ACCOUNT);
    }

    public BannerEntity getAdvertisement() {
        return read(ADVERTISEMENT);
    }

    public void writeAdvertisement(BannerEntity advertisement) {
        write(ADVERTISEMENT, advertisement);
    }

    public void delAdvertisement() {
        delete(ADVERTISEMENT);
    }

    public HomepageEntity getHomePageInfo() {
        return read(HOMEPAGE_INFO);
    }

    public void writeHomePageInfo(HomepageEntity data) {
        write(HOMEPAGE_INFO, data);
    }

    public CircleConfigEntity getCircleConfigEntity() {
        return read(CIRCLE_CONFIG);
    }

    public void writeCircleConfigInfo(CircleConfigEntity ret) {
        write(CIRCLE_CONFIG, ret);
    }

    public HttpRequestListEntity getHttpRequestListEntity() {
        return read(HTTP_REQUEST_LIST);
    }

    public void writeHttpRequestListEntity(HttpRequestListEntity httpRequestListEntity) {
        write(HTTP_REQUEST_LIST, httpRequestListEntity);
    }

    public void delHttpRequestListEntity() {
        delete(HTTP_REQUEST_LIST);
    }

    public void writeLocationEntity(LocationEntity locationEntity) {
        write(LOCATION, locationEntity);
    }

    /**
     * The app's folder on external storage, so that other apps can open the files downloaded
     * there; Setting clears it with the cache.
     */
    public String getAppRootPath() {
        return context.getExternalFilesDir(null).getPath();
    }

    public String getDownloadPath() {
        return getAppRootPath() + File.separator + "download";
    }

    public String getH5CachePath() {
        return getAppRootPath() + File.separator + "h5cache";
    }

    public String getH5DBPath() {
        return getAppRootPath() + File.separator + "h5db";
    }
}
