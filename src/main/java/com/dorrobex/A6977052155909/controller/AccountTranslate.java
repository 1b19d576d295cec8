/*
 * Runs the account migration flow: an account detail page, a web page for migration or withdrawal
 * opened from a URL, and a success page, all swapped inside R.id.container. The detail and web
 * fragments report user actions through the OnTranslateAccount callback, and the activity switches
 * fragments in response. mContent tracks the fragment on screen; switchContent and the two show
 * methods keep it current. isWithdraw is set from the intent or the callback and picks the title,
 * header visibility, back behaviour and success text. freshUserAccount caches the user account so
 * the success page can show the migration bonus.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 账户迁移页面
 */
public class AccountTranslate extends AppFragmentActivity {
    /**
     * Intent extra keys. VIEW_INDEX selects the first page (VIEW_ACCOUNT or VIEW_HTML), HFULR
     * carries the web page URL, and IS_WITHDRAW must be the string "true" to start in withdraw
     * mode.
     */
    public static final String TITLE = "title";

    public static final String VIEW_INDEX = "view_index";
    public static final String VIEW_HTML = "view_html";
    public static final String VIEW_ACCOUNT = "view_account";


    public static final String IS_WITHDRAW = "is_withdraw";
    public static final String HFULR = "huifu_url";

    private TextView mTvTitle;
    private Fragment mContent;
    private AccountTranslateDetailFragment translateDetailFragment;
    private AccountTranslateHuifuFragment translateHuiFuFragment;
    private AccountTranslateSucessedFragment translateSucessedFragment;

    private boolean isWithdraw = false;

    private View mViewHeader;

    /**
     * Implemented once, by the callback field below, and handed to the detail and web fragments;
     * onWithdraw and goWithdraw behave identically.
     */
    public interface OnTranslateAccount {
        void onWithdraw(String url);

        void onAccountTranslate(String url);

        void goWithdraw(String url);

        void onSucessed();
    }

    private OnTranslateAccount callback = new OnTranslateAccount() {
        @Override
        public void onWithdraw(String url) {
            isWithdraw = true;
            showFragementHuiFu(url, "取现");
        }

        @Override
        public void onAccountTranslate(String url) {
            isWithdraw = false;
            showFragementHuiFu(url, null);
        }

        @Override
        public void goWithdraw(String url) {
            isWithdraw = true;
            showFragementHuiFu(url, "取现");
        }

        @Override
        public void onSucessed() {
            //重新刷新账户信息
            freshUserAccount(true);
            if (!mViewHeader.isShown())
                mViewHeader.setVisibility(View.VISIBLE);
            // freshUserAccount stores its result in a callback, so the bonus read here comes from
            // whatever mUserAccount holds at this moment; the screen is redrawn when it arrives.
            showSucessedFragment();
        }
    };

