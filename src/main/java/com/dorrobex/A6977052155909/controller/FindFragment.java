/*
 * Runs a tab-style screen whose list view has an inflated header of score, check-in and shortcut
 * buttons above a list of news items. Each time it resumes it first paints the cached
 * CircleConfigEntity, then fetches a fresh one over HTTP, caches it and repaints. Many shortcuts
 * need a login: when logged out they start LoginActivity for a result with a request code, and
 * onActivityResult opens the intended screen once login returns RESULT_OK. The mHfbInfo and
 * mCircleConfigEntity fields hold the latest config so click handlers can read it without another
 * request.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.CircleConfigEntity;
import com.dorrobex.A6977052155909.data.IntegralEntity;
import com.dorrobex.A6977052155909.data.PlatformMessageEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends AppFragment implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult when a login is needed; each one tells
     * onActivityResult which screen to open after the login succeeds.
     */
    private final int REQ_INVESTE = 300;
    private final int REQ_SHAKE = 301;
    private final int REQ_SIGNIN = 302;
    private final int REQ_ACCOUNT_SCORE = 303;
    private final int REQ_HFB = 304;
    private final int REQ_ACTION_SIGN = 305;

    /**
     * Backing data for NewsAdapter. showUI replaces the whole reference with the config's news
     * list, which may be null; the adapter treats null as an empty list.
     */
    private List<PlatformMessageEntity> list;
    private NewsAdapter adapter;
    private TextView mTvScoreLabel;
    private TextView mTvScore;
    private TextView mtvSign;
    /**
     * Entry data for the ll_hfb shortcut, taken from the latest config. It stays null until showUI
     * runs, and the click handler ignores taps while it is null.
     */
    private BannerEntity mHfbInfo;
    /**
     * Latest config from the cache or the network. onClick reads its is_checkin flag to decide
     * whether the sign button shows a toast or opens the sign-in screen.
     */
    private CircleConfigEntity mCircleConfigEntity;

    /**
     * Completes the login detour started in onClick: the requestCode names the destination, and a
     * cancelled or failed login changes nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_INVESTE: {//邀请返利
                    Intent intent = new Intent(getActivity(), InviteRebate.class);
                    intent.putExtra("flag_index", "0");
                    startActivity(intent);
                    break;
                }

                case REQ_SHAKE: {//摇一摇
                    Intent intent = new Intent(getActivity(), Shake.class);
                    startActivity(intent);
                    break;
                }

                case REQ_SIGNIN: {//签到
                    Intent intent = new Intent(getActivity(), Signin.class);
                    startActivity(intent);
                    break;
                }

                case REQ_ACCOUNT_SCORE: {//积分交易
                    Intent intent = new Intent(getActivity(), AccountScore.class);
                    startActivity(intent);
                    break;
                }

                // Mirrors the ll_hfb click logic, except that the user has just logged in, so a
                // token is appended for both params "1" and "2".
                case REQ_HFB: {//活存宝
                    Intent intent = new Intent(getActivity(), WebFrame.class);
                    String tmpUrl = mHfbInfo.url;
                    if (TextUtils.equals(mHfbInfo.params, "1")) {
                        tmpUrl = HJSUtil.joinToken(mHfbInfo.url, AppStorageByFile.getInstance().getUserCookie().token);
                    } else if (TextUtils.equals(mHfbInfo.params, "2")) {
                        tmpUrl = HJSUtil.joinToken(tmpUrl, AppStorageByFile.getInstance().getUserCookie().token);
                    }
                    intent.putExtra("url", tmpUrl);
                    // The extra is the string "true", not a boolean, so the receiving screen has
                    // to read it with getStringExtra.
                    intent.putExtra("isShare", String.valueOf(true));
                    intent.putExtra("shareUrl", mHfbInfo.url);
                    intent.putExtra("title", mHfbInfo.info);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Showing the cached config before the network call lets the header and news list fill at
     * once, even offline. The request then runs without a progress dialog so the resume is not
     * blocked.
     */
    @Override
    public void onResume() {
        mCircleConfigEntity = AppStorageByFile.getInstance().getCircleConfigEntity();
        if (mCircleConfigEntity != null) {
            showUI(mCircleConfigEntity);
        }
        refresh(false);
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.find;
    }

    /**
     * Builds the header with the score, sign and shortcut views and routes every tap on them to
     * this fragment's onClick. It also creates the empty list and the adapter that showUI later
     * fills.
     */
    @Override
    public void initView() {
        new AppHeader(getView(), "航友圈", false);
        ListView listView = (ListView) getView().findViewById(R.id.listView);
        // Inflated with a null parent because ListView sets the header's layout params when it is
        // added as a header.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.find_header, null);
        mTvScoreLabel = (TextView) headView.findViewById(R.id.tv_score_label);
        mTvScore = (TextView) headView.findViewById(R.id.tv_score);
        mtvSign = (TextView) headView.findViewById(R.id.tv_sign);

        headView.findViewById(R.id.rl_score).setOnClickListener(this);
        headView.findViewById(R.id.ll_score).setOnClickListener(this);
        headView.findViewById(R.id.iv_score_money).setOnClickListener(this);
        headView.findViewById(R.id.ll_shake).setOnClickListener(this);
        headView.findViewById(R.id.ll_find_friend).setOnClickListener(this);
        headView.findViewById(R.id.ll_hfb).setOnClickListener(this);
        headView.findViewById(R.id.ll_find_benifit).setOnClickListener(this);
        headView.findViewById(R.id.ll_find_talk).setOnClickListener(this);
        headView.findViewById(R.id.ll_about_me).setOnClickListener(this);
        headView.findViewById(R.id.rl_news_more).setOnClickListener(this);
        headView.findViewById(R.id.tv_more).setOnClickListener(this);
        mtvSign.setOnClickListener(this);
        // On older Android versions a header must be added before setAdapter, so this call has to
        // stay ahead of it.
        listView.addHeaderView(headView);
        list = new ArrayList<PlatformMessageEntity>();
        adapter = new NewsAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (AppBusinessByHttp.getInstance().isLogin()) {
            mTvScoreLabel.setText("我的积分");
            mTvScore.setVisibility(View.VISIBLE);
            mtvSign.setText("签到");
        } else {
            mTvScoreLabel.setText("点击登录");
            mTvScore.setVisibility(View.GONE);
            mtvSign.setText("登录领积分");
        }
    }

    /**
     * Loads the config in an AppAsyncTask. On success it updates the field, the file cache and the
     * UI. On failure it falls back to whatever config is cached.
     */
    private void refresh(final boolean isShowDialog) {
        new AppAsyncTask<HttpResponse<CircleConfigEntity>>(getActivity(), isShowDialog, true) {

            @Override
            public HttpResponse<CircleConfigEntity> getData() {
                return AppBusinessByHttp.getInstance().circleConfig();
            }

            @Override
            public void onSucceed(HttpResponse<CircleConfigEntity> result) {
                // The reply can arrive after the fragment has been detached or its activity is
                // finishing. Touching views then would fail, so the result is dropped, including
                // its cache write.
                if (isAdded() && getActivity() != null && !getActivity().isFinishing()
                        && result != null && result.ret != null) {
                    mCircleConfigEntity = result.ret;
                    // Caching the fresh config lets the next onResume or a later failed request
                    // show it without waiting on the network.
                    AppStorageByFile.getInstance().writeCircleConfigInfo(result.ret);
                    showUI(result.ret);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // mCircleConfigEntity is not updated here, so the sign button keeps using
                // whichever config was last loaded into the field.
                CircleConfigEntity config = AppStorageByFile.getInstance().getCircleConfigEntity();
                if (config != null) {
                    showUI(config);
                }
                super.onFail(errCode, errMsg);
            }
        };
    }

    /**
     * Pushes one config into the header and news list. It is shared by the cached path in
     * onResume, the success path and the failure path of refresh.
     */
    private void showUI(CircleConfigEntity ret) {
        mHfbInfo = ret.hcb;
        // notifyDataSetChanged is enough because getCount and getView read the list field
        // directly.
        list = ret.news;
        adapter.notifyDataSetChanged();
        if (AppBusinessByHttp.getInstance().isLogin()) {
            IntegralEntity scoreInfo = ret.score;
            if (scoreInfo != null) {
                mTvScoreLabel.setText("我的积分");
                mTvScore.setVisibility(View.VISIBLE);
                String scoreAcailable = scoreInfo.score_available;
                // A null or empty score_available is shown as "0" rather than a blank.
                if (TextUtils.isEmpty(scoreAcailable)) {
                    scoreAcailable = "0";
                }
                mTvScore.setText(scoreAcailable);
                // An is_checkin of "1" gives the fixed already-signed label. Any other value
                // builds a prompt from the score; for example, score_if_checkin "5" yields
                // "签到+5分".
                CharSequence ck = "1".equals(ret.is_checkin) ? TextUtils.concat("已签到") : TextUtils
                        .concat("签到+", scoreInfo.score_if_checkin, "分");
                mtvSign.setText(ck);
            }
        } else {

            // Logged out: the score is hidden and the sign button invites a login. When logged in
            // but the config has no score, the branch above leaves the labels as they were.
            mTvScoreLabel.setText("点击登录");
            mTvScore.setVisibility(View.GONE);
            mtvSign.setText("登录领积分");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before any handling, so taps are recorded even when a case
        // returns early.
        VdsAgent.onClick(this, v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_score:
            case R.id.iv_score_money:
            case R.id.ll_score: {
                // A logged-in user goes straight to the screen. Otherwise login runs first and
                // onActivityResult opens the screen under REQ_ACCOUNT_SCORE.
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AccountScore.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_ACCOUNT_SCORE);
                }
                break;
            }

            case R.id.ll_shake: {
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), Shake.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_SHAKE);
                }
                break;
            }

            case R.id.ll_find_friend:
                if (AppBusinessByHttp.getInstance().isLogin()) {// 已登录
                    intent = new Intent(getActivity(), InviteRebate.class);
                    intent.putExtra("flag_index", "0");
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_INVESTE);
                }
                break;

            case R.id.ll_hfb:
                // Before any config has been shown there is no link to open, so the tap does
                // nothing.
                if (mHfbInfo == null) {
                    return;
                }
                String tmpUrl = mHfbInfo.url;
                // params "1" requires a login and appends the token. "2" appends the token only if
                // the user is logged in. Any other value opens the bare url.
                if (TextUtils.equals(mHfbInfo.params, "1")) {
                    if (!AppBusinessByHttp.getInstance().isLogin()) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQ_HFB);
                        return;
                    }
                    tmpUrl = HJSUtil.joinToken(mHfbInfo.url, AppStorageByFile.getInstance().getUserCookie().token);
                } else if (TextUtils.equals(mHfbInfo.params, "2")) {
                    if (AppBusinessByHttp.getInstance().isLogin()) {
                        tmpUrl = HJSUtil.joinToken(tmpUrl, AppStorageByFile.getInstance().getUserCookie().token);
                    }
                }
                intent = new Intent(getActivity(), WebFrame.class);
                intent.putExtra("url", tmpUrl);
                intent.putExtra("isShare", String.valueOf(true));
                // The share link is always the bare url, so the token added to the loaded url
                // never goes into what is shared.
                intent.putExtra("shareUrl", mHfbInfo.url);
                intent.putExtra("title", mHfbInfo.info);
                startActivity(intent);
                break;

            case R.id.ll_find_benifit:
                intent = new Intent(getActivity(), FindBenefit.class);
                startActivity(intent);
                break;

            case R.id.ll_find_talk:
                intent = new Intent(getActivity(), FriendTalk.class);
                startActivity(intent);
                break;

            case R.id.ll_about_me:
                intent = new Intent(getActivity(), AboutMe.class);
                startActivity(intent);
                break;
            case R.id.rl_news_more:
            case R.id.tv_more:
                intent = new Intent(getActivity(), NewsCompany.class);
                startActivity(intent);
                break;

            case R.id.tv_sign:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    // When logged in, a config with is_checkin "1" only shows a toast. A missing
                    // config or any other flag opens the sign-in screen.
                    if (mCircleConfigEntity != null && TextUtils.equals(mCircleConfigEntity.is_checkin, "1")) {
                        AppUtils.showToast(getActivity(), "已经签到");
                    } else {
                        intent = new Intent(getActivity(), Signin.class);
                        startActivityForResult(intent, REQ_ACTION_SIGN);
                    }
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_SIGNIN);
                }
                break;
        }
    }

    /**
     * An inner class, so it reads the fragment's current list field and uses getActivity and
     * startActivity from the enclosing fragment.
     */
    class NewsAdapter extends BaseAdapter {
        public class ViewHolder {
            ImageView ivThumb;
            TextView tvTitle;
            TextView tvDate;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so only the header is shown.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the news entities expose no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
            // view is first created.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_news_company, null);
                holder.ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_news_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PlatformMessageEntity data = list.get(position);

            // The logo drawable serves as both the loading and the error image, so a missing or
            // failed thumbnail still shows the logo.
            ImageLoaderHelper.getInstance().displayImage(FindFragment.this, data.news_img, holder.ivThumb,
                    R.drawable.icon_logo_txt, R.drawable.icon_logo_txt);
            // Puts the category in corner brackets before the title; for example, news_cat "公告"
            // and title "X" give "【公告】X".
            holder.tvTitle.setText(TextUtils.concat("【", data.news_cat, "】", data.news_title));
            holder.tvDate.setText(data.news_time);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens the news link in WebFrame, using the same link as the share url and
                    // the category as the page title.
                    Intent intent = new Intent(getActivity(), WebFrame.class);
                    intent.putExtra("url", data.news_link);
                    intent.putExtra("title", data.news_cat);
                    intent.putExtra("isShare", String.valueOf(true));
                    intent.putExtra("shareUrl", data.news_link);
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }
}
