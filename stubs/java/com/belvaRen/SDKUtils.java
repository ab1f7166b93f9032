/*
 * Stand-in for the ad SDK's SDKUtils (an ad service that is not rebuilt here): the ad's width,
 * and the object that AdView hands to the ad page as its JavaScript interface.
 */
package com.belvaRen;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SDKUtils {
    private Context context;

    public SDKUtils(Context context) {
        this.context = context;
    }

    public SDKUtils(Context context, Handler handler, RelativeLayout container, LinearLayout parent) {
        this.context = context;
    }

    public int initAdWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
