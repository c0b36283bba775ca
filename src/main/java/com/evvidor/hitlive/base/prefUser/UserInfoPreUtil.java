/*
 * Reads and writes the logged-in user's stored data in one SharedPreferences file,
 * "lover_userinfo_pref" unless another name is passed, using the keys in PreferenceCode. Access
 * goes through a lazily created singleton whose instance and SharedPreferences are both static, so
 * every getInstance overload returns the object built by the first call. Most values are strings
 * written with addString. They are read through one of two PrefUtilBase default helpers: the "0"
 * variant for balances, coins, position, has-photo, is-new and the question URL, and the "Quote"
 * variant elsewhere. A few methods derive flags from stored values, such as VIP status and
 * time-throttled checks.
 */
package com.evvidor.hitlive.base.prefUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.publicpref.PrefUtilBase;

public class UserInfoPreUtil extends PrefUtilBase {
    private final static String DEFAULT_PREF_NAME = "lover_userinfo_pref";
    /**
     * Static and assigned by the public constructor, so constructing directly replaces the file
     * every instance reads from, including the singleton.
     */
    private static SharedPreferences sp;
    private static UserInfoPreUtil instance;

    public UserInfoPreUtil(Context context, String prefName, int mode) {
        sp = context.getSharedPreferences(prefName, mode);
    }

    public static UserInfoPreUtil getInstance(Context context, String prefName, int mode) {

        // Only the first call's prefName and mode are used; later calls with another name still
        // get the first file.
        if (instance == null) {
            instance = new UserInfoPreUtil(context, prefName, mode);
        }
        return instance;
    }

    @Override
    public int getInt(String key, int defValue) {
        // These overrides go through getSp, so they use the static sp set when the instance was
        // built.
        return getSp().getInt(key, defValue);
    }

    @Override
    public void addInt(String key, int value) {
        SharedPreferences.Editor e = getSp().edit();
        e.putInt(key, value);
        // commit writes to disk synchronously; its boolean result is ignored.
        e.commit();
    }

    public static UserInfoPreUtil getInstance(Context context, String prefName) {
        // Defaults the mode to MODE_PRIVATE, so the file is private to this app.
        return getInstance(context, prefName, Context.MODE_PRIVATE);
    }


    public static UserInfoPreUtil getInstance(Context context) {
        // Defaults the file name to DEFAULT_PREF_NAME; this is the overload RequestPageWrap uses.
        return getInstance(context, DEFAULT_PREF_NAME);
    }
    @Override
    public SharedPreferences getSp() {
        return sp;
    }
    
	public UserVo getSpUserInfo() {
		// Only six fields are copied into the UserVo; signature, coins, city and the rest are left
		// unset.
		UserVo mUserVo=new UserVo();
		mUserVo.setUserid(getSpUserId());
		mUserVo.setNickname(getSpUserName());
		mUserVo.setPhoto(getSpUserPhoto());
		mUserVo.setSex(getSpUserSex());
		mUserVo.setLevel(getSpUserLevel());
		mUserVo.setVip(getSpUserVip());
		return mUserVo;
	}
	
