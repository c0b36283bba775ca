/*
 * Maps the string result code carried in a ResultHeaderVo to a user-facing message. Callers obtain
 * the shared object through getInstance, then pass a response header to getCommonResult. That
 * method checks for a missing header or result, then switches on the code over the constants
 * declared here. Success comes back as the code itself, and any code without a case gets the same
 * fallback message used for a missing result.
 */
package com.evvidor.hitlive.global;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.StringUtil;

/**
 * Holds no per-call state, so one shared instance serves every caller; the constants can also be
 * read statically without it.
 */
public class ResultCodeUtil {
	/**
	 * Starts null and is filled on the first getInstance call, so the object is created lazily
	 * rather than at class load.
	 */
	private static ResultCodeUtil instance = null;

	/**
	 * The first call creates the instance and stores it. Later calls find it non-null and return
	 * that same object, so repeated calls share one instance.
	 */
	public static ResultCodeUtil getInstance() {
		if (instance == null) {
			instance = new ResultCodeUtil();
		}
		return instance;
	}

	/**
	 * Every code is a static final String literal because getCommonResult uses them as case
	 * labels, which must be compile-time constants. Two constants with the same value would fail
	 * to compile as duplicate labels in that switch.
	 */
	public static final String SUCCESS = "1";
	/**
	 * Failure codes run from "-1" through "-74" with no gaps, and "-199" stands apart. A new code
	 * needs both a constant here and a case below; without the case it falls through to the
	 * generic fallback message.
	 */
	public static final String REQUEST_JSON_ERROR = "-1";
	public static final String REQUEST_TYPE_ERROR = "-2";
	public static final String REQUEST_EXEC_ERROR = "-3";
	public static final String REQUEST_USERID_ERROR = "-4";
	public static final String REQUEST_PARAM_TYPE_EMPTY = "-5";
	public static final String REQUEST_USER_NOT_EXISTS = "-6";
	public static final String REQUEST_FRIENDID_ERROR = "-7";
	public static final String REQUEST_TIMES_USED = "-8";
	public static final String REQUEST_USER_DELETE = "-9";
	public static final String REQUEST_PASSWORD_ERROR = "-10";
	public static final String REQUEST_MOBILE_ERROR = "-11";
	public static final String REQUEST_TOKEN_EMPTY = "-12";
	public static final String REQUEST_FRIEND_IN_BLACKE_LIST = "-13";
	public static final String REQUEST_CODE_ERROR = "-14";
	public static final String REQUEST_SRC_ERROR = "-15";
	public static final String REQUEST_MOBILE_HAD_BOUND = "-16";
	public static final String REQUEST_MOBILE_CHECK_OUTTIME = "-17";
	public static final String REQUEST_TOKEN_OUTTIME = "-18";
	public static final String REQUEST_REQUEST_NO_ACCESS = "-19";
	public static final String REQUEST_USERID_MOBILE_HAD_BOUND = "-20";
	public static final String REQUEST_REQUEST_CONTENT_ERROR = "-21";
	public static final String REQUEST_MOBILE_NO_REGISTER = "-22";
	public static final String REQUEST_SHOW_ID_ERROR = "-23";

	public static final String REQUEST_SHOW_JOINTYPE_ERROR = "-24";
	public static final String REQUEST_SHOW_OVER = "-25";
	public static final String REQUEST_NETWORK_ERROR = "-26";
	public static final String REQUEST_APP_TOKEN_ERROR = "-27";
	public static final String REQUEST_APP_UID_EMPTY_ERROR = "-28";
	public static final String REQUEST_APP_TYPE_ERROR = "-29";
	public static final String REQUEST_SYS_DATETIME_ERROR = "-30";
	
