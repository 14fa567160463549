package com.raldator.security;

/**
 * Stand-in for the maker's licence check. There is no licence server here, so every token is
 * refused.
 */
public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String token) {
        return false;
    }
}
