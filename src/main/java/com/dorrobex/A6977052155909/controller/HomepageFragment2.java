/*
 * Builds the app's home screen from one homepage response: a banner carousel, a rate headline, a
 * novice offer, a product card, a horizontal gallery of invest items and a list of transfer items.
 * Data comes from the network either through a pull-to-refresh scroll view or a background task,
 * is written to file storage on success, and falls back to the stored copy when a request fails or
 * returns nothing. Every load path ends in bindData, which stores the entity and rebuilds both
 * adapter lists. Click handlers read that stored entity, so they act only after some data has been
 * bound. Two request codes carry banner and product clicks through a login screen and back into
 * onActivityResult.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppScrollView;
import app.baseframework.data.HttpResponse;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.ExperienceEntity;
import com.dorrobex.A6977052155909.data.HdsProdEntity;
import com.dorrobex.A6977052155909.data.HomepageEntity;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.data.NoviceEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.widget.ImageCycleView;
import com.dorrobex.A6977052155909.widget.LabelView;
import com.dorrobex.A6977052155909.widget.MyGallery;
import com.dorrobex.A6977052155909.widget.NestedListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomepageFragment2 extends AppFragment implements View.OnClickListener{
	
	/**
	 * Root container of the data sections; it stays INVISIBLE from initView until bindData first
	 * receives a non-null entity.
	 */
	private View content;
	/**
	 * Banner carousel; bindData feeds it the banner list with mAdCycleViewListener, and onDestroy
	 * releases it.
	 */
	private ImageCycleView mAdView;
	private TextView mTvInvestRateDesc;                        //B2C年化高达文本
	private TextView mTVInvestNewRateDesc;                     //新手年化利率
	private TextView mTvInvestNewTime;                         //新手期限
	private LinearLayout mLlNewBg;                             //新手背景
	private RelativeLayout mRlProduct;      
	private TextView mTvFsProductName,mTvFsProductRate,mTvFsProductTime;
	private LinearLayout mViewInvest, mViewTransfer;
	private MyGallery myGallery;
	/**
	 * Both adapters read investEntites and transferEntites directly, so bindData replaces those
	 * fields and then tells the widgets to redraw.
	 */
	private InvestAdapter mInvestAdapter;
	private NestedListView mNestedListView;
	private TransferAdapter mTransferAdapter;
	private List<InvestEntity> transferEntites;
	/**
	 * Gallery source list, rebuilt by bindData with the experience entry (if any) first and then
	 * the invest list; the gallery click handler indexes it by position.
	 */
	private List<InvestEntity> investEntites;
	/**
	 * Last bound homepage data; the novice and product click paths and onActivityResult read it,
	 * and they do nothing or refresh while it is null.
	 */
	private HomepageEntity mHomepageEntity;
	private DialogRechargeState dialog;
	private BannerEntity mBannerEntity; //点击banner图时保存点击对象(登录回调时使用)
	/**
	 * Matched in onActivityResult to resume a banner click once login returns RESULT_OK.
	 */
	private final int REQ_LOGIN = 113; //点击banner页跳转登录界面
	/**
	 * Used for the product card's login detour; on RESULT_OK, onActivityResult retries opening the
	 * product page.
	 */
	private final int REQ_HDS_PROD = 114; //跳转登录界面
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on RESULT_OK; a cancelled login falls through to the superclass call
		// with nothing opened.
		switch (requestCode) {
		case REQ_LOGIN:
			if(resultCode == Activity.RESULT_OK){
				Intent intent = new Intent(getActivity(), WebFrame.class);
				// onImageClick saved mBannerEntity before it started the login screen, so the
				// banner page now opens with the fresh token appended to its url.
				String url = HJSUtil.joinToken(mBannerEntity.url, AppStorageByFile.getInstance().getUserCookie().token);
				intent.putExtra("url", url);
				intent.putExtra("title", mBannerEntity.info);
				intent.putExtra("shareUrl", mBannerEntity.url);
				intent.putExtra("isShare", String.valueOf(true));
				startActivity(intent);
			}
			break;
		case REQ_HDS_PROD:
			if(resultCode == Activity.RESULT_OK){
				// Without homepage data there is no product address yet, so a refresh without a
				// dialog runs instead of navigating.
				if(mHomepageEntity == null || mHomepageEntity.hds_prod == null){
					onRefresh(false);
					return;
				}
				 String url = mHomepageEntity.hds_prod.hds_prod_detail; //返回地址
				 // After login the stored product address can still be empty; for a logged-in user
				 // a quiet refresh fetches new data rather than opening the page.
				 if(TextUtils.isEmpty(url) && AppBusinessByHttp.getInstance().isLogin()){
					 onRefresh(false);
					 return;
				 }
				 Intent intent = new Intent(getActivity(), FinancialSystem.class);
				 intent.putExtra("fsurl", url);
				 startActivity(intent);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The cached copy is bound at once so the screen is not blank. The loading dialog is shown
		// only when no cache exists, and a network refresh runs in both cases.
		HomepageEntity entity = AppStorageByFile.getInstance().getHomePageInfo();
		boolean isShowDialog = true;
		if(entity != null){
			isShowDialog = false;
			bindData(entity);
		}
		onRefresh(isShowDialog);
		
		// For logged-in users the account is fetched; a pwdStatus of "0", while the fragment is
		// visible to the user, raises the password-change dialog with the account's update
		// deadline.
		if(AppBusinessByHttp.getInstance().isLogin()){
			AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
				
				@Override
				public void onSucceed(UserAccount entity) {
					if(entity != null && entity.personalData != null && TextUtils.equals(entity.personalData.pwdStatus, "0")&&getUserVisibleHint()){
						showForceUpdatePwdDialog(entity.personalData.pwdUpdateTime);
					}
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The carousel's pushImageCycle is called before the reference is dropped; the listener
		// and dialog fields are cleared as well.
		if(mAdView != null){
			mAdView.pushImageCycle();
			mAdView = null;
		}
		if(mAdCycleViewListener != null){
			mAdCycleViewListener = null;
		}
		if(dialog != null){
			dialog = null;
		}
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.homepage2;
	}

	@Override
	public void initView() {
		// All views are looked up once here; the listeners below route every section to onClick by
		// view id.
		content = getView().findViewById(R.id.content);
		mAdView = (ImageCycleView) getView().findViewById(R.id.ad_view);
		mTvInvestRateDesc=(TextView) getView().findViewById(R.id.tv_b2c_invest_desc);
		mTVInvestNewRateDesc = (TextView) getView().findViewById(R.id.tv_invest_new_rate);
		mLlNewBg = (LinearLayout) getView().findViewById(R.id.ll_invest_new);
		mTvInvestNewTime = (TextView) getView().findViewById(R.id.tv_invest_new_time);
		mRlProduct = (RelativeLayout) getView().findViewById(R.id.rl_fs_product);
		mTvFsProductName = (TextView) getView().findViewById(R.id.tv_fs_product_name);
		mTvFsProductRate = (TextView) getView().findViewById(R.id.tv_fs_product_rate);
		mTvFsProductTime = (TextView) getView().findViewById(R.id.tv_fs_product_desc);
		mViewInvest = (LinearLayout) getView().findViewById(R.id.ll_invest);
		myGallery = (MyGallery) getView().findViewById(R.id.gallery);
		mViewTransfer = (LinearLayout) getView().findViewById(R.id.ll_transfer);
		mNestedListView = (NestedListView) getView().findViewById(R.id.listView);
		
		getView().findViewById(R.id.ll_b2c_invest).setOnClickListener(this);
		getView().findViewById(R.id.iv_b2c_invest).setOnClickListener(this);
		mTvInvestRateDesc.setOnClickListener(this);
		getView().findViewById(R.id.ll_fs_invest).setOnClickListener(this);
		getView().findViewById(R.id.iv_fs_invest).setOnClickListener(this);
		getView().findViewById(R.id.tv_fs_invest_desc).setOnClickListener(this);
		getView().findViewById(R.id.ll_transfer_invest).setOnClickListener(this);
		getView().findViewById(R.id.iv_transfer_invest).setOnClickListener(this);
		getView().findViewById(R.id.tv_transfer_invest_desc).setOnClickListener(this);
		getView().findViewById(R.id.tv_invest_go).setOnClickListener(this);
		mTVInvestNewRateDesc.setOnClickListener(this);
		mTvInvestNewTime.setOnClickListener(this);
		mLlNewBg.setOnClickListener(this);
		mRlProduct.setOnClickListener(this);
		getView().findViewById(R.id.iv_fs_flex).setOnClickListener(this);
		getView().findViewById(R.id.iv_fs_high).setOnClickListener(this);
		mTvFsProductName.setOnClickListener(this);
		mTvFsProductRate.setOnClickListener(this);
		mTvFsProductTime.setOnClickListener(this);
		
		// Sections start hidden and bindData shows them only when it has data, so an empty or
		// failed first load does not display unfilled layouts.
		mViewInvest.setVisibility(View.INVISIBLE);
		mViewTransfer.setVisibility(View.INVISIBLE);
		content.setVisibility(View.INVISIBLE);
		
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes investEntites, the same list the gallery adapter is showing.
				InvestEntity entity = investEntites.get(position);
				if(entity != null){
					// An experience entry opens its detail page in the web frame only for a user
					// who is not logged in; a logged-in tap does nothing. Other entries open the
					// tender detail by investId.
					if (entity.experienceFlage) {
						if (entity != null
								&& entity.experienceEntity != null
								&& !AppBusinessByHttp.getInstance().isLogin()) // 未登录时
						{
							Intent intent = new Intent(getActivity(), WebFrame.class);
							intent.putExtra("url", entity.experienceEntity.experience_detail);
							intent.putExtra("title", entity.experienceEntity.experience_title);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TenderDetail.class);
						intent.putExtra("Investid", entity.investId);
						startActivity(intent);
					}
				}
				
			}
		});
		
	}
	@Override
	public void initData() {
		// Adapters are created once; bindData later replaces the lists they read.
		mInvestAdapter = new InvestAdapter();
		myGallery.setAdapter(mInvestAdapter);
		
		mTransferAdapter = new TransferAdapter();
		mNestedListView.setAdapter(mTransferAdapter);
		
		// A pull from the top calls getData on the scroll view, followed by setData on success or
		// onFail on failure.
		new AppScrollView<HomepageEntity>(getActivity(), getView(), PullToRefreshBase.Mode.PULL_FROM_START) {
			@Override
			public HttpResponse<HomepageEntity> getData() {
				return AppBusinessByHttp.getInstance().homepage();
			}
			
			@Override
			public void setData(HomepageEntity data) {
				// A null payload falls back to the stored copy. A real payload overwrites the
				// stored copy first, so the next onResume can show it immediately.
				if(data == null){
					data = AppStorageByFile.getInstance().getHomePageInfo();
				}else{
					AppStorageByFile.getInstance().writeHomePageInfo(data);
				}
				
				// isAdded keeps binding from running after the fragment has left its activity,
				// since getResources throws when the fragment is not attached.
				if(isAdded())
					bindData(data);
			}
			
			@Override
			public void onFail(int errorCode, String errorMsg) {
				// A failed pull still shows the last stored data, when there is any, before the
				// base class handles the error.
				HomepageEntity entity = AppStorageByFile.getInstance().getHomePageInfo();
				if(entity != null && isAdded())
					bindData(entity);
				super.onFail(errorCode, errorMsg);
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		// Ids belonging to the same card are grouped, so a tap on any part of a card acts the
		// same.
		switch (v.getId()) {
		case R.id.ll_b2c_invest:
		case R.id.tv_b2c_invest:
		case R.id.tv_b2c_invest_desc:
		case R.id.iv_b2c_invest:
			// The invest and transfer cards send an ordered ACTION_HOMEPAGE broadcast that names
			// the tab to switch to. For the invest tab, selectItem chooses sub-page 0 for the
			// first card and 1 for the second.
			Intent intent = new  Intent("ACTION_HOMEPAGE");
			intent.putExtra("EXTRA_TAB", "invest");
			intent.putExtra("selectItem",0);
			getActivity().sendOrderedBroadcast(intent, null);
			break;
		case R.id.ll_fs_invest:
		case R.id.tv_fs_invest:
		case R.id.tv_fs_invest_desc:
		case R.id.iv_fs_invest:
			Intent intent2 = new  Intent("ACTION_HOMEPAGE");
			intent2.putExtra("EXTRA_TAB", "invest");
			intent2.putExtra("selectItem",1);
			getActivity().sendOrderedBroadcast(intent2, null);
			break;
		case R.id.ll_transfer_invest:
		case R.id.tv_transfer_invest:
		case R.id.tv_transfer_invest_desc:
		case R.id.iv_transfer_invest:
			Intent intent3 = new  Intent("ACTION_HOMEPAGE");
			intent3.putExtra("EXTRA_TAB", "find");
			getActivity().sendOrderedBroadcast(intent3, null);
			break;
		case R.id.tv_invest_go:
		case R.id.ll_invest_new:                  //新手理财背景图
		case R.id.tv_invest_new_rate:             //新手年化利率
		case R.id.tv_invest_new_time:            //新手期限
			// Opens the novice loan by its borrowId; taps made before any data with a novice block
			// has been bound are ignored.
			if(mHomepageEntity != null && mHomepageEntity.novice != null){ //新手专享不为空
				Intent intent4 = new Intent(getActivity(), TenderDetail.class);
				intent4.putExtra("Investid", mHomepageEntity.novice.borrowId);
				startActivity(intent4);
			}
			break;
		case R.id.iv_fs_high://点击高端按钮
			case R.id.iv_fs_flex:    //点击灵活理财按钮
			case R.id.rl_fs_product:   //点击hds的
			case R.id.tv_fs_product_name:
			case R.id.tv_fs_product_rate:
			case R.id.tv_fs_product_desc:
			// With no stored product there is nothing to open yet.
			if(mHomepageEntity == null || mHomepageEntity.hds_prod == null){
				return;
			}
			 String url = mHomepageEntity.hds_prod.hds_prod_detail; //返回地址
			 // A non-empty address opens the product page directly. An empty address leads to a
			 // quiet refresh for a logged-in user; a guest is sent to login instead, and
			 // onActivityResult continues with REQ_HDS_PROD.
			 if(!TextUtils.isEmpty(url)){
				 Intent fsIntent = new Intent(getActivity(), FinancialSystem.class);
				 fsIntent.putExtra("fsurl", url);
				 startActivity(fsIntent);
			 }else{
				 if(AppBusinessByHttp.getInstance().isLogin()){
					 onRefresh(false);
					 }else{
						Intent intent1 = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent1, REQ_HDS_PROD);
					}
				 }
			break;
		}
	}
	
	private void showForceUpdatePwdDialog(final String deadTime){
		// Returns early when the dialog is already added, so repeated onResume account callbacks
		// do not stack copies.
		if(dialog != null && dialog.isAdded()){
			return;
		}
		dialog = DialogRechargeState.newInstance("提示", "账户安全体系全新升级，更改您的登录密码可以为您的账户安全加固", false);
		dialog.setonListener(new OnListener() {
			
			@Override
			public void ok() {
				//进入修改密码界面
				Intent intent = new Intent(getActivity(), ModifyLoginPwd.class);
				startActivity(intent);
			}
			
			@Override
			public void cancle() {
				//超过期限时强制进入修改密码界面
				if(HJSUtil.isforceUpdate(deadTime)){
					Intent intent = new Intent(getActivity(), ModifyLoginPwd.class);
					startActivity(intent);
				}
			}
		});
		dialog.setCancelable(true);
		// Showing is skipped while the activity is finishing; the dialog goes through the
		// activity's platform fragment manager.
		if(!dialog.isAdded() && !getActivity().isFinishing()){
			dialog.show(getActivity().getFragmentManager(), "modifyPwdDialog");
		}
	}
	
	//刷新
	private void onRefresh(boolean isShoaDialog) {
		// isShoaDialog is passed through as the task's second argument. onResume passes true only
		// when no cached data exists; the other callers pass false.
		new AppAsyncTask<HttpResponse<HomepageEntity>>(getActivity(), isShoaDialog, true) {
			@Override
			public HttpResponse<HomepageEntity> getData() {
				return AppBusinessByHttp.getInstance().homepage();
			}

			@Override
			public void onSucceed(HttpResponse<HomepageEntity> result) {
				HomepageEntity entity = null;
				// A response with a payload replaces the stored copy. An empty response falls back
				// to the stored copy, which may be null, and bindData ignores null.
				if(result != null && result.ret != null){
					entity = result.ret;
					AppStorageByFile.getInstance().writeHomePageInfo(entity);
				}else{
					entity = AppStorageByFile.getInstance().getHomePageInfo();
				}
				if(isAdded())
					bindData(entity);
			}
			@Override
			public void onFail(int errorCode,String errorMsg) {
				// On failure the stored copy is shown; if there is none, bindData receives null
				// and the screen is left unchanged.
				HomepageEntity entity = AppStorageByFile.getInstance().getHomePageInfo();
				if(isAdded())
					bindData(entity);
				super.onFail(errorCode, errorMsg);
			}
		};
	}
	
	//绑定数据(每次请求首页数据都会走这)
	private void bindData(HomepageEntity entity) {
		// A null entity leaves the current screen untouched, so a failed load with no cache keeps
		// whatever was shown before.
		if(entity != null){
			// Saved for the click handlers and onActivityResult, which read it later.
			mHomepageEntity = entity;
			content.setVisibility(View.VISIBLE);
			//广告
			mAdView.setImageResources(entity.bannerList, mAdCycleViewListener);
			
			String b2cRateDesc = "年化高达";
			// 变红起始的位置
			int length = b2cRateDesc.length();
			String max_interestrate = entity.max_interestrate;
			if (TextUtils.isEmpty(max_interestrate) || TextUtils.equals("null", max_interestrate)) {
				max_interestrate = "15";
			}
			b2cRateDesc += max_interestrate+"%";
			
			SpannableString msp = new SpannableString(b2cRateDesc);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), length, b2cRateDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvInvestRateDesc.setText(msp);
			
			//新手理财
			initNovice(entity.novice);
			//hds产品
			initHdsProd(entity.hds_prod);
			
			// A new list is built on every bind: the experience entry goes first as a flagged
			// InvestEntity, followed by the invest list. The gallery is then redrawn through
			// myGallery.refresh.
			investEntites = new ArrayList<InvestEntity>();
			if(entity.experience != null){
				investEntites.add(convertInvestByExperience(entity.experience));
			}
			if(entity.investList != null){
				investEntites.addAll(entity.investList);
			}
			if (investEntites != null && !investEntites.isEmpty()) {
				mViewInvest.setVisibility(View.VISIBLE);
			} else {
				mViewInvest.setVisibility(View.GONE);
			}
			myGallery.refresh(mInvestAdapter);
			
			// The transfer list is replaced the same way and the list view is notified; its
			// section is hidden when the response has no transfers.
			transferEntites = new ArrayList<InvestEntity>();
			if(entity.investTransferList != null){
				transferEntites.addAll(entity.investTransferList);
			}
			mTransferAdapter.notifyDataSetChanged();
			if (transferEntites != null && !transferEntites.isEmpty()) {
				mViewTransfer.setVisibility(View.VISIBLE);
			} else {
				mViewTransfer.setVisibility(View.GONE);
			}
			
			// An advertisement with an image is preloaded into Glide's disk cache and persisted.
			// Otherwise the stored advertisement is deleted, so a stale one is not kept.
			if(entity.advertisement != null && !TextUtils.isEmpty(entity.advertisement.img)){
				Glide.with(this).load(entity.advertisement.img)
				.diskCacheStrategy(DiskCacheStrategy.ALL).preload();
				AppStorageByFile.getInstance().writeAdvertisement(entity.advertisement);
			}else{
				AppStorageByFile.getInstance().delAdvertisement();
			}
		}
	}
	
	//点击广告图
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerEntity info, int position, View imageView) {
			// The clicked banner is saved first because the login path returns before opening
			// anything, and onActivityResult needs it afterwards.
			mBannerEntity = info;
			// Banners without a url do nothing. For the others, params decides how the token is
			// added; values other than "1" and "2" open the url unchanged.
			if(info != null && !TextUtils.isEmpty(info.url)){
				//根据控件判断返回地址
				String url = info.url;
				//未登录时 "1" 且必须登录才可进入 
				if(TextUtils.equals(info.params, "1")){
					if(!AppBusinessByHttp.getInstance().isLogin()){
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, REQ_LOGIN);
						return;
					}else{
						url = HJSUtil.joinToken(info.url, AppStorageByFile.getInstance().getUserCookie().token);
					}
				}else if(TextUtils.equals(info.params, "2")){ //参数 "2" 时，已登录则把 token 拼接在 url 后面
					if(AppBusinessByHttp.getInstance().isLogin()){
						url = HJSUtil.joinToken(url, AppStorageByFile.getInstance().getUserCookie().token);
					}
				}
				// shareUrl keeps the plain url without a token, while url may carry one.
				Intent intent = new Intent(getActivity(), WebFrame.class);
				intent.putExtra("url", url);
				intent.putExtra("param", info.params);
				intent.putExtra("isShare", String.valueOf(true));//是否显示分享按钮
				intent.putExtra("shareUrl", info.url);// 如果分享则使用到这个实体类的数据
				intent.putExtra("title", info.info);
				startActivity(intent);
			}
		}
		
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Image loading is delegated to ImageLoaderHelper, bound to this fragment.
			ImageLoaderHelper.getInstance().displayImage(HomepageFragment2.this, imageURL, imageView);
		}
	};
	
	/**
	 * Caches a transfer row's views in the row's tag, so recycled rows skip the lookups.
	 */
	private class TransferViewHolder {
		TextView pRateDesc, pRate, pPrice, pRateTime;
	}
	
	private class TransferAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, so the list view can be set up before the first bind.
			return transferEntites == null ? 0 : transferEntites.size();
		}

		@Override
		public Object getItem(int position) {
			return transferEntites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TransferViewHolder hold;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_home_invest3, null, false);

				hold = new TransferViewHolder();
					
				hold.pRateDesc = (TextView) convertView.findViewById(R.id.tv_rate_desc);
				hold.pRate = (TextView) convertView.findViewById(R.id.tv_rate);
				hold.pPrice = (TextView) convertView.findViewById(R.id.tv_transfer_price);
				hold.pRateTime = (TextView) convertView.findViewById(R.id.tv_transfer_time);

				convertView.setTag(hold);
			} else {
				hold = (TransferViewHolder) convertView.getTag();
			}
			
			// data is final because the row click listener below captures it.
			final InvestEntity data = transferEntites.get(position);
			
			hold.pRateDesc.setText("预期年化收益");
			String rate = data.buyedRate;
			if(TextUtils.isEmpty(rate)){
				rate = "0";
			}
			// The size and red spans start at the old length, so they cover only the percent sign:
			// rate "8.5" becomes "8.5%" with spans on indexes 3 to 4. An empty rate is shown as 0.
			int length = rate.length();
			rate += "%";
			SpannableString msp = new SpannableString(rate);
			msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_13), false), length, rate.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textView_color_red4)), length, rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hold.pRate.setText(msp);
			
			// The red span starts after the two-character prefix and covers the formatted price
			// plus its unit.
			String price = "转让";
			length = price.length();
			price += (HJSUtil.formatMoney(data.transfer_price)+"元");
			SpannableString msp1 = new SpannableString(price);
			msp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textView_color_red4)), length, price.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hold.pPrice.setText(msp1);
			
			String time = "期限";
			length = time.length();
			time += (data.lefttimeStr+data.lefttimeStr_unit);
			SpannableString msp2 = new SpannableString(time);
			msp2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textView_color_red4)), length, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hold.pRateTime.setText(msp2);
			
			/**************************** 设置事件******************************/
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TransferDetail.class);
					intent.putExtra("Investid", data.investTransferId);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holder for gallery cells; pFlag is the label shown only on experience entries.
	 */
	private class InvestViewHolder {
		TextView pName, pRateDesc, pRate, pRateTime;
		LabelView pFlag;
	}

	private class InvestAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return investEntites == null ? 0 : investEntites.size();
		}

		@Override
		public Object getItem(int position) {
			return investEntites.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InvestViewHolder hold;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_home_invest2, null, false);

				hold = new InvestViewHolder();
					
				hold.pName = (TextView) convertView.findViewById(R.id.tv_product_name);
				hold.pRateDesc = (TextView) convertView.findViewById(R.id.tv_rate_desc);
				hold.pRate = (TextView) convertView.findViewById(R.id.tv_product_rate);
				hold.pRateTime = (TextView) convertView.findViewById(R.id.tv_product_time);
				hold.pFlag = (LabelView) convertView.findViewById(R.id.lv_flag);
			
				convertView.setTag(hold);
			} else {
				hold = (InvestViewHolder) convertView.getTag();
			}
			
			final InvestEntity data = investEntites.get(position);
			
			String strOrigin = "期限";
			// Index where the duration text starts, after the two-character prefix; the red span
			// runs from here to the end.
			int start =  strOrigin.length();	// 变色起始位置

			String rate = "";
			String name = "";
			// Experience entries take their rate text, duration and title from experienceEntity,
			// which convertInvestByExperience fills; other entries use the borrow fields.
			if (data.experienceFlage) {
				hold.pFlag.setVisibility(View.VISIBLE);
				hold.pFlag.setText("新手");
				hold.pRateDesc.setText(data.experienceEntity.experience_interestrate_text);
				
				// Like the normal branch, an empty experience rate falls back to "0".
				rate = data.experienceEntity.experience_interestrate;
				if(TextUtils.isEmpty(rate)){
					rate = "0";
				}
				strOrigin += data.experienceEntity.experience_duration;
				name = data.experienceEntity.experience_title;
			} else {
				hold.pFlag.setVisibility(View.GONE);
				hold.pRateDesc.setText("预计年化收益");
				
				rate = data.borrow_interest_rate_show;
				if(TextUtils.isEmpty(rate)){
					rate = "0";
				}
				strOrigin += (data.borrow_duration+data.borrow_duration_unit);
				name = data.borrow_name_cut;
			}
			
			hold.pName.setText(name);
			
			// As in the transfer rows, the smaller size and red color apply only to the appended
			// percent sign.
			int length = rate.length();
			rate += "%";
			SpannableString msp = new SpannableString(rate);
			msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_13), false), length, rate.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textView_color_red4)), length, rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hold.pRate.setText(msp);
			
			SpannableString msp1 = new SpannableString(strOrigin);
			msp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textView_color_red4)), start, strOrigin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hold.pRateTime.setText(msp1);
			
			return convertView;
		}
	}
	
	/**
	 * Wraps the experience offer in an InvestEntity so it can sit in the same gallery list. Only
	 * experienceEntity and the flag are set, and both the adapter and the gallery click handler
	 * branch on that flag.
	 */
	private InvestEntity convertInvestByExperience(ExperienceEntity data){
		InvestEntity invest = new InvestEntity();
		invest.experienceEntity = data;
		invest.experienceFlage = true;
		return invest;
	}
	//初始化新手计划
	private void initNovice(NoviceEntity entity){
		// A missing novice offer hides the whole novice block, which also takes its click targets
		// out of view.
		if(entity == null){
			mLlNewBg.setVisibility(View.GONE);
		}else{
			mLlNewBg.setVisibility(View.VISIBLE);
			String rate = HJSUtil.subZeroAndDot(entity.novice_interestrate);
			if(rate == null){
				rate = "";
			}
			String tmp = "新手专享-";
			int start = tmp.length(); //改变字号的起始位置   "-" 后面一个
			// off is the number's length, so the size spans cover just the number. With rate "9.5"
			// the text is the five-character prefix, then "9.5", then the suffix, and the spans
			// run from 5 to 8. A null rate becomes empty and gives a zero-length span.
			int off = rate.length();
			tmp += rate + "%年化";
			SpannableString msp = new SpannableString(tmp);
			msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_28), false), start, start+off,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_24_6), false), start, start+off,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTVInvestNewRateDesc.setText(msp);
			mTvInvestNewTime.setText(entity.novice_describe); //期限
			
			// The background image is loaded with Glide; the listener sets it on the novice block
			// when it is ready and returns false, so the request completes normally.
			Glide.with(this).load(entity.novice_bg)
			.listener(new RequestListener<String, GlideDrawable>() {

				@Override
				public boolean onException(Exception e, String model,
						Target<GlideDrawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource,
						String model, Target<GlideDrawable> target,
						boolean isFromMemoryCache, boolean isFirstResource) {
					mLlNewBg.setBackgroundDrawable(resource);
					return false;
				}
			}).crossFade().into(new SimpleTarget<GlideDrawable>() {
				@Override
				public void onResourceReady(GlideDrawable resource,
						GlideAnimation<? super GlideDrawable> glideAnimation) {
					// The listener above has already set the background; this target only
					// gives the request somewhere to run.
				}
			});
		}
	}
	//初始化hds产品
	private void initHdsProd(HdsProdEntity hds_prod){
		// A missing product hides its card; otherwise the title, rate and description are filled
		// in.
		if(hds_prod == null){
			mRlProduct.setVisibility(View.GONE);
		}else{
			mRlProduct.setVisibility(View.VISIBLE);
			mTvFsProductName.setText(hds_prod.hds_prod_title);
			//7.0% 年化 预计收益
			String rate = hds_prod.hds_prod_interestrate;
			if(TextUtils.isEmpty(rate)){
				rate = "0";
			}
			// The spans start after the number, so they style only the percent sign: "7.0" gives
			// "7.0%" with spans on indexes 3 to 4. An empty rate is shown as 0.
			int start = rate.length(); //开始变色的位置  
			rate += "%";
			
			SpannableString msp = new SpannableString(rate);
			msp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textview_size_13), false), start, rate.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textView_color_red4)), start, rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTvFsProductRate.setText(msp);
			mTvFsProductTime.setText(hds_prod.hds_prod_describe); //期限
		}
	}
}
