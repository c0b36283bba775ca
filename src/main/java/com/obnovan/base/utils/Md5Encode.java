/*
 * Computes MD5 digests of a file's contents or of a string's UTF-8 bytes and renders them as
 * lowercase hex text. Both getMD5 overloads feed bytes into a MessageDigest and pass the 16-byte
 * result to byteToHexStringSingle. On a caught failure they print the stack trace and return null
 * instead of throwing, so callers must handle null.
 */
package com.obnovan.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encode {

	public static String getMD5(File file) {
		MessageDigest messageDigest = null;
		FileInputStream is = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
			is = new FileInputStream(file);

			// The file is hashed in 2048-byte chunks, so memory use stays fixed however large the
			// file is.
			byte[] buffer = new byte[2048];
			int length = - 1;

			while ((length = is.read(buffer)) != - 1) {
				// Only the first length bytes are hashed because the last read can fill just part
				// of the buffer.
				messageDigest.update(buffer, 0, length);
			}

			byte[] b = messageDigest.digest();

			return byteToHexStringSingle(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally runs both after a good digest and after a failure; is stays null
			// if getInstance or opening the file threw, hence the check.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return null;
	}

	public static String getMD5(String inputStr) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(inputStr.getBytes("utf-8"));
            return byteToHexStringSingle(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

	public static String byteToHexStringSingle(byte[] d){
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < d.length; i++) {
			// The 0xFF mask turns a negative byte into 0..255, so -1 gives "ff" rather than
			// "ffffffff". Single-digit results get a leading zero: byte 0x0A gives "a", which
			// becomes "0a". Each byte therefore yields exactly two characters, 32 for an MD5
			// digest.
			if (Integer.toHexString(0xFF & d[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & d[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & d[i]));
			}
		}

		return md5StrBuff.toString();
	}

	public static void main(String[] args) {

	}

}
