/*
 * Loads the user's invite data in the background and fills the container view with one of two
 * child fragments: the new-user page when no invitee has registered yet, otherwise the statistics
 * page. Both children receive the same InviteEntity in their arguments under CONTENT, and each
 * reads it back in its own initData. Page-alive checks run before any fragment transaction, so a
 * result that arrives after the screen is gone changes nothing.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InviteEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class InviteFriendContainer2 extends AppFragment {

	/**
	 * Argument key that both child fragments read through this constant, so its value can change
	 * without touching them.
	 */
	public static final String CONTENT = "InviteEntity";

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_container;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		queryInvite();
	}

	/**
	 * Builds the request task: getData performs the myInvite call, and onSucceed picks the child
	 * page from the response.
	 */
	private void queryInvite() {
		new AppAsyncTask<HttpResponse<InviteEntity>>(getActivity(), true, true) {

			@Override
			public HttpResponse<InviteEntity> getData() {
				return AppBusinessByHttp.getInstance().myInvite();
			}

			@Override
			public void onSucceed(HttpResponse<InviteEntity> result) {
				// A null result or a null ret falls through every branch and leaves the container
				// empty.
				if (!InviteFriendContainer2.this.isAdded() || InviteFriendContainer2.this.getActivity() == null
						|| InviteFriendContainer2.this.getActivity().isFinishing()) {
					// 页面已不可用，不再切换子页面
				} else if (result != null && result.ret != null) {
					// An empty or zero registration count selects the new-user page, so "" or "0"
					// goes there and "3" goes to the statistics page.
					if (TextUtils.isEmpty(result.ret.inviteReg_num) || Integer.valueOf(result.ret.inviteReg_num) == 0) {
						InviteFriendNewUserFragment inviteFriendNewUserFragment = new InviteFriendNewUserFragment();
						Bundle b = new Bundle();
						b.putSerializable(CONTENT, result.ret);
						inviteFriendNewUserFragment.setArguments(b);
						if (InviteFriendContainer2.this.isAdded() && InviteFriendContainer2.this.getActivity() != null && !InviteFriendContainer2.this.getActivity().isFinishing()) {
							// commitAllowingStateLoss lets the replace go through even after the
							// activity state was saved, where a plain commit would throw.
							InviteFriendContainer2.this.getChildFragmentManager()
									.beginTransaction()
									.replace(R.id.container, inviteFriendNewUserFragment,
											"InviteFriendNewUserFragment").commitAllowingStateLoss();
						}
					} else {
						InviteFriendFragment inviteFriendFragment = new InviteFriendFragment();
						Bundle b = new Bundle();
						b.putSerializable(CONTENT, result.ret);
						inviteFriendFragment.setArguments(b);

						if (InviteFriendContainer2.this.isAdded() && InviteFriendContainer2.this.getActivity() != null && !InviteFriendContainer2.this.getActivity().isFinishing()) {
							InviteFriendContainer2.this.getChildFragmentManager()
									.beginTransaction()
									.replace(R.id.container, inviteFriendFragment,
											"InviteFriendFragment").commitAllowingStateLoss();
						}
					}
				}
			}

		};
	}

}
