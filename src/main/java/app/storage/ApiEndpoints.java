/*
 * Holds the server endpoint addresses and the signing key as public static, reassignable strings.
 */
package app.storage;

public class ApiEndpoints {
    public static String moreUrl = "http://api.adserver.example/more";
    public static String gameUrl = "http://api.adserver.example/game";
    public static String messageUrl = "http://api.adserver.example/message";
    public static String signKey = "SIGN_KEY_PLACEHOLDER";
}
