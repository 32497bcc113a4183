// Stand-in for Android's "AndroidKeyStore" security provider, which Robolectric lacks: RSA pairs kept in memory under their alias. On a device the system installs the real one; here tests and the start example call install().
package host.keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Offers KeyStore type "AndroidKeyStore" and KeyPairGenerator "RSA". A generated pair is stored
 * under the alias of its KeyGenParameterSpec (or KeyPairGeneratorSpec); the key store hands out
 * its private key and, as certificate, an unsigned one holding its public key. Keys cannot be
 * imported. Nothing is written to disk: the keys live as long as the process.
 */
public class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";
    private static final int DEFAULT_RSA_KEY_SIZE = 2048;

    private static final Map<String, KeyPair> pairs = new LinkedHashMap<>();
    private static final Map<String, Date> creationDates = new LinkedHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, 1.0, "In-memory stand-in for the Android Key Store");
        put("KeyStore." + NAME, KeyStoreImpl.class.getName());
        put("KeyPairGenerator.RSA", RsaKeyPairGenerator.class.getName());
    }

    /**
     * Adds the provider after the platform's ones. A provider of that name from another class
     * loader (an earlier Robolectric sandbox) is replaced.
     */
    public static synchronized void install() {
        Provider installed = Security.getProvider(NAME);
        if (installed != null && installed.getClass() == AndroidKeyStoreProvider.class) {
            return;
        }
        if (installed != null) {
            Security.removeProvider(NAME);
        }
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    public static class KeyStoreImpl extends KeyStoreSpi {

        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (pairs) {
                KeyPair pair = pairs.get(alias);
                return pair == null ? null : pair.getPrivate();
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            synchronized (pairs) {
                KeyPair pair = pairs.get(alias);
                return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
            }
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            synchronized (pairs) {
                return creationDates.get(alias);
            }
        }

        /**
         * Android's own key store also accepts keys imported through setEntry with a
         * KeyProtection; here every import is refused with KeyStoreException.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            throw new KeyStoreException("Keys are only made by this provider's KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
                throws KeyStoreException {
            throw new KeyStoreException("Keys are only made by this provider's KeyPairGenerator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert)
                throws KeyStoreException {
            throw new KeyStoreException("Certificates are only made by this provider's KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (pairs) {
                pairs.remove(alias);
                creationDates.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (pairs) {
                return Collections.enumeration(new ArrayList<>(pairs.keySet()));
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (pairs) {
                return pairs.containsKey(alias);
            }
        }

        @Override
        public int engineSize() {
            synchronized (pairs) {
                return pairs.size();
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            synchronized (pairs) {
                for (Map.Entry<String, KeyPair> entry : pairs.entrySet()) {
                    if (entry.getValue().getPublic().equals(cert.getPublicKey())) {
                        return entry.getKey();
                    }
                }
                return null;
            }
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("The key store is not written to a stream");
        }

        /**
         * Only load(null) is meaningful: the entries are already in memory.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
            if (stream != null) {
                throw new IllegalArgumentException("The key store is not read from a stream");
            }
        }
    }

    public static class RsaKeyPairGenerator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = DEFAULT_RSA_KEY_SIZE;

        /**
         * Here a bare key size is kept, but no alias comes with it, so generateKeyPair still
         * throws. Android's own generator refuses this call with IllegalArgumentException and asks
         * for a KeyGenParameterSpec or KeyPairGeneratorSpec.
         */
        @Override
        public void initialize(int keysize, SecureRandom random) {
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            int size;
            if (params instanceof KeyGenParameterSpec) {
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
                size = ((KeyGenParameterSpec) params).getKeySize();
            } else if (params instanceof KeyPairGeneratorSpec) {
                alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
                size = ((KeyPairGeneratorSpec) params).getKeySize();
            } else {
                throw new InvalidAlgorithmParameterException(
                        "Needs a KeyGenParameterSpec or KeyPairGeneratorSpec");
            }
            keySize = size > 0 ? size : DEFAULT_RSA_KEY_SIZE;
        }

        /**
         * The pair is made by the platform's own RSA generator and stored under the alias,
         * replacing any earlier one.
         */
        @Override
        public KeyPair generateKeyPair() {
            if (alias == null) {
                throw new IllegalStateException("Not initialized with a key store alias");
            }
            KeyPair pair = null;
            for (Provider provider : Security.getProviders("KeyPairGenerator.RSA")) {
                if (!NAME.equals(provider.getName())) {
                    try {
                        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", provider);
                        generator.initialize(keySize);
                        // The pair comes from a software RSA generator, so its private key's
                        // getEncoded gives the key bytes. A private key from Android's key store
                        // gives null there.
                        pair = generator.generateKeyPair();
                        break;
                    } catch (NoSuchAlgorithmException e) {
                        // try the next provider
                    }
                }
            }
            if (pair == null) {
                throw new IllegalStateException("No RSA key pair generator besides " + NAME);
            }
            synchronized (pairs) {
                pairs.put(alias, pair);
                creationDates.put(alias, new Date());
            }
            return pair;
        }
    }

    /**
     * Stands where Android puts a self-signed X.509 certificate; making one needs a signing
     * library, and the callers read only its public key.
     */
    static class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws SignatureException {
            throw new SignatureException("This certificate carries no signature");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws SignatureException {
            throw new SignatureException("This certificate carries no signature");
        }

        @Override
        public String toString() {
            return "Unsigned certificate for " + publicKey;
        }
    }
}
