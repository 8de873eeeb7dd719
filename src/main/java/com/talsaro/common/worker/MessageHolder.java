/*
 * Package-private class with no fields or methods.
 */
package com.talsaro.common.worker;

class MessageHolder {
}
