/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, and carries the
 * ciphertext as Base64 text. The key and IV are built once in the constructor from
 * ByteCodec-encoded text. Every call re-initializes the one Cipher with them, so encrypt and
 * decrypt can be called in any order on the same instance.
 */
package com.soldavan.ui.widget.category.crypto;

import android.util.Base64;

import app.core.util.codec.ByteCodec;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private final IvParameterSpec ivSpec;
    private Cipher cipher;
    private final SecretKeySpec keySpec;
    private String ivText = "";
    private String keyText = "";

    public AesCipher() {
        this.ivText = ByteCodec.encode("".getBytes());
        this.keyText = ByteCodec.encode("".getBytes());
        this.ivSpec = new IvParameterSpec(this.ivText.getBytes());
        this.keySpec = new SecretKeySpec(this.keyText.getBytes(), "AES");

        try {
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception ignored) {
        }
    }

    // pads with spaces to a multiple of the block size, since the cipher uses no padding
    private static String padText(String value) {
        // Counts UTF-8 bytes rather than chars, so the padded byte length is a multiple of 16. For
        // example, 5 bytes gets 11 spaces, and 16 bytes gets a full extra block of 16.
        int padding = 16 - value.getBytes(StandardCharsets.UTF_8).length % 16;

        for (int i = 0; i < padding; ++i) {
            value = value + " ";
        }

        return value;
    }

    /**
     * Null or empty input is rejected before the cipher is used. Cipher failures are rethrown with
     * the input text in the message.
     */
    public String decrypt(String value) throws Exception {
        if (value != null && value.length() != 0) {
            byte[] data;
            try {
                this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
                data = this.cipher.doFinal(Base64.decode(value, Base64.DEFAULT));
            } catch (Exception e) {
                throw new Exception("[decrypt] " + e.getMessage() + " {" + value + "}");
            }

            // Trimming strips the space padding added by padText, and with it any leading or
            // trailing whitespace of the original text.
            return (new String(data, "UTF-8")).trim();
        } else {
            throw new Exception("Empty string");
        }
    }

    public String encrypt(String value) throws Exception {
        if (value != null && value.length() != 0) {
            try {
                this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
                byte[] encrypted = this.cipher.doFinal(padText(value).getBytes("UTF-8"));
                return Base64.encodeToString(encrypted, Base64.DEFAULT);
            } catch (Exception e) {
                throw new Exception("[encrypt] " + e.getMessage() + " {" + value + "}");
            }
        } else {
            throw new Exception("Empty string");
        }
    }
}
