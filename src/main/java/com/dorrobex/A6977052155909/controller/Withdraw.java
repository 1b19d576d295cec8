/*
 * Runs the withdrawal flow inside one activity. It shows either the regular WithdrawFragment form
 * or WithdrawFragmentH, chosen by an intent extra, and keeps mContent pointing at whichever
 * fragment is visible. The form calls back through OnWidthdrawCallback: first
 * getSmsCodeOfWithdraw, which sends a code and starts the form's countdown, then goWithdraw to
 * submit. Each submission outcome covers the form with a FormStateFragment built by
 * forwardFragment, whose button either closes the activity or switches back to the form. The
 * header's right text button follows mContent: it opens the rules page when the form is shown and
 * the asset records otherwise.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.OnWidthdrawCallback;
import com.dorrobex.A6977052155909.data.PayStateEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForEnchashmentEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HttpAPI;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class Withdraw extends AppFragmentActivity implements View.OnClickListener,
        OnWidthdrawCallback {
    /**
     * Intent extra key; only the string "true" selects WithdrawFragmentH.
     */
    public static final String TRANLATE_ACCOUNT = "translate_account";
    /**
     * The fragment currently shown; onBackPressed, onClick and switchContent compare it by
     * identity to decide the behaviour and the header text.
     */
    private Fragment mContent;
    private WithdrawFragment mWithdrawFragment;
    private TextView mTvRightBtn;
    private WithdrawFragmentH mWithdrawFragmentH;

    @Override
    public void onBackPressed() {
        // While WithdrawFragmentH is showing it handles back itself; otherwise the activity's
        // default back handling runs.
        if (mContent == mWithdrawFragmentH) {
            mWithdrawFragmentH.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.act_container;
    }

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, getResources().getString(
                R.string.btn_withdraw), true);
        // Created with empty text; showFragment or showFragmentH sets the label, so initView must
        // run before initData.
        mTvRightBtn = (TextView) header.showTextViewBtn("");
        mTvRightBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            String _isTranslate = getIntent().getStringExtra(TRANLATE_ACCOUNT);
            // TextUtils.equals treats a missing (null) extra as unequal, so an absent extra or any
            // other value falls through to the regular form.
            if (TextUtils.equals(_isTranslate, String.valueOf(true))) {
                showFragmentH();
                return;
            }
        }
        showFragment();

    }

    private void showFragment() {
        mWithdrawFragment = new WithdrawFragment();
        // replace installs the first fragment; later changes in switchContent use hide and show
        // instead, so the form keeps its state behind status pages.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mWithdrawFragment, "withdraw_account")
                .commitAllowingStateLoss();
        mContent = mWithdrawFragment;
        mTvRightBtn.setText("取现规则");
    }

    private void showFragmentH() {
        mWithdrawFragmentH = new WithdrawFragmentH();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mWithdrawFragmentH,
                        "withdraw_account_h").commitAllowingStateLoss();
        mContent = mWithdrawFragmentH;
        mTvRightBtn.setText(getResources().getString(R.string.widthdraw_record));
    }

	@Instrumented
    @Override
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_header_right_tv:
                // When the form is visible, this opens the withdrawal rules page with the current
                // token as a query parameter. Any other content, including a status page, opens
                // AssetDetails with ASSET_TYPE 5.
                if (mContent == mWithdrawFragment) {
                    Intent it = new Intent(this, WebFrame.class);
                    it.putExtra("url", HttpAPI.base_host
                            + "/wechat/member/withdraw_rule?token="
                            + AppStorageByFile.getInstance().getUserCookie().token);
                    it.putExtra("title", "取现规则");
                    startActivity(it);
                } else {
                    Intent it = new Intent(this, AssetDetails.class);
                    it.putExtra("ASSET_TYPE", 5);
                    startActivity(it);
                }

                break;
            default:
                break;
        }
    }

    private void switchContent(Fragment from, Fragment to) {
        // Does nothing when the target is already current. A target not yet added is added over
        // the hidden current fragment; one already added is simply shown again.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
            // The header text is derived from the new mContent, so a status page shows the records
            // label and returning to the form restores the rules label.
            if (mContent == mWithdrawFragment)
                mTvRightBtn.setText("取现规则");
            else
                mTvRightBtn.setText("取现记录");
        }
    }

    @Override
    public void goWithdraw(final String money, final String tradePwd, final String smsCode,
                           final String reqSn, final String useCoupon) {
        new AppAsyncTask<HttpResponse<PayStateEntity>>(this, true, true) {
            @Override
            public HttpResponse<PayStateEntity> getData() {
                return AppBusinessByHttp.getInstance().enchashment(money, tradePwd,
                        smsCode, reqSn, useCoupon);
            }

            @Override
            public void onSucceed(HttpResponse<PayStateEntity> result) {
                // Refreshes the cached account after a successful submission; the callback body is
                // empty, so nothing waits for the refresh.
                AppBusinessByHttp.getInstance().getUserAccount(Withdraw.this,
                        true, new AppBusinessByHttp.IAccountCallback() {
                            @Override
                            public void onSucceed(UserAccount userAccount) {

                            }
                        });
                // RESULT_OK is set before the status page appears, so the caller sees success even
                // if the user leaves with back.
                setResult(RESULT_OK);
                String reason = "您的取现申请已成功提交，预计T+1工作日 24:00前到账，具体到账时间以银行入账为准。";
                String title = "取现申请已提交";
                // Server text replaces the defaults only when reason is non-empty, and then the
                // title comes from the server as well; an empty title is simply left out of the
                // status page by forwardFragment.
                if (result != null && result.ret != null
                        && !TextUtils.isEmpty(result.ret.reason)) {
                    reason = result.ret.reason;
                    title = result.ret.title;
                }
                Bitmap bmNormal = BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_sucessed_oper);

                Bitmap bmTip = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_ok_blue);

                forwardFragment(
                        null,
                        bmNormal,
                        bmTip,
                        title,
                        reason,
                        "关闭",
                        new FormStateFragment.ActionFragment() {
                            @Override
                            public void action() {
                                // Closing the success page ends the whole activity.
                                finish();
                            }

                            @Override
                            public void actionExtra() {

                            }
                        });
            }

            @Override
            public void onFail(int intErrorCode, String errorMsg) {
                Bitmap bmNormal = BitmapFactory.decodeResource(
                        getResources(), R.drawable.icon_timeout);

                Bitmap bmTip = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_warm);
                // Code 10002 shows a timeout status page whose button closes the activity; 1007
                // only shows the message as a toast and leaves the form in place; any other code
                // shows a failure page with the server message and a retry button.
                if (10002 == intErrorCode) {

                    forwardFragment(
                            null,
                            bmNormal,
                            bmTip,
                            "处理超时",
                            "请稍后查看取现记录",
                            "关闭",
                            new FormStateFragment.ActionFragment() {
                                @Override
                                public void action() {
                                    finish();
                                }

                                @Override
                                public void actionExtra() {

                                }
                            });
                } else if (1007 == intErrorCode) {
                    AppUtils.showToast(Withdraw.this, errorMsg);
                } else {

                    forwardFragment(
                            null,
                            bmNormal,
                            bmTip,
                            "取现申请失败",
                            errorMsg,
                            "重新取现",
                            new FormStateFragment.ActionFragment() {
                                @Override
                                public void action() {
                                    // Retry switches back to the kept form and resets its
                                    // countdown, so a new code can be requested.
                                    switchContent(mContent, mWithdrawFragment);
                                    mWithdrawFragment.resetCountDownTimer();
                                }

                                @Override
                                public void actionExtra() {

                                }
                            });


                }
                // The base failure handling runs after every branch above.
                super.onFail(intErrorCode, errorMsg);
            }
        };
    }

    @Override
    public void getSmsCodeOfWithdraw(final String money, final String tradePwd, final String useCoupon) {
        // request verify code
        new AppAsyncTask<HttpResponse<SendVCodeForEnchashmentEntity>>(this, true,
                true) {
            @Override
            public HttpResponse<SendVCodeForEnchashmentEntity> getData() {
                return AppBusinessByHttp.getInstance().sendVCodeForEnchashment(
                        money, tradePwd, useCoupon);
            }

            @Override
            public void onSucceed(HttpResponse<SendVCodeForEnchashmentEntity> result) {
                // A null response or body leaves the countdown unstarted; otherwise the body is
                // handed to the form, which starts its code countdown.
                if (result != null && result.ret != null) {
                    mWithdrawFragment.startCountDownTimer(result.ret);
                }
            }
        };
    }


    protected void forwardFragment(FormStateFragment desFragment,
                                   Bitmap bitmapBg, Bitmap bitMapTip, String desc,
                                   String tip, String btnContent,
                                   FormStateFragment.ActionFragment action) {
        // Builds the status-page arguments, skipping null images and empty strings, so
        // FormStateFragment only receives keys that have values.
        Bundle b = new Bundle();
        if (bitmapBg != null)
            b.putParcelable("form_image", bitmapBg);

        if (bitMapTip != null)
            b.putParcelable("form_desc_image", bitMapTip);
        if (!TextUtils.isEmpty(desc))
            b.putString("form_desc", desc);
        if (!TextUtils.isEmpty(tip))
            b.putString("form_tip", tip);

        if (!TextUtils.isEmpty(btnContent))
            b.putString("form_action", btnContent);

        // When desFragment is null, a new fragment gets the callback and the arguments; otherwise
        // the existing one is updated in place. Every call in this class passes null, so each
        // outcome adds a fresh status page over the hidden form.
        if (desFragment == null) {
            desFragment = new FormStateFragment();
            desFragment.setCallback(action);
            desFragment.setArguments(b);
        } else {

            desFragment.update(b);
        }
        switchContent(mContent, desFragment);
    }
}