	public static final String REQUEST_SMS_CODE_OUTTIME = "-31";
	public static final String REQUEST_LABELID_ERROR = "-32";
	public static final String REQUEST_COMMENT_ERROR = "-33";
	public static final String REQUEST_RAISE_ERROR = "-34";
	public static final String REQUEST_NICKNAME_REPEAT_ERROR = "-35";
	public static final String REQUEST_SHOW_DELETE = "-36";
	public static final String REQUEST_LABELID_NOT_EXIST_ERROR = "-37";
	public static final String REQUEST_LABEL_NOT_ACTIVED_ERROR = "-38";
	public static final String REQUEST_SHOW_DETAIL_ID_ERROR = "-39";
	public static final String REQUEST_PRODUCTID_ERROR = "-40";
	public static final String REQUEST_PRODUCT_MONEY_ERROR = "-41";
	public static final String REQUEST_ACCOUNT_NOT_ENOUGH = "-42";
	public static final String REQUEST_ORDERID_ERROR = "-43";
	public static final String REQUEST_PAY_RESULT_ERROR = "-44";
	public static final String REQUEST_MONEY_ERROR = "-45";
	public static final String REQUEST_SIGN_ERROR = "-46";
	public static final String REQUEST_CASH_APPLY_ACCOUNT_ERROR = "-47";
	public static final String REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR = "-48";
	public static final String REQUEST_CASH_APPLY_BALANCE_ERROR = "-49";
	public static final String REQUEST_PAYTYPE_ERROR = "-50";
	public static final String REQUEST_VIP_CARDID_ERROR = "-51";
	public static final String REQUEST_CASH_APPLY_ING_ERROR = "-52";
	public static final String REQUEST_VIP_ITEM_CODE_ERROR = "-53";
	public static final String REQUEST_CASH_APPLY_TIMES_OUT = "-54";
	public static final String REQUEST_SHOW_COMMENT_REPEAT_ERROR = "-55";
	public static final String REQUEST_VIP_CARD_USED = "-56";
	public static final String REQUEST_VIP_CARD_OUTTIME = "-57";
	public static final String REQUEST_SHOW_LABEL_INITIATE = "-58";
	public static final String REQUEST_QUBO_STAR_TO_MYSELF = "-59";
	public static final String REQUEST_LOTTERY_NOT_ENOUGH = "-60";
	public static final String REQUEST_STAR_NUMS_ERROR = "-61";
	public static final String REQUEST_STAR_NUMS_NOT_ENOUGH = "-62";
	public static final String REQUEST_PUSH_EMPTY = "-63";
	public static final String REQUEST_FORECAST_ID_EMPTY = "-64";
	public static final String REQUEST_GIFT_ID_ERROR = "-65";
	public static final String REQUEST_PHOTO_EMPTY = "-66";
	public static final String REQUEST_FAMILYID_EMPTY = "-67";
	public static final String REQUEST_FAMILYID_ERROR = "-68";
	public static final String REQUEST_HAD_JOIN_FAMILY = "-69";
	public static final String REQUEST_ACTIVITY_ID_EMPTY = "-70";
	public static final String REQUEST_ACTIVITY_ID_ERROR = "-71";
	public static final String REQUEST_ACTIVITY_HAD_PASS = "-72";
	public static final String REQUEST_OPENID_HAD_BOUND = "-73";
	public static final String REQUEST_OPENID_BOUND_BY_OTHER = "-74";
	/**
	 * Kept well outside the -1 to -74 run, so new codes added to the end of that sequence do not
	 * collide with it.
	 */
	public static final String REQUEST_NOT_LOGIN = "-199";

