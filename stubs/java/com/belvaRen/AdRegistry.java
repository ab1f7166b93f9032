/* Stand-in for the ad SDK's ad registry (an ad service that is not rebuilt here). */
package com.belvaRen;

import android.content.Context;

public class AdRegistry {
    public AdRegistry(Context context) {
    }
}
