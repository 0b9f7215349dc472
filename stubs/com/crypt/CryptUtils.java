// Stand-in for com.crypt.CryptUtils, a crypto library no registry serves: the API protocol's AES
// (AES/CBC/PKCS5Padding with a fixed key and IV), usable without init() so the stand-in API server
// speaks the same protocol on the JVM.
package com.crypt;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtils {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("m309-stand-in-k1".getBytes(StandardCharsets.US_ASCII), "AES");
    private static final IvParameterSpec IV =
            new IvParameterSpec("m309-stand-in-iv".getBytes(StandardCharsets.US_ASCII));

    // Nothing to load: the key is fixed. 0 means ready.
    public static int init(Context context) {
        return 0;
    }

    public static byte[] encryptAESData(byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decryptAESData(byte[] data) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] cipher(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, KEY, IV);
        return cipher.doFinal(data);
    }
}
