/*
 * Runs the home tab: it fetches the homepage data over HTTP, caches it in file storage, and binds
 * it into a banner carousel, a featured loan card with a wave and a progress ring, and a deposit
 * product card. onResume binds any cached copy first, so the screen fills before the reply
 * arrives. Both the pull-to-refresh hooks built in initData and the task in onRefresh write fresh
 * data back to the cache, and fall back to it when the reply is empty or fails. bindData keeps the
 * entity in mHomepageEntity, which onClick reads to route buy and deposit taps. Banner and invite
 * taps made while logged out go through LoginActivity for a result, and onActivityResult then
 * opens the screen the user wanted.
 */
package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppScrollView;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.HomepageEntity;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.widget.ImageCycleView;
import com.dorrobex.A6977052155909.widget.RoundProgressBar;
import com.dorrobex.A6977052155909.widget.WaveHelper;
import com.dorrobex.A6977052155909.widget.WaveView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HomepageFragment extends AppFragment implements
        View.OnClickListener {

    /**
     * Last bound homepage data; stays null until bindData runs, and onClick refuses the invest and
     * deposit actions while it is null.
     */
    private HomepageEntity mHomepageEntity;
    private WaveView mWave;
    private WaveHelper mWaveHelper;
    private ImageCycleView mAdView;
    /**
     * Message code that mHandler reads as "restart the banner cycle"; share() posts it after
     * pausing the carousel.
     */
    private final int ACTION_AD = 1;

    private View mViewRegister;

    /**
     * Password-change dialog; kept in a field so showForceUpdatePwdDialog can skip a second copy
     * and onDestroy can dismiss it.
     */
    private DialogRechargeState dialog;

    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a
     * banner-triggered login (113) from an invite-triggered login (114).
     */
    private final int REQ_LOGIN = 113;
    private final int REQ_INVESTE = 114;

    /**
     * 借款标 控件
     */
    private TextView tVMoney;
    private TextView tVTime;

    private TextView tVInterest;
    private TextView tVInterestTip;
    private TextView tVName;
    private RoundProgressBar bar;
    private Button mBtnBuy;

    /**
     * 存款标 控件
     */
    private TextView tvInvestName;
    private TextView tvInterest, tvInterestAward, tvInterestLabel;
    private TextView tvTime, tvLimitBuy, tvTimeLabel;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_AD:
                    mAdView.startImageCycle();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Banner the user last tapped, stored before a possible login detour so onActivityResult can
     * still open its page once the user is logged in.
     */
    private BannerEntity mBannerEntity;

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerEntity info, int postion,
                                 View imageView) {
            mBannerEntity = info;
            if (info != null && !TextUtils.isEmpty(info.url)) {
                String url = info.url;
                // params "1" marks a page that needs the login token: if logged in, the token is
                // appended; if not, login is started for a result and this tap ends, with
                // onActivityResult finishing the jump.
                if (TextUtils.equals(info.params, "1")) {
                    if (AppBusinessByHttp.getInstance().isLogin()) {
                        url = HJSUtil.joinToken(info.url, AppStorageByFile.getInstance().getUserCookie().token);
                    } else {
                        Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intentLogin, REQ_LOGIN);
                        return;
                    }
                } else if (TextUtils.equals(info.params, "2") && AppBusinessByHttp.getInstance().isLogin()) {
                    url = HJSUtil.joinToken(url, AppStorageByFile.getInstance().getUserCookie().token);
                }
                Intent intent = new Intent(getActivity(), WebFrame.class);
                intent.putExtra("url", url);
                intent.putExtra("param", info.params);
                intent.putExtra("isShare", String.valueOf(true));
                // shareUrl keeps the original banner URL, so the user's token is not placed in
                // what gets shared.
                intent.putExtra("shareUrl", info.url);
                intent.putExtra("title", info.info);
                startActivity(intent);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // The fragment is passed as well as the URL, presumably so the loader can tie image
            // requests to this fragment.
            ImageLoaderHelper.getInstance().displayImage(HomepageFragment.this, imageURL, imageView);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches act only on RESULT_OK, so a cancelled login leaves the user on the home
        // tab.
        switch (requestCode) {
            case REQ_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // 当登录成功之后需要走banner跳转到相应的界面
                    Intent intent = new Intent(getActivity(), WebFrame.class);
                    // mBannerEntity here is the banner stored by onImageClick before login
                    // started; the token now exists because login just succeeded.
                    String url = HJSUtil.joinToken(mBannerEntity.url, AppStorageByFile.getInstance().getUserCookie().token);
                    intent.putExtra("url", url);
                    intent.putExtra("title", mBannerEntity.info);
                    intent.putExtra("shareUrl", mBannerEntity.url);
                    intent.putExtra("isShare", String.valueOf(true));
                    startActivity(intent);
                }
                break;
            case REQ_INVESTE:
                if (resultCode == Activity.RESULT_OK) {
                    // Same target and flag_index "0" as the logged-in path of the
                    // iv_investor_friend click, so the invite tap resumes after login.
                    Intent intent = new Intent(getActivity(), InviteRebate.class);
                    intent.putExtra("flag_index", "0");
                    startActivity(intent);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.homepage;
    }

    @Override
    public void onResume() {
        super.onResume();
        HomepageEntity data = AppStorageByFile.getInstance().getHomePageInfo();
        boolean isShowDialog = true;
        if (data != null) {
            isShowDialog = false;
            bindData(data);
        }
        onRefresh(isShowDialog);
        // Hides the register entry for logged-in users and checks their account on each resume, so
        // the password prompt can reappear until the password is changed.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            mViewRegister.setVisibility(View.GONE);
            AppBusinessByHttp.getInstance().getUserAccount(
                    getActivity(), false,
                    new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            // pwdStatus "0" triggers the prompt, and only while the tab is visible
                            // to the user, so a hidden tab does not pop the dialog.
                            if (TextUtils.equals(
                                    userAccount.personalData.pwdStatus, "0")
                                    && getUserVisibleHint()) {
                                showForceUpdatePwdDialog(userAccount.personalData.pwdUpdateTime);
                            }
                        }
                    });
        } else {
            mViewRegister.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // dismissAllowingStateLoss avoids failing when the activity state has already been
            // saved by the time the fragment is destroyed.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
        if (mAdView != null) {
            mAdView.pushImageCycle();
            mAdView = null;
        }
        if (mAdCycleViewListener != null) {
            mAdCycleViewListener = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending callback and message, including one queued by
            // share().
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void initView() {
        tVName = (TextView) getView().findViewById(R.id.tv_invest_name_new);
        tVTime = (TextView) getView().findViewById(R.id.textview_time);
        tVMoney = (TextView) getView().findViewById(R.id.textview_money);
        tVInterest = (TextView) getView().findViewById(R.id.textview_invest);
        tVInterestTip = (TextView) getView()
                .findViewById(R.id.textview_invest_tip);
        bar = (RoundProgressBar) getView().findViewById(R.id.circularSeekBar);

        tvInvestName = (TextView) getView().findViewById(R.id.tv_invest_name);
        tvInterest = (TextView) getView().findViewById(R.id.tv_interest);
        tvInterestAward = (TextView) getView().findViewById(R.id.tv_interest_award);
        tvInterestLabel = (TextView) getView().findViewById(R.id.tv_invest_label);
        tvTimeLabel = (TextView) getView().findViewById(R.id.tv_repay_time_label);
        tvTime = (TextView) getView().findViewById(R.id.tv_time);
        tvLimitBuy = (TextView) getView().findViewById(R.id.tv_limit_buy);

        mViewRegister = getView().findViewById(R.id.iv_register);
        mWave = (WaveView) getView().findViewById(R.id.wave);
        mWaveHelper = new WaveHelper(mWave);
        mAdView = (ImageCycleView) getView().findViewById(R.id.ad_view);

        mBtnBuy = (Button) getView().findViewById(R.id.button_buy);
        mBtnBuy.setOnClickListener(this);

        mWave.setOnClickListener(this);

        // Hidden until the first bindData, so empty placeholder cards are never shown.
        getView().findViewById(R.id.content).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_deposit).setOnClickListener(this);
        getView().findViewById(R.id.iv_invest_regular).setOnClickListener(this);
        getView().findViewById(R.id.iv_invest_transfer).setOnClickListener(this);
        getView().findViewById(R.id.iv_investor_friend).setOnClickListener(this);
        getView().findViewById(R.id.tv_invest_more).setOnClickListener(this);
        mViewRegister.setOnClickListener(this);

        View view = getView().findViewById(R.id.tv_invest_guide);
        view.setOnClickListener(this);
        // The guide and new-user flag get the shared listener but are hidden and made unclickable,
        // so their onClick cases cannot fire from these views.
        view.setVisibility(View.GONE); // 隐藏 帮助
        view.setClickable(false); // 不可点击

        // 新手专享
        View ivExperience = getView().findViewById(R.id.iv_invest_flag);
        ivExperience.setOnClickListener(this);
        ivExperience.setVisibility(View.GONE);
        ivExperience.setClickable(false);
    }

    @Override
    public void initData() {
        // Border width 2 in an orange colour around the wave view.
        mWave.setBorder(2, Color.rgb(255, 154, 5));
        // The anonymous AppScrollView supplies the fetch and bind hooks for pull-from-start
        // refresh on this fragment's view.
        new AppScrollView<HomepageEntity>(getActivity(), getView(),
                PullToRefreshBase.Mode.PULL_FROM_START) {

            @Override
            public HttpResponse<HomepageEntity> getData() {
                return AppBusinessByHttp.getInstance().homepage();
            }

            @Override
            public void setData(HomepageEntity data) {
                // A null reply falls back to the cached copy; a real reply overwrites the cache,
                // so the next onResume starts from it.
                if (data == null) {
                    data = AppStorageByFile.getInstance().getHomePageInfo();
                } else {
                    AppStorageByFile.getInstance().writeHomePageInfo(data);
                }
                // isAdded guards against a reply arriving after the fragment has left its
                // activity, when getView and getResources would fail.
                if (isAdded())
                    bindData(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure the cached copy is rebound if present, then the base class reports
                // the error.
                HomepageEntity data = AppStorageByFile.getInstance()
                        .getHomePageInfo();
                if (data != null && isAdded())
                    bindData(data);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    /**
     * Null data leaves the screen as it is; bindData has three callers (onResume, the
     * pull-to-refresh hooks and onRefresh), so it may run several times per visit.
     */
    private void bindData(HomepageEntity data) {
        if (data != null) {
            mHomepageEntity = data;
            if (data.bannerList != null) {
                // Without a banner list the carousel keeps its previous images rather than being
                // cleared.
                mAdView.setImageResources(data.bannerList,
                        mAdCycleViewListener);
            }
            getView().findViewById(R.id.content).setVisibility(View.VISIBLE);
            initInvest(data.investRecommend);
            initDeposit(data.hdsProduct);
            // One WaveHelper serves every bind, so each start replaces the last wave animation.
            // post delays the start until the wave view has been laid out.
            mWave.post(new Runnable() {
                @Override
                public void run() {
                    mWaveHelper.start();
                }
            });

            // An advertisement with an image is preloaded into Glide's disk cache and saved;
            // otherwise the saved advertisement is deleted, so a stale one is not kept.
            if (data.advertisement != null
                    && !TextUtils.isEmpty(data.advertisement.img)) {
                Glide.with(this).load(data.advertisement.img).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                AppStorageByFile.getInstance().writeAdvertisement(
                        data.advertisement);
            } else {
                AppStorageByFile.getInstance().delAdvertisement();
            }
        }
    }

    /**
     * Fills the featured loan card; a null invest leaves the card untouched.
     */
    protected void initInvest(final InvestEntity invest) {
        if (invest != null) {
            // The ring progress is set 800 ms later rather than straight away.
            bar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float progress = invest.progress;
                    bar.setProgress(progress);
                }
            }, 800);

            tVName.setText("新手理财");
            String rate = invest.borrow_interest_rate_show; // 利率百分比
            String award = invest.add_award; // 奖励
            if (rate == null)
                rate = "";
            // ssb holds only the suffix: "%" after a non-empty rate, plus "+award%" when the award
            // parses to non-zero; the rate itself is joined in front at the concat below.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(rate)) {
                rate = HJSUtil.subZeroAndDot(rate);// 移除小数点后面的0
                ssb.append("%");
            }
            // Award text is shown only when it parses to a non-zero number; example: award "1.50"
            // becomes "1.5" and appends "+1.5%".
            if (HJSUtil.getFloat(award) != 0) {
                award = HJSUtil.subZeroAndDot(award);
                ssb.append("+").append(award).append("%");
            }

            if (award == null)
                award = "";
            // Font sizes shrink as the rate and award strings grow; example: rate "12.5" (length
            // 4) uses textview_size_huge and a one-digit award uses textview_size_micro for the
            // suffix.
            int resDim1 = R.dimen.textview_size_34;
            int resDim2;

            // When award is zero it is not shown, but its original string length still picks
            // resDim2 for the "%" suffix.
            if (rate.length() >= 5) {
                resDim1 = R.dimen.textview_size_22;
                if (award.length() >= 5)
                    resDim2 = R.dimen.textview_size_small;
                else if (award.length() == 4)
                    resDim2 = R.dimen.textview_size_micro;
                else
                    resDim2 = R.dimen.textview_size_min;
            } else if (rate.length() == 4) {
                resDim1 = R.dimen.textview_size_huge;
                if (award.length() >= 5)
                    resDim2 = R.dimen.textview_size_medium;
                else if (award.length() == 4)
                    resDim2 = R.dimen.textview_size_small;
                else
                    resDim2 = R.dimen.textview_size_micro;
            } else {
                if (award.length() >= 5) {
                    resDim1 = R.dimen.textview_size_large;
                    resDim2 = R.dimen.textview_size_medium;
                } else if (award.length() == 4) {
                    resDim1 = R.dimen.textview_size_max;
                    resDim2 = R.dimen.textview_size_small;
                } else {
                    resDim2 = R.dimen.textview_size_micro;
                }
            }

            SpannableString msp = new SpannableString(TextUtils.concat(rate,
                    ssb.toString()));
            // length equals the whole spanned text, so the second span covers exactly the suffix
            // after the rate digits.
            int length = rate.length() + ssb.length();
            int lengthRate = rate.length();
            // The false argument means the size is in pixels, matching getDimensionPixelSize; the
            // rate digits get resDim1, and the suffix gets resDim2.
            msp.setSpan(new AbsoluteSizeSpan(getResources()
                            .getDimensionPixelSize(resDim1), false), 0, rate.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new AbsoluteSizeSpan(getResources()
                            .getDimensionPixelSize(resDim2), false), lengthRate, length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tVInterest.setText(msp);
            tVInterestTip.setText(getResources().getString(
                    R.string.textview_interest_tip1));
            tVMoney.setText("起投金额"
                    + HJSUtil.subZeroAndDot(String.valueOf(invest.borrow_min))
                    + "元");
            tVTime.setText("期限" + invest.borrow_duration
                    + invest.borrow_duration_unit);
            // Status 2 and 100 both leave the button active with different labels and backgrounds;
            // any other status shows it greyed out and unclickable, and onClick applies the same
            // two-status rule.
            if (invest.borrow_status == 2) {
                mBtnBuy.setClickable(true);
                mBtnBuy.setText(getResources().getString(R.string.textview_buy));
                mBtnBuy.setBackgroundResource(R.drawable.selector_btn_big);
            } else if (invest.borrow_status == 100) {
                mBtnBuy.setClickable(true);
                mBtnBuy.setText(getResources()
                        .getString(R.string.textview_buy2));
                mBtnBuy.setBackgroundResource(R.drawable.shape_btn_blue);
            } else {
                mBtnBuy.setText("发行完成");
                mBtnBuy.setBackgroundResource(R.drawable.btn_gray);
                mBtnBuy.setClickable(false);
            }
        }
    }

    /**
     * Fills the deposit card from server strings; a null product leaves the card unchanged.
     */
    private void initDeposit(InvestEntity data) {
        if (data != null) {
            tvInvestName.setText(data.name);
            tvInterest.setText(data.interest_rate);

            float addAward = 0;
            // add_award may carry a "%" suffix, so it is cut before parsing; example: "1.5%"
            // parses as 1.5 and shows "+1.5%", while "0%" or an empty value hides the award.
            if (!TextUtils.isEmpty(data.add_award) && data.add_award.contains("%")) {
                int index = data.add_award.indexOf("%");
                String tmp = data.add_award.substring(0, index);
                addAward = HJSUtil.getFloat(tmp);
            } else {
                addAward = HJSUtil.getFloat(data.add_award);
            }
            if (addAward <= 0) {
                tvInterestAward.setVisibility(View.GONE);
            } else {
                tvInterestAward.setVisibility(View.VISIBLE);
                tvInterestAward.setText("+" + data.add_award);
            }

            tvInterestLabel.setText(data.interest_rate_text);
            tvTimeLabel.setText(data.duration_text);
            tvTime.setText(data.duration);
            tvLimitBuy.setText(data.handling_charge);
        }
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        // The tracking agent is told of every click first, before any case can return early.
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_header_right_img: // 分享
                share();
                break;
            case R.id.btn_header_right_tv: // 登录/注册
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("tag", String.valueOf(false));
                startActivity(intent);
                break;
            case R.id.iv_register:
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("tag", String.valueOf(false));
                startActivity(intent);
                break;
            case R.id.iv_investor_friend:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), InviteRebate.class);
                    intent.putExtra("flag_index", "0");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_INVESTE);
                }
                break;
            case R.id.tv_invest_more:
            case R.id.iv_invest_regular: // 更多投资
                // The home tab switch is requested by an ordered broadcast with the invest tab and
                // sub-item 0; the transfer case below sends sub-item 2.
                intent = new Intent("ACTION_HOMEPAGE");
                intent.putExtra("EXTRA_TAB", "invest");
                intent.putExtra("selectItem", 0);
                getActivity().sendOrderedBroadcast(intent, null);
                break;
            case R.id.iv_invest_transfer: // 债权转让
                intent = new Intent("ACTION_HOMEPAGE");
                intent.putExtra("EXTRA_TAB", "invest");
                intent.putExtra("selectItem", 2);
                getActivity().sendOrderedBroadcast(intent, null);
                break;
            case R.id.iv_invest_flag: // 新手专享分标
                intent = new Intent(getActivity(), PerkTenderDetail.class);
                startActivity(intent);
                break;
            case R.id.tv_invest_guide: // 帮助
                intent = new Intent(getActivity(), GuideAccount.class);
                startActivity(intent);
                break;
            case R.id.button_buy:
            case R.id.tv_invest_name_new:
            case R.id.wave: // 立即投资
                // Opens the tender detail only when a recommended loan exists and its status is 2
                // or 100; otherwise the tap is ignored, matching the disabled buy button.
                if (mHomepageEntity == null || mHomepageEntity.investRecommend == null
                        || mHomepageEntity.investRecommend.borrow_status != 100
                        && mHomepageEntity.investRecommend.borrow_status != 2) {
                    return;
                }
                intent = new Intent(getActivity(), TenderDetail.class);
                intent.putExtra("Investid",
                        mHomepageEntity.investRecommend.borrowId);
                startActivity(intent);
                break;
            case R.id.ll_deposit: // 存款标
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    if (mHomepageEntity != null
                            && mHomepageEntity.hdsProduct != null) {
                        // A deposit product without a detail URL triggers a silent refresh instead
                        // of opening an empty page; the user must tap again after it loads.
                        if (TextUtils.isEmpty(mHomepageEntity.hdsProduct.detailUrl)) {
                            onRefresh(false);
                        } else {
                            intent = new Intent(getActivity(), FinancialSystem.class);
                            intent.putExtra("fsurl", mHomepageEntity.hdsProduct.detailUrl);
                            startActivity(intent);
                        }
                    }
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Pauses the carousel while the page is captured as a bitmap; the delayed ACTION_AD
        // message restarts it one second later, whether sharing worked or not.
        mAdView.pushImageCycle();
        try {
            Bitmap bitmap = HJSUtil.createSharePage(getActivity(), getView());
            UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
            UmengUtils.openShare(getActivity(), bitmap, Constant.URL_SHARE_PAGE, "示例理财平台", "示例集团旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。");
        } catch (Exception e) {
            AppUtils.showToast(getActivity(), "分享失败");
        }
        Message m = Message.obtain();
        m.what = ACTION_AD;
        mHandler.sendMessageDelayed(m, 1000);
    }

    /**
     * 修改密码提示
     */
    private void showForceUpdatePwdDialog(final String deadTime) {
        // Skips building a second dialog when one is already showing, because onResume can call
        // this on every return to the tab.
        if (dialog != null && dialog.isAdded()) {
            return;
        }
        dialog = DialogRechargeState.newInstance("提示",
                "账户安全体系全新升级，更改您的登录密码可以为您的账户安全加固", false);
        dialog.setonListener(new OnListener() {
            @Override
            public void ok() {
                Intent intent = new Intent(getActivity(), ModifyLoginPwd.class);
                startActivity(intent);
            }

            @Override
            public void cancle() {
                // Cancelling still opens the password screen when isforceUpdate reports the
                // deadline in deadTime as binding, so the prompt cannot always be dismissed.
                if (HJSUtil.isforceUpdate(deadTime)) {
                    Intent intent = new Intent(getActivity(),
                            ModifyLoginPwd.class);
                    startActivity(intent);
                }
            }
        });
        dialog.setCancelable(true);
        // Showing a dialog on a finishing activity, or one already added, would fail, so both
        // cases return.
        if (dialog.isAdded() || getActivity().isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        // A DialogFragment is routed through the tracking agent's show call; any other dialog is
        // shown directly.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, "modifyPwdDialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "modifyPwdDialog");
        }
    }

    /**
     * The flag decides whether AppAsyncTask shows its progress dialog; onResume passes true only
     * when no cache exists.
     */
    private void onRefresh(boolean isShoaDialog) {
        new AppAsyncTask<HttpResponse<HomepageEntity>>(getActivity(),
                isShoaDialog, true) {

            @Override
            public HttpResponse<HomepageEntity> getData() {
                return AppBusinessByHttp.getInstance().homepage();
            }

            @Override
            public void onSucceed(HttpResponse<HomepageEntity> result) {

                HomepageEntity data;
                // An empty reply body falls back to the cached copy, which may itself be null, in
                // which case bindData does nothing.
                if (result != null && result.ret != null) {
                    data = result.ret;
                    AppStorageByFile.getInstance().writeHomePageInfo(data);
                } else {
                    data = AppStorageByFile.getInstance().getHomePageInfo();
                }
                if (isAdded())
                    bindData(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                HomepageEntity data = AppStorageByFile.getInstance()
                        .getHomePageInfo();
                // Failure rebinds the cached copy when one exists, before the base class handles
                // the error.
                if (data != null && isAdded())
                    bindData(data);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

}
