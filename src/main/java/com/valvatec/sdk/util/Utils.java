/*
 * Converts dp to pixels by screen density, rounded: 50 dp at density 2 gives 100.
 */
package com.valvatec.sdk.util;

import android.content.Context;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
