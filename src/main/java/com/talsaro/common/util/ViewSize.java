/*
 * Mutable width and height; StaggerAdapter gives item sizes in cells with it.
 */
package com.talsaro.common.util;

public class ViewSize {
    public int width;
    public int height;

    public ViewSize() {
    }

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
