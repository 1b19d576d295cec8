/*
 * Builds the home screen of an investment app: a banner carousel, a headline rate, either a novice
 * offer or one recommended product, a swipeable gallery of products, and a list of transfer
 * listings. Data comes in through two paths: onRefresh, which runs from onResume, and the
 * AppScrollView that initData wires to the view. Both read a per-user ACache entry or fetch with
 * AppBusinessByHttp.homepage(), store good results through AppStorageByFile, and fall back to the
 * stored copy when a fetch fails. bindData is where the screen gets filled: it sets
 * mHomepageEntity, investEntites and transferEntites, and the adapters and onClick read those
 * fields later. initView must run before initData, because initData uses the views it finds.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppScrollView;
import app.baseframework.data.HttpResponse;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter2;
import com.dorrobex.A6977052155909.controller.callback.IMainCallback;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.ExperienceEntity;
import com.dorrobex.A6977052155909.data.HdsProdEntity;
import com.dorrobex.A6977052155909.data.HomepageEntity;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.data.NoviceEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.skinhelper.ResourceHelper;
import com.dorrobex.A6977052155909.skinhelper.SkinUtils;
import com.dorrobex.A6977052155909.utils.ACache;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.widget.ImageCycleView;
import com.dorrobex.A6977052155909.widget.LabelView;
import com.dorrobex.A6977052155909.widget.MyGallery;
import com.dorrobex.A6977052155909.widget.NestedListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that a single onClick can switch on view ids for every
 * tappable area in the fixed layout; rows in the gallery and the transfer list get their own
 * listeners.
 */
public class HomepageFragment3 extends AppFragment implements View.OnClickListener {

    private View content;
    /**
     * Set back to null in onDestroy after its image cycle is released.
     */
    private ImageCycleView mAdView;// 首页-广告栏信息
    private View mLlNewBg;
    private TextView mTVInvestNewRate;
    private TextView mTvMoney;
    private TextView mTVInvestNewRateDesc;
    private TextView mTvInvestNewTime;
    private LabelView mTvFlag;
    private RelativeLayout mRlProduct;
    private ImageView mIvFsLeft;
    private TextView mTvFsProductName;
    private TextView mTvFsProductRate;
    private TextView mTvFsProductTime;
    private ImageView mIvB2cInvest;
    private ImageView mIvFsInvest;
    private ImageView mIvTransferInvest;
    private LinearLayout mViewInvest;
    private LinearLayout mViewTransfer;
    private NestedListView mNestedListView;
    private TextView mTvFs;
    private TextView mTvFsDesc;
    private TextView mTvInvestRateDesc;

    private MyGallery myGallery;
    /**
     * Last entity passed to bindData; onClick reads it, so it stays null, and those taps do
     * nothing, until some data has been bound.
     */
    private HomepageEntity mHomepageEntity;
    /**
     * Rebuilt as a new list on every bindData; InvestAdapter and the gallery click handler read
     * this field directly, so positions refer to the list from the latest bind.
     */
    private List<InvestEntity> investEntites;
    /**
     * Rebuilt on every bindData and read directly by TransferAdapter.
     */
    private List<InvestEntity> transferEntites;

    private TransferAdapter mTransferAdapter;
    private InvestAdapter mInvestAdapter;

    private AccountFSFilter2 mAccountFSFilter;

    /**
     * The host activity, captured in onAttach; onResume asks it to show the "home" dialog.
     */
    private IMainCallback dialogCallback;

    @Override
    public void onAttach(Activity activity) {
        // Attaching to an activity that is not an IMainCallback fails at once, so dialogCallback
        // is non-null everywhere after this.
        if (!(activity instanceof IMainCallback)) {
            throw new RuntimeException(activity.toString()
                    + " must implement IMainCallback");
        }
        dialogCallback = (IMainCallback) activity;
        super.onAttach(activity);
    }


