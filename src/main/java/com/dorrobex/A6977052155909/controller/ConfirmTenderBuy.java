/*
 * Hosts the investment confirmation screen: it reads the invest entity, income, money and title
 * from the launching intent and shows one of two confirmation fragments, picked by the entity's
 * is_yugou_borrow flag. Both fragments get the same arguments and an OnPayCallback that routes
 * back into buyTask. buyTask sends the password payment request and, on success, broadcasts a
 * close notice, opens InvesteSucess and finishes. forwardFragment and switchContent swap the
 * visible fragment, with mContent tracking which one is showing.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.PayInvestProjectPasswordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class ConfirmTenderBuy extends AppFragmentActivity {

    /**
     * Keys shared by the launching intent and the fragment arguments. TITLE is read only from the
     * intent and is never copied into the fragment arguments.
     */
    public final static String INVESTENTITY = "invest";//投资
    public final static String INCOME = "income";//收益
    public final static String TITLE = "title";//标题
    public final static String MONEY = "money";//投资金额

    /**
     * The fragment currently shown in R.id.container. switchContent compares against it and hides
     * it when another fragment takes over.
     */
    private Fragment mContent;
    private ConfirmTenderBuyFragment mConfirmTenderBuyFragment;
    private ConfirmTenderBuyFragmentYuGou mConfirmTenderBuyFragmentYuGou;

    @Override
    public int getLayoutResID() {
        return R.layout.act_container;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The entity extra must be present, because its is_yugou_borrow field is read below to
        // pick the fragment.
        InvestDetailEntity mInvestDetailEntity = (InvestDetailEntity) getIntent().getSerializableExtra(INVESTENTITY);
        String income = getIntent().getStringExtra(INCOME);
        String money = getIntent().getStringExtra(MONEY);
        String title = getIntent().getStringExtra(TITLE);

        // The title is left out on purpose: it stays with this activity for the header, while the
        // fragment only needs the entity, income and money.
        Bundle args = new Bundle();
        args.putSerializable(INVESTENTITY, mInvestDetailEntity);
        args.putString(INCOME, income);
        args.putString(MONEY, money);

        // A value of exactly "1" selects ConfirmTenderBuyFragmentYuGou. Any other value, including
        // null, selects ConfirmTenderBuyFragment, and each branch has its own fallback title.
        if (TextUtils.equals(mInvestDetailEntity.is_yugou_borrow, "1")) {
            if (TextUtils.isEmpty(title)) {
                title = "确认预购投资";
            }
            mConfirmTenderBuyFragmentYuGou = new ConfirmTenderBuyFragmentYuGou();
            mConfirmTenderBuyFragmentYuGou.setArguments(args);
            // Both fragments hand payment back through this callback, so the HTTP payment and the
            // navigation that follows it stay in buyTask.
            mConfirmTenderBuyFragmentYuGou.setOnPayCallback(new OnPayCallback() {
                @Override
                public void pay(InvestDetailEntity entity, CouponEntity coupon, String money, String income, String pwd) {
                    buyTask(entity, coupon, money, income, pwd);
                }
            });
            // commitAllowingStateLoss lets the replace go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mConfirmTenderBuyFragmentYuGou, "account_buy_tender_yugou").commitAllowingStateLoss();
            mContent = mConfirmTenderBuyFragmentYuGou;

        } else {

            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.confirm_by);
            }

            mConfirmTenderBuyFragment = new ConfirmTenderBuyFragment();
            mConfirmTenderBuyFragment.setArguments(args);
            mConfirmTenderBuyFragment.setOnPayCallback(new OnPayCallback() {
                @Override
                public void pay(InvestDetailEntity entity, CouponEntity coupon, String money, String income, String pwd) {
                    buyTask(entity, coupon, money, income, pwd);
                }
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mConfirmTenderBuyFragment, "account_buy_tender").commitAllowingStateLoss();
            mContent = mConfirmTenderBuyFragment;
        }
        // The header is built after the branch so that it gets the resolved title, either the
        // intent's or the branch default.
        new AppHeader(this, title, true);
    }


    private void buyTask(final InvestDetailEntity entity, final CouponEntity coupon, final String money, final String income, final String password) {
        // A missing coupon is sent as type "0" and id "0", and an empty is_tty is sent as "0". For
        // example, paying with no coupon sends ("0", "0", is_tty).
        String couponType = (coupon == null ? "0" : coupon.type);  //优惠券类型
        String couponId = (coupon == null ? "0" : coupon.couponId);//优惠券id
        String is_tty = (TextUtils.isEmpty(entity.is_tty) ? "0" : entity.is_tty);
        final String finalCouponType = couponType;
        final String finalCouponId = couponId;
        final String finalIs_tty = is_tty;
        // getData performs the payment request with the resolved values, and onSucceed receives
        // its response. The final copies above let the anonymous class capture them.
        new AppAsyncTask<HttpResponse<PayInvestProjectPasswordEntity>>(this, true, true) {

            @Override
            public HttpResponse<PayInvestProjectPasswordEntity> getData() {
                return AppBusinessByHttp.getInstance().payInvestProjectPassword(entity.investId, money, finalCouponType, finalCouponId, password, finalIs_tty);
            }

            @Override
            public void onSucceed(HttpResponse<PayInvestProjectPasswordEntity> result) {
                // If the response or its ret is null, the success screen gets an empty order id
                // instead of failing.
                String order_HuifuEntity = "";
                if (result != null && (result.ret != null)) {
                    order_HuifuEntity = result.ret.orderId;
                }
                // Calls the private no-argument sendBroadcast below, not the framework method, so
                // that listeners are told about the completed tender before this screen goes away.
                ConfirmTenderBuy.this.sendBroadcast();
                Intent intent = new Intent(ConfirmTenderBuy.this, InvesteSucess.class);
                intent.putExtra("invest_type", "1");
                intent.putExtra("Invest", entity);//投资信息
                if (coupon != null) {
                    intent.putExtra("coupon", coupon);
                }//优惠券
                intent.putExtra("income", income);//收益
                intent.putExtra("buyMoney", String.valueOf(money));//投资的金额
                intent.putExtra("order_HuifuEntity", order_HuifuEntity);
                ConfirmTenderBuy.this.startActivity(intent);
                // Finishing removes the confirmation screen, so going back from the success screen
                // does not return to a form that has already been paid.
                ConfirmTenderBuy.this.finish();
            }
        };
    }

    /**
     * Reuses desFragment when one is given by pushing the new arguments through update. Otherwise
     * it creates a FormStateFragment with the callback and arguments. Either way it becomes the
     * visible fragment in place of mContent.
     */
    protected void forwardFragment(FormStateFragment desFragment, Bitmap bitmapBg, Bitmap bitMapTip, String desc, String tip, String btnContent, FormStateFragment.ActionFragment action) {

        Bundle args = new Bundle();
        if (bitmapBg != null) {
            args.putParcelable("form_image", bitmapBg);
        }
        if (bitMapTip != null) {
            args.putParcelable("form_desc_image", bitMapTip);
        }
        args.putString("form_desc", desc);
        args.putString("form_tip", tip);
        args.putString("form_action", btnContent);
        if (desFragment == null) {
            desFragment = new FormStateFragment();
            desFragment.setCallback(action);
            desFragment.setArguments(args);
        } else {
            desFragment.update(args);
        }

        switchContent(mContent, desFragment);
    }

    /**
     * 切换Fragment
     *
     * @param from
     * @param to
     */
    private void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing. mContent is updated before the
        // transaction, so later switches hide the new fragment.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment not yet in the manager is added into the container. One that is already
            // added is only shown again, so its state is kept.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }


    /**
     * 发送广播
     */
    private void sendBroadcast() {
        // Carries the action "ACTION_HOME_INVEST" with isClose true and type "tender". Receivers
        // match on that action string.
        Intent intent = new Intent();
        intent.setAction("ACTION_HOME_INVEST");
        intent.putExtra("isClose", true);
        intent.putExtra("type", "tender");
        this.sendBroadcast(intent);

    }

    /**
     * Carries what the confirmation fragments collected (entity, chosen coupon, amount, income,
     * trade password) back to the activity, which performs the payment.
     */
    public interface OnPayCallback {

        void pay(InvestDetailEntity entity, CouponEntity coupon, String money, String income, String pwd);
    }

}
