/*
 * Hashes this device's ANDROID_ID into a fixed 32-digit hex id. It returns an empty string if MD5
 * is not available.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AISAdmob {

	/**
	 * This device's id for the ad service's test devices: the MD5 of ANDROID_ID in upper-case hex.
	 */
	public static String getTestDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
			// Signum 1 reads the digest as a positive number. %032X pads leading zeros so the
			// result is always 32 digits, even when the digest's first byte is below 0x10.
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