    @Override
    public void onResume() {
        super.onResume();

        // With a stored copy, the screen is drawn from it at once and refreshed without a progress
        // dialog (false); with no copy, the refresh shows one (true).
        HomepageEntity entity = AppStorageByFile.getInstance().getHomePageInfo();
        if (entity == null) {
            onRefresh(true);
        } else {
            bindData(entity);
            onRefresh(false);
        }
        // The dialog request happens only while the fragment is visible, so a resume while it is
        // hidden does not trigger it.
        if (isVisible()) {
            dialogCallback.showDialog("home", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The ad view and its listener are released before the references are dropped, and the
        // filter is destroyed; later code must not assume these fields are set.
        if (mAdView != null) {
            mAdView.pushImageCycle();
            mAdView = null;
        }
        if ( mAdCycleViewListener != null ) {
            mAdCycleViewListener = null;
        }

        if (mAccountFSFilter != null) {
            mAccountFSFilter.destory();
            mAccountFSFilter = null;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.homepage3;
    }

    @Override
    public void initView() {
        content = getView().findViewById(R.id.content);
        mAdView = (ImageCycleView) getView().findViewById(R.id.ad_view);

        mTvInvestRateDesc = (TextView) getView().findViewById(R.id.tv_b2c_invest_desc);
        mLlNewBg = getView().findViewById(R.id.rl_new);
        mTVInvestNewRateDesc = (TextView) getView().findViewById(R.id.tv_rate_desc);
        mTVInvestNewRate = (TextView) getView().findViewById(R.id.tv_rate);
        mTvMoney = (TextView) getView().findViewById(R.id.tv_transfer_price);
        mTvInvestNewTime = (TextView) getView().findViewById(R.id.tv_invest_new_time);
        mTvFlag = (LabelView) getView().findViewById(R.id.lv_flag);
        mRlProduct = (RelativeLayout) getView().findViewById(R.id.rl_fs_product);
        mIvFsLeft = (ImageView) getView().findViewById(R.id.iv_fs_flex);
        mTvFsProductName = (TextView) getView().findViewById(R.id.tv_fs_product_name);
        mTvFsProductRate = (TextView) getView().findViewById(R.id.tv_fs_product_rate);
        mTvFsProductTime = (TextView) getView().findViewById(R.id.tv_fs_product_desc);
        mViewInvest = (LinearLayout) getView().findViewById(R.id.ll_invest);

        myGallery = (MyGallery) getView().findViewById(R.id.gallery);

        mViewTransfer = (LinearLayout) getView().findViewById(R.id.ll_transfer);

        mNestedListView = (NestedListView) getView().findViewById(R.id.listView);
        mTvFs = (TextView) getView().findViewById(R.id.tv_fs_invest);
        mTvFsDesc = (TextView) getView().findViewById(R.id.tv_fs_invest_desc);

        mTvFs.setText(getString(R.string.tv_shop));
        mTvFsDesc.setText(getString(R.string.tv_score_trade));

        mLlNewBg.setVisibility(View.GONE);
        mRlProduct.setVisibility(View.GONE);
        getView().findViewById(R.id.ll_b2c_invest).setOnClickListener(this);
        getView().findViewById(R.id.iv_b2c_invest).setOnClickListener(this);
        mTvInvestRateDesc.setOnClickListener(this);

        getView().findViewById(R.id.ll_fs_invest).setOnClickListener(this);
        getView().findViewById(R.id.iv_fs_invest).setOnClickListener(this);
        mTvFsDesc.setOnClickListener(this);

        getView().findViewById(R.id.ll_transfer_invest).setOnClickListener(this);
        getView().findViewById(R.id.iv_transfer_invest).setOnClickListener(this);
        getView().findViewById(R.id.tv_transfer_invest_desc).setOnClickListener(this);

        getView().findViewById(R.id.ll_new).setOnClickListener(this);
        mTVInvestNewRateDesc.setOnClickListener(this);
        mTVInvestNewRate.setOnClickListener(this);
        mTvInvestNewTime.setOnClickListener(this);
        mTvMoney.setOnClickListener(this);
        mTvFlag.setOnClickListener(this);

        mRlProduct.setOnClickListener(this);
        mIvFsLeft.setOnClickListener(this);
        getView().findViewById(R.id.iv_fs_high).setOnClickListener(this);
        mTvFsProductName.setOnClickListener(this);
        mTvFsProductRate.setOnClickListener(this);
        mTvFsProductTime.setOnClickListener(this);

        mViewInvest.setVisibility(View.INVISIBLE);
        mViewTransfer.setVisibility(View.INVISIBLE);

        // Kept invisible, so an empty shell is not shown until bindData has real data.
        content.setVisibility(View.INVISIBLE);

        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Gallery taps require a login. After that, an experience entry opens
                // FinancialSystem only when its experience_detail is a network URL, and a normal
                // product opens TenderDetail with its investId and is_tty.
                if (!AppBusinessByHttp.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent1);
                } else {
                    // position indexes the current investEntites; the experience entry, when
                    // present, sits at index 0 because bindData adds it first.
                    InvestEntity entity = investEntites.get(position);
                    if (entity != null) {
                        if (entity.experienceFlage) {
                            if (entity.experienceEntity != null && URLUtil.isNetworkUrl(entity.experienceEntity.experience_detail)) {
                                Intent intent = new Intent(getActivity(), FinancialSystem.class);
                                intent.putExtra("fsurl", entity.experienceEntity.experience_detail);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    TenderDetail.class);
                            intent.putExtra("Investid",
                                    entity.investId);
                            intent.putExtra("is_tty",
                                    entity.is_tty);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // These three icons are found here, at the end of initView, because loadPlugn in initData
        // may replace their drawables.
        mIvB2cInvest = (ImageView) getView().findViewById(R.id.iv_b2c_invest);
        mIvFsInvest = (ImageView) getView().findViewById(R.id.iv_fs_invest);
        mIvTransferInvest = (ImageView) getView().findViewById(R.id.iv_transfer_invest);

        int resId = R.drawable.icon_fs_flex2;
        mIvFsLeft.setImageResource(resId);

    }

    @Override
    public void initData() {
        mAccountFSFilter = new AccountFSFilter2();

        mInvestAdapter = new InvestAdapter();
        myGallery.setAdapter(mInvestAdapter);

        mTransferAdapter = new TransferAdapter();
        mNestedListView.setAdapter(mTransferAdapter);

        // Pull-from-start refresh object. Its getData uses the same cache key scheme as onRefresh,
        // and setData and onFail fall back to the stored homepage copy when no fresh entity
        // arrives.
        new AppScrollView<HomepageEntity>(getActivity(), getView(),
                PullToRefreshBase.Mode.PULL_FROM_START) {

            @Override
            public HttpResponse<HomepageEntity> getData() {
                // Cache key is "homepage-" plus the userId when logged in with personal data (for
                // example "homepage-42"); otherwise it is just "homepage-", so logged-out sessions
                // share one entry.
                StringBuilder builder = new StringBuilder();
                builder.append("homepage-");
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    UserAccount account = AppStorageByFile.getInstance()
                            .getUserAccount();
                    if (account != null && account.personalData != null) {
                        builder.append(account.personalData.userId);
                    }
                }
                ACache cache = ACache.get(HomepageFragment3.this.getActivity());
                HttpResponse<HomepageEntity> result = (HttpResponse<HomepageEntity>) cache.getAsObject(builder.toString());
                if (result == null) {
                    result = AppBusinessByHttp.getInstance().homepage();
                    // A fetched response is cached under this key with a lifetime argument of 5,
                    // so pulls repeated within that span reuse it instead of calling the server.
                    cache.put(builder.toString(), result, 5);
                }
                return result;
            }

            @Override
            public void setData(HomepageEntity data) {
                // A null entity is replaced by the stored copy, and a non-null one is saved as the
                // new stored copy. Binding is skipped once the fragment has left its activity,
                // because bindData touches views and resources.
                if (data == null) {
                    data = AppStorageByFile.getInstance().getHomePageInfo();
                } else {
                    AppStorageByFile.getInstance().writeHomePageInfo(data);
                }
                if (HomepageFragment3.this.isAdded()) {
                    bindData(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                HomepageEntity data = AppStorageByFile.getInstance()
                        .getHomePageInfo();
                // On failure, only a stored copy that is present is bound; the base onFail still
                // runs afterward.
                if (data != null && HomepageFragment3.this.isAdded()) {
                    bindData(data);
                }
                super.onFail(errorCode, errorMsg);
            }

        };

        // An optional skin package named "skin_shake_homepage.apk" in the plugin directory; when
        // the file is missing, the default icons stay.
        String plugin_path = SkinUtils.getApkPluginPath()
                + "skin_shake_homepage.apk";
        File file = new File(plugin_path);
        if (file.exists()) {
            loadPlugn(plugin_path);
        }
    }

    /**
     * Builds a Resources object over an external APK by creating an AssetManager and calling its
     * addAssetPath method through reflection, reusing this fragment's display metrics and
     * configuration. Any exception is printed and null is returned, which loadPlugn treats as "no
     * plugin".
     */
    private Resources getResource(String path) {
        Resources mResources = null;
        try {
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod(
                    "addAssetPath", String.class);
            addAssetPath.invoke(assetManager, path);
            mResources = new Resources(assetManager, super.getResources()
                    .getDisplayMetrics(), super.getResources().getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mResources;
    }

    /**
     * Looks up three drawables by name in the plugin resources; each one that is found replaces
     * its icon, and a name that is missing leaves that icon unchanged.
     */
    private void loadPlugn(String filepath) {
        Resources mPResources = getResource(filepath);
        if (mPResources != null) {
            Drawable icon_lock_red_skin = ResourceHelper.getDrawable(
                    mPResources, "icon_lock_red_skin");
            if (icon_lock_red_skin != null) {
                mIvB2cInvest.setImageDrawable(icon_lock_red_skin);
            }

            Drawable icon_flex_red_skin = ResourceHelper.getDrawable(
                    mPResources, "icon_flex_red_skin");
            if (icon_flex_red_skin != null) {
                mIvFsInvest.setImageDrawable(icon_flex_red_skin);
            }

            Drawable icon_transfer_red_skin = ResourceHelper.getDrawable(
                    mPResources, "icon_transfer_red_skin");
            if (icon_transfer_red_skin != null) {
                mIvTransferInvest.setImageDrawable(icon_transfer_red_skin);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each tap is handed to VdsAgent before the switch, the same way as the other click
        // handlers in this file.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_fs_product:
            case R.id.iv_fs_flex:
            case R.id.tv_fs_product_name:
            case R.id.tv_fs_product_desc:
            case R.id.tv_fs_product_rate:
            case R.id.iv_fs_high:
                // Nothing happens until a loaded entity with investRecommend_tty exists. A login is required
                // before opening TenderDetail with the recommended product's investId and is_tty.
                if (mHomepageEntity == null
                        || mHomepageEntity.investRecommend_tty == null) {
                } else if (!AppBusinessByHttp.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent1);
                } else {
                    if (mHomepageEntity == null
                            || mHomepageEntity.investRecommend_tty == null) {

                    } else {
                        Intent intent = new Intent(getActivity(),
                                TenderDetail.class);
                        intent.putExtra("Investid",
                                mHomepageEntity.investRecommend_tty.investId);
                        intent.putExtra("is_tty",
                                mHomepageEntity.investRecommend_tty.is_tty);
                        startActivity(intent);
                    }

                }
                break;
            // Opens the user's points page in WebFrame, with back handling on and the top bar
            // hidden, only when the stored account has a non-empty my_interal_url; otherwise the
            // tap does nothing.
            case R.id.ll_fs_invest:
            case R.id.iv_fs_invest:
            case R.id.tv_fs_invest_desc:
                UserAccount account = AppStorageByFile.getInstance().getUserAccount();
                if (account != null && account.personalData != null
                        && !TextUtils.isEmpty(account.personalData.my_interal_url)) {
                    Intent integralIntent = new Intent(getActivity(), WebFrame.class);
                    integralIntent.putExtra("url", account.personalData.my_interal_url);
                    integralIntent.putExtra("onBackPressed", String.valueOf(true));
                    integralIntent.putExtra("isShowTopBar", String.valueOf(false));
                    startActivity(integralIntent);

                }
                break;
            case R.id.ll_b2c_invest:
            case R.id.iv_b2c_invest:
            case R.id.tv_b2c_invest:
            case R.id.tv_b2c_invest_desc:
                // Instead of starting an activity, sends an ordered "ACTION_HOMEPAGE" broadcast
                // asking for the "invest" tab with selectItem 0; the transfer case below sends the
                // same broadcast with selectItem 2.
                Intent homepageIntent = new Intent("ACTION_HOMEPAGE");
                homepageIntent.putExtra("EXTRA_TAB", "invest");
                homepageIntent.putExtra("selectItem", 0);
                getActivity().sendOrderedBroadcast(homepageIntent, null);
                break;
            case R.id.ll_new:
            case R.id.lv_flag:
            case R.id.tv_invest_new_time:
            case R.id.tv_rate:
            case R.id.tv_rate_desc:
            case R.id.tv_transfer_price:
                // Novice taps do nothing until an entity with a novice offer is bound. Then they
                // require a login and open TenderDetail with the novice borrowId as Investid;
                // unlike the recommended product, no is_tty extra is sent.
                if (mHomepageEntity == null || mHomepageEntity.novice == null) {

                } else if (!AppBusinessByHttp.getInstance().isLogin()) {
                    Intent intent1 = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(getActivity(),
                            TenderDetail.class);
                    intent.putExtra("Investid",
                            mHomepageEntity.novice.borrowId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_transfer_invest:
            case R.id.iv_transfer_invest:
            case R.id.tv_transfer_invest:
            case R.id.tv_transfer_invest_desc:
                Intent transferIntent = new Intent("ACTION_HOMEPAGE");
                transferIntent.putExtra("EXTRA_TAB", "invest");
                transferIntent.putExtra("selectItem", 2);
                getActivity().sendOrderedBroadcast(transferIntent, null);
                break;
        }
    }


    /**
     * Runs one load through AppAsyncTask; the flag controls whether a progress dialog is shown.
     * The key construction and cache lookup match the AppScrollView's getData.
     */
    private void onRefresh(boolean isShoaDialog) {
        new AppAsyncTask<HttpResponse<HomepageEntity>>(getActivity(),
                isShoaDialog, true) {

            @Override
            public HttpResponse<HomepageEntity> getData() {
                StringBuilder builder = new StringBuilder();
                builder.append("homepage-");
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    UserAccount account = AppStorageByFile.getInstance()
                            .getUserAccount();
                    if (account != null && account.personalData != null) {
                        builder.append(account.personalData.userId);
                    }
                }
                ACache cache = ACache.get(HomepageFragment3.this.getActivity());
                HttpResponse<HomepageEntity> result = (HttpResponse<HomepageEntity>) cache.getAsObject(builder.toString());
                if (result == null) {
                    result = AppBusinessByHttp.getInstance().homepage();
                    cache.put(builder.toString(), result, 5);
                    result = AppBusinessByHttp.getInstance().homepage();
                }
                return result;
            }

            @Override
            public void onSucceed(HttpResponse<HomepageEntity> result) {
                // A missing response or a missing ret falls back to the stored homepage copy; a
                // real ret overwrites the stored copy before it is bound.
                HomepageEntity entity = null;
                if (result == null || result.ret == null) {
                    entity = AppStorageByFile.getInstance().getHomePageInfo();
                } else {
                    entity = result.ret;
                    AppStorageByFile.getInstance().writeHomePageInfo(entity);
                }
                if (isAdded()) {
                    bindData(entity);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The stored copy may be null here; bindData ignores null, so a first launch with
                // no network leaves the content hidden.
                HomepageEntity entity = AppStorageByFile.getInstance()
                        .getHomePageInfo();
                if (isAdded()) {
                    bindData(entity);
                }
                super.onFail(errorCode, errorMsg);
            }

        };
    }

    /**
     * Banner callbacks handed to mAdView in bindData; besides opening a page, it supplies the
     * image loading for the carousel.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(BannerEntity info, int postion, View imageView) {
            // params decides how the user's token is handled: "1" requires a login and always adds
            // the token; "2" adds it only when logged in; any other value uses the URL unchanged.
            // shareUrl keeps the original URL, so a shared link never carries the token.
            if (info != null && !TextUtils.isEmpty(info.url)) {
                String url = info.url;
                if (TextUtils.equals(info.params, "1")) {
                    if (!AppBusinessByHttp.getInstance().isLogin()) {
                        Intent intent1 = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivity(intent1);
                        // Returns after sending the user to log in, so the page is not opened.
                        return ;
                    } else {
                        url = HJSUtil.joinToken(info.url,
                                AppStorageByFile.getInstance().getUserCookie().token);
                    }
                } else if (TextUtils.equals(info.params, "2")) {
                    if (AppBusinessByHttp.getInstance().isLogin()) {
                        url = HJSUtil.joinToken(url,
                                AppStorageByFile.getInstance().getUserCookie().token);
                    }
                }
                Intent ii = new Intent(getActivity(), WebFrame.class);
                ii.putExtra("url", url);
                ii.putExtra("param", info.params);
                ii.putExtra("isShare", String.valueOf(true));
                ii.putExtra("shareUrl", info.url);
                ii.putExtra("title", info.info);

                startActivity(ii);
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Banner images load through ImageLoaderHelper with this fragment as the owner.
            ImageLoaderHelper.getInstance().displayImage(
                    HomepageFragment3.this, imageURL, imageView);

        }

    };

    /**
     * Fills every section from one entity and stores it in mHomepageEntity. Null input is ignored,
     * leaving the previous state and visibility as they were.
     */
    private void bindData(HomepageEntity entity) {
        if (entity != null) {
            mHomepageEntity = entity;

            content.setVisibility(View.VISIBLE);

            mAdView.setImageResources(entity.bannerList, mAdCycleViewListener);

            // The text after the fixed four-character prefix is red: with max_interestrate "12"
            // the text is the prefix plus "12%", seven characters, and the span covers indexes 4
            // to 7. An empty value or the literal string "null" shows "15".
            String textStr = "年化最高";
            int start = textStr.length();
            String rateTmp = entity.max_interestrate;
            if (TextUtils.isEmpty(rateTmp) || TextUtils.equals("null", rateTmp)) {
                rateTmp = "15";
            }
            String rate = textStr + rateTmp + "%";
            SpannableString msp = new SpannableString(rate);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textview_color_red3)), start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInvestRateDesc.setText(msp);


            // A novice offer takes priority: it hides the recommended product row. Without one,
            // the novice block is hidden, and the recommended product is shown when present or
            // hidden otherwise.
            if (entity.novice != null) {
                mRlProduct.setVisibility(View.GONE);

                initNovice(entity.novice);
            } else {
                mLlNewBg.setVisibility(View.GONE);
                if (entity != null && entity.investRecommend_tty != null) {
                    String desc = entity.investRecommend_tty.borrow_describe;
                    String title = entity.investRecommend_tty.borrow_name_cut;
                    String rate1 = entity.investRecommend_tty.borrow_interest_rate_show;
                    initHdsProd(title, rate1, desc);
                } else {
                    mRlProduct.setVisibility(View.GONE);
                }
            }

            // The experience entry, if any, goes first, followed by the regular products; the
            // gallery click handler relies on this order.
            investEntites = new ArrayList<InvestEntity>();

            if (entity.experience != null) {
                investEntites.add(convertInvestByExperience(entity.experience));
            }
            if (entity.investList != null) {
                investEntites.addAll(entity.investList);
            }


            if (investEntites == null || investEntites.isEmpty()) {
                mViewInvest.setVisibility(View.GONE);
            } else {
                mViewInvest.setVisibility(View.VISIBLE);
            }

            // myGallery.refresh is given the adapter after the field has been replaced, so the
            // gallery reads the new list.
            myGallery.refresh(mInvestAdapter);


            transferEntites = new ArrayList<InvestEntity>();
            if (entity.investTransferList != null) {
                transferEntites.addAll(entity.investTransferList);
            }

            // The adapter is notified after transferEntites is replaced, so the list redraws with
            // the new rows.
            mTransferAdapter.notifyDataSetChanged();

            if (transferEntites == null || transferEntites.isEmpty()) {
                mViewTransfer.setVisibility(View.GONE);
            } else {
                mViewTransfer.setVisibility(View.VISIBLE);
            }

            // 删除广告
            AppStorageByFile.getInstance().delAdvertisement();
            // 如果图片不为空，则下发显示
            if (entity.advertisement != null
                    && !TextUtils.isEmpty(entity.advertisement.img)) {
                Glide.with(this).load(entity.advertisement.img).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                AppStorageByFile.getInstance().writeAdvertisement(entity.advertisement);
            } else {
                AppStorageByFile.getInstance().delAdvertisement();
            }
        }
    }

    /**
     * Wraps an experience offer in an InvestEntity with experienceFlage set, so the gallery and
     * InvestAdapter can take the experience branch; the other fields stay at their defaults.
     */
    private InvestEntity convertInvestByExperience(ExperienceEntity entity) {
        InvestEntity invest = new InvestEntity();
        invest.experienceEntity = entity;
        invest.experienceFlage = true;
        return invest;
    }

    /**
     * Fills the novice block with three highlighted texts. For example, a rate of "8.5" gives
     * "8.5%" with the smaller red span covering only the "%" (indexes 3 to 4); an empty rate shows
     * "0.00%".
     */
    private void initNovice(NoviceEntity entity) {
        if (entity == null) {
            mLlNewBg.setVisibility(View.GONE);
        } else {
            mLlNewBg.setVisibility(View.VISIBLE);

            mTVInvestNewRateDesc.setText("预期年化收益");

            mTvInvestNewTime.setText(entity.borrow_duration);

            mTvFlag.setText("新手");

            String rate = entity.novice_interestrate;
            if (TextUtils.isEmpty(rate)) {
                rate = "0.00";
            }
            int start = rate.length();
            rate = rate + "%";
            SpannableString msp = new SpannableString(rate);

            msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                    R.dimen.textview_size_13), false), start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textView_color_red4)), start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVInvestNewRate.setText(msp);


            // The amount and unit after the two-character prefix are red; the amount is formatted
            // by HJSUtil.formatMoney.
            String textStr = "起投";
            start = textStr.length();
            String rateTmp = HJSUtil.formatMoney(entity.borrow_min);
            rate = textStr + rateTmp + "元";
            SpannableString msp1 = new SpannableString(rate);
            msp1.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textView_color_red4)), start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMoney.setText(msp1);

            // Overwrites the raw duration set on this view earlier. With borrow_duration "30", the
            // text is the prefix plus "30" plus the unit, and the red span covers indexes 2 to 5;
            // an empty duration shows "0".
            textStr = "期限";
            start = textStr.length();
            rateTmp = entity.borrow_duration;
            if (TextUtils.isEmpty(rateTmp)) {
                rateTmp = "0";
            }
            rate = textStr + rateTmp + "天";
            SpannableString msp2 = new SpannableString(rate);
            msp2.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textView_color_red4)), start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvInvestNewTime.setText(msp2);
        }
    }

