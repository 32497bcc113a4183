package com.fenrivex.showcase.android.encryption;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.pspdfkit.document.providers.DataProvider;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * Decrypts a document written by FileUtils.encryptInputStream: a 16-byte IV followed by the
 * AES/CTR/NoPadding ciphertext. CTR allows reading from any offset: the counter for byte n is
 * the IV plus n / 16, and the first n % 16 bytes of that key-stream block are skipped.
 */
public class AesDataProvider implements DataProvider {

    private static final int IV_LENGTH = 16;
    private static final int BLOCK_SIZE = 16;
    private static final BigInteger COUNTER_MODULUS = BigInteger.ONE.shiftLeft(128);

    private final String path;
    private final byte[] key;

    /**
     * @param path      encrypted file
     * @param base64Key the raw AES key as Base64, as KeyStoreWrapper.getAesKeyData gives it
     */
    public AesDataProvider(String path, String base64Key) {
        this.path = path;
        this.key = Base64.decode(base64Key, Base64.DEFAULT);
    }

    @Override
    public long getSize() {
        return new File(path).length() - IV_LENGTH;
    }

    /**
     * Failures (missing file, bad key) are logged and give an empty array.
     */
    @NonNull
    @Override
    public byte[] read(long size, long offset) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] iv = new byte[IV_LENGTH];
            file.readFully(iv);

            long available = file.length() - IV_LENGTH - offset;
            int length = (int) Math.max(0, Math.min(size, available));
            byte[] encrypted = new byte[length];
            file.seek(IV_LENGTH + offset);
            file.readFully(encrypted);

            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(counterAt(iv, offset / BLOCK_SIZE)));
            // Use up the part of the first key-stream block that lies before offset.
            int skip = (int) (offset % BLOCK_SIZE);
            if (skip > 0) {
                cipher.update(new byte[skip]);
            }
            return cipher.doFinal(encrypted);
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            Timber.e(e, "Could not read %d bytes at %d from %s", size, offset, path);
            return new byte[0];
        }
    }

    /**
     * The IV read as a 128-bit big-endian number plus blocks, wrapping around at 2^128.
     */
    private static byte[] counterAt(byte[] iv, long blocks) {
        byte[] sum = new BigInteger(1, iv).add(BigInteger.valueOf(blocks))
                .mod(COUNTER_MODULUS).toByteArray();
        // toByteArray gives the minimal two's complement form: drop a leading sign byte or pad
        // with zeros to 16 bytes.
        byte[] counter = new byte[IV_LENGTH];
        int copy = Math.min(sum.length, IV_LENGTH);
        System.arraycopy(sum, sum.length - copy, counter, IV_LENGTH - copy, copy);
        return counter;
    }
}
