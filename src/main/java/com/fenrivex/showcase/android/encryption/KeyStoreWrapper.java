/*
 * Keeps a 256-bit AES key on the device by wrapping it with an RSA key pair held in the Android
 * Key Store and saving the wrapped form in private shared preferences. getAesKey does the main
 * work. When the preference is empty, it generates a new AES key and a new RSA pair under one
 * fixed alias, wraps the AES key with the public key and saves it. Otherwise it loads the pair by
 * that alias and unwraps the stored value with the private key. isAesKeyValid and getAesKeyData
 * both call getAesKey, so either call can create keys. reset clears the preference and the Key
 * Store entry together, so the next getAesKey starts from nothing.
 */
package com.fenrivex.showcase.android.encryption;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import timber.log.Timber;

public class KeyStoreWrapper {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String DEFAULT_KEY_STORE_PREFERENCES = "security";
    /**
     * The same transformation is used to wrap and to unwrap, and it must match the ECB block mode
     * and PKCS1 padding granted to the key in initGeneratorWithKeyGenParameterSpec.
     */
    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * One alias is shared by key creation, lookup and deletion, so only one wrapping pair exists
     * at a time.
     */
    private static final String KEY_STORE_ANDROID_KEY_ALIAS = "wrapping-key";

    /**
     * Whether this preference holds a value decides whether getAesKey generates new keys or
     * unwraps the stored one.
     */
    private static final String KEY_STORE_AES_KEY_PROPERTY = "key";

    private final Context context;
    private final SharedPreferences defaultKeyStorePreferences;
    /**
     * Null when createAndroidKeyStore failed to load it.
     */
    private final KeyStore keyStore;

