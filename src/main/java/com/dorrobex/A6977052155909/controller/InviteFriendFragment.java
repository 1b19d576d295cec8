/*
 * Shows invite statistics for users who already have registered invitees: a header image, a
 * carousel of three figures and the invite code, all taken from the InviteEntity that
 * InviteFriendContainer2 puts in the arguments. initView looks up the views and sets defaults.
 * initData binds through those views, so it must run after initView. The go button shares the
 * entity's expandUrl.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InviteEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.widget.carousel.Carousel;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteFriendFragment extends AppFragment implements View.OnClickListener {

	private Carousel carousel;
	private TextView mTvCode;
	private ImageView mIvBg;
	/**
	 * Set only in initData from the arguments; the share handler reads expandUrl from it.
	 */
	private InviteEntity mInviteEntity;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invite_friend;
	}

	@Override
	public void initView() {
		carousel = (Carousel) getView().findViewById(R.id.carousel);
		mTvCode = (TextView) getView().findViewById(R.id.tv_code);
		mIvBg = (ImageView) getView().findViewById(R.id.iv_invest_bg);
		// Default header image, shown until the remote picUrl image loads or in its place.
		mIvBg.setImageResource(R.drawable.icon_header);
		carousel.setGravity(Gravity.TOP);
		carousel.setCallbackDuringFling(true);
		carousel.setCallbackOnUnselectedItemClick(false);
		getView().findViewById(R.id.tv_go).setOnClickListener(this);
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mInviteEntity = (InviteEntity) bundle.getSerializable(InviteFriendContainer2.CONTENT);
			if (mInviteEntity != null) {
				bindData(mInviteEntity);
			}
		}
	}

	private void bindData(InviteEntity inviteEntity) {
		if (inviteEntity == null) {
			return;
		}
		ImageLoaderHelper.getInstance().displayImage(getActivity(), inviteEntity.picUrl, mIvBg, R.drawable.icon_header, R.drawable.icon_header);
		// The drawables and unit labels come from two resource arrays; each TypedArray is copied
		// into a plain array and recycled before the carousel receives the values.
		TypedArray astArrayIds = getResources().obtainTypedArray(R.array.entries);
		TypedArray nameArrayIds = getResources().obtainTypedArray(R.array.unit);

		Drawable[] entries = new Drawable[astArrayIds.length()];
		for (int idx = 0; idx < astArrayIds.length(); idx++) {
			entries[idx] = astArrayIds.getDrawable(idx);
		}

		String[] unit = new String[nameArrayIds.length()];
		for (int idx = 0; idx < nameArrayIds.length(); idx++) {
			unit[idx] = nameArrayIds.getString(idx);
		}

		astArrayIds.recycle();
		nameArrayIds.recycle();

		// Three figures in fixed order: invested-invitee count, the promoted amount formatted by
		// formatMoney, and registered-invitee count; they go to the carousel together with the
		// entries and unit arrays.
		String[] data = { inviteEntity.inviteInvest_num, HJSUtil.formatMoney(inviteEntity.areadlyPromotion), inviteEntity.inviteReg_num };

		carousel.setData(entries, data, unit);
		// Wraps expand_num in quotes, so AB12 gives 您的邀请码为“AB12”; a null code prints as the text
		// null.
		mTvCode.setText("您的邀请码为“" + inviteEntity.expand_num + "”");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
        // Hands the click to the analytics agent before the normal handling.
        VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_go:
			// Any exception in this block ends in the failure toast instead of a crash, for
			// example a null mInviteEntity or a logo that is not a BitmapDrawable.
			try {
				Drawable bd = getResources().getDrawable(R.drawable.icon_logo);
				BitmapDrawable bm = (BitmapDrawable) bd;

				String shareUrl = mInviteEntity.expandUrl;
				// A null or empty link shows the invalid-address toast and skips both the share
				// event and the share panel.
				if (TextUtils.isEmpty(shareUrl)) {
					AppUtils.showToast(getActivity(), "分享地址无效");
				} else {
					UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
					UmengUtils.openShare(getActivity(), bm.getBitmap(), shareUrl, "邀你一起赚", "我已经加入了示例理财平台，成功注册可得礼金，还不来试试？");
				}

			} catch (Exception e) {
				AppUtils.showToast(getActivity(), "分享失败");
			}
			break;

		default:
			break;
		}

	}
}
