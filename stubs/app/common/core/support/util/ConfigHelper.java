package app.common.core.support.util;

/**
 * Stand-in for the paid membership service: answers unpaid. Only a test's own call to setVip
 * changes that.
 */
public class ConfigHelper {
    private static boolean vip;

    public static boolean isVip() {
        return vip;
    }

    public static void setVip(boolean value) {
        vip = value;
    }
}
