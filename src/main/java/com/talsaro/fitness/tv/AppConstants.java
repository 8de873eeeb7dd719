/*
 * Declares an empty final class with no constants or methods in it.
 */
package com.talsaro.fitness.tv;

public final class AppConstants {
}
