package app.core.data.network.config;

/**
 * Values shared by the in-house ad views and dialogs.
 */
public class AdConstants {

    /**
     * Fills the {ADS_TYPE} placeholder of in-house campaign and tracking URLs.
     */
    public static String adsType = "inhouse";

    /**
     * Colours a slider card's action button is tinted with, one picked at random per card.
     */
    public static final int[] buttonColors = {
            android.R.color.holo_blue_dark,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_purple
    };
}
