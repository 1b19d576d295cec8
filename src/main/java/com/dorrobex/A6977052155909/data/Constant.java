/*
 * Holds app-wide constants: broadcast action strings, input length limits and validation regexes,
 * timing values, feature switches, web page URLs built on HttpAPI.base_host, and share texts.
 * Every field is static, and all are final except isLoad.
 */
package com.dorrobex.A6977052155909.data;

import com.dorrobex.A6977052155909.model.HttpAPI;

/**
 * 全局变量
 */
public final class Constant 
{
	/**
	 * Receivers must match on the string value, which differs from the field name here, as it also
	 * does for ACTION_REFRESH_UI_MAIN and ACTION_GUIDE_EXIT.
	 */
	public static final String ACTION_HIDE_DATA            = "ACTION_DATA";//定时隐藏
	public static final String ACTION_FS_ACCOUNT           = "ACTION_FS_ACCOUNT";//恒丰账户第一次更新 代表恒生开户完成第一次用户信息拉取
	public static final String ACTION_B2C_ACCOUNT          = "ACTION_B2C_ACCOUNT";//汇付开户成功 第一次账户请求
	public static final String ACTION_REFRESH_UI_MAIN      = "ACTION_HOME_INVEST";//恒丰 汇付 开户成功后 首页数据刷新
	public static final String ACTION_AMOUNTS              = "ACTION_AMOUNTS";//第一笔投资盈余金额变化
	public static final String ACTION_GUIDE_EXIT           = "ACTION_GUIDE";//换肤
	public static final String ACTION_HOMEPAGE             = "ACTION_HOMEPAGE";//首页更新
	public static final String EXTRA_TAB                   = "EXTRA_TAB";

	public static final String FLAG_USER                   = "flag_user";//跳转到UI

	public static final int NAME_LENGTH_MIN = 6;
	public static final int NAME_LENGTH_MAX = 20;
	/**
	 * REG_PWD_R encodes its own 8 to 20 length limit, so changing these password bounds means
	 * changing that regex too.
	 */
	public static final int PWD_LENGTH_MIN_R = 8;
	public static final int PWD_LENGTH_MAX_R = 20;

	/**
	 * The whole string must be 2 to 5 characters from U+4E00 to U+9FA5, so a six-character name or
	 * any Latin letter fails.
	 */
	public static final String REG_CHINESE = "^[\u4e00-\u9fa5]{2,5}$";//汉字
	/**
	 * The lookaheads require at least one ASCII letter or digit anywhere, then .+ takes the rest;
	 * matched whole, "__a" passes and "___" fails.
	 */
	public static final String REG_USERNAME = "((?=.*[a-zA-Z])|(?=.*[\\d])).+";//用户名

	/**
	 * Requires 5 to 15 characters that are neither all digits nor all ASCII letters: "abc12"
	 * passes, while "12345" and "abcde" fail.
	 */
	public static final String REG_NICKNAME = "(?!^\\d+$)(?!^[a-zA-Z]+$).{5,15}";//昵称
	/**
	 * Accepts 8 to 20 characters, rejecting input that is all digits, all lowercase, all uppercase
	 * or only the listed symbols: "abcd1234" passes, "abcdefgh" fails, and "Abcdefgh" passes
	 * because mixed case is allowed.
	 */
	public static final String REG_PWD_R = "(?!^\\d+$)((?!^[a-z]+$)(?!^[A-Z]+$))(?!^[_#@!~$%^&*?':;.,<>(){}|_=+\\-\\[\\]\\\\//]+$).{8,20}";//注册密码字符限制
	public static final String REG_VCODE = "^[A-Za-z0-9]+$";//图形验证码
	public static final String REG_PWD_SUPPORT = "^[a-z]|[A-Z]|[0-9]|[`~!@#$^&%*()_\\-=+|{}':;',\\[\\].<>/?\\\\\"]$";//支持字符

