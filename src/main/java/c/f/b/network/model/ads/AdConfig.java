/*
 * Empty abstract base extended by the Google and Facebook ad configs.
 */
package c.f.b.network.model.ads;

public abstract class AdConfig {

}
