/*
 * Hosts the cocos2d-x game activity and the Android views around it: a bottom banner ad, a
 * medium-rectangle ad kept ready for dialogs, a rotating pager of promo images, a daily alarm, and
 * the exit and info dialogs. Most members are static and reach the activity through instance and
 * popup, both of which onCreate sets first. Methods that touch views post their work with
 * runOnUiThread. The pager exists only after AISDialogTask finishes. For that reason showMore,
 * hideMore and onResume check it for null, and shouldShow keeps a request made earlier until the
 * pager is built.
 */
package com.obnerix.myvirtualelephant;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.arthisoftlib.AISCommon;
import com.easyndk.classes.AndroidNDKHelper;
import com.obnerix.dialog.AISExitAlertDialogmultilang;
import com.obnerix.dialog.AISNewDialog2;
import com.obnerix.dialog.MorePagerAdapter2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import org.cocos2dx.lib.AISAdmob;
import org.cocos2dx.lib.Cocos2dxActivity;

public class myvirtualelephant extends Cocos2dxActivity {
	private static boolean isMainScreen;
	static myvirtualelephant instance = null;
	/**
	 * The banner and the dialog ad both load from this one unit id.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	RelativeLayout m_topLayout;

	/**
	 * Language index that call_multilang stores under the "language" preference key and
	 * setupExitDialog2 reads back; it is 0 when nothing has been saved.
	 */
	static int LANGUAGE = 0;
	public static Activity popup;
	static AdView adView;
	static AdView dialogAdview;
	/**
	 * Only dialogAdview's listener assigns this, setting it true, and nothing in this class sets
	 * it back; AdDialogRunnable reads it to decide whether to show the ad area.
	 */
	static boolean isAdLoaded = false;
	/**
	 * Holds the last show or hide request for the pager, which can arrive before the pager exists;
	 * onPostExecute applies it.
	 */
	static boolean shouldShow = true;
	Button m_backButton;
	static {
		// Loads the native game library when the class is initialised, before any activity method
		// runs.
		System.loadLibrary("game");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup runs only when the intent did not just bring an existing task to the front; such an
		// extra instance finishes, and the user is back at the live one that the statics point at.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {

			// popup and instance both point at this activity, and the static methods use them, so
			// they are set before anything else.
			popup = this;
			instance = this;
			m_topLayout = new RelativeLayout(this);
			AndroidNDKHelper.SetNDKReciever(this);

			// deviceId is set only when the package looked up here is installed; a
			// NameNotFoundException leaves the field's initial value and is only printed.
			try {
				PackageManager pm = getPackageManager();
				 pm.getApplicationInfo("com.obnerix.obnerixStore", 0);
				 deviceId = AISAdmob.getTestDeviceId(instance);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			}

			// add top level layout
			RelativeLayout.LayoutParams lytp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			addContentView(m_topLayout, lytp);

			// addbanner inlayout
			try{
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(AD_UNIT_ID);
				final RelativeLayout rl = new RelativeLayout(this);
				rl.setGravity(Gravity.CENTER_HORIZONTAL);
				final RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(deviceId)
						.build();

							adView.loadAd(adRequest);
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						// onAdLoaded can fire again on each refresh, so the banner is added to rl
						// only the first time; adding a view that already has a parent would
						// throw.
						if (rl.getChildCount() == 0) {
							rl.addView(adView, lay);
						}
						rl.invalidate();
					}
				});
				// rl is added at the bottom while still empty and gets the banner on the first
				// load.
				addContentView(rl, lay);

				// The rectangle ad loads now so it is ready when a dialog opens; it is never shown
				// here, only moved into a dialog by AdDialogRunnable.
				dialogAdview = new AdView(this);
				dialogAdview.setAdSize(AdSize.MEDIUM_RECTANGLE);
				dialogAdview.setAdUnitId(AD_UNIT_ID);

						dialogRequest = new AdRequest.Builder()
								.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(deviceId)
								.build();
						dialogAdview.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						isAdLoaded = true;
					}
				});
				dialogAdview.loadAd(dialogRequest);
			}catch(Exception e){

			}
			// Every 3000 ms this advances the pager one page and wraps after the last image, e.g.
			// with 4 images: 0, 1, 2, 3, 0. onFinish restarts the timer, so it keeps running until
			// onPause cancels it.
			myTimer = new CountDownTimer(3000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					//Just For Skipping Warning
				}

				@Override
				public void onFinish() {
					if (pager.getCurrentItem() == AISNewDialog2.imageList
							.size() - 1) {
						pager.setCurrentItem(0);
					} else {
						pager.setCurrentItem(pager.getCurrentItem() + 1);
					}
					myTimer.start();
				}
			};
			// The string reaches setupDialog as params[0]; the pager is built when the task
			// finishes.
			new AISDialogTask().execute("" + 4);
			setupLocalNotification();
		} else {
			finish();
		}
	}

	//LocalNotification sample code
	void setupLocalNotification() {
		AlarmManager mgr = (AlarmManager) instance.getSystemService(ALARM_SERVICE);
		Intent i = new Intent(instance, MyReceiver.class);
		// With the same intent, request code 0 and flags 0, a later call gets a matching
		// PendingIntent, so setRepeating replaces the earlier alarm instead of adding another; the
		// first alarm fires 60,000 ms from now and then once per INTERVAL_DAY on RTC.
		PendingIntent pi = PendingIntent.getBroadcast(instance, 0, i, 0);
		// repeat daily, first one minute from now
		mgr.setRepeating(AlarmManager.RTC, Calendar.getInstance()
				.getTimeInMillis() + (1 * 60 * 1000), AlarmManager.INTERVAL_DAY, pi);
	}

	// show the exit dialog in the saved language
	static void setupExitDialog2(String message) {
		// The saved index is read on every call, so a choice made through call_multilang applies
		// to the next exit dialog.
		LANGUAGE = instance.getSharedPreferences(instance.getPackageName(),Context.MODE_PRIVATE).getInt("language", 0);
		new AISExitAlertDialogmultilang(instance, LANGUAGE).show();
	}

	// show more button of game on option screen
	public static myvirtualelephant showMore() {
		Log.e("shouldShow: show",shouldShow+" asdasdasd");
		shouldShow = true;
		// Before the pager is built only the flag changes, and onPostExecute applies it; after
		// that the pager is shown on the UI thread and reset to page 0.
		if (pager == null) {
			return instance;
		}

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// pager is checked again because this runs later, on the UI thread.
				if (pager != null) {
					pager.setVisibility(View.VISIBLE);
					pager.setCurrentItem(0);
					moreLayout.invalidate();
				}
			}
		});

		return instance;
	}

	// hide more button of game on option screen
	public static myvirtualelephant hideMore() {
		Log.e("shouldShow: hide",shouldShow+" asdasdasd");
		shouldShow = false;
		if (pager == null) {
			return instance;
		}
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pager != null) {
					// INVISIBLE keeps the pager's space in moreLayout, where GONE would release
					// it.
					pager.setVisibility(View.INVISIBLE);
					moreLayout.invalidate();
				}
			}
		});
		return instance;
	}

	/* Handle the back key, then return the instance */
	public static myvirtualelephant getInstance() {
		// This is not a plain getter: each call posts the same exit dialog or screen change as a
		// back press.
		onKeyDown();
		return instance;
	}

	public static myvirtualelephant mainScreenTrue() {
		// isMainScreen sets what back does: the exit dialog on the main screen, and a
		// ChangeLabelSelector message to the game anywhere else.
		isMainScreen = true;
		AISNewDialog2.showMainAd();
		return instance;
	}

	public static myvirtualelephant mainScreenFalse() {
		isMainScreen = false;
		return instance;
	}

	// we will keep go back button forcely on main screen and it will exit app 
	// on main screen and on other screen it will change the screen
	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity by itself.
		popup.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isMainScreen) {
					setupExitDialog2("Are you sure you want to exit?");
				} else {
					AndroidNDKHelper.SendMessageWithParameters(
							"ChangeLabelSelector", null);
				}
			}
		});
	}

	// if back key is pressed and on main screen it will once more confirm exit
	// otherwise it will change the screen
	public static boolean onKeyDown() {
		// Takes the same branch as onBackPressed from a static context; it returns false right
		// after posting the work.
		Log.e("KeyEvent", "KEYCODE_BACK");
		Log.e("Exit PopUp", "Display");
		popup.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isMainScreen) {
					setupExitDialog2("Are you sure you want to exit?");
				} else {
					AndroidNDKHelper.SendMessageWithParameters(
							"ChangeLabelSelector", null);
				}
			}
		});
		return false;
	}

	// to show admob function
	static Dialog adDialog;

	static void setupDialogWithAd(final String message,
			final boolean isExitDialog) {
		// On the UI thread runOnUiThread runs the action at once, so adDialog is built before the
		// caller's next line shows it.
		popup.runOnUiThread(new AdDialogRunnable(isExitDialog, message));
	}

	AdRequest dialogRequest;

	// to show admob function
	public static myvirtualelephant showAdDialog() {
		popup.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setupDialogWithAd("Please Help me to fix a Bulb!", false);
				adDialog.show();
				// The banner stays hidden while the dialog is up; DialogDismissListener makes it
				// visible again.
				adView.setVisibility(View.INVISIBLE);
			}
		});
		return instance;
	}

	// to show admob function
	public static myvirtualelephant showAdDialog2() {
		popup.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setupDialogWithAd("Let's Make Burger", false);
				adDialog.show();
				adView.setVisibility(View.INVISIBLE);
			}
		});
		return instance;
	}

	// to call multi language dialog
	public static void call_multilang(String mlang) {
		// A non-numeric mlang makes parseInt throw NumberFormatException before anything is
		// stored; commit writes the preference synchronously.
		LANGUAGE = Integer.parseInt(mlang);
		instance.getSharedPreferences(instance.getPackageName(),
				Context.MODE_PRIVATE).edit().putInt("language", LANGUAGE)
				.commit();
	}

	// on start function for activity
	@Override
	protected void onStart() {
		super.onStart();
	}

	// on on stop function for activity
	public void onStop() {
		super.onStop();
	}

	// on pause function for activity
	@Override
	protected void onPause() {
		super.onPause();
		// The pager timer restarts itself, so it is stopped here and started again in onResume.
		myTimer.cancel();
	}

	// on resume function for activity
	@Override
	protected void onResume() {
		super.onResume();
		// onFinish reads pager, so the timer starts here only once the pager exists; before that,
		// onPostExecute starts it.
		if (pager != null) {
			myTimer.start();
		}
	}

	public static myvirtualelephant getAd() {
		Log.e("hiral", "getad");
		return instance;
	}

	/**
	 * adhide, adshow, adup and addown share this field, and each replaces it with new wrap-content
	 * params aligned to the parent's bottom.
	 */
	RelativeLayout.LayoutParams lay;

	// functions can be combined into single function and called from game code
	// directly
	public void adhide() {
		Log.e("aaaaa", "adup");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Of the four methods, only adhide makes the banner INVISIBLE; the other three
				// make it VISIBLE.
				lay = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				adView.setLayoutParams(lay);
				adView.setVisibility(View.INVISIBLE);
				lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		});

	}

	public void adshow() {
		Log.e("aaaaa", "adup");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lay = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				adView.setLayoutParams(lay);
				adView.setVisibility(View.VISIBLE);
				lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		});

	}

	public void hide_alertbox() {
	}

	public void adup() {
		Log.e("aaaaa", "adup");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lay = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				adView.setLayoutParams(lay);
				adView.setVisibility(View.VISIBLE);
				lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		});

	}

	public void addown() {
		Log.e("bbbbb", "addown");
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lay = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				adView.setLayoutParams(lay);
				adView.setVisibility(View.VISIBLE);
				lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		});
	}

	class AISDialogTask extends AsyncTask<String, Void, Void> {
		/**
		 * setupDialog runs off the UI thread, and views are touched only in onPostExecute, which
		 * runs on the UI thread afterwards.
		 */
		protected Void doInBackground(String... params) {
			AISNewDialog2.setupDialog(instance, instance.getPackageName(), params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			AISNewDialog2.showMainAd();
			// When the list is null or empty nothing is built, pager stays null, and the null
			// checks elsewhere skip it.
			if (AISNewDialog2.imageList != null
					&& AISNewDialog2.imageList.size() != 0) {

				//Code To add more button
				int height;
				moreLayout = new RelativeLayout(instance);

				// height takes element 0 of the screen-size array in landscape and element 1
				// otherwise; it only scales the button and the padding below.
				if (instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					height = new AISCommon(instance).getScreenSizeInPixels()[0];
				} else {
					height = new AISCommon(instance).getScreenSizeInPixels()[1];
				}

				int width = AISNewDialog2.imageList.get(0).getWidth();
				int infoHeight = AISNewDialog2.imageList.get(0).getHeight();

				// Above 1280 px the first image's size doubles, e.g. 150x60 becomes 300x120, and
				// the pager gets 20 px padding on every side.
				if (height > 1280) {
					// double width and height for more button on large screens
					width = width * 2;
					infoHeight = infoHeight * 2;
				}

				RelativeLayout.LayoutParams moreParams = new LayoutParams(
						width, infoHeight);

				moreLayout.setGravity(Gravity.LEFT);
				moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				pager = new ViewPager(instance);

				if (height > 1280) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						pager.setPadding(20, 20, 20, 20);
					} else {
						pager.setPadding(20, 20, 20, 20);
					}
				}

				// setBackground is available only from JELLY_BEAN, so older systems use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					if (AISNewDialog2.frameBitmap != null) {
						pager.setBackgroundDrawable(new BitmapDrawable(
								getResources(), AISNewDialog2.frameBitmap));
					}
				} else {
					if (AISNewDialog2.frameBitmap != null) {
						pager.setBackground(new BitmapDrawable(getResources(),
								AISNewDialog2.frameBitmap));
					}
				}

				pager.setAdapter(new MorePagerAdapter2(instance));

				pager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AISNewDialog2.showMoreAd();
					}
				});
				Log.e("shouldShow onCreate",shouldShow+" asdasdasd");
				// Applies a hideMore call that came before the pager existed.
				if (!shouldShow) {
					pager.setVisibility(View.INVISIBLE);
				}
				// start timer that rotates the more pager pages
				myTimer.start();

				// If getMoreStatus is false the pager is never attached, but moreLayout is still
				// added empty and the timer keeps turning pages.
				if (AISNewDialog2.getMoreStatus()) {
					moreLayout.addView(pager, moreParams);

				} else {
					Log.e("Attention:",
							"Game not registered yet. Please, Register package name of this game to obnerix service.");
				}
				RelativeLayout.LayoutParams ads_option = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				// Scales 270 px from a 1920 px reference, e.g. height 1280 gives 270*1280/1920 =
				// 180. Multiplying first keeps integer division from losing the fraction early.
				int realY = (270 * height) / 1920;

				int realX = 20;
				// In landscape the right padding is realY and the bottom padding is 100; in
				// portrait the right padding is 20 and the bottom padding is realY.
				if (instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					realX = 100;
					moreLayout.setPadding(0, 0, realY, realX);
				} else {
					moreLayout.setPadding(0, 0, realX, realY);
				}
				addContentView(moreLayout, ads_option);
			}
		}
	}

	String deviceId = "";
	private CountDownTimer myTimer;
	/**
	 * Like pager, this is set only in onPostExecute and is null until then.
	 */
	public static RelativeLayout moreLayout;
	private PendingIntent pendingIntent;
	public static ViewPager pager;
}
