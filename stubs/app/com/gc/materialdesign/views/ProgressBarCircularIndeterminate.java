// Stand-in for the material-design widget library's spinner (not served by any registry): a plain View.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing in this stub, unlike the library's animated spinner.
 */
public class ProgressBarCircularIndeterminate extends View {
    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
