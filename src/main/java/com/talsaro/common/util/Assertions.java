package com.talsaro.common.util;

import junit.framework.Assert;

/**
 * Assertions that are only checked when enabled.
 *
 */
public class Assertions {
    private static boolean enabled = false;

    public static void assertTrue(boolean assertion) {
        if (enabled) {
            Assert.assertTrue(assertion);
        }
    }
}
