/*
 * Package-private class with no fields and no methods.
 */
package com.talsaro.fitness.tv.ui.sport;

class EmptyHolder {
}
