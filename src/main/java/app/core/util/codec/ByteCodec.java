package app.core.util.codec;

import android.util.Base64;

/**
 * Turns raw bytes into Base64 text on one line (no line breaks).
 */
public class ByteCodec {

    public static String encode(byte[] bytes) {
        // Every 3 bytes become 4 characters: 32 bytes give 44, padding included.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
