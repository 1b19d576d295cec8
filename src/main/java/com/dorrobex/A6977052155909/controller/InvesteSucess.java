/*
 * Shows the result screen after an investment. It reads the INVEST_TYPE intent extra, copies the
 * relevant intent extras into a Bundle, and places one of four result fragments into the
 * container. It also sets the header title for that case. The header's right button shares a
 * screenshot taken from whichever fragment was created, falling back to a logo bitmap. After a
 * fragment is chosen, the user account is requested.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.ExperienceInvestEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 投资成功
 */

public class InvesteSucess extends AppFragmentActivity{
	/**
	 * These keys name the intent extras, and the same keys are reused as Bundle argument keys, so
	 * the fragments read the values back under these names.
	 */
	public final static String INVESTDATA = "Invest";//投资详情实体类        投资详情界面
	public final static String COUPONDATA = "coupon";//卡券实体类
	public final static String INVESTMONEY = "buyMoney";//投资金额
    public final static String EXPERIENCEiNVESTDATA = "ExperienceInvestEntity";//体验标投资实体类 体验标投资成功界面
    public final static String ORDERDATA = "order_HuifuEntity";//订单号
	/**
	 * Expected values are "1", "2" or "3"; a missing, empty or other value makes initData finish
	 * the activity.
	 */
	public final static String INVEST_TYPE="invest_type";//投资类型    1 投资标的 2债权转让  3体验标
	public final static String INVESTINCOME="income";//投资收益
	
	/**
	 * The share button; initData hides it for types "1" and "3", so it stays visible only for type
	 * "2".
	 */
	private View headerRightBtn;
    private TextView mTvTitle;
    /**
     * Each initData run creates at most one of these four fragments and leaves the rest null, so
     * the share handler picks one by investType.
     */
    private TenderBuySucessedFragment tenderSucessedFragment;
    private TenderBuyYuGouSucessedFragment tenderYuGouSucessedFragment;
    private TransferBuySucessedFragment transferSucessedFragment;
    private PerkInvestSucessFragment perkSucessedFragment;
    private String investType;//投资类型 1 投资标的 2债权转让  3体验标

    @Override
    public int getLayoutResID() {
        return R.layout.invest_sucess;
    }

    @Override
    public void initView() {
        // initData writes to mTvTitle and headerRightBtn, so this setup has to run before
        // initData.
        AppHeader header = new AppHeader(this, "示例平台", true);
        mTvTitle = header.getTitle();
        headerRightBtn = header.showImageViewBtn();
        headerRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    Bitmap bit = null;
                    // For type "1" the normal tender fragment is used if it exists, otherwise the
                    // pre-purchase one; either way the result may still be null.
                    if (TextUtils.equals(investType, "1")) {
                        if (tenderSucessedFragment != null) {
                            bit = tenderSucessedFragment.getScreenshot();
                        } else {
                            if (tenderYuGouSucessedFragment != null) {
                                bit = tenderYuGouSucessedFragment.getScreenshot();
                            }
                        }
                    } else if (TextUtils.equals(investType, "2")) {
                        bit = transferSucessedFragment.getScreenshot();
                    } else if (TextUtils.equals(investType, "3")) {
                        bit = perkSucessedFragment.getScreenshot();
                    }
                    // When no screenshot was produced, the logo drawable is used instead; the cast
                    // needs it to be a BitmapDrawable.
                    if (bit == null) {
                        Drawable drawable = InvesteSucess.this.getResources().getDrawable(R.drawable.icon_logo_txt);
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        bit = bd.getBitmap();
                    }
                    // Logs the share event first, then opens the share panel with the bitmap, a
                    // fixed page link and fixed text.
                    UmengUtils.onEvent(InvesteSucess.this, UmengUtils.EventId.shareBtn);
                    UmengUtils.openShare(InvesteSucess.this, bit, Constant.URL_SHARE_PAGE, "示例平台", "示例集团旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。");
                } catch (Exception e) {
                    AppUtils.showToast(InvesteSucess.this, "分享失败");
                }
            }
        });
    }

    @Override
    public void initData() {
        // An empty or missing type closes the screen without adding a fragment.
        investType = getIntent().getStringExtra(INVEST_TYPE);
        if (TextUtils.isEmpty(investType)) {
            finish();
        } else {
            Bundle args = new Bundle();
            // The invest entity and order id go into the arguments for every type; later branches
            // add their own extras.
            InvestDetailEntity investDetailEntity = (InvestDetailEntity) getIntent().getSerializableExtra(INVESTDATA);
            args.putSerializable(INVESTDATA, investDetailEntity);
            String orderId =  getIntent().getStringExtra(ORDERDATA);
            args.putString(ORDERDATA, orderId);
            if (TextUtils.equals(investType, "1")) {
                CouponEntity mCoupon = (CouponEntity) getIntent().getSerializableExtra(COUPONDATA);
                String income = getIntent().getStringExtra(INVESTINCOME);
                String money = getIntent().getStringExtra(INVESTMONEY);
                args.putSerializable(COUPONDATA, mCoupon);
                args.putString(INVESTINCOME, income);
                args.putString(INVESTMONEY, money);
                // When is_yugou_borrow equals "1", the pre-purchase fragment and title are used;
                // any other value gets the normal tender fragment.
                if (TextUtils.equals(investDetailEntity.is_yugou_borrow, "1")) {
                    mTvTitle.setText("预购投资申请成功");
                    tenderYuGouSucessedFragment = new TenderBuyYuGouSucessedFragment();
                    showUI(tenderYuGouSucessedFragment, args, investType);
                } else {
                    mTvTitle.setText("投资申请成功");
                    tenderSucessedFragment = new TenderBuySucessedFragment();
                    showUI(tenderSucessedFragment, args, investType);
                }
                // Types "1" and "3" hide the share button.
                headerRightBtn.setVisibility(View.GONE);
            } else if (TextUtils.equals(investType, "2")) {
                mTvTitle.setText("投资成功");
                transferSucessedFragment = new TransferBuySucessedFragment();
                showUI(transferSucessedFragment, args, investType);
                headerRightBtn.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(investType, "3")) {
                mTvTitle.setText("体验投资成功");
                perkSucessedFragment = new PerkInvestSucessFragment();
                // Only type "3" also forwards the experience-invest entity.
                ExperienceInvestEntity experienceInvestEntity = (ExperienceInvestEntity) getIntent().getSerializableExtra(EXPERIENCEiNVESTDATA);
                args.putSerializable(EXPERIENCEiNVESTDATA, experienceInvestEntity);
                showUI(perkSucessedFragment, args, investType);
                headerRightBtn.setVisibility(View.GONE);
            } else {
                finish();
            }
            // The success callback is empty, so nothing on this screen changes from the account
            // result.
            AppBusinessByHttp.getInstance().getUserAccount(this, true, new AppBusinessByHttp.IAccountCallback() {
                @Override
                public void onSucceed(UserAccount entity) {}
            });
        }
    }
    
    /**
     * Replaces whatever is in container2 and tags the fragment with the type string. commit()
     * schedules the transaction rather than running it at once.
     */
    private void showUI(Fragment fragment, Bundle args, String tag) {
    	fragment.setArguments(args);
    	getSupportFragmentManager().beginTransaction()
                .replace(R.id.container2, fragment, tag)
                .commit();
    }
    
    /**
     * The contract for a view that can supply a bitmap for sharing.
     */
    public interface OnScreenshotCallback {
        Bitmap getScreenshot();
    }
}