	public void clearPsw() {
		// Resets the password key through the base class, the same step clearSpUserInfo takes for
		// it.
		resetStringToQuote(PreferenceCode.USER_LOGIN_PASSWORD);
	}
	
	
	public void clearSpUserInfo() {
		// Resets profile, login, balance and identity keys. Keys absent from this list keep their
		// values, among them USER_LOGIN_MOBILE, RECOMMAND_TIME, the URL keys, the chat
		// notification flag and the per-user reping timestamps.
		resetStringToQuote(PreferenceCode.USER_ACCESS_TOKEN);
		resetStringToQuote(PreferenceCode.USER_ACCESS_ID);
		resetStringToQuote(PreferenceCode.USER_PHOTO_URL);
		resetStringToQuote(PreferenceCode.USER_NICKNAME);
		resetStringToQuote(PreferenceCode.USER_HAS_PHOTO);
		resetStringToQuote(PreferenceCode.USER_SIGNATURE);
		resetStringToQuote(PreferenceCode.USER_SEX);
		resetStringToQuote(PreferenceCode.USER_LEVEL);
		resetStringToQuote(PreferenceCode.USER_SIGN);
		resetStringToQuote(PreferenceCode.USER_BALANCE);
		resetStringToQuote(PreferenceCode.USER_SHOWCOIN);
		resetStringToQuote(PreferenceCode.USER_VIP);
		resetStringToQuote(PreferenceCode.REG_PHONENUMBER);
		resetStringToQuote(PreferenceCode.USER_LOGIN_PASSWORD);
		resetStringToQuote(PreferenceCode.USER_CITY1);
		resetStringToQuote(PreferenceCode.USER_CITY2);
		resetStringToQuote(PreferenceCode.USER_Id_CARD);
		resetStringToQuote(PreferenceCode.USER_HAS_PHOTO);
		resetStringToQuote(PreferenceCode.USER_DEVICE_MOBILE);
		resetStringToQuote(PreferenceCode.USER_REAL_NAME);
		resetStringToQuote(PreferenceCode.USER_LEFTCOIN);
		resetStringToQuote(PreferenceCode.USER_INFO_COMPLETE);
		resetStringToQuote(PreferenceCode.USER_ISNEW);
	}
	public void setSpUserLoginMobile(String number){
		addString(PreferenceCode.USER_LOGIN_MOBILE,number);
	}
	public String getSpUserLoginMobile(){
		return getStringWithDefaultValueQuote(PreferenceCode.USER_LOGIN_MOBILE);
	}
	/** The password is not kept on the device, so the login form starts empty; a stored one is cleared. */
	public void setSpUserPwd(String pwd){
		clearPsw();
	}
	/**
	 * Because setSpUserPwd only clears the key, this returns the default unless something else
	 * wrote the password key.
	 */
	public String getSpUserPwd(){
		return getStringWithDefaultValueQuote(PreferenceCode.USER_LOGIN_PASSWORD);
	}
	public void setRegPhoneNumber(String postion){
		addString(PreferenceCode.REG_PHONENUMBER,postion);
	}
	public String getRegPhoneNumber(){
		return getStringWithDefaultValueQuote(PreferenceCode.REG_PHONENUMBER);
	}
	public void setSpUserToken(String token){
		addString(PreferenceCode.USER_ACCESS_TOKEN,token);
	}

