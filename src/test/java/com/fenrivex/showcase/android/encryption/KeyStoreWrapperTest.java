/*
 * Checks the AES key lifecycle of KeyStoreWrapper. The first getAesKey yields a 32-byte key, a
 * second wrapper on the same context returns the same bytes, and after reset a new key differs.
 * The second test overrides getAesKey to return null and expects isAesKeyValid to report false, so
 * the validity check goes through that method.
 */
package com.fenrivex.showcase.android.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreWrapperTest {

    @Test
    public void sameKeyOnSecondCallAndNewKeyAfterReset() {
        KeyStoreWrapper wrapper = new KeyStoreWrapper(RuntimeEnvironment.getApplication());
        SecretKey first = wrapper.getAesKey();
        assertNotNull(first);
        // 32 bytes is a 256-bit AES key.
        assertEquals(32, first.getEncoded().length);

        // A new wrapper reads the wrapped key back from the preferences and the key store.
        SecretKey again = new KeyStoreWrapper(RuntimeEnvironment.getApplication()).getAesKey();
        assertArrayEquals(first.getEncoded(), again.getEncoded());

        wrapper.reset();
        SecretKey fresh = wrapper.getAesKey();
        assertNotNull(fresh);
        // Compares the encoded bytes, not the key objects, because reset must yield new key
        // material.
        assertFalse(Arrays.equals(first.getEncoded(), fresh.getEncoded()));
    }

    @Test
    public void noKeyIsNotValid() {
        KeyStoreWrapper noKey = new KeyStoreWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public SecretKey getAesKey() {
                // As getAesKey answers when the key store or the cipher cannot be had.
                return null;
            }
        };
        assertFalse(noKey.isAesKeyValid());
    }
}
