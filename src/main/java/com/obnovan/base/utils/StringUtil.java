/*
 * Static string helpers. They cover null-tolerant checks and number conversions, regex tests for
 * digits, ID numbers, blanks and img tags with digit-only sources, and emoji detection and
 * stripping. All emoji handling rests on one char test, isEmojiCharacter, shared by
 * isContainEmoji, replaceEmoji and the EditText filter that CheckEmoji installs. isContainEmoji
 * also shows a toast whenever it finds one.
 */
package com.obnovan.base.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.evvidor.hitlive.R;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final Pattern BLANK = Pattern.compile("\\s|\t|\r|\n");
	private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
	/**
	 * Anchored match: exactly 15 digits, or 17 digits followed by a digit or X/x; a 16-digit
	 * string or one with other letters fails.
	 */
	private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");
	/**
	 * Matches the start of an img tag whose src is only digits, quoted or not, e.g. <img src="12";
	 * find() needs just one occurrence anywhere.
	 */
	private static final Pattern DIGIT_EMOCTION = Pattern.compile("<img src=[\"']?\\d+[\"']?");

	/**
	 * null 或只含空白
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 清单中的 versionName，取不到为 ""
	 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns 0 for null (trim throws), blank or non-integer text and values beyond int range, so
	 * a stored 0 cannot be told apart from a failed parse.
	 */
	public static int string2int(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double string2Double(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 是否全为数字（忽略首尾空白），空串为 false
	 */
	public static boolean isNumeric(String str) {
		// The + needs at least one digit, so "" and "   " give false; signs and decimal points
		// also fail.
		return str != null && NUMERIC.matcher(str.trim()).matches();
	}

	/**
	 * 表情分段的文字部分原样保留（null 为 ""）
	 */
	public static String subString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 是否含有以数字为图片源的表情 &lt;img src="123"&gt;
	 */
	public static boolean isContainDigitEmoction(String str) {
		return str != null && DIGIT_EMOCTION.matcher(str).find();
	}

	/**
	 * 身份证号：15 位数字，或 17 位数字加数字/X
	 */
	public static boolean isIdNumber(String str) {
		return str != null && ID_NUMBER.matcher(str.trim()).matches();
	}

	/**
	 * 是否含有空格、制表符、回车、换行
	 */
	public static boolean isContainBlank(String str) {
		return str != null && BLANK.matcher(str).find();
	}

	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}

	/**
	 * Counts as emoji any UTF-16 surrogate half (so every supplementary character, not only
	 * emoji), U+2600 to U+27BF symbols, the zero-width joiner, variation selector 16 and the
	 * combining keycap.
	 */
	private static boolean isEmojiCharacter(char c) {
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0x200D || c == 0xFE0F
				|| c == 0x20E3;
	}

	/**
	 * 是否含有系统表情（emoji），含有时提示暂不支持
	 */
	public static boolean isContainEmoji(Activity activity, String str) {
		if (str == null) {
			return false;
		}
		// Stops at the first hit, so the toast shows at most once per call.
		for (int i = 0; i < str.length(); i++) {
			if (isEmojiCharacter(str.charAt(i))) {
				ToastTools.showToast(activity, R.string.not_support_emoji_from_input_yet);
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉系统表情（emoji）
	 */
	public static String replaceEmoji(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Both halves of a surrogate pair fail the test, so a supplementary character is
			// removed whole and no lone half is left.
			if (!isEmojiCharacter(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 输入框拒绝输入系统表情（保留原有过滤器）
	 */
	public static void CheckEmoji(EditText editText, final Activity activity) {
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Only the inserted slice is checked. Returning null keeps that slice as typed,
				// while a returned string replaces it. For example, pasting "a😀b" inserts "ab" and
				// shows the toast.
				String input = source.subSequence(start, end).toString();
				if (isContainEmoji(activity, input)) {
					return replaceEmoji(input);
				}
				return null;
			}
		};
		// The new filter is appended after the existing ones, so length limits and other filters
		// set earlier keep running.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = emojiFilter;
		editText.setFilters(filters);
	}

	/**
	 * 图片地址中的尺寸占位 0_0 / 0x0 换成屏幕宽高
	 */
	public static String replaceNormalUrl(String url, Activity activity) {
		if (url == null) {
			return "";
		}
		int width = DeviceInfoUtil.getScreenWidth(activity);
		int height = DeviceInfoUtil.getScreenHeight(activity);
		// Replaces every occurrence as plain text. For example, on a 1080x1920 screen "p_0_0.jpg"
		// becomes "p_1080_1920.jpg".
		return url.replace("0_0", width + "_" + height).replace("0x0", width + "x" + height);
	}
}
