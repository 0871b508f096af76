/*
 * Wraps a single AdConfig. The nested Builder fills it through setSettings, and build returns that
 * same instance on every call, so a later setSettings also changes styles that were already built.
 */
package com.soldavan.ui.widget.medium.ads.template;

/**
 * This class is used to set template settings
 */

public class AdStyles {
    public com.soldavan.ui.widget.medium.ads.AdConfig settings;

    public com.soldavan.ui.widget.medium.ads.AdConfig getSettings() {
        return settings;
    }

    public static class Builder {
        private AdStyles styles;

        public Builder() {
            styles = new AdStyles();
        }

        public Builder setSettings(com.soldavan.ui.widget.medium.ads.AdConfig settings) {
            styles.settings = settings;
            return this;
        }

        public AdStyles build() {
            return styles;
        }
    }
}
