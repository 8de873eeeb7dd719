/*
 * Shows a single AccountFragment on its own: onCreate inflates activity_test and adds a new
 * AccountFragment into R.id.container.
 */
package com.talsaro.fitness.tv.ui.main;

import android.os.Bundle;

import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.ui.base.ImageActivity;
import com.talsaro.fitness.tv.ui.main.account.AccountFragment;

public class ActivityTest extends ImageActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        AccountFragment accountFragment = new AccountFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container,accountFragment).commit();

    }
}
