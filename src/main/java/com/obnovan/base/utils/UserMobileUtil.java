/*
 * Phone-number helpers: reading the device's number, stripping a China country-code prefix, and
 * checking whether a string looks like a mobile number.
 */
package com.obnovan.base.utils;

import android.content.Context;

import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;

public class UserMobileUtil {
	
	public static String getTelNo(Context cxt, UserInfoPreUtil userInfoPreUtil){
		
		return DeviceInfoUtil.getTelNumber(cxt);
		
	}
	
	public static String strRemovePrefix(String orig){
		String str = orig;
		// Only the first matching prefix is removed, checked in this order: "+8613800000000"
		// becomes "13800000000", and "0086..." fails the "86" test so it reaches the second
		// branch.
		if (str.startsWith("86")) {
			str = str.substring("86".length());
		} else if (str.startsWith("0086")) {
			str = str.substring("0086".length());
		} else if (str.startsWith("+86")) {
			str = str.substring("+86".length());
		}
		return str;
	}
	
	
	public static boolean isValidMobile(String strCellValue) {
	    String[] telFirst="13,14,15,18,17".split(",");
	    boolean isMobile=false;
		if (StringUtil.isEmpty(strCellValue)) {
			isMobile = false;
		} else {
			strCellValue = strCellValue.trim();
			// After trimming, an 11-character value passes when it starts with any listed
			// two-digit prefix: "13912345678" passes, "12912345678" fails. Other lengths pass only
			// for the two fixed values below.
			if (strCellValue.length() == 11) {
				for (String prefix:telFirst) {
					if (strCellValue.startsWith(prefix)) {
						return true;
					}
				}
			} else {
				if ("23800300064".equals(strCellValue) || "10010".equals(strCellValue)) {
					return true;
				}
			}
		}
		return isMobile;
	}
}