    /**
     * Adapter from an HdsProdEntity to the string overload: a null entity hides the product row,
     * and otherwise its title, rate and description are shown.
     */
    private void initHdsProd(HdsProdEntity entity) {
        if (entity == null) {
            mRlProduct.setVisibility(View.GONE);
        } else {
            initHdsProd(
                    entity.hds_prod_title,
                    entity.hds_prod_interestrate,
                    entity.hds_prod_describe);
        }
    }

    /**
     * Shows the recommended product row. An empty rate becomes "0.00", and only the trailing "%"
     * gets the smaller red style, for example "9.6%" with a span from index 3 to 4.
     */
    private void initHdsProd(String title, String rate, String desc) {
        mRlProduct.setVisibility(View.VISIBLE);

        mTvFsProductName.setText(title);

        if (TextUtils.isEmpty(rate)) {
            rate = "0.00";
        }
        int start = rate.length();
        rate = rate + "%";
        SpannableString msp = new SpannableString(rate);

        msp.setSpan(new AbsoluteSizeSpan(getResources()
                .getDimensionPixelSize(R.dimen.textview_size_13), false),
                start, rate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.textView_color_red4)), start, rate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvFsProductRate.setText(msp);

        mTvFsProductTime.setText(desc);
    }


    /**
     * Supplies the gallery items from investEntites; each entity becomes either an experience card
     * or a regular product card.
     */
    private class InvestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero items, so the gallery can be bound before any data
            // arrives.
            return investEntites == null ? 0 : investEntites.size();
        }

        @Override
        public Object getItem(int position) {
            return investEntites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the holder stored in the view tag, so every field below is
            // set on each call and nothing left over from an earlier row remains.
            InvestViewHolder hold = null;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_home_invest2, null, false);
                hold = new InvestViewHolder();
                hold.pName = (TextView) convertView
                        .findViewById(R.id.tv_product_name);
                hold.pRateDesc = (TextView) convertView
                        .findViewById(R.id.tv_rate_desc);
                hold.pRate = (TextView) convertView
                        .findViewById(R.id.tv_product_rate);
                hold.pRateTime = (TextView) convertView
                        .findViewById(R.id.tv_product_time);
                hold.pFlag = (LabelView) convertView.findViewById(R.id.lv_flag);
                convertView.setTag(hold);
            } else {
                hold = (InvestViewHolder) convertView.getTag();
            }

            InvestEntity entity = investEntites.get(position);

            String title = null;
            String rate = null;
            String rateTime = "期限";
            // highlight starts after the "期限" prefix unless the prefix is dropped
            int start = rateTime.length();

            // Experience items show the flag only when type is "1". Their period text drops the
            // prefix when experience_type is "1", so the whole duration turns red (start 0).
            if (entity.experienceFlage) {
                if (TextUtils.equals(entity.experienceEntity.type, "1")) {
                    hold.pFlag.setVisibility(View.VISIBLE);
                    hold.pFlag.setText("新手");
                    hold.pFlag.setVisibility(View.VISIBLE);
                } else {
                    hold.pFlag.setVisibility(View.GONE);
                }
                hold.pRateDesc
                        .setText(entity.experienceEntity.experience_interestrate_text);
                rate = entity.experienceEntity.experience_interestrate;
                if (TextUtils.equals(entity.experienceEntity.experience_type, "1")) {
                    start = 0;
                    rateTime = "";
                }
                rateTime = rateTime + entity.experienceEntity.experience_duration;
                title = entity.experienceEntity.experience_title;
            } else {
                hold.pFlag.setVisibility(View.GONE);
                hold.pRateDesc.setText("预期年化收益");
                rate = entity.borrow_interest_rate_show;
                if (TextUtils.isEmpty(rate)) {
                    rate = "0";
                }
                if (TextUtils.equals(entity.is_tty, "1")) {
                    start = 0;
                    rateTime = "灵活存取";
                } else {
                    rateTime = rateTime + entity.borrow_duration
                            + entity.borrow_duration_unit;
                }
                title = entity.borrow_name_cut;
            }

            hold.pName.setText(title);

            // The experience branch has no default of its own, so an empty experience rate becomes
            // "0" here; the percent sign is then styled as in the other rate texts.
            if (TextUtils.isEmpty(rate)) {
                rate = "0";
            }
            int length = rate.length();
            rate = rate + "%";
            SpannableString msp = new SpannableString(rate);

            msp.setSpan(new AbsoluteSizeSpan(getResources()
                    .getDimensionPixelSize(R.dimen.textview_size_13), false),
                    length, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textView_color_red4)), length, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hold.pRate.setText(msp);


            SpannableString msp1 = new SpannableString(rateTime);
            msp1.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textView_color_red4)), start, rateTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hold.pRateTime.setText(msp1);

            return convertView;
        }

    }

    /**
     * Holds one gallery card's views so that recycled cards skip findViewById.
     */
    private class InvestViewHolder {
        TextView pName;
        TextView pRateDesc;
        TextView pRate;
        TextView pRateTime;
        LabelView pFlag;
    }

    /**
     * Supplies the transfer rows from transferEntites. Rows with status 2 can be bought: they show
     * a red price and period and open TransferDetail, and other statuses show their status_name in
     * grey with the marker view visible.
     */
    private class TransferAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return transferEntites == null ? 0 : transferEntites
                    .size();
        }

        @Override
        public Object getItem(int position) {
            return transferEntites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransferViewHolder hold = null;
            if (convertView == null) {

                // The original text colors of the price and period are saved when the row is
                // inflated, so that a recycled row that was greyed out can be restored when it
                // shows a buyable item.
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_home_invest3, null, false);
                hold = new TransferViewHolder();
                hold.pRateDesc = (TextView) convertView
                        .findViewById(R.id.tv_rate_desc);
                hold.pRate = (TextView) convertView.findViewById(R.id.tv_rate);
                hold.pPrice = (TextView) convertView
                        .findViewById(R.id.tv_transfer_price);
                hold.pPriceColors = hold.pPrice.getTextColors();
                hold.pRateTime = (TextView) convertView
                        .findViewById(R.id.tv_transfer_time);
                hold.pRateTimeColors = hold.pRateTime.getTextColors();
                hold.pFlag = convertView.findViewById(R.id.v_transfer);

                convertView.setTag(hold);
            } else {
                hold = (TransferViewHolder) convertView.getTag();
            }

            final InvestEntity data = transferEntites.get(position);

            hold.pRateDesc.setText("预期年化收益");
            // An empty buyedRate shows "0%"; only the "%" gets the smaller red span.
            String textStr = data.buyedRate;
            if (TextUtils.isEmpty(textStr)) {
                textStr = "0";
            }
            int start = textStr.length();
            String rate = textStr + "%";
            SpannableString msp = new SpannableString(rate);

            msp.setSpan(new AbsoluteSizeSpan(getResources()
                    .getDimensionPixelSize(R.dimen.textview_size_13), false),
                    start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.textView_color_red4)), start, rate.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hold.pRate.setText(msp);

            if (data.status == 2) {// 可购买
                textStr = "转让";
                start = textStr.length();
                // The price reads as the two-character prefix, then the formatted transfer_price,
                // then "元", and everything after the prefix is red.
                rate = textStr + HJSUtil.formatMoney(data.transfer_price) + "元";
                SpannableString msp2 = new SpannableString(rate);
                msp2.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.textView_color_red4)), start, rate.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hold.pPrice.setTextColor(hold.pPriceColors);
                hold.pPrice.setText(msp2);

                hold.pFlag.setVisibility(View.GONE);
            } else {
                hold.pPrice.setTextColor(getResources().getColor(R.color.textview_color_grey2));
                hold.pPrice.setText(data.status_name);

                hold.pFlag.setVisibility(View.VISIBLE);
            }

            textStr = "期限";
            start = textStr.length();
            // The remaining term is highlighted only for buyable rows; other rows show the same
            // text entirely in grey.
            rate = textStr + data.lefttimeStr + data.lefttimeStr_unit;
            SpannableString msp3 = new SpannableString(rate);
            if (data.status == 2) {
                hold.pRateTime.setTextColor(hold.pRateTimeColors);
                msp3.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.textView_color_red4)), start, rate.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                hold.pRateTime.setTextColor(getResources().getColor(R.color.textview_color_grey2));
            }
            hold.pRateTime.setText(msp3);

            // A new listener is set on every bind so that it captures this position's final data;
            // a recycled view would otherwise open the wrong item. It requires a login, and for
            // rows whose status is not 2 it does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (!AppBusinessByHttp.getInstance().isLogin()) {
                        Intent intent1 = new Intent(getActivity(),
                                LoginActivity.class);
                        startActivity(intent1);
                    } else if (data.status == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                TransferDetail.class);
                        intent.putExtra("Investid",
                                data.investTransferId);

                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Holds one transfer row's views along with the price and period colors taken from the layout
     * at inflation.
     */
    private class TransferViewHolder {
        TextView pRateDesc;
        TextView pRate;
        TextView pPrice;
        ColorStateList pPriceColors;
        TextView pRateTime;
        ColorStateList pRateTimeColors;
        View pFlag;
    }
}