	/**
	 * Returns "1" for success and a display message for a known failure code. Null input and codes
	 * outside the constants all end in the same fallback message.
	 */
	public String getCommonResult(ResultHeaderVo resultVo) {
		// This guard must come before the switch. Switching on a null String throws
		// NullPointerException, and the null check on resultVo also keeps getResult from being
		// called on null. The guard returns the same text as the final fallback.
		if (resultVo == null || StringUtil.isEmpty(resultVo.getResult())) {
			return "请求失败，请重试";
		}
		// String switch compares by equals, so matching is exact. For example, "-9" matches
		// REQUEST_USER_DELETE, but " -9" or "9" reach default.
		switch (resultVo.getResult()) {
		// Success returns the code itself rather than a message, so callers can compare the return
		// value with SUCCESS to tell success from an error text.
		case SUCCESS:
			return SUCCESS;	
		// Codes -1, -2, -3 and -5 all map to one shared message, so the user sees the same text
		// for each of them.
		case REQUEST_JSON_ERROR:
			return "无效请求";
		case REQUEST_TYPE_ERROR:
			return "无效请求";
		case REQUEST_EXEC_ERROR:
			return "无效请求";
		case REQUEST_USERID_ERROR:
			return "用户ID为空";
		case REQUEST_PARAM_TYPE_EMPTY:
			return "无效请求";

		case REQUEST_USER_NOT_EXISTS:
			return "用户不存在";
		case REQUEST_FRIENDID_ERROR:
			return "好友ID不存在";
		case REQUEST_TIMES_USED:
			return "摇摇机会用完啦,明天继续吧";
		case REQUEST_USER_DELETE:
			return "因不良内容，此号已封";
		case REQUEST_PASSWORD_ERROR:
			return "密码错误";
		case REQUEST_MOBILE_ERROR:
			return "手机号错误";
		case REQUEST_TOKEN_EMPTY:
			return "登录信息已失效，请重新登录";
		case REQUEST_FRIEND_IN_BLACKE_LIST:
			return "因不良内容，此人已封号";
		case REQUEST_CODE_ERROR:
			return "验证码错误";

		case REQUEST_SRC_ERROR:
			return "来源错误";
		case REQUEST_MOBILE_HAD_BOUND:
			return "手机号已被注册";
		case REQUEST_MOBILE_CHECK_OUTTIME:
			return "今天获取短信密码已超过规定条数,请明天再试";
		case REQUEST_TOKEN_OUTTIME:
			return "您的帐号已在其他设备登录，请重新登录";
		case REQUEST_REQUEST_NO_ACCESS:
			return "暂无正式直播权限";
		case REQUEST_USERID_MOBILE_HAD_BOUND:
			return "您已经注册过手机号";
		case REQUEST_REQUEST_CONTENT_ERROR:
			return "评价内容为空";
		case REQUEST_MOBILE_NO_REGISTER:
			return "此号码未注册任何帐号，请先注册再登录";
		case REQUEST_SHOW_ID_ERROR:
			return "直播ID错误";
		case REQUEST_SHOW_JOINTYPE_ERROR:
			return "观看直播类型错误";
		case REQUEST_SHOW_OVER:
			return "直播已结束";
		case REQUEST_NETWORK_ERROR:
			return "网络状态错误";
		// Codes -27, -28 and -29 share a single message, so the user cannot tell these three
		// failures apart from the text.
		case REQUEST_APP_TOKEN_ERROR:
			return "第三方登录失败";
		case REQUEST_APP_UID_EMPTY_ERROR:
			return "第三方登录失败";

		case REQUEST_APP_TYPE_ERROR:
			return "第三方登录失败";
		case REQUEST_SYS_DATETIME_ERROR:
			return "请正确选择直播时间";

		case REQUEST_SMS_CODE_OUTTIME:
			return "验证码已过期";
		case REQUEST_LABELID_ERROR:
			return "分类ID错误";
		case REQUEST_COMMENT_ERROR:
			return "评论被禁言";
		case REQUEST_RAISE_ERROR:
			return "每天只能戳一次哦";
		case REQUEST_NICKNAME_REPEAT_ERROR:
			return "此昵称已被占用，换个试试";
		case REQUEST_SHOW_DELETE:
			return "视频已经被删除";
		case REQUEST_LABELID_NOT_EXIST_ERROR:
			return "活动已经不存在";
		case REQUEST_LABEL_NOT_ACTIVED_ERROR:
			return "活动非进行中";
		case REQUEST_SHOW_DETAIL_ID_ERROR:
			return "评论id错误";
		case REQUEST_PRODUCTID_ERROR:
			return "产品id错误";
		case REQUEST_PRODUCT_MONEY_ERROR:
			return "购买产品金额异常";
		case REQUEST_ACCOUNT_NOT_ENOUGH:
			return "购买产品金额不足";
		case REQUEST_ORDERID_ERROR:
			return "订单ID错误";
		case REQUEST_PAY_RESULT_ERROR:
			return "支付结果错误";

		case REQUEST_MONEY_ERROR:
			return "金额错误";
		case REQUEST_SIGN_ERROR:
			return "签名错误";
		case REQUEST_CASH_APPLY_ACCOUNT_ERROR:
			return " 提现账户错误";
		case REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR:
			return "提现账户姓名错误";

		case REQUEST_CASH_APPLY_BALANCE_ERROR:
			return "提现账户余额不足";
		case REQUEST_PAYTYPE_ERROR:
			return "支付类型错误";
		case REQUEST_VIP_CARDID_ERROR:
			return "会员体验卡id错误";
		case REQUEST_CASH_APPLY_ING_ERROR:
			return "正在提现申请中";
		case REQUEST_VIP_ITEM_CODE_ERROR:
			return "会员特效编码为空";
		case REQUEST_CASH_APPLY_TIMES_OUT:
			return "提现超过次数限制";

		case REQUEST_SHOW_COMMENT_REPEAT_ERROR:
			return "直播重复评论";
		case REQUEST_VIP_CARD_USED:
			return "体验卡已使用";
		case REQUEST_VIP_CARD_OUTTIME:
			return "体验卡已过期";
		case REQUEST_SHOW_LABEL_INITIATE:
			return "已经提交了活动";
		case REQUEST_QUBO_STAR_TO_MYSELF:
			return "不能送给自己";
		case REQUEST_LOTTERY_NOT_ENOUGH:
			return "抽奖次数不足";
		case REQUEST_STAR_NUMS_ERROR:
			return "对不起，您的看豆数量错误";
		case REQUEST_STAR_NUMS_NOT_ENOUGH:
			return "看豆不足";

		case REQUEST_PUSH_EMPTY:
			return "Push字段为空";
		case REQUEST_FORECAST_ID_EMPTY:
			return "预告ID错误";
		case REQUEST_GIFT_ID_ERROR:
			return "礼物ID错误";
		case REQUEST_PHOTO_EMPTY:
			return "照片为空";
		case REQUEST_FAMILYID_EMPTY:
			return "圈子ID为空";
		case REQUEST_FAMILYID_ERROR:
			return "圈子ID错误";
		case REQUEST_HAD_JOIN_FAMILY:
			return "已经加入了圈子";

		case REQUEST_ACTIVITY_ID_EMPTY:
			return "活动ID为空";
		case REQUEST_ACTIVITY_ID_ERROR:
			return "活动ID错误";
		case REQUEST_ACTIVITY_HAD_PASS:
			return "已经通过审核不能修改";
		case REQUEST_OPENID_HAD_BOUND:
			return "已经绑定了第三方帐号";
		case REQUEST_OPENID_BOUND_BY_OTHER:
			return "已经已经被其他帐号绑定";

		// The only case outside the contiguous run. Its message is separate from the one for
		// REQUEST_TOKEN_EMPTY (-12).
		case REQUEST_NOT_LOGIN:
			return "您还未登录或登录信息已失效，请重新登录";
		// Reached by any code not declared above. For example, "0" or "-75" breaks out of the
		// switch and gets the fallback that follows.
		default:
			break;
		}
		// The same text as the null or empty guard returns, so callers receive a single message
		// for both kinds of unusable input.
		return "请求失败，请重试";
	}
}
