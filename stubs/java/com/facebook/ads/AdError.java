// Stand-in for the Facebook Audience Network SDK class AdError: never has an ad, so the one error its
// stand-ins report is NO_FILL.
package com.facebook.ads;

/**
 * Unlike the SDK, this has no getErrorCode or getErrorMessage.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
