/*
 * Final class with no members, so it can be neither subclassed nor used for values.
 */
package com.talsaro.common;

public final class CommonConstants {
}
