/*
 * Callbacks for a card gaining focus or being clicked, by position.
 */
package com.talsaro.fitness.tv.ui.main;

public interface OnCardItemListener {
    void onItemSelected(int position);

    void onItemClicked(int position);
}
