/*
 * Hosts the customer-service chat screen. It places an InitJXFragment into fl_container, then asks
 * AccountHelper to initialise the MCS request and branches on the result code on the UI thread.
 * Code 1805 either reuses a workgroup the SDK already holds or fetches the workgroup list in the
 * background. Any other code shows an error toast and finishes. A fetched list goes back to the
 * fragment, which opens chat directly when there is a single group or otherwise lists the groups
 * for the user to choose. The callbacks rely on initJXFragment, which initView creates.
 */
package com.dorrobex.A6977052155909.controller.jx;

import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.jxccp.im.chat.manager.JXImManager;
import com.jxccp.im.chat.mcs.entity.JXWorkgroup;
import com.jxccp.ui.AccountHelper;

import java.util.List;

public class ChatUIActivity extends AppFragmentActivity {

    private InitJXFragment initJXFragment;
    private ProgressBar loadingProgressBar;

    @Override
    public int getLayoutResID() {
        // Android requires requestWindowFeature before the content view is set, so putting it in
        // the layout-id hook depends on that hook running first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.jx_activity_chat;
    }

    @Override
    public void initView() {
        loadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        // Stays hidden unless fetchWorkgroupFromServer is running.
        loadingProgressBar.setVisibility(View.GONE);
        initJXFragment = new InitJXFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, instead of throwing; the fragment is tagged "initJX".
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, initJXFragment, "initJX").commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        AccountHelper.getInstance().initMcsRequest(this, new AccountHelper.OnInitMcsRequestCallback() {
            public void onInitMcsResult(final int code) {
                // runOnUiThread keeps the toast, finish and fragment calls on the main thread,
                // whichever thread the SDK calls back on.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 1805 is the only code that goes on to chat. Every code other than 1805
                        // or 1013 falls into the generic failure branch below.
                        if (code == 1805){
                            // A non-null workgroup opens chat straight away with its mcsId and
                            // display name; null means the list has to be fetched from the server
                            // first.
                            JXWorkgroup jxWorkgroup=JXImManager.McsUser.getInstance().isNeedRequest();
                            if (jxWorkgroup==null){
                                fetchWorkgroupFromServer();
                            }else {
                                initJXFragment.requestCustomerService(jxWorkgroup.getMcsId(),jxWorkgroup.getDisplayName());
                            }
                        }else if(code == 1013){
                            //请求客服出错_检查您的Appkey是否正确填写
                            AppUtils.showToast(ChatUIActivity.this, getString(R.string.appkey_not_exist));
                            finish();
                        }else{
                            //请求客服出错_未取的请求
                            AppUtils.showToast(ChatUIActivity.this, getString(R.string.request_customerFailed));
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取JXWorkgroup：skillId与displayName
     * 如果skillId只有一个则进入聊天界面
     */
    private void fetchWorkgroupFromServer() {
        // doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the
        // UI thread, so the view changes stay on the main thread and the SDK call stays off it.
        new AsyncTask<Void, Void, List<JXWorkgroup>>() {

            // Set on the worker thread and read in onPostExecute, so the UI side can tell a failed
            // fetch from a plain null result.
            boolean hasException;

            @Override
            protected void onPreExecute() {
                hasException = false;
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected List<JXWorkgroup> doInBackground(Void... params) {
                try {
                    return JXImManager.McsUser.getInstance().getCustomerServices();
                } catch (Exception e) {
                    // The exception is turned into the flag plus a null return instead of escaping
                    // the worker.
                    hasException = true;
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<JXWorkgroup> result) {
                loadingProgressBar.setVisibility(View.GONE);
                if (result != null) {
                    // Exactly one group skips the chooser: a list of size 1 opens chat with
                    // element 0. A list of size 0 or 2 and up goes to addJXWrokGroup, and with 0
                    // groups the title stays hidden.
                    if (result.size() == 1) {
                        initJXFragment.requestCustomerService(result.get(0).getMcsId(), result.get(0).getDisplayName());
                    } else
                    initJXFragment.addJXWrokGroup(result);
                } else {
                    // Only a fetch that threw closes the activity.
                    if (hasException) {
                        AppUtils.showToast(getApplicationContext(), getString(R.string.loadin_groups_failed));
                        finish();
                    }
                }
            }

        }.execute();
    }
}
