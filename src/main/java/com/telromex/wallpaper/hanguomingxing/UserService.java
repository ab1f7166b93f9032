/*
 * Sends the channel key and IMEI as an EXAMINE request: the values go into a map, which is handed
 * with the handler to a CommonResultThread submitted to ThreadManager.
 */
package com.telromex.wallpaper.hanguomingxing;

import android.content.Context;
import android.os.Handler;

import com.telromex.wallpaper.hanguomingxing.common.CommonResultThread;
import com.telromex.wallpaper.hanguomingxing.common.ThreadManager;
import com.telromex.wallpaper.hanguomingxing.common.URLConstants;

import java.util.HashMap;
import java.util.Map;

public class UserService {
	
	public static void examine(Context context, Handler handler, String channelKey, String imei) {
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("channel_key", channelKey);
		values.put("imei", imei);
		ThreadManager.submit(new CommonResultThread(handler, values,
				URLConstants.EXAMINE));
	}

}
