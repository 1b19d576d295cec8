/*
 * Runs the screen for changing the account's bound phone number as a set of panels in one
 * activity: the current-number info panel, a panel for verifying a code sent to the old number, a
 * panel for entering a new number with its code, and a customer-service panel. initData gets the
 * account from the intent or from the server, and initUI then picks the first panel from the
 * account's phone_status. Clicks move between panels and send code, verify and update requests
 * through AppBusinessByHttp. A successful update sets RESULT_OK and finishes. The back button
 * steps back one panel, and the two timers are shared by the click, task and back handlers.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ModifyPhone extends AppActivity implements View.OnClickListener {


    /**
     * Info panel with the entries for changing the number or reaching customer service; the back
     * button returns here from the old-verify and customer-service panels.
     */
    private View mViewTelInfo;
    private TextView mTvTel, mTvTelTip, mTvTitle;
    /**
     * Panel where the user enters the code sent to the currently bound number.
     */
    private View mViewVerifyOld;
    private EditText mEtVerifyOld;
    private TextView mTvVerifyOld;

    /**
     * Panel for the new number and its code; it is also the first panel shown when no number is
     * bound yet.
     */
    private View mViewVerifyNew;
    private EditText mEtTel;
    private EditText mEtVerifyNew;
    private TextView mTvVerifyNew;

    /**
     * Set in initData, either from the intent or once the server fetch returns; the click and task
     * handlers read personalData from it.
     */
    private UserAccount mUserAccount;

    /**
     * timer1 drives the old-number code button and timer2 the new-number one; each is started only
     * after its code request succeeds.
     */
    private MyCountDownTimer timer1;
    private MyCountDownTimer timer2;

    private View mViewCustomerService;

    @Override
    protected void onDestroy() {
        // Stops both timers before teardown and drops the references, so no timer outlives the
        // activity's views.
        if (timer1 != null) timer1.cancel();
        if (timer2 != null) timer2.cancel();
        timer1 = null;
        timer2 = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.modify_phone;
    }

    @Override
    public void initView() {

        // The title view is kept so that later panel switches can retitle the header.
        AppHeader appHeader = new AppHeader(this, "绑定手机", true);
        mTvTitle = appHeader.getTitle();

        mViewTelInfo = findViewById(R.id.ll_tel_info);
        mTvTel = (TextView) findViewById(R.id.textview_modify_tel);

        mViewCustomerService = findViewById(R.id.ll_tel_customer_s);

        mViewVerifyOld = findViewById(R.id.ll_tel_old);
        mTvTelTip = (TextView) findViewById(R.id.textview_phone_tip);
        mEtVerifyOld = (EditText) findViewById(R.id.edittext_verify_old);
        mTvVerifyOld = (TextView) findViewById(R.id.textview_verify_old);

        mViewVerifyNew = findViewById(R.id.ll_tel_new);
        mEtTel = (EditText) findViewById(R.id.edittext_tel);
        mEtVerifyNew = (EditText) findViewById(R.id.edittext_verify_new);
        mTvVerifyNew = (TextView) findViewById(R.id.textview_verify_new);

        // All panels start hidden, and initUI reveals one once the account is known. If the
        // account has no personalData, the screen stays blank.
        mViewCustomerService.setVisibility(View.GONE);
        mViewTelInfo.setVisibility(View.GONE);
        mViewVerifyOld.setVisibility(View.GONE);
        mViewVerifyNew.setVisibility(View.GONE);

        findViewById(R.id.rl_modify_tel).setOnClickListener(this);
        findViewById(R.id.rl_modify_tel_customer_service).setOnClickListener(this);

        mTvVerifyOld.setOnClickListener(this);
        findViewById(R.id.textview_ok).setOnClickListener(this);


        mTvVerifyNew.setOnClickListener(this);
        findViewById(R.id.textview_ok2).setOnClickListener(this);

        // Both timers run 59000 ms in 1000 ms steps, each bound to its own get-code text view.
        timer1 = new MyCountDownTimer(59000, 1000, mTvVerifyOld);
        timer2 = new MyCountDownTimer(59000, 1000, mTvVerifyNew);

        mEtTel.addTextChangedListener(new PhoneTextWatcher(mEtTel));
    }

    @Override
    public void initData() {
        // Uses the account passed by the caller if there is one; otherwise it asks the server, and
        // initUI runs in the callback instead.
        mUserAccount = (UserAccount) getIntent().getSerializableExtra("userAccount");
        if(mUserAccount == null) {
            AppBusinessByHttp.getInstance().getUserAccount(this, false, new AppBusinessByHttp.IAccountCallback() {
                @Override
                public void onSucceed(UserAccount userAccount) {
                    mUserAccount = userAccount;
                    initUI(userAccount);
                }
            });
        } else {
            initUI(mUserAccount);
        }
    }

    /**
     * phone_status 0 goes straight to the new-number panel. Any other value shows the info panel
     * with the formatted current number. A null account or personalData returns early and leaves
     * every panel hidden.
     */
    private void initUI(UserAccount user) {
        if (user == null || user.personalData == null) {
            return;
        }
        if (user.personalData.phone_status == 0) {//没绑定
            mViewTelInfo.setVisibility(View.GONE);
            mViewVerifyOld.setVisibility(View.GONE);
            mViewVerifyNew.setVisibility(View.VISIBLE);
            mTvTitle.setText("手机号码绑定");
            mEtVerifyNew.setHint("请输入验证码");
        } else {
            mViewTelInfo.setVisibility(View.VISIBLE);
            mViewVerifyOld.setVisibility(View.GONE);
            mViewVerifyNew.setVisibility(View.GONE);
            mTvTel.setText(HJSUtil.formatPhone(user.personalData.cell_phone));
            // Fills the old-verify panel's tip now while it is hidden, so it is ready when
            // rl_modify_tel opens that panel.
            mTvTelTip.setText("原手机号码  " + HJSUtil.formatPhone(user.personalData.cell_phone) + "  验证码已下发，请回填");

            // This tip stays hidden until a code for a new number has been requested successfully.
            findViewById(R.id.tv_tel_tip).setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_modify_tel://输入原有手机号
                mViewTelInfo.setVisibility(View.GONE);
                mViewCustomerService.setVisibility(View.GONE);
                mViewVerifyOld.setVisibility(View.VISIBLE);
                mViewVerifyNew.setVisibility(View.GONE);
                mTvTitle.setText("修改绑定手机");
                break;
            case R.id.rl_modify_tel_customer_service:
                mViewTelInfo.setVisibility(View.GONE);
                mViewCustomerService.setVisibility(View.VISIBLE);
                mViewVerifyOld.setVisibility(View.GONE);
                mViewVerifyNew.setVisibility(View.GONE);
                mTvTitle.setText("修改绑定手机");
                break;
            // Checks the code format locally first, then asks the server to verify it against the
            // stored current number. Only a server success moves on to the new-number panel.
            case R.id.textview_ok://输入原有手机号
                if (ValidRegular.validVCode(mEtVerifyOld)) {
                    String vCode = VdsAgent.trackEditTextSilent(mEtVerifyOld).toString();
                    verifyOldPhoneVcode(mUserAccount.personalData.cell_phone, vCode);
                }
                break;
            case R.id.textview_ok2://输入新的手机号
                // The number is checked before the code, so an invalid number stops the submit
                // before the code is looked at. The number is trimmed with HJSUtil.trim before it
                // is sent.
                if (ValidRegular.validPhone(mEtTel)) {
                    String tel = VdsAgent.trackEditTextSilent(mEtTel).toString();
                    tel = HJSUtil.trim(tel);
                    if (ValidRegular.validVCode(mEtVerifyNew)) {
                        String vCode = VdsAgent.trackEditTextSilent(mEtVerifyNew).toString();
                        modifyPhoneTask(tel, vCode);
                    }
                }
                break;
            case R.id.textview_verify_old://输入原有手机号-获取验证码
                // With no number on the account, the code request is replaced by opening
                // PhoneBindActivity.
                if (TextUtils.isEmpty(mUserAccount.personalData.cell_phone)) {//是否绑定了手机号？
                    Intent intent = new Intent(ModifyPhone.this, PhoneBindActivity.class);
                    startActivity(intent);
                } else {//已绑定了手机号，重新修改手机号
                    new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
                        @Override
                        public HttpResponse<Void> getData() {
                            // The countdown starts only from onSucceed, so a failed request leaves
                            // the button usable.
                            return AppBusinessByHttp.getInstance().updatePhoneVcode("");
                        }

                        @Override
                        public void onSucceed(HttpResponse<Void> result) {
                            timer1.start();
                        }
                    };
                }
                break;
            case R.id.textview_verify_new://输入新的手机号-获取验证码
                if (ValidRegular.validPhone(mEtTel)) {
                    final String tel = VdsAgent.trackEditTextSilent(mEtTel).toString();
                    final String tel1 = HJSUtil.trim(tel);
                    // Compares the trimmed input with the current number. For example, entering
                    // the number already bound shows "无需修改", puts focus back on the field and
                    // sends no request.
                    if (TextUtils.equals(tel1, mUserAccount.personalData.cell_phone)) {
                        AppUtils.showToast(ModifyPhone.this, "无需修改");
                        HJSUtil.hasFocus(mEtTel);
                        return;
                    }
                    new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
                        @Override
                        public HttpResponse<Void> getData() {
                            return AppBusinessByHttp.getInstance().updatePhoneVcode(tel1);
                        }

                        @Override
                        public void onSucceed(HttpResponse<Void> result) {
                            // Besides starting the countdown, this reveals the tip that initUI
                            // hid.
                            timer2.start();
                            View viewTip = findViewById(R.id.tv_tel_tip);
                            if (!viewTip.isShown()) {
                                viewTip.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                }
                break;

        }
    }

    /**
     * Sends the old-number code for server verification. On success it opens the new-number panel
     * and cancels timer1, restoring the old button's label, clickability and blue background. On
     * failure it clears the field and focuses it before the base class handles the error.
     */
    private void verifyOldPhoneVcode(final String tel, final String vCode) {
        new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().verifyOldPhoneVcode(tel, vCode);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                mViewTelInfo.setVisibility(View.GONE);
                mViewCustomerService.setVisibility(View.GONE);
                mViewVerifyOld.setVisibility(View.GONE);
                mViewVerifyNew.setVisibility(View.VISIBLE);
                timer1.cancel();
                mTvVerifyOld.setText("获取验证码");
                mTvVerifyOld.setClickable(true);
                mTvVerifyOld.setBackgroundResource(R.drawable.btn_blue);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mEtVerifyOld.setText("");
                HJSUtil.hasFocus(mEtVerifyOld);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    /**
     * Submits the new number and its code. On success it resets the new-number button, shows a
     * toast chosen from the account data held before the update, returns RESULT_OK to the caller
     * and closes.
     */
    private void modifyPhoneTask(final String tel, final String vCode) {
        new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().updatePhone(tel, vCode);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                timer2.cancel();
                mTvVerifyNew.setText("获取验证码");
                mTvVerifyNew.setClickable(true);
                mTvVerifyNew.setBackgroundResource(R.drawable.btn_blue);

                // Compares the pre-update user_name with the pre-update phone. If they differ, the
                // plain message is shown; otherwise the message says the username now matches the
                // new number.
                String tip = null;
                String userNick = mUserAccount.personalData.user_name;
                String phone = mUserAccount.personalData.cell_phone;
                if (!TextUtils.equals(userNick, phone)) {
                    tip = "修改手机号成功";
                } else {
                    tip = "修改手机号成功\n用户名已经同步修改为" + tel;
                }
                AppUtils.showToast(ModifyPhone.this, tip);

                // The RESULT_OK result lets the calling screen tell a completed change from a
                // cancelled one.
                setResult(RESULT_OK);
                finish();
            }
        };
    }

    /**
     * Never calls super. From the old-verify or customer-service panel, it returns to the info
     * panel and restores the old button and the header title. From the new-number or info panel,
     * it finishes.
     */
    @Override
    public void onBackPressed() {
        if (mViewVerifyOld.isShown() || mViewCustomerService.isShown()) {
            if (timer1 != null) timer1.cancel();
            mViewTelInfo.setVisibility(View.VISIBLE);
            if (mViewVerifyOld.isShown())
                mViewVerifyOld.setVisibility(View.GONE);
            if (mViewCustomerService.isShown())
                mViewCustomerService.setVisibility(View.GONE);
            mTvVerifyOld.setClickable(true);
            mTvVerifyOld.setText("获取验证码");
            mTvVerifyOld.setBackgroundResource(R.drawable.btn_blue);
            mTvTitle.setText("绑定手机");
        } else if (mViewVerifyNew.isShown()) {
            // Finishing here also abandons a new-number countdown in progress, so timer2 is
            // stopped first.
            if (timer2 != null) timer2.cancel();
            finish();
        } else if (mViewTelInfo.isShown()) {
            finish();
        }
    }
}
