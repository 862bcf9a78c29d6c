package uk.co.chrisjenx.calligraphy;

/**
 * Stand-in for Calligraphy's configuration (not served here): the default font, an asset path,
 * that CalligraphyContextWrapper gives to inflated TextViews.
 */
public class CalligraphyConfig {

    private static CalligraphyConfig instance;

    private final String fontPath;

    private CalligraphyConfig(Builder builder) {
        fontPath = builder.fontPath;
    }

    public static void initDefault(CalligraphyConfig config) {
        instance = config;
    }

    static CalligraphyConfig get() {
        return instance;
    }

    String getFontPath() {
        return fontPath;
    }

    public static class Builder {
        private String fontPath;

        public Builder setDefaultFontPath(String defaultFontAssetPath) {
            fontPath = defaultFontAssetPath;
            return this;
        }

        /**
         * The attribute that would name a view's own font. The app's layouts set none, so it is
         * not read.
         */
        public Builder setFontAttrId(int fontAttrId) {
            return this;
        }

        public CalligraphyConfig build() {
            return new CalligraphyConfig(this);
        }
    }
}
