package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import app.baseframework.data.HttpResponse;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorrobex.A6977052155909.data.LocationEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 定位并上传用户位置信息的服务
 *
 */
public class LocationService extends Service {

    private static final String TAG = "LocationService";
    Handler netHandler = null;
    /**
     * Uploads run on this thread's looper, which keeps network work off the main thread.
     */
    HandlerThread handlerThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "初始化定位服务");

        //不考虑在主线程做网络处理
        handlerThread = new HandlerThread("location-thread");
        handlerThread.start();

        netHandler = new Handler(handlerThread.getLooper()) {

            @Override
            public void dispatchMessage(Message msg) {

                // Only what == 1 is handled. The Bundle keys, including the "distric" spelling,
                // must match those written in mLocationListener.
                Bundle data = msg.getData();

                switch (msg.what) {
                    case 1:
                        String longitude = data.getString("longitude");
                        String latitude = data.getString("latitude");
                        String address = data.getString("address");
                        String country = data.getString("country");
                        String province = data.getString("province");
                        String city = data.getString("city");
                        String distric = data.getString("distric");
                        uploadLocation(longitude, latitude, address, country, province, city, distric);
                        break;
                }
                // Normal dispatch still runs afterwards. This handler sets no callback or
                // handleMessage of its own.
                super.dispatchMessage(msg);
            }
        };

        locationOption = new AMapLocationClientOption();
        // The default option applied here is replaced in startLocation by locationOption.
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(mLocationListener);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "开始定位");
        // Every start command restarts locating. The service stops itself after the first upload.
        startLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The client is stopped before the thread quits. Quitting drops any queued location
        // messages not yet uploaded.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        if (null != handlerThread) {
            handlerThread.quit();
        }
        netHandler = null;
        super.onDestroy();
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // Sets a 2000 ms interval and a 3000 ms network timeout instead of the 30000 ms default.
        // It also turns on the wait-for-wifi refresh, which the note in getDefaultOption says
        // makes locating single-shot. Settings made only in getDefaultOption, such as the mode,
        // are not part of locationOption.
        resetOption(2000, 3000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    /**
     * 高德定位
     */
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;


    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(false);
        //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔。默认为2秒
        mOption.setInterval(2000);
        //可选，设置是否返回逆地理地址信息。默认是true
        mOption.setNeedAddress(true);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        //可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return mOption;
    }

    /**
     * 重置定位参数
     *
     * @param interval
     * @param timeout
     */
    private void resetOption(long interval, long timeout) {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setInterval(interval);
        locationOption.setHttpTimeOut(timeout);
    }

    /**
     * 定位返回结果消息
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        @SuppressLint("SimpleDateFormat")
        public void onLocationChanged(AMapLocation amapLocation) {
            VdsAgent.onLocationChanged(this, amapLocation);
            // A null result or a non-zero error code is only logged. Nothing is uploaded, so the
            // service is not stopped from here.
            if (amapLocation == null) {
                Log.i(TAG, "amapLocation is null!");
            } else if (amapLocation.getErrorCode() != 0) {
                Log.i(TAG, "amapLocation has exception errorCode:" + amapLocation.getErrorCode());
            } else {
                Double longitude = amapLocation.getLongitude();
                Double latitude = amapLocation.getLatitude();
                // Coordinates are sent as their Double text, e.g. 121.47 becomes "121.47".
                String longitudestr = String.valueOf(longitude);
                String latitudestr = String.valueOf(latitude);
                String address = amapLocation.getAddress();
                String country = amapLocation.getCountry();
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String distric = amapLocation.getDistrict();
                Log.i(TAG, "longitude=" + longitude + ",latitude=" + latitude + ",address=" + address
                        + ",country=" + country + ",province=" + province + ",city=" + city
                        + ",distric=" + distric);

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("longitude", longitudestr);
                data.putString("latitude", latitudestr);
                data.putString("address", address);
                data.putString("country", country);
                data.putString("province", province);
                data.putString("city", city);
                data.putString("distric", distric);
                msg.setData(data);
                msg.what = 1;
                // Hands the fix to location-thread, where the upload happens.
                netHandler.sendMessage(msg);
            }
        }
    };


    /**
     * 定位后上传用户的位置信息到服务器
     */
    private void uploadLocation(String longitude, String latitude, String address, String country, String province, String city, String distric) {
        // Runs on location-thread. It saves the fix, uploads it, then stops the service whatever
        // the response, so one successful fix ends the service.
        Log.d(TAG, "开始上传服务器");
        //保存次地址位置
        LocationEntity locationEntity = new LocationEntity();
        locationEntity.longitude = longitude;
        locationEntity.latitude = latitude;
        locationEntity.address = address;
        locationEntity.country = country;
        locationEntity.province = province;
        locationEntity.city = city;
        locationEntity.distric = distric;
        // The fix is saved locally before the upload, so it is kept even when the upload fails or
        // returns null.
        AppStorageByFile.getInstance().writeLocationEntity(locationEntity);

        //把数据上传到服务器
        HttpResponse<Void> response = AppBusinessByHttp.getInstance().uploadLocation(longitude, latitude, address, country, province, city, distric);
        //简单的打印下输出信息
        if (null != response)
            Log.d(TAG, "上传状态码：" + response.retCode);

        //Service关闭
        LocationService.this.stopSelf();
    }

}
