package com.dorrobex.A6977052155909.model;

import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.model.AppHttpProvider;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.*;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's API: each method POSTs its parameters as form fields (named as the parameters) to
 * base_host + "/api/" + its own name, with the logged-in user's userid and token as headers, and
 * reads the JSON answer with Gson.
 */
public class HttpAPI extends AppHttpProvider {

	public static String base_host;

	public void init() {
		base_host = context.getString(R.string.base_host);
	}

	/**
	 * Posts fields (name, value, name, value...) to base_host + path and parses the answer as type.
	 */
	static <T> T call(AppHttpProvider provider, String path, Type type, Object... fields) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i < fields.length; i += 2) {
			params.put((String) fields[i], fields[i + 1]);
		}
		Map<String, Object> headers = new HashMap<String, Object>();
		UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
		if (cookie != null) {
			headers.put("userid", cookie.userid);
			headers.put("token", cookie.token);
		}
		return new Gson().fromJson(provider.post(base_host + path, headers, params), type);
	}

	private <T> HttpResponse<T> http(String method, Class<T> ret, Object... fields) {
		return call(this, "/api/" + method, TypeToken.getParameterized(HttpResponse.class, ret).getType(), fields);
	}

	private <T> ListResponse<T> list(String method, Class<T> item, Object... fields) {
		return call(this, "/api/" + method, TypeToken.getParameterized(ListResponse.class, item).getType(), fields);
	}

	public HttpResponse<UserAccount> accountInfo() { return http("accountInfo", UserAccount.class); }
	public HttpResponse<UserAssetInfo> accountMoreInfo() { return http("accountMoreInfo", UserAssetInfo.class); }
	public ListResponse<ActivityEntity> activityList(int page) { return list("activityList", ActivityEntity.class, "page", page); }
	public HttpResponse<Void> addIntimateRelationshipInfo(String name, String tel, String type) { return http("addIntimateRelationshipInfo", Void.class, "name", name, "tel", tel, "type", type); }
	public HttpResponse apiTimeout(String json) { return http("apiTimeout", Object.class, "json", json); }
	public HttpResponse<AppUpdateEntity> appUpdate() { return http("appUpdate", AppUpdateEntity.class); }
	public HttpResponse<AppResDownloadEntity> appResDownload() { return http("appResDownload", AppResDownloadEntity.class); }
	public HttpResponse<AssetCalendarEntity> assetCalendar() { return http("assetCalendar", AssetCalendarEntity.class); }
	public HttpResponse<HuifuEntity> bindBank() { return http("bindBank", HuifuEntity.class); }
	public HttpResponse<BindBank2Entity> bindBank2(String bankId, String bankName, String bankNum, String phone, String smsCode, String reqSn) { return http("bindBank2", BindBank2Entity.class, "bankId", bankId, "bankName", bankName, "bankNum", bankNum, "phone", phone, "smsCode", smsCode, "reqSn", reqSn); }
	public HttpResponse<EarningsEntity> calculateEarnings(int investId, String money, int is_tty) { return http("calculateEarnings", EarningsEntity.class, "investId", investId, "money", money, "is_tty", is_tty); }
	public HttpResponse<Void> cancelTransfer(int recordId) { return http("cancelTransfer", Void.class, "recordId", recordId); }
	public HttpResponse<Void> cashExpiredMessage() { return http("cashExpiredMessage", Void.class); }
	public HttpResponse<IntegralEntity> checkinEveryday() { return http("checkinEveryday", IntegralEntity.class); }
	public HttpResponse<CircleConfigEntity> circleConfig() { return http("circleConfig", CircleConfigEntity.class); }
	public HttpResponse closeRisktest() { return http("closeRisktest", Object.class); }
	public ListResponse<CommissionDetailEntity> commissionDetail(int page) { return list("commissionDetail", CommissionDetailEntity.class, "page", page); }
	public ListResponse<CouponEntity> couponList(int page, String money, int investId) { return list("couponList", CouponEntity.class, "page", page, "money", money, "investId", investId); }
	public HttpResponse<HuifuEntity> delCard(String idCard) { return http("delCard", HuifuEntity.class, "idCard", idCard); }
	public HttpResponse<KeyEntity> delTimeDepositCard1(String tel, String smsCode, String tradePwd) { return http("delTimeDepositCard1", KeyEntity.class, "tel", tel, "smsCode", smsCode, "tradePwd", tradePwd); }
	public HttpResponse<Void> delTimeDepositCard2(String userName, String identify, String bankCard, String reqSn) { return http("delTimeDepositCard2", Void.class, "userName", userName, "identify", identify, "bankCard", bankCard, "reqSn", reqSn); }
	public HttpResponse<PayStateEntity> enchashment(String money, String tradePwd, String smsCode, String reqSn, String useCoupon) { return http("enchashment", PayStateEntity.class, "money", money, "tradePwd", tradePwd, "smsCode", smsCode, "reqSn", reqSn, "useCoupon", useCoupon); }
	public HttpResponse<BarCodeEntity> exchangeCode(String recordId) { return http("exchangeCode", BarCodeEntity.class, "recordId", recordId); }
	public HttpResponse<Void> exchangeCoupon(String code) { return http("exchangeCoupon", Void.class, "code", code); }
	public HttpResponse<InvestDetailEntity> experienceInvestDetail(String mCouponId) { return http("experienceInvestDetail", InvestDetailEntity.class, "mCouponId", mCouponId); }
	public HttpResponse<Void> forgetLoginPwdVcode(String phone) { return http("forgetLoginPwdVcode", Void.class, "phone", phone); }
	public HttpResponse<Void> forgetTradePwd(String newTradePwd, String forgetTradePwdKey, String forgetTradePwdKey2) { return http("forgetTradePwd", Void.class, "newTradePwd", newTradePwd, "forgetTradePwdKey", forgetTradePwdKey, "forgetTradePwdKey2", forgetTradePwdKey2); }
	public HttpResponse<BinkEntity> getBankByNum(String iin) { return http("getBankByNum", BinkEntity.class, "iin", iin); }
	public ListResponse<BinkEntity> getBankList() { return list("getBankList", BinkEntity.class); }
	public HttpResponse<EnchashmentBalanceEntity> getEnchashmentBalance() { return http("getEnchashmentBalance", EnchashmentBalanceEntity.class); }
	public ListResponse<InvestEntity> getHdsProdList() { return list("getHdsProdList", InvestEntity.class); }
	public HttpResponse<IntegralEntity> getMyIntegral() { return http("getMyIntegral", IntegralEntity.class); }
	public ListResponse<IntegralEntity> getMyIntegralRewardList(int page) { return list("getMyIntegralRewardList", IntegralEntity.class, "page", page); }
	public HttpResponse<TopupLimitEntity> getTopupLimit() { return http("getTopupLimit", TopupLimitEntity.class); }
	public ListResponse<RecordEntity> getUserEarningsDetail(int page, int type) { return list("getUserEarningsDetail", RecordEntity.class, "page", page, "type", type); }
	public ListResponse<RecordEntity> getUserInvestTransfer(int page, int type) { return list("getUserInvestTransfer", RecordEntity.class, "page", page, "type", type); }
	public ListResponse<RecordEntity> getUserMoneyDetail(int page, int type) { return list("getUserMoneyDetail", RecordEntity.class, "page", page, "type", type); }
	public HttpResponse<HomepageEntity> homepage() { return http("homepage", HomepageEntity.class); }
	public HttpResponse<HomepageEntity> homepageData() { return http("homepageData", HomepageEntity.class); }
	public HttpResponse<Void> idcardAuthentication(String name, String idcard) { return http("idcardAuthentication", Void.class, "name", name, "idcard", idcard); }
	public ListResponse<IntimateRelationshipListEntity> intimateRelationshipList(int page) { return list("intimateRelationshipList", IntimateRelationshipListEntity.class, "page", page); }
	public HttpResponse<InvestDetailEntity> investDetail(int investId, int is_tty) { return http("investDetail", InvestDetailEntity.class, "investId", investId, "is_tty", is_tty); }
	public ListResponse<InvestEntity> investList(int page, int rSort, int rTime) { return list("investList", InvestEntity.class, "page", page, "rSort", rSort, "rTime", rTime); }
	public HttpResponse<RecordEntity> investRecordDetail(int tId, int type) { return http("investRecordDetail", RecordEntity.class, "tId", tId, "type", type); }
	public HttpResponse<DetailForOfflineEntity> investRecordDetailForOffline(String investId) { return http("investRecordDetailForOffline", DetailForOfflineEntity.class, "investId", investId); }
	public HttpResponse<RecordFSEntity> investRecordDetailForTty(String recordId) { return http("investRecordDetailForTty", RecordFSEntity.class, "recordId", recordId); }
	public ListResponse<RecordEntity> investRecordList(int page, int type) { return list("investRecordList", RecordEntity.class, "page", page, "type", type); }
	public ListResponse<RecordEntity> investRecordListForOffline(int page, int type) { return list("investRecordListForOffline", RecordEntity.class, "page", page, "type", type); }
	public ListResponse<RecordEntity> investRecordListForTty(int page, int type) { return list("investRecordListForTty", RecordEntity.class, "page", page, "type", type); }
	public HttpResponse<InvestTransferEntity> investTransfer(int id) { return http("investTransfer", InvestTransferEntity.class, "id", id); }
	public HttpResponse<InvestDetailEntity> investTransferDetail(int investTransferId) { return http("investTransferDetail", InvestDetailEntity.class, "investTransferId", investTransferId); }
	public ListResponse<InvestEntity> investTransferList(int page, int interestrateSort, int durationSort, int priceSort1) { return list("investTransferList", InvestEntity.class, "page", page, "interestrateSort", interestrateSort, "durationSort", durationSort, "priceSort1", priceSort1); }
	public HttpResponse<InviteInfoEntity> inviteInfo() { return http("inviteInfo", InviteInfoEntity.class); }
	public ListResponse<InviteRecordListEntity> inviteRecordList(int index) { return list("inviteRecordList", InviteRecordListEntity.class, "index", index); }
	public ListResponse<InviteRewardListItemEntity> inviteRewardList(int page) { return list("inviteRewardList", InviteRewardListItemEntity.class, "page", page); }
	public HttpResponse<UserCookie> login(String username, String password, String rsa_se) { return http("login", UserCookie.class, "username", username, "password", password, "rsa_se", rsa_se); }
	public HttpResponse<Void> logout() { return http("logout", Void.class); }
	public ListResponse<PrizeEntity> luckyDrawList(int page) { return list("luckyDrawList", PrizeEntity.class, "page", page); }
	public HttpResponse<Void> messageDel(int msgId) { return http("messageDel", Void.class, "msgId", msgId); }
	public HttpResponse<MessageEntity> messageDetail(int msgId) { return http("messageDetail", MessageEntity.class, "msgId", msgId); }
	public ListResponse<MessageEntity> messageList(int pages) { return list("messageList", MessageEntity.class, "pages", pages); }
	public HttpResponse<MessageEntity> messageRead(int msgId) { return http("messageRead", MessageEntity.class, "msgId", msgId); }
	public HttpResponse mortgage(String recordId) { return http("mortgage", Object.class, "recordId", recordId); }
	public ListResponse<CouponEntity> myCouponList(int page, String type_app) { return list("myCouponList", CouponEntity.class, "page", page, "type_app", type_app); }
	public HttpResponse<InviteEntity> myInvite() { return http("myInvite", InviteEntity.class); }
	public HttpResponse<NewCheckinEntity> newCheckin() { return http("newCheckin", NewCheckinEntity.class); }
	public HttpResponse<PartnerPageEntity> partnerPage() { return http("partnerPage", PartnerPageEntity.class); }
	public HttpResponse<PayDebtProjectPasswordEntity> payDebtProjectPassword(int id, String tradePwd) { return http("payDebtProjectPassword", PayDebtProjectPasswordEntity.class, "id", id, "tradePwd", tradePwd); }
	public HttpResponse<ExperienceInvestEntity> payExperienceInvest(String experienceId) { return http("payExperienceInvest", ExperienceInvestEntity.class, "experienceId", experienceId); }
	public HttpResponse<HuifuEntity> payInvestProject(int id, String money, String type, String couponId) { return http("payInvestProject", HuifuEntity.class, "id", id, "money", money, "type", type, "couponId", couponId); }
	public HttpResponse<PayInvestProjectPasswordEntity> payInvestProjectPassword(int investId, String money, String finalCouponType, String finalCouponId, String password, String finalIs_tty) { return http("payInvestProjectPassword", PayInvestProjectPasswordEntity.class, "investId", investId, "money", money, "finalCouponType", finalCouponType, "finalCouponId", finalCouponId, "password", password, "finalIs_tty", finalIs_tty); }
	public HttpResponse<HuifuEntity> payInvestTransfer(int transferId) { return http("payInvestTransfer", HuifuEntity.class, "transferId", transferId); }
	public HttpResponse<Void> phoneBind(String strPhone, String strVCode) { return http("phoneBind", Void.class, "strPhone", strPhone, "strVCode", strVCode); }
	public HttpResponse<Void> phoneBindVcode(String tel) { return http("phoneBindVcode", Void.class, "tel", tel); }
	public ListResponse<PlatformMessageEntity> platformMessageList(int pageNum) { return list("platformMessageList", PlatformMessageEntity.class, "pageNum", pageNum); }
	public ListResponse<RedemptionRecordItemEntity> redemptionRecordList(int page, String recordId) { return list("redemptionRecordList", RedemptionRecordItemEntity.class, "page", page, "recordId", recordId); }
	public HttpResponse<RedemptionTtyEntity> redemptionTty(String recordId, String strMoney, String strTradePwd) { return http("redemptionTty", RedemptionTtyEntity.class, "recordId", recordId, "strMoney", strMoney, "strTradePwd", strTradePwd); }
	public HttpResponse<RedemptionTtyInfoEntity> redemptionTtyInfo(String recordId) { return http("redemptionTtyInfo", RedemptionTtyInfoEntity.class, "recordId", recordId); }
	public HttpResponse<HuifuEntity> regHuifu() { return http("regHuifu", HuifuEntity.class); }
	public HttpResponse<UserCookie> register(String mobilePhone, String vCode, String password, String inviteCode, String rsa_se) { return http("register", UserCookie.class, "mobilePhone", mobilePhone, "vCode", vCode, "password", password, "inviteCode", inviteCode, "rsa_se", rsa_se); }
	public HttpResponse<Void> registerVcode(String tel) { return http("registerVcode", Void.class, "tel", tel); }
	public HttpResponse<Void> resetLoginPwd(String mobilePhone, String vCode, String password, String verifyPassword) { return http("resetLoginPwd", Void.class, "mobilePhone", mobilePhone, "vCode", vCode, "password", password, "verifyPassword", verifyPassword); }
	public HttpResponse<Void> resetLoginPwd2(String tel, String code, String pwd) { return http("resetLoginPwd2", Void.class, "tel", tel, "code", code, "pwd", pwd); }
	public HttpResponse<RisktestInfoEntity> risktestInfo() { return http("risktestInfo", RisktestInfoEntity.class); }
	public HttpResponse<Void> sendCodeForDelTimeDepositCard(String tel) { return http("sendCodeForDelTimeDepositCard", Void.class, "tel", tel); }
	public HttpResponse<SendVCodeForBindBankEntity> sendVCodeForBindBank(String bankId, String bankName, String bankNum, String phone) { return http("sendVCodeForBindBank", SendVCodeForBindBankEntity.class, "bankId", bankId, "bankName", bankName, "bankNum", bankNum, "phone", phone); }
	public HttpResponse<SendVCodeForEnchashmentEntity> sendVCodeForEnchashment(String money, String tradePwd, String useCoupon) { return http("sendVCodeForEnchashment", SendVCodeForEnchashmentEntity.class, "money", money, "tradePwd", tradePwd, "useCoupon", useCoupon); }
	public HttpResponse<Void> sendVCodeForForgetTradePwd() { return http("sendVCodeForForgetTradePwd", Void.class); }
	public HttpResponse<SendVCodeForTopupEntity> sendVCodeForTopup(String money, String tradePwd) { return http("sendVCodeForTopup", SendVCodeForTopupEntity.class, "money", money, "tradePwd", tradePwd); }
	public HttpResponse<Void> sendVCodeForUpdateTradePwd() { return http("sendVCodeForUpdateTradePwd", Void.class); }
	public HttpResponse<Void> setEmail(String email) { return http("setEmail", Void.class, "email", email); }
	public HttpResponse<UserCookie> setLoginPwd(String phone, String vcode, String password, String rsa_se) { return http("setLoginPwd", UserCookie.class, "phone", phone, "vcode", vcode, "password", password, "rsa_se", rsa_se); }
	public HttpResponse<Void> setNickname(String name) { return http("setNickname", Void.class, "name", name); }
	public HttpResponse<Void> setNicknameAndEmail(String name, String email) { return http("setNicknameAndEmail", Void.class, "name", name, "email", email); }
	public HttpResponse<Void> setTradePwd(String tradePwd, String setTradePwdKey, String vcode) { return http("setTradePwd", Void.class, "tradePwd", tradePwd, "setTradePwdKey", setTradePwdKey, "vcode", vcode); }
	public HttpResponse<ShakeEntity> shakeInfo() { return http("shakeInfo", ShakeEntity.class); }
	public HttpResponse<LuckyPanEntity> shakeInfoNew() { return http("shakeInfoNew", LuckyPanEntity.class); }
	public HttpResponse<ShakeEntity> shakeLuckyDraw() { return http("shakeLuckyDraw", ShakeEntity.class); }
	public HttpResponse<LuckyPanEntity> shakeLuckyDrawNew(String type) { return http("shakeLuckyDrawNew", LuckyPanEntity.class, "type", type); }
	public HttpResponse<ShareEntity> share(String orderId, String userId) { return http("share", ShareEntity.class, "orderId", orderId, "userId", userId); }
	public HttpResponse<TimeDepositCardEntity> timeDepositCard() { return http("timeDepositCard", TimeDepositCardEntity.class); }
	public HttpResponse<PayStateEntity> topup(String money, String pwd, String smsCode, String reqSn) { return http("topup", PayStateEntity.class, "money", money, "pwd", pwd, "smsCode", smsCode, "reqSn", reqSn); }
	public HttpResponse<HuifuEntity> topupAndBind(String bankId, String money) { return http("topupAndBind", HuifuEntity.class, "bankId", bankId, "money", money); }
	public ListResponse<UserBankInfo> topupBankList() { return list("topupBankList", UserBankInfo.class); }
	public HttpResponse<Void> transferPassword(int recordId, String money, String tradePwd, String useScore) { return http("transferPassword", Void.class, "recordId", recordId, "money", money, "tradePwd", tradePwd, "useScore", useScore); }
	public HttpResponse<UnmigrationAmountEntity> unmigrationAmount() { return http("unmigrationAmount", UnmigrationAmountEntity.class); }
	public HttpResponse updateBankPhone(String updateBankPhoneKey, String phone_vcode) { return http("updateBankPhone", Object.class, "updateBankPhoneKey", updateBankPhoneKey, "phone_vcode", phone_vcode); }
	public HttpResponse<Void> updateLoginPwd(String orignPwd, String newPwd, String aginPwd) { return http("updateLoginPwd", Void.class, "orignPwd", orignPwd, "newPwd", newPwd, "aginPwd", aginPwd); }
	public HttpResponse<Void> updatePhone(String tel, String vCode) { return http("updatePhone", Void.class, "tel", tel, "vCode", vCode); }
	public HttpResponse<Void> updatePhoneVcode(String tel1) { return http("updatePhoneVcode", Void.class, "tel1", tel1); }
	public HttpResponse<Void> updateTradePwd(String oldTradePwd, String newTradePwd, String pwdKey) { return http("updateTradePwd", Void.class, "oldTradePwd", oldTradePwd, "newTradePwd", newTradePwd, "pwdKey", pwdKey); }
	public HttpResponse<Void> uploadLocation(String longitude, String latitude, String address, String country, String province, String city, String distric) { return http("uploadLocation", Void.class, "longitude", longitude, "latitude", latitude, "address", address, "country", country, "province", province, "city", city, "distric", distric); }
	public HttpResponse<UserPersonalData> vCodeForResetLoginPwd(String tel) { return http("vCodeForResetLoginPwd", UserPersonalData.class, "tel", tel); }
	public HttpResponse<Void> vCodeForResetLoginPwd2(String tel, String identify) { return http("vCodeForResetLoginPwd2", Void.class, "tel", tel, "identify", identify); }
	public HttpResponse vCodeForSetLoginPwd(String tel) { return http("vCodeForSetLoginPwd", Object.class, "tel", tel); }
	public HttpResponse vCodeForUpdateBankPhone1() { return http("vCodeForUpdateBankPhone1", Object.class); }
	public HttpResponse vCodeForUpdateBankPhone2(String phone) { return http("vCodeForUpdateBankPhone2", Object.class, "phone", phone); }
	public HttpResponse<VerifyAccountEntity> verifyAccount(String tel) { return http("verifyAccount", VerifyAccountEntity.class, "tel", tel); }
	public HttpResponse<Void> verifyForResetLoginPwd(String tel, String code) { return http("verifyForResetLoginPwd", Void.class, "tel", tel, "code", code); }
	public HttpResponse<VerifyIdcardForForgetTradePwdEntity> verifyIdcardForForgetTradePwd(String name, String idcard) { return http("verifyIdcardForForgetTradePwd", VerifyIdcardForForgetTradePwdEntity.class, "name", name, "idcard", idcard); }
	public HttpResponse<Void> verifyLoginPwdIdcard(String mobilePhone, String name, String idcard) { return http("verifyLoginPwdIdcard", Void.class, "mobilePhone", mobilePhone, "name", name, "idcard", idcard); }
	public HttpResponse<UserPersonalData> verifyLoginPwdVcode(String tel, String vcode) { return http("verifyLoginPwdVcode", UserPersonalData.class, "tel", tel, "vcode", vcode); }
	public HttpResponse<Void> verifyOldPhoneVcode(String tel, String vCode) { return http("verifyOldPhoneVcode", Void.class, "tel", tel, "vCode", vCode); }
	public HttpResponse<VerifyVCodeForForgetTradePwdEntity> verifyVCodeForForgetTradePwd(String smsCode) { return http("verifyVCodeForForgetTradePwd", VerifyVCodeForForgetTradePwdEntity.class, "smsCode", smsCode); }
	public HttpResponse<KeyEntity> verifyVCodeForUpdateBankPhone1(String bankname_vcode) { return http("verifyVCodeForUpdateBankPhone1", KeyEntity.class, "bankname_vcode", bankname_vcode); }
	public HttpResponse<VerifyVCodeForUpdateTradePwdEntity> verifyVCodeForUpdateTradePwd(String smsCode) { return http("verifyVCodeForUpdateTradePwd", VerifyVCodeForUpdateTradePwdEntity.class, "smsCode", smsCode); }
	public HttpResponse<HuifuEntity> withdrawal(String money, String vCode, String useCoupon) { return http("withdrawal", HuifuEntity.class, "money", money, "vCode", vCode, "useCoupon", useCoupon); }
	public HttpResponse<EnchashmentBalanceEntity> withdrawalPage() { return http("withdrawalPage", EnchashmentBalanceEntity.class); }
	public HttpResponse<Void> withdrawalVCode() { return http("withdrawalVCode", Void.class); }
}