    /**
     * While the web page is visible, back returns to the detail page, unless a withdrawal was
     * opened directly and the detail page was never created, in which case the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (translateHuiFuFragment != null && translateHuiFuFragment.isVisible()) {
            if (isWithdraw && translateDetailFragment == null) {
                super.onBackPressed();
            } else {
                mViewHeader.setVisibility(View.VISIBLE);
                switchContent(mContent, translateDetailFragment);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_translate;
    }

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, "", true);
        mTvTitle = header.getTitle();
        mViewHeader = findViewById(R.id.ll_header_t);
    }

    @Override
    public void initData() {
        // Default title, replaced whenever an intent is present, even if its TITLE extra is
        // missing.
        String title = "示例平台账户系统升级";
        String view_fragment = VIEW_ACCOUNT;
        String url = null;
        if (getIntent() != null) {
            title = getIntent().getStringExtra(TITLE);
            view_fragment = getIntent().getStringExtra(VIEW_INDEX);
            url = getIntent().getStringExtra(HFULR);

            // The extra is compared as a string, so a boolean extra put with putExtra(key, true)
            // does not enable withdraw mode.
            if (TextUtils.equals(getIntent().getStringExtra(IS_WITHDRAW), String.valueOf(true)))
                isWithdraw = true;
        }

        mTvTitle.setText(title);


        // Any VIEW_INDEX value other than VIEW_HTML, including none, opens the detail page;
        // VIEW_HTML shows the web page straight away only in withdraw mode.
        if (TextUtils.equals(view_fragment, VIEW_ACCOUNT)) {
            showAccountDetailFragment();
        } else if (TextUtils.equals(view_fragment, VIEW_HTML)) {
            if (isWithdraw) {
                mViewHeader.setVisibility(View.GONE);
                showFragementHuiFu(url, "取现");
            }
        } else {
            showAccountDetailFragment();
        }


        // Loads the account for the success page; the callback redraws nothing here because the
        // success fragment does not exist yet.
        freshUserAccount(false);
    }

    private void showAccountDetailFragment() {
        if (translateDetailFragment == null) {
            translateDetailFragment = new AccountTranslateDetailFragment();
            translateDetailFragment.setOnTranslateAccount(callback);
        }

        // The first fragment is put in with replace; later ones go through switchContent so
        // earlier fragments are hidden and keep their state. mContent is set even when the
        // activity is finishing and nothing was committed.
        if (mContent == null) {
            if (!isFinishing()) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, translateDetailFragment, "translateDetailFragment").commitAllowingStateLoss();
            }
            mContent = translateDetailFragment;
        } else {
            switchContent(mContent, translateDetailFragment);
        }

        mViewHeader.setVisibility(View.VISIBLE);
    }

    /**
     * The title is changed before the URL check, so an empty URL still changes the title but shows
     * only a toast and leaves the current page in place.
     */
    private void showFragementHuiFu(String url, String title) {
        if (!TextUtils.isEmpty(title))
            mTvTitle.setText(title);

        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(this, "无效地址");
        } else {
            if (isWithdraw)
                mViewHeader.setVisibility(View.GONE);
            else
                mViewHeader.setVisibility(View.VISIBLE);

            // A new fragment receives its URL through arguments; an existing one is reloaded with
            // the new URL and reused.
            if (translateHuiFuFragment == null) {
                translateHuiFuFragment = new AccountTranslateHuifuFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                translateHuiFuFragment.setArguments(bundle);
                translateHuiFuFragment.setOnTranslateAccount(callback);
            } else {
                translateHuiFuFragment.realod(url);
            }

            if (mContent == null) {
                if (!isFinishing()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, translateHuiFuFragment, "translateHuiFuFragment").commitAllowingStateLoss();
                }
                mContent = translateHuiFuFragment;
            } else {
                switchContent(mContent, translateHuiFuFragment);
            }
        }
    }

    /**
     * Withdrawals show "取现成功" with no tip. Migrations show the bonus tip only when mig_bonus
     * parses above zero: "5" gives the formatted amount plus tv_award_amount_t, while "0" or no
     * cached account leaves label null, so the success page hides its tip.
     */
    private void showSucessedFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(AccountTranslateSucessedFragment.FORM_ACTION, "绑定银行卡");
        String label = null;
        String desc = null;
        if (isWithdraw) {
            desc = "取现成功";
        } else {
            String award = "0";
            if (mUserAccount != null && mUserAccount.personalData != null)
                award = mUserAccount.personalData.mig_bonus;

            if (HJSUtil.getFloat(award) > 0) {
                label = HJSUtil.formatMoney(award) + getResources().getString(R.string.tv_award_amount_t);
            }

            desc = "汇付天下资金已成功转至示例平台账户";

        }

        bundle.putString(AccountTranslateSucessedFragment.FORM_TIP, label);
        bundle.putString(AccountTranslateSucessedFragment.FORM_DESC, desc);

        // An existing success fragment is refreshed with update(bundle), because its arguments
        // were set only when it was created.
        if (translateSucessedFragment == null) {
            translateSucessedFragment = new AccountTranslateSucessedFragment();
            translateSucessedFragment.setArguments(bundle);

            translateSucessedFragment.setCallback(new AccountTranslateSucessedFragment.AccountTranslateAction() {
                @Override
                public void setTradePwd() {
                    // Each success action opens another screen and finishes this activity, so back
                    // does not return to the flow.
                    Intent intent = new Intent(AccountTranslate.this, HuiFuActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("account_oper_type", "account_bind_bank");
                    bundle.putString("account_title", "绑定银行卡");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void queryAccount() {
                    Intent account = new Intent(AccountTranslate.this, AccountInvestedB2c.class);
                    startActivity(account);
                    finish();
                }

                @Override
                public void queryAmounts() {
                    Intent linkerIntent = new Intent(AccountTranslate.this, AmountsManager.class);
                    startActivity(linkerIntent);
                    finish();
                }
            });

        } else {
            translateSucessedFragment.update(bundle);
        }

        switchContent(mContent, translateSucessedFragment);
    }

    /**
     * Does nothing if the target is already current or the activity is finishing. A fragment seen
     * for the first time is added, and a fragment already added is shown again; the previous one
     * is hidden rather than removed. commitAllowingStateLoss lets this run after the state has
     * been saved without throwing.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mContent != to && !isFinishing()) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Last account returned by freshUserAccount; read only for mig_bonus on the success page.
     */
    private UserAccount mUserAccount;

    /**
     * 刷新我的账户信息
     */
    private void freshUserAccount(boolean isNetWork) {
        // The result is stored here, and the success screen is redrawn if it is showing.
        AppBusinessByHttp.getInstance().getUserAccount(this, isNetWork, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                mUserAccount = userAccount;
                // The mContent check keeps the load started by initData from moving to the success
                // page; only a result that arrives while the success page is showing redraws it.
                if (translateSucessedFragment != null && mContent == translateSucessedFragment)
                    showSucessedFragment();
            }
        });
    }
}
