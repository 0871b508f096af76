/*
 * Declares one method, and every call to it throws a NullPointerException.
 */
package ads.interstitial;

public class AdStub {
    public void unsupported() {
        throw null;
    }
}
