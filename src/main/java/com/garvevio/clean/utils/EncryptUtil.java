/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, using a key built
 * from a password string. createKey pads or cuts the password to exactly 32 characters and uses
 * their UTF-8 bytes as the key. The encrypt overloads and decrypt all build their key the same
 * way, so decrypt needs the same password that encrypt used. Any failure is printed and turned
 * into a null return rather than thrown.
 */
package com.garvevio.clean.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 利用AES进行加密和解密, 是对称加密(加密和解密使用相同密钥)。 
 *
 */
public class EncryptUtil {

	private static final String CipherMode = "AES/ECB/PKCS5Padding";

	// 创建密钥
	private static SecretKeySpec createKey(String password) {
		if (password == null) {
			password = "";
		}
		StringBuffer sb = new StringBuffer(32);
		sb.append(password);
		// Short passwords are right-padded with '0' characters, e.g. "abc" becomes "abc" followed
		// by 29 zeros.
		while (sb.length() < 32){
			sb.append("0");
		}
		// Longer passwords keep only their first 32 characters; non-ASCII characters can still
		// make the UTF-8 key longer than 32 bytes, which AES rejects.
		if (sb.length() > 32) {
			sb.setLength(32);
		}
		byte[] data = null;
		try {
			data = sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new SecretKeySpec(data, "AES");
	}

	/** 加密 */
	public static byte[] encrypt(byte[] data, String password) {
		try {
			SecretKeySpec key = createKey(password);
			System.out.println(key);
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Exceptions from key setup, cipher lookup or doFinal are printed, and the method
			// falls through to return null.
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 加密 */
	public static byte[] encrypt(String text, String password) {
		byte[] rawData = null;
		try {
			rawData = text.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null text makes getBytes throw, so rawData stays null and that null is passed to the
		// byte overload.
		return encrypt(rawData, password);
	}


	/** 解密 */
	public static byte[] decrypt(byte[] data, String password) {
		try {
			SecretKeySpec key = createKey(password);
			Cipher cipher = Cipher.getInstance(CipherMode);
			cipher.init(Cipher.DECRYPT_MODE, key);
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 2进制的16进制表示字符串转换成16进制
	private static byte[] hex2byte(String text) {
		if (text == null || text.length() < 2) {
			return new byte[0];
		}
		text = text.toLowerCase();
		int l = text.length() / 2;
		byte[] data = new byte[l];
		for (int i = 0; i < l; i++) {
			int n = i * 2;
			String s = text.substring(n, n + 2);	//每次取两位
			int v = Integer.parseInt(s, 16) & 0xff;	//转换成16进制
			data[i] = (byte)v;
		}
		return data;
	}
}
