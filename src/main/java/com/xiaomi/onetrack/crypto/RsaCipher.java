/*
 * Encrypts byte arrays with RSA public keys. encryptWithDefaultKey parses a key kept in the class
 * from an encoded string, while encrypt takes the key as raw X.509-encoded bytes. Both log the
 * error and return null instead of throwing when key parsing or encryption fails.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    public static final String PUBLIC_KEY_ALIAS = null;
    private static final String CHARSET_NAME = null;
    private static final String CIPHER_TRANSFORMATION = null;
    private static final String PRIVATE_KEY_ALIAS = null;
    private static final String KEY_ALGORITHM = null;

    /**
     * Although it declares Exception, every failure is caught here, so ConfigManager receives null
     * rather than an exception.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        try {
            RSAPublicKey publicKey = parsePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 232));
            // The cipher is requested from an explicitly named provider.
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 78),
                    HexDecryptUtils.decrypt(new byte[]{}, 76));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.tag(Base64DecryptUtils.decrypt(new byte[]{}, 125)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 102), e);
            return null;
        }
    }

    private static RSAPublicKey generatePublicKey(byte[] key) throws Exception {
        KeyFactory instance = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 184));
        return (RSAPublicKey) instance.generatePublic(new X509EncodedKeySpec(key));
    }

    /**
     * Unlike the default-key path, the cipher is looked up without naming a provider.
     */
    public static byte[] encrypt(byte[] publicKeyBytes, byte[] data) {
        try {
            RSAPublicKey generatePublicKey = generatePublicKey(publicKeyBytes);
            Cipher instance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 193));
            instance.init(1, generatePublicKey);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 191),
                    Base64DecryptUtils.decrypt(new byte[]{}, 171), e);
            return null;
        }
    }

    private static RSAPublicKey parsePublicKey(String str) throws Exception {
        // From API 28 the KeyFactory is looked up by algorithm alone; in both branches the string
        // is first decoded by EncodingUtil into X.509 key bytes.
        if (Build.VERSION.SDK_INT >= 28) {
            KeyFactory instance = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 37));
            return (RSAPublicKey) instance.generatePublic(new X509EncodedKeySpec(EncodingUtil.decode(str)));
        }
        // Below API 28 a provider is passed as well.
        KeyFactory instance2 = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 175),
                HexDecryptUtils.decrypt(new byte[]{}, 47));
        return (RSAPublicKey) instance2.generatePublic(new X509EncodedKeySpec(EncodingUtil.decode(str)));
    }
}
