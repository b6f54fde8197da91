// Stand-in for the shared union ad SDK (union.sdk.shared, not on Maven Central): ad constants.
package union.sdk.shared.core.ad;

public class AdConstants {

    public static final int DEFAULT_SOURCE_ID = 1;
    public static final String DEFAULT_SOURCE_NAME = "jad";

    public enum AdType {
        BANNER(1), FEED(2), INTERSTITIAL(3);

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
