/*
 * Holds three fixed codes; notifications compare the channel code against the configured cid.
 */
package unnamed;

public class BuildCodes {
    public static int getVersionCode() {
        return 200210;
    }

    public static int getPatchCode() {
        return 104332;
    }

    public static int getChannelCode() {
        return 104539;
    }
}
