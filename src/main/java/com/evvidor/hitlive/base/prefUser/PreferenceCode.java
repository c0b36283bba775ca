/*
 * Holds the SharedPreferences key names that UserInfoPreUtil uses for the logged-in user's
 * profile, balances, service URLs and timing flags. The constants have no access modifier, so only
 * classes in the prefUser package can read them. Key strings are separate from constant names:
 * USER_HELP_URL and user_help_url, for example, name two different keys.
 */
package com.evvidor.hitlive.base.prefUser;

//用户SharedPreferences的所有code
 public class PreferenceCode {
	    static final String USER_ACCESS_TOKEN="user_access_token";
	    static final String USER_ACCESS_ID="user_access_id";
	    static final String USER_PHOTO_URL="user_photo_url";
	    static final String USER_START_PICTURE="user_incre_infos";//欢迎页面图片url
	    static final String USER_NICKNAME="user_nickname";//用户昵称
	    static final String USER_HAS_PHOTO="user_has_photo";//用户是否有头像
	    static final String USER_SIGNATURE="user_signature";//用户签名
	    static final String USER_SEX="user_sex";
	    static final String USER_LEVEL="user_level";
	    static final String USER_SIGN="user_sign";//用户标签接口url
	    static final String USER_LEFTCOIN="user_leftcoin";//用户金币总额
	    static final String USER_SHOWCOIN="user_showcoin";//用户秀币总额
	    static final String USER_VIP="user_vip";
	    /**
	     * Unlike most keys these values carry no user_ prefix; changing any key value here makes
	     * data already stored under the old value unreachable.
	     */
	    static final String USER_ISNEW="is_new";
	    static final String USER_REAL_NAME="real_name";
	    static final String REG_PHONENUMBER="reg_phonenumber";//用户登陆后的手机号，用于显示
	    static final String MENU_USER_POSITION="menu_user_position";
	    static final String RECOMMAND_TIME="recommand_time";//主播推荐模块展示间隔时间
	    /**
	     * Used only as a prefix: UserInfoPreUtil appends the current user id to it.
	     */
	    static final String NEED_REPING_NETWORK="need_reping_network";
	    static final String CHAT_NOTIFICATION_OPEN="chat_no_open";//直播间——在线聊天
	    static final String USER_BALANCE="user_balance";
	    /**
	     * These keys are not final, so code in the package could reassign them at runtime and
	     * redirect reads and writes.
	     */
	    static String user_exporation="user_exporation";
	    static String user_expression="user_expression";
	    static String user_canceal_url="user_canceal_url";//用户加入双选会
	    static String user_service_url="user_service_url";//客服服务
	    static String user_help_url="user_help_url";//用户帮助url
	    static String user_logo_url="user_logo_url";//添加app的logo
	    static String user_share_url="user_share_url";//添加app的共享链接下载地址
	    static final String USER_AGREE_MENT_URL="USER_AGREE_MENT_URL";//同意服务协议
	    static final String USER_INFO_COMPLETE="USER_INFO_COMPLETE";
	    static final String USER_HELP_URL="USER_HELP_URL";//查看意愿服务
	 
	    static final String USER_LOGIN_PASSWORD="user_login_pwd";
	    static final String USER_LOGIN_MOBILE="user_login_mobile";//用户登陆后的手机号，用于显示
	    static final String PUBLISHER_START_SELECT_SHARE="publisher_start_select_share";//主播停留第一次选择
	    static final String USER_DEVICE_MOBILE="user_device_mobile";//设备的手机号
	    static final String USER_Id_CARD="user_id_cardn";//记录用户认证信息
	    static final String USER_QUESTION_URL="user_question_normal";
	    static final String USER_CITY1="user_city_1";//注册时用户登陆地级市（例如衢州）
	    static final String USER_CITY2="user_city_2";//注册时用户登陆区级市（例如衢江区）
	    
}
