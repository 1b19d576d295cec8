/*
 * Screen where the user enters a name and a phone number, picks a relationship type and saves them
 * through an HTTP call. initView wires the text watchers and click handlers, and initData builds a
 * fixed list of relationship types in a background task and hands it to showUI. scanUI runs after
 * every name edit, phone edit and pick, and it makes the header button clickable and labelled "保存"
 * only when both fields pass validation and a relationship is chosen. Tapping save repeats the
 * checks, then submitRelation posts the data and closes the screen with RESULT_OK.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RelationShipEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.LineEditText;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.dorrobex.A6977052155909.widget.wheelview.SinglePicker;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加亲密关系
 */
public class RelationshipActivity extends AppFragmentActivity implements View.OnClickListener {
	private TextView mTvDone;
	private LineEditText mEtName;
	private LineEditText mEtTel;
	private TextView mTvRelation;
	/**
	 * Relationship chosen in the picker. It is null until the first pick, which keeps save
	 * disabled and makes onClick show a toast instead of submitting.
	 */
	private RelationShipEntity.RelationType curentRelation;
	private TextView mTvHit;
	/**
	 * Set in initData's onSucceed. The relationship click handler reads its list to fill the
	 * picker.
	 */
	private RelationShipEntity relationShipEntity;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_relationship;
	}

	@Override
	public void initView() {
		// Header with a title and a right-hand text view whose text starts empty. scanUI later
		// fills it with "保存" or clears it.
		mTvDone = (TextView) new AppHeader(this, "添加关系", true).showTextViewBtn("");
		mTvDone.setTextColor(Color.parseColor("#fd5401"));
		mEtName = (LineEditText) findViewById(R.id.et_name);
		mEtTel = (LineEditText) findViewById(R.id.et_tel);
		mTvRelation = (TextView) findViewById(R.id.tv_relation);
		mTvHit = (TextView) findViewById(R.id.tv_hit);
		mTvRelation.setClickable(false);
		mTvDone.setClickable(false);
		mTvRelation.setOnClickListener(this);
		mTvDone.setOnClickListener(this);
		mEtName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				scanUI();
			}
		});

		// The super call keeps PhoneTextWatcher's own handling running before scanUI re-evaluates
		// the save button.
		mEtTel.addTextChangedListener(new PhoneTextWatcher(mEtTel) {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				scanUI();
			}
		});
	}

	@Override
	public void initData() {
		// AppAsyncTask runs getData and then passes its result to onSucceed. Here getData makes no
		// request: it builds six types coded "1" to "6" and wraps them in a response with retCode
		// 200.
		new AppAsyncTask<HttpResponse<RelationShipEntity>>(this, true, true) {
			@Override
			public HttpResponse<RelationShipEntity> getData() {

				HttpResponse<RelationShipEntity> httpResponse = new HttpResponse<RelationShipEntity>();
				RelationShipEntity entity = new RelationShipEntity();
				List<RelationShipEntity.RelationType> list = new ArrayList<RelationShipEntity.RelationType>();
				RelationShipEntity.RelationType rt = new RelationShipEntity.RelationType();
				rt.type = "1";
				rt.text = "配偶";
				list.add(rt);

				RelationShipEntity.RelationType rt1 = new RelationShipEntity.RelationType();
				rt1.type = "2";
				rt1.text = "父母";
				list.add(rt1);

				RelationShipEntity.RelationType rt2 = new RelationShipEntity.RelationType();
				rt2.type = "3";
				rt2.text = "子女";
				list.add(rt2);

				RelationShipEntity.RelationType rt3 = new RelationShipEntity.RelationType();
				rt3.type = "4";
				rt3.text = "兄弟";
				list.add(rt3);

				RelationShipEntity.RelationType rt4 = new RelationShipEntity.RelationType();
				rt4.type = "5";
				rt4.text = "姐妹";
				list.add(rt4);

				RelationShipEntity.RelationType rt5 = new RelationShipEntity.RelationType();
				rt5.type = "6";
				rt5.text = "其他";
				list.add(rt5);

				entity.relationship_list = list;

				httpResponse.ret = entity;
				httpResponse.retCode = 200;
				httpResponse.retMsg = "ok";

				return httpResponse;

			}

			@Override
			public void onSucceed(HttpResponse<RelationShipEntity> result) {
				if (result != null && result.ret != null) {
					relationShipEntity = result.ret;
					showUI(relationShipEntity);
				}
			}

				};
	}

	protected void showUI(RelationShipEntity entity) {
		if (entity != null) {
			// The picker is enabled only when the list has at least one entry.
			if (!entity.relationship_list.isEmpty()) {
				mTvRelation.setClickable(true);
			}
			// If the entity carries no hint, tv_tip is formatted with a fixed notice: at most five
			// intimate accounts, which cannot be changed or deleted once added.
			String hit = entity.hint;
			if (TextUtils.isEmpty(hit)) {
				String shit = getResources().getString(R.string.tv_tip);
				hit = String.format(shit, "一个账号最多添加五个亲密账号且添加成功后无法修改以及删除");
			}
			mTvHit.setText(hit);
			// Re-evaluates save in case text was typed before the data arrived.
			scanUI();
		}

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_right_tv:
			// Validation runs again on tap. A missing relationship shows a toast, and the break
			// skips submission.
			if (ValidRegular.validRealUserName(mEtName) && ValidRegular.validPhone(mEtTel)) {
				if (curentRelation == null) {
					AppUtils.showToast(this, "请选择亲密关系");
					break;
				}
				String name = VdsAgent.trackEditTextSilent(mEtName).toString();
				String phone = VdsAgent.trackEditTextSilent(mEtTel).toString();
				phone = HJSUtil.trim(phone);
				submitRelation(name, phone, curentRelation.type);
			}
			break;
		case R.id.tv_relation:
			showPopuwindow(relationShipEntity.relationship_list);
			break;
		}

	}

	/**
	 * 提交数据
	 * @param name
	 * @param tel
	 * @param type
	 */
	private void submitRelation(final String name, final String tel, final String type) {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().addIntimateRelationshipInfo(name, tel, type);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// The result is set before finish so the calling screen receives RESULT_OK.
				setResult(RESULT_OK);
				AppUtils.showToast(RelationshipActivity.this, "保存成功");
				finish();
			}
		};
	}

	private void showPopuwindow(List<RelationShipEntity.RelationType> data) {
		// 选项选择器
		SinglePicker<RelationShipEntity.RelationType> picker = new SinglePicker<RelationShipEntity.RelationType>(this, data);
		picker.setCanceledOnTouchOutside(false);
		// Preselects the current relationship by matching type. If no entry matches, the picker
		// keeps its own default index. With no current relationship, the first entry is selected.
		if (curentRelation != null) {
			for (int i = 0; i < data.size(); i++) {
				RelationShipEntity.RelationType it = data.get(i);
				if(it.type.equals(curentRelation.type)) {
					picker.setSelectedIndex(i);
					break;
				}
			}
		} else {
			picker.setSelectedIndex(0);
		}

		picker.setCycleDisable(false);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<RelationShipEntity.RelationType>() {
			@Override
			public void onItemPicked(int index, RelationShipEntity.RelationType item) {
				// Storing the pick and calling scanUI lets save become enabled once the name and
				// phone are already valid.
				curentRelation = item;
				mTvRelation.setText(curentRelation.text);
				scanUI();
			}
		});
		// When the picker is a Dialog it is shown through VdsAgent.showDialog; otherwise its own
		// show is called.
		if (!((Object) picker instanceof Dialog)) {
			picker.show();
		} else {
			VdsAgent.showDialog((Dialog) (Object) picker);
		}
	}

	private void scanUI() {
		String name = VdsAgent.trackEditTextSilent(mEtName).toString();
		if (TextUtils.isEmpty(name)) {

		}
		// The validators are called with false here, unlike in onClick. All three conditions must
		// hold; otherwise the button text is cleared, so no label appears.
		if (ValidRegular.validRealUserName(mEtName, false) && ValidRegular.validPhone(mEtTel,false) && curentRelation != null) {
			mTvDone.setClickable(true);
			mTvDone.setText("保存");
		} else {
			mTvDone.setClickable(false);
			mTvDone.setText("");
		}
	}

}