	/**
	 * RequestPageWrap reads this for the token request header.
	 */
	public String getSpUserToken(){
		return getStringWithDefaultValueQuote(PreferenceCode.USER_ACCESS_TOKEN);
	}
	public void setSpUserId(String userId){
		addString(PreferenceCode.USER_ACCESS_ID,userId);
	}
	public String getSpUserId(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_ACCESS_ID);
	}
	public void setSpUserPhoto(String photoUrl){
		addString(PreferenceCode.USER_PHOTO_URL,photoUrl);
	}
	public String getSpUserPhoto(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_PHOTO_URL);
	}
	public void setSpUserName(String nickName){
		addString(PreferenceCode.USER_NICKNAME,nickName);
	}
	public String getSpUserName(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_NICKNAME);
	}
	/**
	 * Writes the balance key USER_BALANCE whatever the parameter is called; getSpUserAccount reads
	 * it back with the "0" default variant.
	 */
	public void setSpUserAccount(String nickName){
		addString(PreferenceCode.USER_BALANCE,nickName);
	}
	public String getSpUserAccount(){
		 return getStringWithDefaultValue0(PreferenceCode.USER_BALANCE);
	}
	//秀币有变动使用
	public void setSpUserShowCoin(String showcoin){
		addString(PreferenceCode.USER_SHOWCOIN,showcoin);
	}
	
	/**
	 * Uses the "0" default helper even though the value is a URL, so an unset value reads
	 * differently from the other URL getters.
	 */
	public String getSpUserQuUrl(){
		 return getStringWithDefaultValue0(PreferenceCode.USER_QUESTION_URL);
	}
	
	public void setSpUserLeftCoin(String showcoin){
		addString(PreferenceCode.USER_LEFTCOIN,showcoin);
	}
	public String getSpUserLeftCoin(){
		 return getStringWithDefaultValue0(PreferenceCode.USER_LEFTCOIN);
	}
	public void setSpUserQuUrl(String url){
		addString(PreferenceCode.USER_QUESTION_URL,url);
	}
	
	public String getSpUserShowCoin(){
		 return getStringWithDefaultValue0(PreferenceCode.USER_SHOWCOIN);
	}
	
	public void setSpUserSex(String sex){
		addString(PreferenceCode.USER_SEX,sex);
	}
	public String getSpUserSex(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_SEX);
	}
	public void setSpUserLevel(String level){
		addString(PreferenceCode.USER_LEVEL,level);
	}
	public String getSpUserLevel(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_LEVEL);
	}
	public void setSpUserCity_1(String city_1){
		addString(PreferenceCode.USER_CITY1,city_1);
	}
	public String getSpUserCity_1(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_CITY1);
	}
	public void setSpUserCity_2(String city_2){
		addString(PreferenceCode.USER_CITY2,city_2);
	}
	public String getSpUserCity_2(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_CITY2);
	}
	public void setSpUserLBS(String postion){
		addString(PreferenceCode.MENU_USER_POSITION,postion);
	}
	public String getSpUserLBS(){
		 return getStringWithDefaultValue0(PreferenceCode.MENU_USER_POSITION);
	}
	
	
	public String getSpUserIdCard(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_Id_CARD);
	}
	
	public void setSpUserIdCard(String isIndecation){
		addString(PreferenceCode.USER_Id_CARD,isIndecation);
	}
	
	
	public void setSpUserVip(String vip){
		// isSpUserVip compares against "1", so the VIP flag must be written as that exact string
		// to count.
		addString(PreferenceCode.USER_VIP,vip);
	}
	public String getSpUserVip(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_VIP);
	}
	
	/**
	 * Only the exact stored string "1" counts as VIP.
	 */
	public boolean isSpUserVip(){
		if("1".equals(getSpUserVip())){
			return true;
		}
		return false;
	}
	public void setSpUserSign(String value){
		addString(PreferenceCode.USER_SIGN,value);
	}
	public String getSpUserSign(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_SIGN);
	}
	public void setSpRecomandTime(String value){
		addString(PreferenceCode.RECOMMAND_TIME,value);
	}
	public String getSpRecomandTime(){
		 return getStringWithDefaultValueQuote(PreferenceCode.RECOMMAND_TIME);
	}
	public void setSpUserInfoComplete(String value){
		addString(PreferenceCode.USER_INFO_COMPLETE,value);
	}
	public String getSpUserInfoComplete(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_INFO_COMPLETE);
	}
	public void setSpUserAgreementUrl(String value){
		addString(PreferenceCode.USER_AGREE_MENT_URL,value);
	}
	public String getSpUserAgreementUrl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_AGREE_MENT_URL);
	}
	
	public void setSpUserHelpurl(String value){
		addString(PreferenceCode.USER_HELP_URL,value);
	}
	public String getSpUserHelpurl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_HELP_URL);
	}
	
	public void setSpUserStartUrl(String value){
		addString(PreferenceCode.USER_START_PICTURE,value);
	}
	public String getSpUserStartUrl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_START_PICTURE);
	}
	
	public void setSpUserHasPhoto(String value){
		addString(PreferenceCode.USER_HAS_PHOTO,value);
	}
	public String getSpUserHasPhoto(){
		 return getStringWithDefaultValue0(PreferenceCode.USER_HAS_PHOTO);
	}
	
	public void setSpUserRealName(String name){
		addString(PreferenceCode.USER_REAL_NAME,name);
	}
	
	public String getSpUserRealName(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_REAL_NAME);
	}
	public void setSpUserIsNew(String nickName){
		// Stores the is-new flag under USER_ISNEW, whatever the parameter is called.
		addString(PreferenceCode.USER_ISNEW,nickName);
	}
	public String getSpUserIsNew(){
		 return getStringWithDefaultValue0(PreferenceCode.USER_ISNEW);
	}
	
	public String getStartPublishShareIndex(){
		 return getStringWithDefaultValueQuote(PreferenceCode.PUBLISHER_START_SELECT_SHARE);
	}
	
	public void setStartPublishShareIndex(String value){
		addString(PreferenceCode.PUBLISHER_START_SELECT_SHARE,value);
	}

	
	public void setSpUserDeviceMobile(String number){
		addString(PreferenceCode.USER_DEVICE_MOBILE,number);
	}
	
	public String getSpUserDeviceMobile(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_DEVICE_MOBILE);
	}
	
	public void setSpUserSignature(String signature){
		addString(PreferenceCode.USER_SIGNATURE,signature);
	}
	
	public String getSpUserSignature(){
		 return getStringWithDefaultValueQuote(PreferenceCode.USER_SIGNATURE);
	}
	
	public boolean isShowRecommand(){
		// With no stored time the module is always shown. Otherwise the answer is whatever
		// DateUtil.compareDate returns for the current date against the time written by
		// setSpRecomandTime. Unlike isRepingNetwork, this check never updates the stored time
		// itself.
		if(StringUtil.isEmpty(getSpRecomandTime())){
			return true;
		}
		return DateUtil.compareDate(DateUtil.getNowDate(),getSpRecomandTime());
	}
	public void setRepingNetWrok(String value){
		// The key is the NEED_REPING_NETWORK prefix plus the current user id, so each id keeps its
		// own timestamp and setSpUserId switches which entry is used.
		addString(PreferenceCode.NEED_REPING_NETWORK+getSpUserId(),value);
	}
	public String getRepingNetWrok(){
		return getStringWithDefaultValueQuote(PreferenceCode.NEED_REPING_NETWORK+getSpUserId());
	}
	
	public  void setSpChatNotificationOpen(boolean isOpen){
		// Stored as a real boolean, unlike most values here, which are strings.
		addBoolean(PreferenceCode.CHAT_NOTIFICATION_OPEN, isOpen);
	}
	public boolean isSpChatNotificationOpen(){
		 // Reads the flag written by setSpChatNotificationOpen; the boolean helper supplies the
		 // value when nothing was stored yet.
		 return getBooleanWithDefaultValueTrue(PreferenceCode.CHAT_NOTIFICATION_OPEN);
	}
	public boolean isRepingNetwork() {
		//首次或距上次记录超过600秒时更新记录时间并返回true
		boolean isDate=true;
		if(StringUtil.isEmpty(getRepingNetWrok())){
			 // The first check stores the current time and still returns true, so it seeds the
			 // timestamp.
			 setRepingNetWrok(DateUtil.getNowDate());
		}else{
			// The test is strictly greater: 601 seconds since the stored time updates it and
			// returns true, while exactly 600 returns false and leaves it unchanged.
			if((600L<DateUtil.compareSecond(DateUtil.getNowDate(), getRepingNetWrok()))){
				setRepingNetWrok(DateUtil.getNowDate());
			}else{
				isDate=false;
		     }
		}
		return isDate;
	}
	public void setSpUserExpirationt(String expiration){
		addString(PreferenceCode.user_exporation,expiration);	
	}
	
	//双选会失效的时间
	public String getSpUserExpirationt(){
		 return getStringWithDefaultValueQuote(PreferenceCode.user_exporation);
	}
	//是否弹出有效期控制
	public void setSpUserExpression(String expiration){
		addString(PreferenceCode.user_expression,expiration);	
	}
	
	//是否弹出有效期
	public String getSpUserExpression(){
		 return getStringWithDefaultValueQuote(PreferenceCode.user_expression);
	}
	
	//取消连接
	public String getSpUserCancealUrl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.user_canceal_url);
	}
	//重置链接
	public void setSpUserCancealUrl(String url){
		addString(PreferenceCode.user_canceal_url,url);
   }
	//客服服务
	public String getSpUserServiceUrl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.user_service_url);
	}
	//客服服务
	public void setSpUserServiceUrl(String url){
		addString(PreferenceCode.user_service_url,url);
	}
	//添加app的logo
	public void setSpUserLogoUrl(String logourl){
		addString(PreferenceCode.user_logo_url,logourl);
	}
	//获取app的logo
	public String getSpUserLogoUrl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.user_logo_url);
	}
	//设置app的共享链接下载地址
	public void setSpUserShareUrl(String shareurl){
		addString(PreferenceCode.user_share_url,shareurl);
	}
	//获取app的共享链接下载地址
	public String getSpUserShareUrl(){
		 return getStringWithDefaultValueQuote(PreferenceCode.user_share_url);
	}
}
