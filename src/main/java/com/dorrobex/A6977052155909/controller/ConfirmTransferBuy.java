/*
 * Activity that hosts the confirmation screen for buying a transferred debt. It passes the invest
 * detail from its intent to a ConfirmTransferBuyFragment. When that fragment calls back with the
 * detail and a trade password, the activity sends the purchase request. A reply with data
 * broadcasts a close request tagged as a transfer and opens the success screen with the returned
 * order id. forwardFragment and switchContent swap the shown fragment for a FormStateFragment, and
 * mContent records which fragment is current.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.PayDebtProjectPasswordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class ConfirmTransferBuy extends AppFragmentActivity {

	/**
	 * Key used both for the incoming intent extra and for the fragment's arguments.
	 */
	public static final String INVESTDETAILENTITY = "InvestDetailEntity";

	private ConfirmTransferBuyFragment mConfirmTransferBuyFragment;
	/**
	 * Fragment currently shown; switchContent hides it before showing the next one.
	 */
	private Fragment mContent;

	@Override
	public int getLayoutResID() {
		return R.layout.act_container;
	}

	@Override
	public void initView() {
		new AppHeader(this, getResources().getString(R.string.confirm_by2), true);
	}

	@Override
	public void initData() {
		InvestDetailEntity investDetailEntity = (InvestDetailEntity) getIntent().getSerializableExtra(INVESTDETAILENTITY);

		Bundle bundle = new Bundle();
		bundle.putSerializable(INVESTDETAILENTITY, investDetailEntity);

		mConfirmTransferBuyFragment = new ConfirmTransferBuyFragment();
		mConfirmTransferBuyFragment.setArguments(bundle);
		// The fragment only collects input, and the purchase request is made here through buyTask.
		mConfirmTransferBuyFragment.setOnPayCallback(new OnPayCallback() {
			@Override
			public void pay(InvestDetailEntity entity, String tradePwd) {
				buyTask(entity,tradePwd);
			}
		});
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, at the cost of it possibly being lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, mConfirmTransferBuyFragment, "account_buy_transfer").commitAllowingStateLoss();
		mContent = mConfirmTransferBuyFragment;
	}

	/**
	 * @param entity 投资详情
	 * @param tradePwd 交易密码
	 */
	private void buyTask(final InvestDetailEntity entity, final String tradePwd) {
		// A null entity sends id -1 with the request and passes a null invest detail to the
		// success screen.
		int _id = -1;
		if (entity != null) {
			_id = entity.investTransferId;
		}
		final int id = _id;

		new AppAsyncTask<HttpResponse<PayDebtProjectPasswordEntity>>(this, true, true) {

			@Override
			public HttpResponse<PayDebtProjectPasswordEntity> getData() {
				return AppBusinessByHttp.getInstance().payDebtProjectPassword(id, tradePwd);
			}

			@Override
			public void onSucceed(HttpResponse<PayDebtProjectPasswordEntity> result) {
				// A reply without data causes no action in this method.
				if (result != null && result.ret != null) {
					sendBroadcast();
					Intent intent = new Intent(ConfirmTransferBuy.this, InvesteSucess.class);
					intent.putExtra("Invest", entity);
					intent.putExtra("invest_type", "2");
					intent.putExtra("order_HuifuEntity", result.ret.orderId);
					startActivity(intent);
					finish();
				}
			}
		};
	}

	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("ACTION_HOME_INVEST");
		intent.putExtra("isClose", true);
		intent.putExtra("type", "transfer");
		sendBroadcast(intent);
	}

	public interface OnPayCallback {
		void pay(InvestDetailEntity entity,String tradePwd);
	}

	/**
	 * 跳转
	 *
	 * @param desFragment
	 * @param bitmapBg   背景图
	 * @param bitMapTip  提示图icon
	 * @param desc       描述
	 * @param tip        提示语
	 * @param btnContent 按钮文字
	 * @param action     回调
	 */
	protected void forwardFragment(FormStateFragment desFragment, Bitmap bitmapBg, Bitmap bitMapTip, String desc, String tip, String btnContent, FormStateFragment.ActionFragment action) {

		Bundle bundle = new Bundle();
		// Bitmaps are added only when given, while the three strings are always put, even when
		// null.
		if (bitmapBg != null) {
			bundle.putParcelable("form_image", bitmapBg);
		}
		if (bitMapTip != null) {
			bundle.putParcelable("form_desc_image", bitMapTip);
		}

		bundle.putString("form_desc", desc);
		bundle.putString("form_tip", tip);
		bundle.putString("form_action", btnContent);

		// setCallback is called only for a newly created fragment, so action takes effect only in
		// that case; an existing fragment just receives the new bundle through update.
		if (desFragment == null) {
			desFragment = new FormStateFragment();
			desFragment.setCallback(action);
			desFragment.setArguments(bundle);
		} else {
			desFragment.update(bundle);
		}

		switchContent(this.mContent, desFragment);
	}

	private void switchContent(Fragment from, Fragment to) {
		// Asking for the fragment already shown does nothing. Otherwise the old fragment is hidden
		// rather than removed, and the new one is added on first use and only shown after that.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.container, to).commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
		}
	}

}
