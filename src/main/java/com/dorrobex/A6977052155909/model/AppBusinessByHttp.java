/*
 * Wraps HttpAPI calls with client-side encryption and local session handling. Login, register and
 * setLoginPwd each make a random session key, send it RSA-encrypted and Base64-encoded, and on a
 * 200 response pass the result to loginSucceed. Session state lives in AppStorageByFile as the
 * current UserCookie, a per-username cookie record, a cached UserAccount and a cached
 * HundsunEntity. Umeng alias and tags are added on login and removed on logout. The single
 * instance comes from getInstance and gets its Context through init.
 */
package com.dorrobex.A6977052155909.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AESCrypt;
import app.baseframework.utils.Base64Utils;
import app.baseframework.utils.RSAUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.controller.PhoneBindActivity;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.HomepageEntity;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.HundsunEntity;
import com.dorrobex.A6977052155909.data.S406Entity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserCookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class AppBusinessByHttp extends HttpAPI {

	/** 公钥 */
	private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWqbc0F3nF2qB6/+KyLvhVrmLTjPZdY9i1x90ME89+06Nd/wvCGXErg9eGRS1wjLHbjNtVJ8CHWT7oyZm/xEIJvVhaXdpXaR4fKBj/RrI+d//bFEIPLEwCbZbcIZrE+/+FKsYhTYteDNfr+xx1Ks5wtpDLJGyy2iM+WjclgPgOZwIDAQAB";
	
	public static AppBusinessByHttp getInstance(){
		return instance;
	}
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static AppBusinessByHttp instance = new AppBusinessByHttp();
	
	private AppBusinessByHttp(){
	}
	
	/**
	 * Only the first call with a non-null Context is kept and runs super.init; later calls are
	 * ignored. Synchronized so two threads cannot both initialise.
	 */
	public synchronized void init(Context context){
		if(this.context == null){
			this.context = context;
			super.init();
		}
	}
	
	public interface IAccountCallback{
		public void onSucceed(UserAccount result);
	}
	
	public HttpResponse<UserCookie> login(String username, String password) {
		// The plain UUID is stored in the cookie, while the server receives only the
		// RSA-encrypted, Base64 copy.
		String se = UUID.randomUUID().toString();
		String rsa_se = null;
		try {
			password = new AESCrypt().encrypt(password);
			byte[] encodedData = RSAUtils.encryptByPublicKey(se.getBytes(), RSA_PUBLIC_KEY);
			rsa_se = Base64Utils.encode(encodedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponse<UserCookie> back = super.login(username, password, rsa_se);
		// Only retCode 200 saves a session; the typed username becomes the key in the cookie
		// record.
		if(back.retCode == 200){ 
			loginSucceed(back.ret.userid, username, back.ret.token, back.ret.coupon, back.ret.use_practice, back.ret.tags, se, null);
		}
		return back;
	}
	
	public HttpResponse<UserCookie> register(String mobilePhone, String vCode,
			String password, String inviteCode) {
		String se = UUID.randomUUID().toString();
		String rsa_se = null;
		try {
			password = new AESCrypt().encrypt(password);
			byte[] encodedData = RSAUtils.encryptByPublicKey(se.getBytes(), RSA_PUBLIC_KEY);
			rsa_se = Base64Utils.encode(encodedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponse<UserCookie> back = super.register(mobilePhone, vCode, password, inviteCode, rsa_se);
		if(back.retCode == 200){ 
			// Register uses the mobile phone as the username key.
			loginSucceed(back.ret.userid, mobilePhone, back.ret.token, back.ret.coupon, back.ret.use_practice, back.ret.tags, se, null);
		}
		return back;
	}
	@Override
	public HttpResponse<Void> verifyLoginPwdIdcard(String mobilePhone,
			String name, String idcard) {
		try {
			// Name and idcard are AES-encrypted; the phone number is sent unchanged.
			name = new AESCrypt().encrypt(name);
			idcard = new AESCrypt().encrypt(idcard);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.verifyLoginPwdIdcard(mobilePhone, name, idcard);
	}
	@Override
	public HttpResponse<HuifuEntity> delCard(String idCard) {
		try {
			idCard = new AESCrypt().encrypt(idCard);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.delCard(idCard);
	}
	
	public void getUserAccount(final Activity activity, final boolean isSync, final IAccountCallback callback){
		// When no one is logged in, nothing happens and the callback is never called.
		if(isLogin()){
			// With isSync false, a cached account is returned at once; if none is cached, it falls
			// through to the network request.
			if(!isSync){
				UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();
				if(userAccount != null){
				callback.onSucceed(userAccount);
				return;}
			}
			
			new AppAsyncTask<HttpResponse<UserAccount>>(activity, false, true) {
				
				@Override
				public HttpResponse<UserAccount> getData() {
					return accountInfo();
				}
				
				@Override
				public void onSucceed(HttpResponse<UserAccount> result) {
					// A null result or body leaves the callback uncalled.
					if(result != null && result.ret != null){
						AppStorageByFile.getInstance().writeUserAccount(result.ret);
						callback.onSucceed(result.ret);
						
						// The callback runs first, then an empty cell phone opens
						// PhoneBindActivity.
						if(TextUtils.isEmpty(result.ret.personalData.cell_phone)){
							Intent intent = new Intent(activity, PhoneBindActivity.class);
							activity.startActivity(intent);
						}
						
					}
				}
			};
		}
	}
	
	@Override
	public HttpResponse<HomepageEntity> homepageData() {
		HttpResponse<HomepageEntity> back = super.homepageData();
		// Caches hundsun on success; getHundsun reads this cache.
		if(back.retCode == 200){
			AppStorageByFile.getInstance().writeHundsun(back.ret.hundsun);
		}
		return back;
	}
	
	public interface IHundsunCallback{
		public void onSucceed(HundsunEntity hundsun);
	}
	
	public void getHundsun(final Activity activity, final IHundsunCallback callback){
		HundsunEntity hundsun = AppStorageByFile.getInstance().getHundsun();
		// A cache hit calls back at once with no network request.
		if(hundsun != null){
			callback.onSucceed(hundsun);
		}else{
			new AppAsyncTask<HttpResponse<HomepageEntity>>(activity, true, true) {

				@Override
				public HttpResponse<HomepageEntity> getData() {
					return homepageData();
				}

				@Override
				public void onSucceed(
						HttpResponse<HomepageEntity> result) {
					callback.onSucceed(result.ret.hundsun);
				}
			};
		}
	}
	
	private void loginSucceed(String userid, String username, String token, int coupon, CouponEntity use_practice, ArrayList<String> tags, String se, S406Entity hundsunUser){
		// Logging out first removes the previous user's Umeng alias and tags and saves that user's
		// cookie into the record before the new one is written.
		logout(true);
		
		HashMap<String, UserCookie> map = AppStorageByFile.getInstance().getUserCookieRecord();
		UserCookie cookie = null;
		if(map != null){
			// Reuses the stored cookie for this username, so fields not set below, such as a
			// gesture password, carry over.
			cookie = map.get(username);
		}
		if(cookie == null){
			cookie = new UserCookie();
		}
		
		cookie.userid = userid;
		cookie.userName = username;
		cookie.token = token;
		cookie.coupon = coupon;
		cookie.use_practice = use_practice;
		cookie.tags = tags;
		
		cookie.se = se;
		// All three callers in this class pass null here.
		cookie.hundsunUser = hundsunUser;
		AppStorageByFile.getInstance().writeUserCookie(cookie);
		
		UmengUtils.addAlias(context, userid, "hjs");
		// Tags are added only when the list is non-empty.
		if(tags != null && tags.size() > 0){
			UmengUtils.addTag(context, tags.toArray(new String[tags.size()]));
		}
	}
	
	public void logout(boolean saveUserCookie){
		HashMap<String, UserCookie> map = AppStorageByFile.getInstance().getUserCookieRecord();
		final UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
		if(cookie != null){
			
			// Umeng removal runs on its own thread, and the storage updates below do not wait for
			// it; the captured final cookie keeps the old user's id and tags.
			new Thread(){
				public void run() {
					UmengUtils.removeAlias(context, cookie.userid, "hjs");
					
					if(cookie.tags != null && cookie.tags.size() > 0){
						UmengUtils.deleteTag(context, cookie.tags.toArray(new String[cookie.tags.size()]));
					}
				};
			}.start();
			
			if(map == null){
				map = new HashMap<String, UserCookie>();
			}
			// true keeps the cookie under its username for a later login to reuse; false drops it
			// from the record.
			if(saveUserCookie){
				map.put(cookie.userName, cookie);
			}else{
				map.remove(cookie.userName);
			}
			AppStorageByFile.getInstance().writeUserCookieRecord(map);
		}
		
		// These deletions run even when there was no current cookie.
		AppStorageByFile.getInstance().delUserCookie();
		AppStorageByFile.getInstance().delUserAccount();
		AppStorageByFile.getInstance().delHundsunAccount();
	}

	public boolean isLogin(){
		UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
		return cookie != null;
	}
	
	public boolean isShowGesturePassword(){
		UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
		if(cookie == null){
			return false;
		}
		// True only when logged in and no gesture password is set.
		return TextUtils.isEmpty(cookie.userGesturePassword);
	}
	
	public void cancelGesturePassword(){
	}
	
	public HttpResponse<UserCookie> setLoginPwd(String phone, String vcode,
			String password) {
		// Unlike login, the password is sent without AES encryption.
		String se = UUID.randomUUID().toString();
		String rsa_se = null;
		try {
			byte[] encodedData = RSAUtils.encryptByPublicKey(se.getBytes(), RSA_PUBLIC_KEY);
			rsa_se = Base64Utils.encode(encodedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpResponse<UserCookie> back = super.setLoginPwd(phone, vcode, password, rsa_se);
		if(back.retCode == 200){
			loginSucceed(back.ret.userid, phone, back.ret.token, back.ret.coupon, back.ret.use_practice, back.ret.tags, se, null);
		}
		return back;
	}
}
