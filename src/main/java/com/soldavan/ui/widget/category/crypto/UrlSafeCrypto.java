/*
 * Wraps AesCipher with a fresh instance per call. It swaps the Base64 characters '+' and '/' for
 * '-' and '_' after encrypting, and swaps them back before decrypting.
 */
package com.soldavan.ui.widget.category.crypto;

import java.io.UnsupportedEncodingException;

public class UrlSafeCrypto {
    public static String encrypt(String value) throws Exception, UnsupportedEncodingException {
        return (new AesCipher()).encrypt(value).replace('+', '-').replace('/', '_');
    }

    public static String decrypt(String encrypted) throws Exception {
        return (new AesCipher()).decrypt(encrypted.replace('-', '+').replace('_', '/'));
    }
}
