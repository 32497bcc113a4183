package com.fenrivex.showcase.android.encryption;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * Wraps a key with a public key for storage as Base64 text, and unwraps it with the matching
 * private key. The cipher passed in must fit the key pair (KeyStoreWrapper uses RSA/ECB/PKCS1).
 */
public class CipherUtils {

    public static String wrapKey(Cipher cipher, Key keyToBeWrapped, PublicKey keyToWrapWith)
            throws InvalidKeyException, IllegalBlockSizeException {
        cipher.init(Cipher.WRAP_MODE, keyToWrapWith);
        byte[] wrappedKey = cipher.wrap(keyToBeWrapped);
        return Base64.encodeToString(wrappedKey, Base64.DEFAULT);
    }

    /**
     * wrappedKeyAlgorithm and wrappedKeyType describe the key inside, e.g. "AES" and
     * Cipher.SECRET_KEY.
     */
    public static Key unWrapKey(Cipher cipher, String wrappedKeyData, String wrappedKeyAlgorithm,
                                int wrappedKeyType, PrivateKey keyToUnWrapWith)
            throws InvalidKeyException, NoSuchAlgorithmException {
        cipher.init(Cipher.UNWRAP_MODE, keyToUnWrapWith);
        byte[] wrappedKey = Base64.decode(wrappedKeyData, Base64.DEFAULT);
        return cipher.unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
    }
}
