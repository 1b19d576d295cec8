/*
 * Queues HTTP requests that timed out in a file-backed list, then sends the whole queue in one
 * call. writeApiTimeout appends one entry to the stored list. uploadApiTimeout reads the list on a
 * background task, sends it as JSON through apiTimeout, and on success removes the entries it
 * sent. The append and the removal both hold the ApiTimeoutUtil class lock, so a request queued
 * while an upload is running is kept.
 */
package com.dorrobex.A6977052155909.utils;

import android.app.Activity;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.data.HttpRequestEntity;
import com.dorrobex.A6977052155909.data.HttpRequestListEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * Api请求超时时缓存， 再重新存入 工具类
 */
public class ApiTimeoutUtil {

    /**
     * 将超时的请求缓存到本地文件
     * @param url
     * @param headPair
     * @param parametersPair
     */
    public static synchronized void writeApiTimeout(String url, Map<String, Object> headPair, Map<String, Object> parametersPair) {
          // Any exception while reading or writing is printed and swallowed, and in that case the
          // request is not queued.
          try{
              // 1.储存到本地文件FIle
                  HttpRequestListEntity httpRequestListEntity = AppStorageByFile.getInstance().getHttpRequestListEntity();
              if( httpRequestListEntity == null){
                  httpRequestListEntity = new HttpRequestListEntity();
              }
              // A missing list is replaced by a new one and assigned back below, so a newly
              // created entity holds it.
              ArrayList<HttpRequestEntity> list = httpRequestListEntity.list;
              if(list == null )
                  list = new ArrayList<>();
              HttpRequestEntity httpRequestEntity = new HttpRequestEntity();
              httpRequestEntity.url = url;
              httpRequestEntity.headPair = headPair;
              httpRequestEntity.parametersPair = parametersPair;
              list.add(httpRequestEntity);
              httpRequestListEntity.list = list;
              AppStorageByFile.getInstance().writeHttpRequestListEntity(httpRequestListEntity);
          }catch ( Exception e){
              e.printStackTrace();
          }
    }


    /**
     * Sends every stored request as one JSON array in a single call. The sent requests are removed
     * from storage only on success, so after a failure they stay for a later attempt.
     */
    public static void uploadApiTimeout(Activity activity){
        new AppAsyncTask<HttpResponse>(activity, false, false) {
            // Records how many entries were in the snapshot that was sent, so that onSucceed
            // removes only those.
            private int sentCount = 0;

            @Override
            public HttpResponse getData() {
            HttpResponse response = null;
            HttpRequestListEntity entity = AppStorageByFile.getInstance().getHttpRequestListEntity();
            if(entity != null && entity.list != null){
                List<HttpRequestEntity> list = entity.list;
                sentCount = list.size();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                // When nothing is stored, no call is made and the response stays null.
                response = AppBusinessByHttp.getInstance().apiTimeout(json);
            }
            return response;
        }

            @Override
            public void onSucceed(HttpResponse result) {
                synchronized (ApiTimeoutUtil.class) {
                    HttpRequestListEntity stored = AppStorageByFile.getInstance().getHttpRequestListEntity();
                    // Entries queued after the snapshot sit past index sentCount. For example, if
                    // 3 were sent and 5 are stored now, indices 3 and 4 are kept. If no more than
                    // sentCount entries remain, the whole file is deleted.
                    if (stored != null && stored.list != null && stored.list.size() > sentCount) {
                        // Copied into a new ArrayList because subList is only a view backed by the
                        // old list.
                        stored.list = new ArrayList<>(stored.list.subList(sentCount, stored.list.size()));
                        AppStorageByFile.getInstance().writeHttpRequestListEntity(stored);
                    } else {
                        AppStorageByFile.getInstance().delHttpRequestListEntity();
                    }
                }
            }
        };
    }


}
