package com.talsaro.fitness.tv.ui.widgets.recycleview;

/**
 * The direction a StaggerLayoutManager scrolls in.
 */
public enum Orientation {
    VERTICAL
}
