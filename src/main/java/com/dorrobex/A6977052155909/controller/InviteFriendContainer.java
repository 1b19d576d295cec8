/*
 * Runs the invite-friends page. initData loads invite info on a background task. On success it
 * stores the result in inviteInfoEntity and renders the background image, invite count, bonus
 * total and a two-style invite code. Every click handler and forwardLink read that shared entity.
 * Until the request succeeds, the list and image taps do nothing and the share button shows an
 * invalid-address toast. forwardLink opens the rule page in WebFrame and falls back to a constant
 * URL when the rule link is not an http(s) address.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IInviteAction;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.InviteInfoEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteFriendContainer extends AppFragment implements IInviteAction {
	//全局参数
	public final static String CONTENT = "InviteEntity";//前页面--邀请好友实体类
	
	private View content;
	private ImageView mIvBg;
	private TextView mTvAmountPople;//邀请人数
	private TextView mTvAmountMoney;//产生奖励
	private TextView mTvCode;//邀请码
	
	/**
	 * Stays null until the invite request succeeds.
	 */
	private InviteInfoEntity inviteInfoEntity;
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invite_friend2;
	}

	@Override
	public void initView() {
		content = getView().findViewById(R.id.content);
		mIvBg = (ImageView) getView().findViewById(R.id.iv_invest_bg);
		mTvAmountPople = (TextView) getView().findViewById(R.id.tv_amount_pople);
		mTvAmountMoney = (TextView) getView().findViewById(R.id.tv_amount_money);
		mTvCode = (TextView) getView().findViewById(R.id.tv_code);
		getView().findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				try {
		            Drawable drawable = InviteFriendContainer.this.getResources().getDrawable(R.drawable.icon_logo);
					BitmapDrawable bd = (BitmapDrawable)drawable;
		            if (inviteInfoEntity != null && URLUtil.isNetworkUrl(inviteInfoEntity.invite_link)) {
		            	String shareUrl = inviteInfoEntity.invite_link;
		            	UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
			            UmengUtils.openShare(getActivity(), bd.getBitmap(), shareUrl, "邀你一起赚","我已经加入了示例集团理财平台，成功注册可得礼金，还不来试试？");
		            } else {
		            	AppUtils.showToast(getActivity(), "分享地址无效");
		            }
		            
				} catch (Exception e) {
					AppUtils.showToast(getActivity(), "分享失败");
				}
			}
		});
		getView().findViewById(R.id.inviteRecordList).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Both list screens get the same rule_link and invite_link extras.
				if (inviteInfoEntity != null) {
					Intent intent = new Intent(getActivity(), InviteRecordListActivity.class);
					intent.putExtra("rule_link", inviteInfoEntity.rule_link);
					intent.putExtra("invite_link", inviteInfoEntity.invite_link);
					startActivity(intent);
				}
			}
		});
		getView().findViewById(R.id.inviteRewardList).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (inviteInfoEntity != null) {
					Intent intent = new Intent(getActivity(), InviteRewardListActivity.class);
					intent.putExtra("rule_link", inviteInfoEntity.rule_link);
					intent.putExtra("invite_link", inviteInfoEntity.invite_link);
					startActivity(intent);
				}
			}
		});
		mIvBg.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// An empty image link is ignored silently; a non-empty link that is not http(s)
				// shows a toast instead of opening WebFrame.
				if (inviteInfoEntity != null && !TextUtils.isEmpty(inviteInfoEntity.img_rule_link)) {
					if (!URLUtil.isNetworkUrl(inviteInfoEntity.img_rule_link)) {
	            		AppUtils.showToast(getContext(), "链接地址无效");
	            		return;
	            	}
					Intent intent = new Intent(getActivity(), WebFrame.class);
					intent.putExtra("url", inviteInfoEntity.img_rule_link);
					intent.putExtra("title", "示例平台");
					// The share flag is passed as the string "true", not as a boolean extra.
					intent.putExtra("isShare",String.valueOf(true));
					startActivity(intent);
					
				}
			}
		});
		
		// Hidden here and made visible again when initData starts.
		content.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		// The content is shown before the request returns, so the views keep their layout defaults
		// until initUI runs.
		content.setVisibility(View.VISIBLE);
		new AppAsyncTask<HttpResponse<InviteInfoEntity>>(getActivity(), true, true) {
			@Override
			public HttpResponse<InviteInfoEntity> getData() {
				return AppBusinessByHttp.getInstance().inviteInfo();
			}
			@Override
			public void onSucceed(HttpResponse<InviteInfoEntity> result) {
				// The result is dropped if the fragment is detached or its activity is finishing,
				// because getResources and the view updates need an attached fragment.
				if (!isAdded() || getActivity() == null || getActivity().isFinishing() ) {
					return;
				}
				// A null response or null payload leaves the previous entity and screen unchanged.
				if (result != null && result.ret != null) {
					inviteInfoEntity = result.ret;
					initUI(inviteInfoEntity);
				} 
			}
		};
	}

	protected void initUI(InviteInfoEntity data) {
		//显示背景图
		String url = data.img;
		// A network image URL always uses the wallet_30 placeholder. For other values, is_pilot
		// "1" uses wallet_30 and anything else uses wallet_50, both as placeholder and error
		// image.
		if (URLUtil.isNetworkUrl(url)) {
			ImageLoaderHelper.getInstance().displayImage(getActivity(), url, mIvBg, R.drawable.icon_wallet_30, R.drawable.icon_wallet_30);
		} else {
			boolean flag = TextUtils.equals(data.is_pilot, "1");
			if (flag) {
				ImageLoaderHelper.getInstance().displayImage(getActivity(), url, mIvBg, R.drawable.icon_wallet_30, R.drawable.icon_wallet_30);
			} else {
				ImageLoaderHelper.getInstance().displayImage(getActivity(), url, mIvBg, R.drawable.icon_wallet_50, R.drawable.icon_wallet_50);
			}
		}
		//邀请人数
		String invite_num = data.invite_num;
		// An empty invite count, and likewise an empty bonus total below, is shown as "0".
		if (TextUtils.isEmpty(invite_num)) {
			invite_num = "0";
		}
		mTvAmountPople.setText(invite_num);
		//产生奖励
		String bonus_sum = data.bonus_sum;
		if (TextUtils.isEmpty(bonus_sum)) {
			bonus_sum = "0";
		}
		mTvAmountMoney.setText(bonus_sum);
		//邀请码
		final String str = "邀请码：";
		CharSequence code = str;
		// start marks where the prefix ends. The prefix is 4 characters, so for the code "AB12"
		// the prefix spans are 0–4 and the code spans are 4–8.
		int start = code.length();
		code = TextUtils.concat(code, data.invite_code);
		// The prefix is styled with the 13.3 size and normal colour, the code itself with the 17
		// size and red3 colour. The sizes are read as pixel values (dip flag false).
		SpannableString msp = new SpannableString(code);
		//前缀文字
		msp.setSpan(
				new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_13_3), false), 
				0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.textview_color_normal)), 
				0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//邀请码本身
		msp.setSpan(
				new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_17), false), 
				start, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), 
				start, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvCode.setText(msp);
	}

	@Override
	public void forwardLink() {
		String url = null;
		Intent intent = new Intent(getActivity(), WebFrame.class);
		url = inviteInfoEntity.rule_link;
		// An invalid rule link does not stop navigation: a toast is shown and the page opens with
		// Constant.URL_INVINTE instead.
		if (!URLUtil.isNetworkUrl(url)) {
			url = Constant.URL_INVINTE;
			AppUtils.showToast(getActivity(), "规则链接无效");
		}
		intent.putExtra("url", url);
		intent.putExtra("title", "邀请好友规则说明");
		
		startActivity(intent);
	}
}
