package com.dorrobex.A6977052155909.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.model.AppHttpProvider;
import app.baseframework.model.NetWorkRequestException;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.controller.ForceUpdateActivity;
import com.dorrobex.A6977052155909.data.AppUpdateEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;

import java.io.File;

/**
 * 应用升级
 */
public class AppUpgradeUtil {

    /**
     * Asks the server for the latest version quietly. An installed version below
     * new_version_code offers the update, one below min_version_code forces it.
     */
    public static void checkUpdate(final Activity activity) {
        new AppAsyncTask<HttpResponse<AppUpdateEntity>>(activity, false, false) {
            @Override
            public HttpResponse<AppUpdateEntity> getData() {
                return AppBusinessByHttp.getInstance().appUpdate();
            }

            @Override
            public void onSucceed(HttpResponse<AppUpdateEntity> result) {
                int versionCode = HJSUtil.getInt(AppUtils.getVersionCode(activity));
                if (result.ret != null && versionCode < result.ret.new_version_code) {
                    Intent intent = new Intent(activity, ForceUpdateActivity.class);
                    intent.putExtra("AppUpdateEntity", result.ret);
                    intent.putExtra("ForceUpdate", versionCode < result.ret.min_version_code);
                    activity.startActivity(intent);
                }
            }
        };
    }

    /**
     * Downloads apk_url into the download folder, then hands the file to the package installer.
     */
    public static void installAPK(final Activity activity, final AppUpdateEntity appUpdateEntity) {
        final File dir = new File(AppStorageByFile.getInstance().getDownloadPath());
        final File apk = new File(dir, "update_" + appUpdateEntity.new_version_code + ".apk");
        new AppAsyncTask<File>(activity, true, true) {
            @Override
            public File getData() {
                final Exception[] error = new Exception[1];
                dir.mkdirs();
                AppBusinessByHttp.getInstance().download(appUpdateEntity.apk_url, apk.getPath(),
                        new AppHttpProvider.DownloadCallback() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                error[0] = new Exception(errorMsg);
                            }

                            @Override
                            public void onSucceed() {
                            }
                        });
                if (error[0] != null) {
                    throw new NetWorkRequestException(error[0]);
                }
                return apk;
            }

            @Override
            public void onSucceed(File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        };
    }
}
