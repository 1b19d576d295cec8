/*
 * Shows the result screen of the card-unbinding flow: the host activity passes a success flag and
 * three texts as string arguments, and the fragment chooses a success or failure icon and fills
 * its labels from them. The host must implement UnBindCardStateCallback. The reference is taken on
 * attach and released on detach. The finish button calls bindCard after success or retry after
 * failure. initData writes into the views that initView looks up, so those views must be found
 * first.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.UnBindCardStateCallback;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class UBCStateFragment extends AppFragment {

	private TextView mTvTip;
	private TextView mTvSecondTip;
	private TextView mTvFinish;
	private ImageView mIvState;
	
	/**
	 * Set from the state argument in initData. It decides both the icon shown and which callback
	 * the finish button calls.
	 */
	private boolean isSucessed;
	@Override
	public void onAttach(Activity activity) {
	    
	    // Fails at attach time, so a host without the callback never gets as far as the button
	    // handler, which uses callback directly.
	    if(!(activity instanceof UnBindCardStateCallback)){
	        throw new RuntimeException(activity.toString()
	                + " must implement UnBindCardStateCallback");
	    }
	    this.callback = (UnBindCardStateCallback) activity;
	    
	    super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
	    // Releases the activity reference taken in onAttach.
	    this.callback = null;
	    super.onDetach();
	}
	
	private UnBindCardStateCallback callback;
	
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_ubindcard_state;
	}

	@Override
	public void initView() {
		mIvState = (ImageView) getView().findViewById(R.id.iv_state);
		mTvTip = (TextView) getView().findViewById(R.id.tv_tip);
		mTvSecondTip = (TextView) getView().findViewById(R.id.tv_seconds_tip);
		mTvFinish = (TextView) getView().findViewById(R.id.tv_btn_finish);
		
		mTvFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The flag read in initData picks the outcome. With no arguments it stays false,
				// so the button leads to retry.
				if(isSucessed){
				    callback.bindCard();
				}else{
				    callback.retry();
				}
			}
		});
	}

	@Override
	public void initData() {
		  Bundle arguments = getArguments();
	        if (arguments != null) {
	        
	            String _state = arguments.getString(UnBindBankCard.ARGS_STATE);
	            // The host stores the flag as String.valueOf(boolean), so only the exact text
	            // "true" counts as success; a missing value gives false.
	            isSucessed = TextUtils.equals(_state, String.valueOf(true));
	            String tip = arguments.getString(UnBindBankCard.ARGS_TIP);
	            String secondTip = arguments.getString(UnBindBankCard.ARGS_SECONDTIP);
	            String finishTip = arguments.getString(UnBindBankCard.ARGS_FINISH);
	            
	            if (isSucessed) {
                    mIvState.setImageResource(R.drawable.icon_redemption_tty_succeed);
                }else {
                    mIvState.setImageResource(R.drawable.icon_close7);
                }
                
                // On success the host passes a null second tip, which leaves that label empty.
                mTvTip.setText(tip);
                mTvSecondTip.setText(secondTip);
                mTvFinish.setText(finishTip);
	            
	        }
	}

}