    /**
     * Public KeyStore constructor. Prepares the Android Key Store and the preferences holding the wrapped AES key.
     *
     * @param context The current context
     */
    public KeyStoreWrapper(@NonNull Context context) {
        this.context = context;
        keyStore = createAndroidKeyStore();
        defaultKeyStorePreferences = context.getSharedPreferences(
            DEFAULT_KEY_STORE_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Clears both halves of the stored state, so the next getAesKey call regenerates the AES key
     * and the RSA pair.
     */
    public void reset() {
        defaultKeyStorePreferences.edit().clear().apply();
        removeAndroidKeyStoreKey(KEY_STORE_ANDROID_KEY_ALIAS);
    }

    /**
     * Any exception, or no key, counts as invalid. When nothing is stored, this call generates and
     * stores new keys as a side effect.
     */
    public Boolean isAesKeyValid() {
        try {
            return getAesKey() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the raw AES key bytes as Base64. Any failure, including a null key from getAesKey,
     * is caught and turned into an empty string.
     */
    public String getAesKeyData() {
        try {
            return Base64.encodeToString(getAesKey().getEncoded(), Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES key getter. If none is available, one is created if possible.
     *
     * @return Available AES key or {@code null} if unable to get/create one.
     */
    public SecretKey getAesKey() {
        try {
            String encryptedKeyB64 =
                defaultKeyStorePreferences.getString(KEY_STORE_AES_KEY_PROPERTY, null);

            // An empty string counts as missing, so a blank value also leads to new keys.
            if (encryptedKeyB64 == null || encryptedKeyB64.isEmpty()) {
                Timber.d("Generating new AES and RSA keys.");

                SecretKey key = generateAesKey();
                // The pair is created only on this branch; the other branch reads it back from the
                // Key Store by the same alias.
                KeyPair keyPair = createAndroidKeyStoreRsaKey(KEY_STORE_ANDROID_KEY_ALIAS);
                // The string that CipherUtils returns is what gets saved, and it is later passed
                // unchanged to unWrapKey.
                String encryptedKey = CipherUtils.wrapKey(
                    Cipher.getInstance(RSA_ALGORITHM), key, keyPair.getPublic());
                defaultKeyStorePreferences.edit()
                    .putString(KEY_STORE_AES_KEY_PROPERTY, encryptedKey).apply();
                return key;
            } else {
                KeyPair keyPair = getAndroidKeyStoreRsaKeyPair(KEY_STORE_ANDROID_KEY_ALIAS);
                // The preference holds a wrapped key but the Key Store has no usable pair. The
                // KeyException is caught below, so the old AES key is discarded and new keys are
                // made.
                if (keyPair == null) {
                    Timber.d("Getting existed AES key, RSA Key data is not found.");
                    throw new KeyException();
                }
                Timber.d("Getting existed AES key.");
                return (SecretKey) CipherUtils.unWrapKey(Cipher.getInstance(RSA_ALGORITHM),
                    encryptedKeyB64, "AES", Cipher.SECRET_KEY, keyPair.getPrivate());
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException |
            UnrecoverableKeyException | KeyStoreException e) {
            // These failures are only logged, and the method falls through to return null.
            Timber.e(e);
        } catch (KeyException e) {
            Timber.w(e);
            // apply updates the in-memory preferences at once, so the retried read sees an empty
            // value and takes the generate branch.
            reset();
            return getAesKey();
        }
        return null;
    }

    @Nullable
    private KeyPair getAndroidKeyStoreRsaKeyPair(String alias)
        throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        // getKey returns null when there is no entry for the alias. Android Key Store entries take
        // no password, so null is passed.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
        Certificate cert = keyStore.getCertificate(alias);
        PublicKey publicKey;
        if (cert != null) {
            publicKey = cert.getPublicKey();
        } else {
            publicKey = null;
        }
        // Both halves are required. A null result tells getAesKey that the pair is missing.
        if (privateKey == null || publicKey == null) {
            return null;
        }
        return new KeyPair(publicKey, privateKey);
    }

    private void removeAndroidKeyStoreKey(@NonNull String alias) {
        try {
            if (keyStore != null) {
                keyStore.deleteEntry(alias);
            }
        } catch (KeyStoreException e) {
            Timber.e(e);
        }
    }

    /**
     * Create a new RSA pair.
     *
     * @return KeyPair generated key pair or {@code null} on error
     */
    @TargetApi(Build.VERSION_CODES.M)
    private KeyPair createAndroidKeyStoreRsaKey(String alias) {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator generator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);

            // API 23 and later use KeyGenParameterSpec, and older devices use
            // KeyPairGeneratorSpec. Both bind the key to the alias.
            if (hasMarshmallow()) {
                initGeneratorWithKeyGenParameterSpec(generator, alias);
            } else {
                initGeneratorWithKeyPairGeneratorSpec(generator, alias);
            }

            // With the AndroidKeyStore provider, generating the pair also stores it in the Key
            // Store under the alias.
            keyPair = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException | NoSuchProviderException |
            InvalidAlgorithmParameterException e) {
            Timber.e(e);
        }
        return keyPair;
    }

    private SecretKey generateAesKey() {
        SecretKey secretKey = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // Requests a 256-bit key.
            keyGenerator.init(256);
            secretKey = keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
        }
        return secretKey;
    }

    /**
     * Prepare the Android Key Store.
     *
     * @return The AndroidKeyStore or {@code null} on error
     */
    @Nullable
    private KeyStore createAndroidKeyStore() {
        KeyStore androidKeyStore = null;
        try {
            androidKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android Key Store is not backed by a stream, so load(null) is enough to
            // initialise it.
            androidKeyStore.load(null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            Timber.e(e);
        }
        return androidKeyStore;
    }

    /**
     * Initialise a pre-Marshmallow {@link java.security.KeyPairGenerator}.
     *
     * @param generator The generator to configure
     * @param alias     The generator key alias
     * @throws InvalidAlgorithmParameterException Key generator spec is invalid
     */
    private void initGeneratorWithKeyPairGeneratorSpec(@Nullable KeyPairGenerator generator, @NonNull String alias)
        throws InvalidAlgorithmParameterException {
        if (generator == null) {
            Timber.e("Unable to init KeyPairGenerator in initGeneratorWithKeyPairGeneratorSpec().");
            return;
        }

        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate that KeyPairGeneratorSpec needs is valid from now for 20
        // years, with serial 1.
        end.add(Calendar.YEAR, 20);

        generator.initialize(
            new KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSerialNumber(BigInteger.ONE)
                .setSubject(new X500Principal("CN=" + alias + " CA Certificate"))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build()
        );
    }

    /**
     * Initialise a Marshmallow or later {@link java.security.KeyPairGenerator}.
     *
     * @param generator The generator to configure
     * @param alias     The generator key alias
     * @throws InvalidAlgorithmParameterException Key generator spec is invalid
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initGeneratorWithKeyGenParameterSpec(@Nullable KeyPairGenerator generator, @NonNull String alias)
        throws InvalidAlgorithmParameterException {
        if (generator == null) {
            Timber.e("Unable to init KeyPairGenerator in initGeneratorWithKeyGenParameterSpec().");
            return;
        }
        // Grants encrypt and decrypt with ECB and PKCS1 padding, which RSA_ALGORITHM needs to both
        // wrap and unwrap.
        generator.initialize(new KeyGenParameterSpec.Builder(alias,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .build());
    }

    private Boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
