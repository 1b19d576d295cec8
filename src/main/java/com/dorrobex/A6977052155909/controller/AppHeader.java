/*
 * Wraps the shared top-bar views (back button, title text, divider line and a right-hand slot
 * holding either a text button or an image button), found either in an Activity's layout or inside
 * a given root View. The constructors look up the views once and set the title. Later calls check
 * whether root is non-null to decide where to search. Only the Activity constructor registers this
 * object as the back button's listener, so onClick, which calls activity.onBackPressed(), can only
 * fire on that path.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

	public class AppHeader implements View.OnClickListener {
		/**
		 * Null when built from an Activity; the show and getRoot methods test it to pick between
		 * root and activity for their lookups.
		 */
		private View root;
		private Activity activity;
		private View btn_header_back;
		private TextView tv_header_title;
		private View line;

		public AppHeader(Activity activity, String headerTitle,
						 boolean isShowBackButton) {
			this.activity = activity;
			btn_header_back = activity.findViewById(R.id.btn_header_back);
			tv_header_title = (TextView) activity
					.findViewById(R.id.tv_header_title);
			line= activity.findViewById(R.id.line_landscape1);
			tv_header_title.setText(headerTitle);
			if (isShowBackButton) {
				btn_header_back.setVisibility(View.VISIBLE);
				btn_header_back.setOnClickListener(this);

			} else {
				btn_header_back.setVisibility(View.GONE);
			}
		}
		/**
		 * For headers embedded in a view: the back button is always hidden and no listener is set,
		 * and activity stays null.
		 */
		public AppHeader(View root, String headerTitle,
						 boolean isShowBackButton) {
			this.root = root;
			btn_header_back = root.findViewById(R.id.btn_header_back);
			tv_header_title = (TextView) root
					.findViewById(R.id.tv_header_title);
			line= root.findViewById(R.id.line_landscape1);
			tv_header_title.setText(headerTitle);
			btn_header_back.setVisibility(View.GONE);

		}

		/**
		 * 显示文字按钮
		 */
		public View showTextViewBtn(String btnText) {
			// The text and image buttons share the right-hand slot, so this shows the text one and
			// hides the image one, leaving at most one visible after the call; the returned view
			// lets the caller attach its own click listener.
			TextView btn_header_right_tv;
			if (root != null) {
				btn_header_right_tv = (TextView) root
						.findViewById(R.id.btn_header_right_tv);
				root.findViewById(R.id.btn_header_right_img).setVisibility(
						View.GONE);
			} else {
				btn_header_right_tv = (TextView) activity
						.findViewById(R.id.btn_header_right_tv);
				activity.findViewById(R.id.btn_header_right_img).setVisibility(
						View.GONE);
			}
			btn_header_right_tv.setVisibility(View.VISIBLE);
			btn_header_right_tv.setText(btnText);
			return btn_header_right_tv;
		}

		/**
		 * Mirror of showTextViewBtn: the image button becomes visible and the text button is
		 * hidden.
		 */
		public View showImageViewBtn() {
			View btn_header_right_img;
			if (root != null) {
				btn_header_right_img = root
						.findViewById(R.id.btn_header_right_img);
				root.findViewById(R.id.btn_header_right_tv).setVisibility(
						View.GONE);
			} else {
				btn_header_right_img = activity
						.findViewById(R.id.btn_header_right_img);
				activity.findViewById(R.id.btn_header_right_tv).setVisibility(
						View.GONE);
			}

			btn_header_right_img.setVisibility(View.VISIBLE);
			return btn_header_right_img;
		}

	@Instrumented
	@Override
		public void onClick(View view) {
		// Reports the click to the GrowingIO agent before the back action runs.
		VdsAgent.onClick(this, view);
			switch (view.getId()) {
			case R.id.btn_header_back:
					activity.onBackPressed();
				break;
			}
		}
		public TextView getTitle(){
			return tv_header_title;
		}
		public View getLine(){
			return line;
		}

		/**
		 * Besides returning the topBar view, this hides the right-hand text button as a side
		 * effect, so calling it after showTextViewBtn undoes that button.
		 */
		public View getRoot() {
			View view;
			if (root != null) {
				view = root.findViewById(R.id.topBar);
				root.findViewById(R.id.btn_header_right_tv).setVisibility(
						View.GONE);
			} else {
				view = activity.findViewById(R.id.topBar);
				activity.findViewById(R.id.btn_header_right_tv).setVisibility(
						View.GONE);
			}

			return view;
		}
	}
