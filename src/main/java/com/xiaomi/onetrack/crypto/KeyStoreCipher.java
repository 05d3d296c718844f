/*
 * Encrypts and decrypts text with an asymmetric key pair kept in a platform KeyStore, creating the
 * pair on first use. Both public methods load the store and call ensureKeyExists. They then
 * encrypt with the public key of the stored certificate or decrypt with the stored private key,
 * passing data through Base64 with default flags. ensureKeyExists chooses how to generate by API
 * level: KeyPairGeneratorSpec on 18 to 22, a reflective builder on 23 and later, nothing below 18.
 * Both public methods are synchronized on the class, so the check-then-generate step runs for one
 * of them at a time.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {

    private static final String keyAliasName = HexDecryptUtils.decrypt(new byte[]{}, 94);
    private static final String keyStoreAlgName = HexDecryptUtils.decrypt(new byte[]{}, 185);
    private static final String keyPairAlgName = HexDecryptUtils.decrypt(new byte[]{}, 43);
    private static final String keyProviderName = Base64DecryptUtils.decrypt(new byte[]{}, 218);

    /**
     * Computed once at class load by decodeEmptyString and appended to the input in
     * AesUtils.sortedHash, so changing it changes every sortedHash result.
     */
    public static final String emptyString = decodeEmptyString();

    /**
     * Returns null when getCertificate finds no certificate for the alias it is given; every other
     * failure is thrown to the caller.
     */
    public static synchronized String encryptWithKeyStore(Context context, String textToEncrypt) throws Exception {
        Cipher inputCipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 102));

        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 115));
        // load(null) initializes the store without an input stream or password, and this must
        // happen before any alias can be queried.
        keyStore.load(null);

        ensureKeyExists(context, keyStore);
        Certificate certificate = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 240));
        if (certificate != null) {
            inputCipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());

            byte[] resultBytes = inputCipher.doFinal(textToEncrypt.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 165)));
            // Base64.DEFAULT inserts line breaks into long output; decryptWithKeyStore decodes
            // with flag 0, the same default, so the two calls match.
            return Base64.encodeToString(resultBytes, Base64.DEFAULT);
        } else {
            return null;
        }
    }

    public static synchronized String decryptWithKeyStore(Context context, String encryptedData) throws Exception {
        Cipher output = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 47));

        KeyStore keyStore = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 149));
        keyStore.load(null);

        ensureKeyExists(context, keyStore);
        // getKey is called with no password, and its result is cast to PrivateKey before the
        // cipher is initialized; failures propagate to the caller.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(HexDecryptUtils.decrypt(new byte[]{}, 158), null);
        output.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] resultBytes = output.doFinal(Base64.decode(encryptedData, 0));
        // The plaintext bytes are decoded with a named charset, which must match the one used in
        // encryptWithKeyStore for text to round-trip.
        return new String(resultBytes, Base64DecryptUtils.decrypt(new byte[]{}, 134));
    }

    /**
     * On an exception the message is logged and the value assigned before the try is returned, so
     * class initialization does not fail here.
     */
    private static String decodeEmptyString() {
        String result = "";

        try {
            result = new String(new byte[]{}, HexDecryptUtils.decrypt(new byte[]{}, 81));
        } catch (Exception e) {
            Logger.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 98), e.getMessage());
        }

        return result;
    }

    /**
     * Generates a pair only when the alias is absent, so repeated calls reuse the existing one.
     * Any Throwable from the lookup or from generation is logged and swallowed, and the caller
     * proceeds regardless.
     */
    private static void ensureKeyExists(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 80))) {
                int version = Build.VERSION.SDK_INT;
                // Below API 18 no pair is generated at all.
                if (version >= 18) {
                    if (version < 23) {
                        generateKeyPairSpec(context);
                    } else {
                        generateKeyPairReflective();
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.logThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 220), Base64DecryptUtils.decrypt(new byte[]{}, 150), throwable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairSpec(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate's validity runs from the current time until one year later, and its
        // serial number is a fixed value.
        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();

        endDate.add(Calendar.YEAR, 1);

        KeyPairGeneratorSpec keyPairSpec = new KeyPairGeneratorSpec.Builder(context).setAlias(Base64DecryptUtils.decrypt(new byte[]{}, 26)).setSubject(new X500Principal(Base64DecryptUtils.decrypt(new byte[]{}, 181))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 233));
        generator.initialize(keyPairSpec);
        // The returned KeyPair is discarded; later code reaches the key only through the KeyStore.
        generator.generateKeyPair();
    }

    /**
     * Builds the key generation parameters through reflection and generates the key pair.
     */
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Resolves the builder class by name and uses its (String, int) constructor, whose int
        // argument is a flags value built from two static int constants of a second class.
        Class<?> keyPurposeClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 154));
        if (keyPurposeClass != null) {
            Constructor<?> builderConstructor = keyPurposeClass.getConstructor(String.class, Integer.TYPE);
            Class<?> keyPropertiesClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            int purposeSign = keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 227)).getInt(null);
            int purposeVerify = keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 116)).getInt(null);
            // Bitwise OR keeps the bits of both constants set in a single mask.
            int purposeDecrypt = purposeSign | purposeVerify;

            Object keGenParameterSpecBuilder = builderConstructor.newInstance(Base64DecryptUtils.decrypt(new byte[]{}, 47), purposeDecrypt);

            // Each builder setter takes a String[] whose entries are read from static String
            // fields of the properties class; the first setter receives two values, the second
            // receives one.
            Method setDigestsMethod = keyPurposeClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 105), String[].class);
            String digestNoneName = (String) keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 210)).get(null);
            String digestSha256Name = (String) keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 1)).get(null);
            setDigestsMethod.invoke(keGenParameterSpecBuilder, new Object[]{new String[]{digestNoneName, digestSha256Name}});

            Method setPaddingMethod = keyPurposeClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 94), String[].class);
            String encryptionPaddingFieldName = (String) keyPropertiesClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 199)).get(null);
            setPaddingMethod.invoke(keGenParameterSpecBuilder, new Object[]{new String[]{encryptionPaddingFieldName}});

            // The result of this no-argument method is the parameter spec that is passed to the
            // generator's initialization below.
            Method build = keyPurposeClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 10));
            Object result = build.invoke(keGenParameterSpecBuilder);

            Class<?> keyPairGeneratorClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 43));
            if (keyPairGeneratorClass != null) {
                // The static method found here is invoked with null as its target and two string
                // arguments, and its result is cast to KeyPairGenerator.
                Method getInstance = keyPairGeneratorClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 67), String.class, String.class);

                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) getInstance.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 221));
                Method initialize = keyPairGeneratorClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 29), AlgorithmParameterSpec.class);
                initialize.invoke(keyPairGenerator, result);

                // As in generateKeyPairSpec, the returned pair is discarded; any reflective
                // failure surfaces as one of the declared exceptions, which ensureKeyExists
                // catches.
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
