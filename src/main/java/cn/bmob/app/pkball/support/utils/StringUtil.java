/*
 * Checks mainland-style mobile numbers, tests for empty strings, and masks the middle digits of a
 * phone number.
 */
package cn.bmob.app.pkball.support.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isMobileNum(String mobiles) {
		// Matches exactly 11 characters: a 1, then one character from the class [3,4,5,7,8], then
		// nine digits.
		Pattern p = Pattern.compile("^(1[3,4,5,7,8][0-9])\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static String hidePhoneNumber(@NonNull String phoneNumber) {
		// "13812345678" becomes "138****5678", with characters 4 to 7 replaced. Strings that are
		// empty or do not match are returned unchanged.
		if(!isEmpty(phoneNumber) && isMobileNum(phoneNumber)) return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
		return phoneNumber;
	}
}
