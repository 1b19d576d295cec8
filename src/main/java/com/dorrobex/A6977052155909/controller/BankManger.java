/*
 * Shows the user's bank-card status for two account kinds, B2C and FS, and sends each tap to the
 * flow that fits the account's state. initData fills both status rows through refreshB2C and
 * refreshFs. refreshB2C also stores the fetched UserAccount in mUserAccount, which onClick reads,
 * so taps do nothing until that callback has run. Each row's tap must pass its filter before it
 * opens an activity with startActivityForResult, and onActivityResult re-runs the matching refresh
 * with isSync true when the user comes back. The filters and the dialog are created on first use
 * and let go in onDestroy.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.HundsunResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 功能：  银行卡管理
 */
public class BankManger extends AppFragmentActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell which row's flow has returned; every B2C sub-flow
     * (open-account dialog, binding, card list) uses REQ_BANK_B2C.
     */
    private final int REQ_BANK_B2C = 101;
    private final int REQ_BANK_FS = 102;
    private TextView b2cBankStatus;
    private TextView fsBankStatus;
    private DialogOpenPay2 mDialogOpen2;
    private DialogOpenPay mDialogOpen;
    /**
     * Last account delivered to refreshB2C's callback; it stays null until the first callback
     * arrives, and onClick ignores taps on both rows while it is null.
     */
    private UserAccount mUserAccount;
    /**
     * Row and divider are kept as a pair because refreshFs shows or hides them together, based on
     * the card count and the employee flag.
     */
    private View rl_bank_fs;
    private View lineBankFs;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The B2C row is refreshed only on RESULT_OK, while the FS row is refreshed on any result
        // the FinancialSystem screen returns.
        switch (requestCode) {
            case REQ_BANK_B2C:
                if (resultCode == RESULT_OK) {
                    refreshB2C(true);
                }
                break;
            case REQ_BANK_FS:
                refreshFs(true);
                break;
        }
    }

    /**
     * Each filter is created on the first tap of its row and reused for later taps; onDestroy
     * releases it with destory() and clears the field.
     */
    private AccountTranslateFilter mAccountTranslateFilter;
    private AccountFSFilter mAccountFSFilter;

    @Override
    protected void onDestroy() {
        // Dialog references are dropped and both filters released before the base class tears the
        // activity down.
        if (mDialogOpen != null) {
            mDialogOpen = null;
        }
        if (mDialogOpen2 != null) {
            mDialogOpen2 = null;
        }
        if (mAccountTranslateFilter != null) {
            mAccountTranslateFilter.destory();
            mAccountTranslateFilter = null;
        }
        if (mAccountFSFilter != null) {
            mAccountFSFilter.destory();
            mAccountFSFilter = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.bank_manager;
    }

    @Override
    public void initView() {
        //  初始化标题栏
        {
            new AppHeader(this, "银行卡管理", true);
        }

        b2cBankStatus = (TextView) findViewById(R.id.tv_bank_b2c_status);
        fsBankStatus = (TextView) findViewById(R.id.tv_bank_fs_ststus);

        findViewById(R.id.rl_bank_b2c).setOnClickListener(this);
        // Stored as fields because refreshFs changes their visibility after each fetch.
        rl_bank_fs = findViewById(R.id.rl_bank_fs);
        rl_bank_fs.setOnClickListener(this);
        lineBankFs = findViewById(R.id.view_line);

    }

    @Override
    public void initData() {
        // isSync false makes refreshFs show the cached card count first; both rows then fetch
        // fresh data.
        refreshB2C(false);
        refreshFs(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_bank_b2c:
                if (mUserAccount != null) {
                    if (mUserAccount.personalData != null) {
                        if (mAccountTranslateFilter == null) {
                            mAccountTranslateFilter = new AccountTranslateFilter();
                        }
                        // doFilter decides whether the tap may go on; when it returns false,
                        // nothing more happens here.
                        boolean isFilter = mAccountTranslateFilter.doFilter(mUserAccount, this);
                        if (isFilter) {
                            // Three-way routing: an id_status other than 1 shows the open-account
                            // dialog, otherwise an is_bank other than 1 starts binding, and only
                            // an account with both flags at 1 opens the card list. Example:
                            // id_status 1 with is_bank 0 leads to taskBindBank.
                            if (mUserAccount.personalData.id_status != 1) {
                                showDialogOpen();
                            } else {
                                if (mUserAccount.personalData.is_bank != 1) {//未绑定银行卡
                                    taskBindBank();
                                } else {//已绑定银行卡

                                    startActivityForResult(new Intent(this, TimeDepositCardActivity.class), REQ_BANK_B2C);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.rl_bank_fs:
                if (mUserAccount != null) {
                    if (mUserAccount.personalData != null) {
                        if (mAccountFSFilter == null) {
                            mAccountFSFilter = new AccountFSFilter();
                        }
                        boolean isFilter = mAccountFSFilter.doFilter(mUserAccount, this);
                        if (isFilter) {
                            // The URL comes from the account cached in mUserAccount and is handed
                            // on unchanged as the "fsurl" extra.
                            String url = mUserAccount.personalData.hds_bankcard_url;
                            Intent intent = new Intent(this, FinancialSystem.class);
                            intent.putExtra("fsurl", url);
                            startActivityForResult(intent, REQ_BANK_FS);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 提示开启互付dialog
    private void showDialogOpen() {
        // The dialog is built once and reused; its ok() starts the account-open flow under
        // REQ_BANK_B2C, so the B2C row refreshes on success, and cancel does nothing.
        if (mDialogOpen2 == null) {
            mDialogOpen2 = new DialogOpenPay2();
            mDialogOpen2.setonListener(new OnListener() {

                @Override
                public void ok() {
                    Intent intent = new Intent(BankManger.this, HuiFuActivity2.class);
                    intent.putExtra("account_oper_type", "account_open");
                    intent.putExtra("account_title", "实名认证");
                    startActivityForResult(intent, REQ_BANK_B2C);
                }

                @Override
                public void cancle() {

                }
            });
        }
        // isAdded stops the same fragment from being shown twice on repeated taps, and isFinishing
        // stops it from being shown on a closing activity.
        if (!mDialogOpen2.isAdded() && !isFinishing()) {
            FragmentManager fragmentManager = getFragmentManager();
            // A DialogFragment instance is shown through VdsAgent.showDialogFragment; any other
            // type calls show directly, with the same tag.
            if (!(mDialogOpen2 instanceof DialogFragment)) {
                mDialogOpen2.show(fragmentManager, "openpay");
            } else {
                VdsAgent.showDialogFragment((DialogFragment) mDialogOpen2, fragmentManager, "openpay");
            }
        }
    }

    // 跳转注册互付
    private void openHuiFu() {
        // 加载生成互付url异步
        new AppAsyncTask<HttpResponse<HuifuEntity>>(BankManger.this, true, true) {
            @Override
            public HttpResponse<HuifuEntity> getData() {
                return AppBusinessByHttp.getInstance().regHuifu();
            }

            @Override
            public void onSucceed(HttpResponse<HuifuEntity> result) {
                // A null response, a missing ret or an empty hf_url all end in a toast with no
                // navigation.
                if (result == null || result.ret == null || TextUtils.isEmpty(result.ret.hf_url)) {
                    AppUtils.showToast(BankManger.this, "地址无效，请重试！");
                } else {
                    String url = result.ret.hf_url;
                    Intent intent = new Intent(BankManger.this, HuifuActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getResources().getString(R.string.register_huifu));
                    startActivityForResult(intent, REQ_BANK_B2C);
                }
            }

            ;

        };
    }

    // 绑定银行卡
    protected void taskBindBank() {
        // Reuses HuiFuActivity2 with the bind-bank operation type; the result comes back under
        // REQ_BANK_B2C, so refreshB2C runs on RESULT_OK.
        Intent intent = new Intent(BankManger.this, HuiFuActivity2.class);
        intent.putExtra("account_oper_type", "account_bind_bank");
        intent.putExtra("account_title", "绑定银行卡");
        startActivityForResult(intent, REQ_BANK_B2C);
    }


    // 刷新恒生(金融系统)
    private void refreshFs(boolean isSync) {
        // With isSync false, the cached HundsunAccountEntity is shown at once; the network task
        // below runs in both cases and overwrites the text when it succeeds.
        if (!isSync) {// 即显示缓存，又同步刷新
            HundsunAccountEntity hundsunAccount = AppStorageByFile.getInstance().getHundsunAccount();
            if (hundsunAccount != null) {
                fsBankStatus.setText(Html.fromHtml((HJSUtil.getHtml(hundsunAccount.bank_num) + " 张")));
            }
        }

        new AppAsyncTask<HundsunResponse<HundsunAccountEntity>>(BankManger.this, false, true) {

            @Override
            public HundsunResponse<HundsunAccountEntity> getData() {
                return HundsunAPI.getInstance().accountInfo();
            }

            @Override
            public void onSucceed(HundsunResponse<HundsunAccountEntity> result) {
                // sum starts as "0", so a null response or a null result falls into the unbound
                // branch.
                String sum = "0";
                if (result != null && result.result != null) {
                    sum = result.result.bank_num;
                }
                // A positive count shows the number with " 张" and keeps the row visible; otherwise
                // the label reads 未绑定.
                if (HJSUtil.getInt(sum) > 0) {
                    fsBankStatus.setText(Html.fromHtml(HJSUtil.getHtml(sum) + " 张"));
                    rl_bank_fs.setVisibility(View.VISIBLE);
                    lineBankFs.setVisibility(View.VISIBLE);
                } else {
                    fsBankStatus.setText("未绑定");
                    // With no cards, the row and divider stay visible only when the stored
                    // account's is_group_employee is "1"; otherwise both are hidden, so the FS
                    // flow cannot be reached from here.
                    if ("1".equals(AppStorageByFile.getInstance().getUserAccount().personalData.is_group_employee)) {
                        rl_bank_fs.setVisibility(View.VISIBLE);
                        lineBankFs.setVisibility(View.VISIBLE);
                    } else {
                        rl_bank_fs.setVisibility(View.GONE);
                        lineBankFs.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    // 刷新增值服务(B2C)
    private void refreshB2C(boolean isSync) {
        // isSync is passed straight to getUserAccount; the callback both updates the label and
        // sets mUserAccount, which gates onClick.
        AppBusinessByHttp.getInstance().getUserAccount(this, isSync, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                mUserAccount = userAccount;
                String status = null;
                // is_bank 0 maps to the unbound string and 1 to the bound string; any other value
                // leaves status null, and that null is what setText receives.
                if (userAccount.personalData.is_bank == 0) {
                    status = getResources().getString(R.string.textview_unbind);
                } else if (userAccount.personalData.is_bank == 1) {
                    status = getResources().getString(R.string.textview_bind);
                }
                b2cBankStatus.setText(status);
            }
        });

    }
}
