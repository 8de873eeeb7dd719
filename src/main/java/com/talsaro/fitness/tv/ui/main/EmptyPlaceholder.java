/*
 * An empty package-private class with no fields or methods.
 */
package com.talsaro.fitness.tv.ui.main;

class EmptyPlaceholder {
}
