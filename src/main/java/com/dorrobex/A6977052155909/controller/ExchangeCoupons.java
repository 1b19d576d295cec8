/*
 * Hosts the coupon-exchange flow: the entry fragment fills the container first, and its success
 * callback swaps in the result fragment in the same container. Each fragment is looked up by its
 * tag before being created, so an instance the fragment manager already holds is reused.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;

public class ExchangeCoupons extends AppFragmentActivity {
	
	@Override
	public int getLayoutResID() {
		return R.layout.exchange_coupons;
	}
	@Override
	public void initView() {
		new AppHeader(this, "兑换电子券", true);
		
		ExchangeCouponsFragment fExchangeCoupon = (ExchangeCouponsFragment) getSupportFragmentManager().findFragmentByTag("fExchangeCoupon");
		if(fExchangeCoupon == null){
			fExchangeCoupon = new ExchangeCouponsFragment();
		}
		
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fExchangeCoupon, "fExchangeCoupon").commit();
		// The callback is attached after the transaction is queued, but before the user can tap
		// the button.
		fExchangeCoupon.setCallback(new ExchangeCouponsFragment.ExchangeCallback() {
			@Override
			public void onSucessed(Bundle bundle) {
				if(bundle != null){
					// A missing key reads as false, so only a bundle that explicitly carries
					// isSucessed=true replaces the screen.
					boolean isSucessed = bundle.getBoolean("isSucessed", false);
					if(isSucessed){
						ExchangedCouponsFragment fExchangedCoupon = (ExchangedCouponsFragment) getSupportFragmentManager().findFragmentByTag("fExchangedCoupon");
						if(fExchangedCoupon == null){
							fExchangedCoupon = new ExchangedCouponsFragment();
						}
						getSupportFragmentManager().beginTransaction().replace(R.id.container, fExchangedCoupon, "fExchangedCoupon").commit();
					}
				}
			}

			// On failure the entry fragment stays on screen and this handler does nothing.
			@Override
			public void onFailure(int errorCode, String errorMsg) {
			}
		});
	}
	@Override
	public void initData() {
	}
}
