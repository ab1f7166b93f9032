/*
 * Turns the Back key into an exit flow that depends on ExamineUtil flags. Back either shows the
 * AppConnect pop-up ad and sets ExamineUtil.closeApp, or asks the user to confirm leaving. When
 * the ad dialog is cancelled, the listener attached in onWindowFocusChanged clears
 * WapsUtil.beingDisplayedCPA and, if closeApp was set, finishes the activity after a delay.
 * Subclasses must fill sharedPreferencesName before Back is pressed, because the activation check
 * reads it. MobclickAgent is told of each pause and resume.
 */
package com.telromex.wallpaper.hanguomingxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telromex.wallpaper.hanguomingxing.common.ExamineUtil;
import com.telromex.wallpaper.hanguomingxing.common.WapsUtil;
import com.belvaRen.AppConnect;
import com.mobclick.android.MobclickAgent;

public class MainActivity extends Activity {

	/**
	 * Name of the preferences file used by the activation check; it is null here until a subclass
	 * sets it.
	 */
	public String sharedPreferencesName;
	
	
	/**
	 * Finishes the activity from a background thread after sleeping 3000 ms. If the sleep is
	 * interrupted, the trace is printed and finish still runs.
	 */
	private void closeApp() {
		Thread closeAppThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			}

		});
		closeAppThread.start();
	}

	private void showCloseAppDialog() {
		// Skipped while the pop-up ad is marked as on screen, so the confirmation dialog is not
		// shown over the ad.
		if (!WapsUtil.beingDisplayedCPA) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					MainActivity.this);
			builder.setMessage("您确定要退出" + this.getString(R.string.app_name) + "?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									closeApp();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so holding Back does not run the
		// flow again and again.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (!ExamineUtil.showAD) {
				if (ExamineUtil.isActivation(MainActivity.this,
						sharedPreferencesName)) {
					showWapsCPA();
					// Tells the ad's cancel listener to close the app once the ad is dismissed.
					ExamineUtil.closeApp = true;
				} else {
					showCloseAppDialog();
				}
			} else {
				showWapsCPA();
				ExamineUtil.closeApp = true;
			}
		}
		// Back is always consumed, so the default back handling never runs; other keys keep theirs.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The pop-up ad dialog can only exist after initPopAd has run, which WapsUtil.inited
		// records. The cancel listener is attached again on every focus change.
		if (WapsUtil.inited) {
			Dialog popAdDialog = AppConnect.getInstance(this).getPopAdDialog();
			if (popAdDialog != null) {
				popAdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						WapsUtil.beingDisplayedCPA = false;
						if (ExamineUtil.closeApp) {
							ExamineUtil.closeApp = false;
							closeApp();
						}
					}
				});
			}
		}
	}
	public void showWapsCPA() {
		try {
			AppConnect.getInstance(this).showPopAd(this);
			WapsUtil.beingDisplayedCPA = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
