/*
 * Runs background jobs picked by the PLUGIN_CLASSIC extra: refreshing two downloadable skin plugin
 * files, caching two account records to file storage, and downloading then opening a PDF.
 * onHandleIntent runs on the IntentService worker thread, but downloads and plugin deletions are
 * handed to a shared cached thread pool, so they can finish after onHandleIntent returns. Download
 * callbacks drive the follow-up steps. After a PDF download they open the viewer. After a plugin
 * download they store its URL in config, so an unchanged URL skips the download next time.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import app.baseframework.data.HttpResponse;
import app.baseframework.data.HundsunResponse;
import app.baseframework.model.AppHttpProvider;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.data.AppResDownloadEntity;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.skinhelper.SkinUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DownloadService extends IntentService {
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Values for the PLUGIN_CLASSIC extra, each selecting one job; PLUGIN_CLASSIC is the extra's
     * key.
     */
    public static final String DOWNLOAD_SERVICE = "download_service";
    public static final String CACHE_ACCOUNT = "cache_account";
    public static final String PlUGIN_MAIN = "plugin_main";
    public static final String PLUGIN_CLASSIC = "plugin_classic";

    /**
     * Shared by every job; a cached pool creates threads on demand, so concurrent downloads don't
     * wait for each other.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    public DownloadService() {
        super("plugin");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Separate checks against constants with distinct values mean at most one job runs, and a
        // missing or unknown value does nothing.
        String classic = intent.getStringExtra(PLUGIN_CLASSIC);
        if (TextUtils.equals(classic, PlUGIN_MAIN)) {
            fetchPluginShake();
        }
        if (TextUtils.equals(classic, CACHE_ACCOUNT)) {
            fetchCacheAccount();
        }
        if (TextUtils.equals(classic, DOWNLOAD_SERVICE)) {
            // The download job reads the url and fileName extras; an IOException is only logged.
            String url = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("fileName");
            try {
                downloadFileService(url, fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty url does nothing. The file is named after fileName, or a hyphen-free random UUID,
     * plus ".pdf", e.g. "contract" gives <downloadPath>/contract.pdf. An existing file at that
     * path is opened without downloading again; a random name never matches one, so it is always
     * downloaded.
     */
    private void downloadFileService(String url, String fileName) throws IOException {
        if (!TextUtils.isEmpty(url)) {
            String dir = AppStorageByFile.getInstance().getDownloadPath();
            File dowanloadDir = new File(dir);
            if (!dowanloadDir.exists()) {
                dowanloadDir.mkdirs();
            }
            String s = TextUtils.isEmpty(fileName) ? UUID.randomUUID().toString().replace("-", "") : fileName;
            final String path = dir + File.separator + s + ".pdf";
            File file = new File(path);
            if (file.exists()) {
                openPDFFileService(path);
            } else {
                // The download runs on the executor; success opens the file, failure shows a
                // toast, and progress is ignored.
                download(url, path, new AppHttpProvider.DownloadCallback() {
                    @Override
                    public void onSucceed() {
                        openPDFFileService(path);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFail(String error) {
                        AppUtils.showToast(DownloadService.this, "下载失败");
                    }
                });
            }
        }
    }

    /**
     * A pdf-typed VIEW intent is used only to find the handler activities. Each handler package
     * whose name lacks the excluded "com.tencent" prefix gets its own package-targeted intent,
     * typed by getMIMEType. NEW_TASK is set because the activity is started from a service
     * context, not an activity.
     */
    private void openPDFFileService(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                Intent it = new Intent();
                it.setAction(android.content.Intent.ACTION_VIEW);
                it.setDataAndType(Uri.fromFile(file), "application/pdf");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(it, 0);
                // With no handler at all, the user is told to install a PDF viewer.
                if (!resInfo.isEmpty()) {
                    List<Intent> targetedIntents = new ArrayList<>();
                    for (int n = 0; n < resInfo.size(); n++) {
                        ResolveInfo info = resInfo.get(n);
                        String pkg = info.activityInfo.packageName.toLowerCase();
                        if (!pkg.contains("com.tencent")) {
                            Intent chit = new Intent();
                            chit.setPackage(pkg);
                            chit.setAction(android.content.Intent.ACTION_VIEW);
                            chit.setDataAndType(Uri.fromFile(file), getMIMEType(file));
                            targetedIntents.add(chit);
                        }
                    }
                    try {
                        // The first targeted intent seeds the chooser and the full list is added
                        // as initial intents. If every handler was filtered out, get(0) throws
                        // IndexOutOfBoundsException, which the generic catch turns into the plain
                        // failure toast.
                        Intent chooserIntent = Intent.createChooser(targetedIntents.get(0), "选择浏览方式");
                        if (chooserIntent != null) {
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                    targetedIntents.toArray(new Parcelable[]{}));
                            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(chooserIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, "打开pdf失败，请安装pdf查看器后在进行查看！");
                    } catch (Exception e) {
                        AppUtils.showToast(this, "打开pdf失败！");
                    }

                } else {
                    AppUtils.showToast(this, "打开pdf失败，请安装pdf查看器后在进行查看！");
                }
            }
        }
    }

    private void fetchCacheAccount() {

        // The count of 2 matches the two callables; each counts down in a finally block, so await
        // returns even when a call throws.
        final CountDownLatch countDownLatch = new CountDownLatch(2);

        //Http账户
        Callable<HttpResponse<UserAccount>> userAcountCallable = new Callable<HttpResponse<UserAccount>>() {
            @Override
            public HttpResponse<UserAccount> call() throws Exception {
                try {
                    return AppBusinessByHttp.getInstance().accountInfo();
                } finally {
                    countDownLatch.countDown();
                }
            }
        };

        //Hundsun账户
        Callable<HundsunResponse<HundsunAccountEntity>> hundsunAccountCallable = new Callable<HundsunResponse<HundsunAccountEntity>>() {
            @Override
            public HundsunResponse<HundsunAccountEntity> call() throws Exception {
                try {
                    return HundsunAPI.getInstance().accountInfo();
                } finally {
                    countDownLatch.countDown();
                }
            }
        };

        try {
            // Both account requests run at the same time on the executor; get then yields each
            // result or throws ExecutionException if its call failed.
            Future<HttpResponse<UserAccount>> futureUserAcount = executor.submit(userAcountCallable);
            Future<HundsunResponse<HundsunAccountEntity>> futureHundsunAccount = executor.submit(hundsunAccountCallable);

            countDownLatch.await();

            HttpResponse<UserAccount> userAccountResponse = futureUserAcount.get();
            HundsunResponse<HundsunAccountEntity> hundsunAccountResponse = futureHundsunAccount.get();

            // Each record is written only when its response and payload are non-null; one source
            // can be cached while the other is skipped.
            if (userAccountResponse != null && userAccountResponse.ret != null) {
                UserAccount userAccount = userAccountResponse.ret;
                AppStorageByFile.getInstance().writeUserAccount(userAccount);
            }

            if (hundsunAccountResponse != null && hundsunAccountResponse.result != null) {
                HundsunAccountEntity hundsunAccount = hundsunAccountResponse.result;
                AppStorageByFile.getInstance().writeHundsunAccount(hundsunAccount);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the plugin resource config and waits at most 10 seconds for it. For each of the two
     * plugin files, a non-empty URL that differs from the stored one triggers a re-download. An
     * empty URL deletes the file and clears the stored URL.
     */
    private void fetchPluginShake() {
        Future<HttpResponse<AppResDownloadEntity>> future = executor.submit(new Callable<HttpResponse<AppResDownloadEntity>>() {
            @Override
            public HttpResponse<AppResDownloadEntity> call() throws Exception {
                return AppBusinessByHttp.getInstance().appResDownload();
            }
        });
        try {
            HttpResponse<AppResDownloadEntity> response = future.get(10, TimeUnit.SECONDS);
            if (response != null && response.ret != null) {
                final String dir = SkinUtils.getApkPluginPath();
                String android_res_homepage = response.ret.android_res_homepage;
                if (!TextUtils.isEmpty(android_res_homepage)) {
                    if (!TextUtils.equals(AppStoreByConfig.getInstance().getSkinHomeUrl(), android_res_homepage)) {
                        final String path = dir + File.separator + "skin_shake_homepage.apk";
                        final String android_res_homepage_new = android_res_homepage;
                        // The old file is deleted first so the previous plugin doesn't remain at
                        // the path while the new one downloads.
                        new File(dir, "skin_shake_homepage.apk").delete();
                        download(android_res_homepage, path, new AppHttpProvider.DownloadCallback() {
                            @Override
                            public void onSucceed() {
                                // The URL is stored only on success, so a failed download leaves
                                // the old value and is retried on the next run.
                                AppStoreByConfig.getInstance().putSkinHomeUrl(android_res_homepage_new);
                            }

                            @Override
                            public void onFail(String error) {

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                } else {
                    clearPlugin(dir, "skin_shake_homepage.apk");
                    AppStoreByConfig.getInstance().putSkinHomeUrl("");
                }

                String android_res_shake = response.ret.android_res_shake;
                if (!TextUtils.isEmpty(android_res_shake)) {
                    if (!TextUtils.equals(AppStoreByConfig.getInstance().getSkinShakeUrl(), android_res_shake)) {
                        final String path = dir + File.separator + "skin_shake.apk";
                        final String android_res_shake_new = android_res_shake;
                        new File(dir, "skin_shake.apk").delete();
                        download(android_res_shake, path, new AppHttpProvider.DownloadCallback() {
                            @Override
                            public void onSucceed() {
                                AppStoreByConfig.getInstance().putSkinShakeUrl(android_res_shake_new);
                            }

                            @Override
                            public void onFail(String error) {

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                } else {
                    clearPlugin(dir, "skin_shake.apk");
                    AppStoreByConfig.getInstance().putSkinShakeUrl("");
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the named file on the executor, so the deletion may finish after the calling job
     * returns.
     */
    private void clearPlugin(final String dir, final String name) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, name);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }


    /**
     * Hands the download to AppBusinessByHttp on the executor, passing the same path and callback.
     */
    private void download(final String url, final String path, final AppHttpProvider.DownloadCallback call) {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                AppBusinessByHttp.getInstance().download(url, path, call);
            }
        });
    }


    /**
     * Builds a VIEW intent with the default category and NEW_TASK flag, typed from the file
     * extension.
     */
    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
		/* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
		/* 依扩展名的类型决定MimeType */
        if (end.equals("pdf")) {
            type = "application/pdf";
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
                || end.equals("wav")) {
            type = "audio/*";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/vnd.ms-word";
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";
        } else {
            type = "*/*";
        }
        return type;
    }

}
