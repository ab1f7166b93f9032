/*
 * Live wallpaper that draws one of five bundled images, stretched to the display size, every 50 ms
 * while visible. Each engine reads the image index, the settings switch, the rotation switch and
 * the rotation seconds from the shared preferences file in onCreate, then keeps them current
 * through its change listener. drawFrame schedules the next frame only while visible, and
 * onVisibilityChanged starts or cancels that loop, so nothing is drawn while hidden. When settings
 * and rotation are both on, drawFrame advances the index after each rotation period and wraps to 0
 * after the last image.
 */
package com.telromex.wallpaper.hanguomingxing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class MyWallpaperService extends WallpaperService {
	
    @Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}
    
    /**
     * One engine per wallpaper instance. Its fields are written by preference callbacks and read
     * by the handler's frame loop.
     */
    class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        public String appPackageName;
    	//壁纸id
        private int defaultWallpaper;
        private boolean isOpenSetting;
        private boolean isRotate;
        private int rotateTime;

        private SharedPreferences sharedPreference;
        public String sharedPreferencesName;
        
        private Paint paint;
        private Bitmap scaleBitmap;
        private Bitmap currentBitmap;
        private Resources res;
        /**
         * Decoded once per engine in the constructor. defaultWallpaper indexes this array, so
         * stored indexes must be 0 to 4.
         */
        private Bitmap[] bitmaps;

        /**
         * A Runnable posted to handler, not a separate thread; each frame runs on the looper the
         * Handler is bound to.
         */
        private final Runnable drawThread = new Runnable() {
            public void run() {
                drawFrame();
            }
        };
        private Handler handler;
        private boolean visible;
        /**
         * Wall-clock time in ms after which the next rotation step happens. A value of 0 makes the
         * first eligible frame rotate at once.
         */
        private long nextRotateTime;

        public WallpaperEngine() {
        	paint = new Paint();
        	res = getResources();
        	bitmaps = new Bitmap[]{ 
        			BitmapFactory.decodeResource(res,R.drawable.w0),
        			BitmapFactory.decodeResource(res,R.drawable.w1),
        			BitmapFactory.decodeResource(res,R.drawable.w2),
        			BitmapFactory.decodeResource(res,R.drawable.w3),
        			BitmapFactory.decodeResource(res,R.drawable.w4),
        			};
        	// A Handler created with no Looper argument binds to the constructing thread's looper.
        	handler = new Handler();
        	visible = false;
        	nextRotateTime = 0;
        }
        void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null when the surface is not ready. That frame is skipped,
                // but the next one is still scheduled below.
                c = holder.lockCanvas();
                if (c != null) {
                	//设置壁纸
                	currentBitmap = bitmaps[defaultWallpaper];
                	
                	//获取屏幕的宽和高
                	WindowManager wm = (WindowManager) MyWallpaperService.this.getSystemService(Context.WINDOW_SERVICE);
                	Display display = wm.getDefaultDisplay();
                    int width = display.getWidth();
                    int height = display.getHeight();
                    
                    //缩放到铺满手机
        			Matrix m = new Matrix();
        			// Scales x and y separately to fill the screen, ignoring aspect ratio. For
        			// example, a 480x800 image on a 720x1280 display gets factors 1.5 and 1.6.
        			m.postScale((float)width / (float)currentBitmap.getWidth(), (float)height / (float)currentBitmap.getHeight());
        			scaleBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
        					currentBitmap.getWidth(), currentBitmap.getHeight(), m, true);
        			c.drawBitmap(scaleBitmap, 0, 0, paint);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                // Unlocking in finally posts the canvas even if drawing threw.
                if (c != null) holder.unlockCanvasAndPost(c);
            }
            
            // Removes any queued frame first, so at most one drawThread is pending after the post
            // below.
            handler.removeCallbacks(drawThread);
            
            /**
             * 如果启用设置和转换壁纸，每隔rotateTime秒切换到下一张壁纸
             */
            if (isOpenSetting && isRotate) {
            	long now = System.currentTimeMillis();
            	if (now > nextRotateTime) {
            		// Example: with rotateTime 5 and now at 10000 ms, the next step is due after
            		// 15000 ms. With rotateTime 0 the deadline equals now, so the index advances
            		// on every frame, about every 50 ms.
            		nextRotateTime = now + rotateTime * 1000;
            		defaultWallpaper++;
            		// With five bitmaps, index 4 becomes 5 here and wraps to 0.
            		if (defaultWallpaper == bitmaps.length) {
            			defaultWallpaper = 0;
            		}
            	}
            }
            if (visible) {
                handler.postDelayed(drawThread, 50);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            appPackageName = MyWallpaperService.this.getString(R.string.appPackageName);
            sharedPreferencesName = "com.telromex.wallpaper." + appPackageName;
            sharedPreference = MyWallpaperService.this.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
            // The defaults are settings off, rotation off, index "0" and a rotation time of "0"
            // seconds.
            isOpenSetting = sharedPreference.getBoolean("Settings_Key", false);
            String num = sharedPreference.getString("Default_Wallpaper_Key", "0");
            String time = sharedPreference.getString("Rotate_Time_Key", "0");
            isRotate = sharedPreference.getBoolean("Rotate_Key", false);
            defaultWallpaper = Integer.valueOf(num);
            rotateTime = Integer.valueOf(time);
            //为了当用户改变设置时候能及时调整用户设置的变量
            sharedPreference.registerOnSharedPreferenceChangeListener(this);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering and removing queued frames stops both preference callbacks and the
            // draw loop for this engine.
            sharedPreference.unregisterOnSharedPreferenceChangeListener(this);
            handler.removeCallbacks(drawThread);
        }

        @Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        	
        }

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			// Turning settings off resets the shown image to the saved choice, which drops any
			// rotation progress.
			if ("Settings_Key".equalsIgnoreCase(key)) {
				isOpenSetting = sharedPreferences.getBoolean("Settings_Key", false);
				if (!isOpenSetting) {
					String value = sharedPreferences.getString("Default_Wallpaper_Key", "0");
					//选择默认的壁纸
	            	defaultWallpaper = Integer.valueOf(value);
	            }
			} 
			if ("Default_Wallpaper_Key".equalsIgnoreCase(key)) {
				String value = sharedPreferences.getString("Default_Wallpaper_Key", "0");
				defaultWallpaper = Integer.valueOf(value);
			} 
			if ("Rotate_Key".equalsIgnoreCase(key)) {
				isRotate = sharedPreferences.getBoolean("Rotate_Key", false);
				if (!isRotate) {
					String value = sharedPreferences.getString("Default_Wallpaper_Key", "0");
					//关闭自动轮换壁纸，则设置当前显示壁纸为默认壁纸
	            	defaultWallpaper = Integer.valueOf(value);
	            }
			} 
			// Changing the period restarts the countdown from now, replacing the old deadline.
			if ("Rotate_Time_Key".equalsIgnoreCase(key)) {
				String time = sharedPreferences.getString("Rotate_Time_Key", "0");
				rotateTime = Integer.valueOf(time);
				nextRotateTime = System.currentTimeMillis() + rotateTime * 1000;
			} 
		}

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            super.onSurfaceChanged(holder, format, w, h);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        /*
         * Called to inform you of the wallpaper becoming visible or hidden. It
         * is very important that a wallpaper only use CPU while it is visible.
         * 当 Wallpaper 可见或隐藏时就会调用此方法，根据 visible
         * 的值来决定是否进行绘图，visible 为true 就重新 postDelayed（）一个回调 drawThread
         * ，否则就把队列中的Runnable drawThread
         * 移除，也即是停止绘图。这样就使壁纸的绘制只需在可见的情况下使用 CPU ；
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            // Stored for drawFrame, which re-posts itself only while this is true.
            this.visible = visible;
            if (visible) {
                handler.postDelayed(drawThread, 50);
            } else {
                handler.removeCallbacks(drawThread);
            }
        }

    }

}
