package com.message.unseen.unseen.util;

import android.content.pm.PackageManager;

/**
 * The five watched messenger apps by type. Type n (1 to 5) is the n-th tab after the combined
 * tab 0 and the n-th flag of the stored config: Messenger, WhatsApp, Telegram, Instagram, LINE.
 */
public class AppUtil {
    /**
     * Index 0 is a placeholder so a type can index the arrays directly. All three arrays keep the
     * same order.
     */
    private static final String[] PACKAGE_NAMES = {"", "com.facebook.orca", "com.whatsapp",
            "org.telegram.messenger", "com.instagram.android", "jp.naver.line.android"};
    private static final String[] TYPE_NAMES = {"", "Messenger", "WhatsApp",
            "Telegram", "Instagram", "LINE"};
    // Index 0 is the combined tab's colour; the others are each app's brand colour.
    private static final int[] TYPE_COLORS = {0xFF3F51B5, 0xFF0084FF, 0xFF25D366,
            0xFF0088CC, 0xFFE1306C, 0xFF00C300};

    private static boolean isKnownType(int type) {
        // Type 0 is not a known type here; each caller decides what it returns for it.
        return type >= 1 && type < PACKAGE_NAMES.length;
    }

    /**
     * Returns null for type 0 or an unknown type.
     */
    public static String getPackageName(int type) {
        return isKnownType(type) ? PACKAGE_NAMES[type] : null;
    }

    public static String getTypeName(int type) {
        return isKnownType(type) ? TYPE_NAMES[type] : "";
    }

    public static int getTypeColor(int type) {
        // Unknown types, 0 included, fall back to the combined tab's colour.
        return isKnownType(type) ? TYPE_COLORS[type] : TYPE_COLORS[0];
    }

    /**
     * Tab positions follow the types, so the indicator takes the colour of the tab's app.
     */
    public static int getIndicatorColor(int position) {
        // Position 0 gets the combined colour and positions 1 to 5 get their app's colour; e.g.
        // position 2 gets WhatsApp's.
        return getTypeColor(position);
    }

    /**
     * Type 0, the combined tab, is always treated as installed.
     */
    public static boolean isAppInstalled(int type, PackageManager packageManager) {
        if (type == 0)
            return true;
        if (!isKnownType(type))
            return false;
        try {
            // Flags 0: only whether the package exists matters. A missing package throws and is
            // read as not installed.
            packageManager.getPackageInfo(PACKAGE_NAMES[type], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
