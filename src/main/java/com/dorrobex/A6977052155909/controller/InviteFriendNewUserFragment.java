/*
 * Shows the invite page for users with no registered invitees yet: two instruction paragraphs
 * built as HTML from string resources, the invite code and the entity's timerange, plus a header
 * image. The InviteEntity comes from the arguments that InviteFriendContainer2 sets under its
 * CONTENT key. initView must run before initData because bindData writes into the views found
 * there. The go button shares expandUrl the same way InviteFriendFragment does.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InviteEntity;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteFriendNewUserFragment extends AppFragment implements View.OnClickListener {

	private TextView mTvMethodOne, mTvMethodTwo;
	private ImageView mIvBg;
	/**
	 * Stays null unless the arguments carried an entity; onClick dereferences it inside its try
	 * block.
	 */
	private InviteEntity mInviteEntity;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invite_friend_new;
	}

	@Override
	public void initView() {
		mTvMethodOne = (TextView) getView().findViewById(R.id.tv_method_1);
		mTvMethodTwo = (TextView) getView().findViewById(R.id.tv_method_2);
		mIvBg = (ImageView) getView().findViewById(R.id.iv_invest_bg);
		mIvBg.setImageResource(R.drawable.icon_header);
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

	/**
	 * There is no null check here; initData only calls this with a non-null entity.
	 */
	private void bindData(InviteEntity inviteEntity) {

		StringBuilder sb = new StringBuilder();

		String coid = inviteEntity.expand_num;

		// Paragraph one is a bold heading, a lead-in text, the invite code in red inside quotes,
		// then the period text with the timerange and the shared suffix. Html.fromHtml turns the
		// markup into styled text.
		sb.append("<font size='45px' color='#1c1611'><strong>")
				.append(getResources().getString(R.string.invite_friend_m1)).append("</strong></font>");
		sb.append("<font size='44px'color='#1c1611'>")
				.append(getResources().getString(R.string.invite_friend_m1_1)).append("</font>");
		sb.append("<font size='44px'color='#d45252'>").append("“").append(coid).append("”").append("</font>");
		sb.append("<font size='44px'color='#1c1611'>")
				.append(getResources().getString(R.string.invite_friend_m1_2));
		// An empty timerange or the literal string null prints as 0, so a timerange of "30" reads
		// 30 and a missing one reads 0.
		if (TextUtils.isEmpty(inviteEntity.timerange)||TextUtils.equals("null",inviteEntity.timerange)) {
			sb.append("0");
		} else {
			sb.append(inviteEntity.timerange);
		}
		sb.append(getResources().getString(R.string.invite_friend_m)).append("</font>");
		
		mTvMethodOne.setText(Html.fromHtml(sb.toString()));

		// A fresh builder for paragraph two, which repeats the heading style and the timerange
		// rule but carries no invite code.
		sb = new StringBuilder();

		sb.append("<font size='45px' color='#1c1611'><strong>")
				.append(getResources().getString(R.string.invite_friend_m2)).append("</strong></font>");
		sb.append("<font size='44px'color='#1c1611'>")
				.append(getResources().getString(R.string.invite_friend_m2_1));
		if (TextUtils.isEmpty(inviteEntity.timerange)||TextUtils.equals("null",inviteEntity.timerange)) {
			sb.append("0");
		} else {
			sb.append(inviteEntity.timerange);
		}
		sb.append(getResources().getString(R.string.invite_friend_m)).append("</font>");
		mTvMethodTwo.setText(Html.fromHtml(sb.toString()));

		// The image loads after the text; icon_header is passed for both fallback drawable
		// arguments, matching the default set in initView.
		ImageLoaderHelper.getInstance().displayImage(getActivity(), inviteEntity.picUrl, mIvBg, R.drawable.icon_header, R.drawable.icon_header);

	}

	@Override
	@Instrumented
	public void onClick(View v) {
        VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_go:
			try {
				Drawable bd = getResources().getDrawable(R.drawable.icon_logo);
				BitmapDrawable bm = (BitmapDrawable) bd;

				// The empty check uses shareUrl, and the share call passes the same expandUrl
				// field.
				String shareUrl = mInviteEntity.expandUrl;
				if (TextUtils.isEmpty(shareUrl)) {
					AppUtils.showToast(getActivity(), "分享地址无效");
				} else {
					UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
					UmengUtils.openShare(getActivity(), bm.getBitmap(), mInviteEntity.expandUrl, "邀你一起赚", "我已经加入了示例理财平台，成功注册可得礼金，还不来试试？");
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