	/**
	 * 1000 * 90 evaluates to 90000, which read as milliseconds is 90 seconds; LOCK_TIME likewise
	 * gives 60000, or 60 seconds.
	 */
	public static final long milionSecond =  1000 * 90;
	public static final long LOCK_TIME = 1000 * 60;
	public static final String COMPANY_TEL = "4001234567";//客服电话号码
	public static final int month = -1;//引导页几个月

	/**
	 * These switches are compile-time constants, so branches on them are fixed when the using code
	 * is compiled.
	 */
	public static final boolean isGuideNew              = false; //是否新引导页
	public static final boolean isVersion3              = true; //是否3.0
	public static final boolean isLBS                   = true; //是否定位服务
	public static final boolean isPay                   = true; //是否支付流程
	public static final boolean isFS                    = true; //是否恒生
	public static final boolean isExperience            = false; //体验标
	@Deprecated
	public static       boolean isLoad                  = true; //引导页联网 --> 换图

	public static final String WEIXIN_ATTENTION = "demo-finance";

	/**
	 * Both cache times equal 5, so callers using either constant currently get the same value.
	 */
	public static final int CACHE_TIME_SHORT = 5;

	public static final int CACHE_TIME_LONG = 5;

	public static final String URL_FANANCIAL = "https://cash.demo-finance.example/etrading";

	/*----------Weixin----------*/

	public static final String URL_TRANSFER_RULE = HttpAPI.base_host + "/Wechat/Concat/zqzrgz.html";

	public static final String URL_TRANSFER_SERVICE = HttpAPI.base_host + "/Wechat/Concat/zqzrxy.html";

	public static final String URL_REGISTER = HttpAPI.base_host + "/Wechat/Concat/reginfo.html";

	public static final String URL_ABOUT_ME = HttpAPI.base_host + "/Wechat/Concat/about.html";
	
	public static final String URL_SHARE_PAGE = HttpAPI.base_host + "/Wechat/Concat/regmoneypage.html";

	public static final String URL_AMOUNTS = HttpAPI.base_host + "/doc/rende.html";

	public static final String URL_INVINTE_V324 = HttpAPI.base_host + "/doc/ldx.html";

	public static final String URL_INVINTE = HttpAPI.base_host + "/wechat/index/newcontent/aid/1749";

	public static final String URL_ACCOUNT = HttpAPI.base_host + "/doc/explain.html";

	public static final String URL_SHAKE_RULE_V324 = HttpAPI.base_host + "/doc/wapShakeExplain.html";

	public static final String URL_SHAKE_RULE = HttpAPI.base_host +"/wechat/shake";

	public static final String URL_404 = HttpAPI.base_host +"/Public/error.html";

	public static final String URL_SCORE = HttpAPI.base_host + "/doc/integral.html";

	public static final String URL_PERK_DETAIL = HttpAPI.base_host + "/doc/praticedetail.html";

	public static final String URL_HELP = HttpAPI.base_host + "/Wechat/Helpcenter";

	public static final String URL_TRANSLATE = HttpAPI.base_host + "/doc/protocolMobile1.html";

	public static final String URL_WITHDRAW = HttpAPI.base_host + "/wechat/member/withdraw_rule.html";

	public static final String URL_HJS_SERVICE = HttpAPI.base_host + "/doc/protocolMobile2.html";
	/*----------share----------*/
	public static final String SHARE_TITLE = "云帆金服";

	public static final String SHARE_TITLE_INVEST = "邀你一起赚";

	public static final String SHARE_CONTENT_ARTICLE = "云帆集团理财平台云帆金服";

	public static final String SHARE_CONTENT_INVEST = "我已经加入了云帆集团理财平台，成功注册可得礼金，还不来试试？";

	public static final String SHARE_TITLE_BANNER = "180元，注册就送180！云帆旗下理财平台喊你来领钱";

	public static final String SHARE_CONTENT_DOWNLOAD_APP = "云帆集团旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。";


}
