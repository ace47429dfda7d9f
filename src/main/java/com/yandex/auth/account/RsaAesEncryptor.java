/*
 * Encrypts a byte payload in two layers and returns it as Base64 text. The payload is first
 * AES-encrypted with a 128-bit key derived from the password by PBKDF2 with 198 iterations. The
 * AES output is then RSA-encrypted in chunks with the built-in public key. The chunk results are
 * concatenated before encoding.
 */
package com.yandex.auth.account;

import android.util.Base64;

import com.yandex.auth.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class RsaAesEncryptor implements Encryptor {
    static {
        CommonUtils.getClassName(RsaAesEncryptor.class);
    }

    private final String publicKey;
    private byte[] data;
    private final String password;

    /**
     * Uses the built-in public key.
     */
    public RsaAesEncryptor(byte[] data, String password) {
        this(data, "MIIBIjANBgkqhkiG9w0DBJQWJNYHCT7CLTDJVbVETPRYyjlvgJhljOQsX9n8SGFrwUc08SilCEhu+LBT+cwrU+qWXlQluk8azQMileInGsfI7lRLYOFztpaRBCL5SGsQtmaw1uK9D7rQpE+DcwXebGArKfiBguBnZW6a8WBuaqTrTo41JDC9dqeqSbSXRKNPiQlWmGcuRZLHfH8PdtTmKVakp1uM75J0iIj2A4my6vuekihueSTQE/FLx3D9XCkd0mO5p1/Okoq0NlGG5fns6Kc0dHT08ATslrzapRnG8WkxmTQuifOaV01HI1FqPiLc1bPsXIapvgQTFqP0z7PM9mcGIYjK1VaOJNJsepvX0Rp0DQSBa3CTkg96hDZ0BDhUgTWFSHQH", password);
    }

    private RsaAesEncryptor(byte[] data, String publicKey, String password) {
        // The input is copied, so later changes to the caller's array do not affect the result.
        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
        this.publicKey = publicKey;
        this.password = password;
    }

    @Override
    public final String encrypt() {
        // Returns null when any step fails, including a null password.
        return this.encryptPayload(this.data);
    }


    // RSA can only encrypt a limited number of bytes at once, so the input is split into blocks
    private static byte[] encryptInBlocks(Cipher rsaCipher, byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        // Example: 500 input bytes are encrypted as chunks of 245, 245 and 10 bytes, and the three
        // cipher outputs are appended in that order.
        int blockSize = 245;
        ByteArrayOutputStream asyncRequestData = new ByteArrayOutputStream();

        for(int i = 0; i < data.length; i += blockSize) {
            int size;
            byte[] encodedBlock;
            // Only the last chunk can be shorter than blockSize.
            if(data.length < i + blockSize) {
                size = data.length - i;
                encodedBlock = rsaCipher.doFinal(data, i, size);
                asyncRequestData.write(encodedBlock, 0, encodedBlock.length);
            } else {
                encodedBlock = rsaCipher.doFinal(data, i, blockSize);
                asyncRequestData.write(encodedBlock, 0, encodedBlock.length);
            }
        }

        return asyncRequestData.toByteArray();
    }

    private String encryptPayload(byte[] data) {
        Object result;
        try {
            // Flag 2 is Base64.NO_WRAP; the decoded bytes are read as an X.509-encoded RSA public
            // key.
            byte[] decoded = Base64.decode(this.publicKey, 2);
            KeySpec keySpec = new X509EncodedKeySpec(decoded);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            rsaCipher.init(1, publicKey);
            byte[] salt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // PBKDF2 produces 128 bits, matching the AES key built below.
            KeySpec spec = new PBEKeySpec(this.password.toCharArray(), salt, 198, 128);
            SecretKey tmp = skf.generateSecret(spec);
            Cipher aesCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
            aesCipher.init(1, secret);
            byte[] aesEncoded = aesCipher.doFinal(data);
            // RSA encrypts the AES ciphertext rather than the raw data, so the payload size is not
            // bounded by a single RSA block.
            byte[] asyncRequest = encryptInBlocks(rsaCipher, aesEncoded);
            String data1 = Base64.encodeToString(asyncRequest, 2);
            result = data1;
        } catch (Exception e) {
            e.getMessage();
            result = null;
        }

        return (String)result;
    }
}
