/*
 * Robolectric tests of the myvirtualelephant activity against the local MoreGamesService. They
 * come in two groups: whole jobs the app does, then the rules those jobs rest on. Each test starts
 * the server on the port of the app's more_service address and resets the app's statics. AsyncTask
 * work runs inline, so the fetch happens inside start(). The paused main looper is then advanced
 * by hand to reach delayed work, such as pager turns and the exit delay.
 */
package com.obnerix.myvirtualelephant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerix.dialog.AISExitAlertDialogmultilang;
import com.obnerix.dialog.AISNewDialog2;
import com.sun.net.httpserver.HttpServer;
import com.talleren.android.myvirtualelephant.R;

import java.time.Duration;
import java.util.Arrays;

import moregames.MoreGamesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class myvirtualelephantTest {

	/**
	 * One server per test, stopped in tearDown so that the next test can bind the same port.
	 */
	private HttpServer service;

	@Before
	public void setUp() throws Exception {
		// the app's statics as a new process has them
		myvirtualelephant.pager = null;
		myvirtualelephant.shouldShow = true;
		myvirtualelephant.isAdLoaded = false;
		// Runs each AsyncTask's background work on the calling thread at once instead of queueing
		// it.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		String address = RuntimeEnvironment.getApplication().getString(R.string.more_service);
		service = MoreGamesService.start(Uri.parse(address).getPort());
	}

	@After
	public void tearDown() {
		service.stop(0);
	}

	/**
	 * After setup, idle(0) runs the main-looper tasks already posted, such as the AdView's load
	 * answer.
	 */
	private static myvirtualelephant start() {
		myvirtualelephant app = Robolectric.buildActivity(myvirtualelephant.class).setup().get();
		idle(0);
		return app;
	}

	/**
	 * On the paused looper nothing posted runs until this moves the clock. idle(0) runs only what
	 * is already due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started activity off the queue, so each call sees the next one.
	 */
	private static String opened(myvirtualelephant app) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	// Jobs, one test each

	@Test
	public void startAttachesBannerLoadsDialogAdAndBuildsPager() {
		myvirtualelephant app = start();
		ViewGroup bottom = (ViewGroup) myvirtualelephant.adView.getParent();
		// The banner sits in a layout added straight to the content root.
		assertSame(app.findViewById(android.R.id.content), bottom.getParent());
		assertTrue(myvirtualelephant.isAdLoaded);
		assertNotNull(myvirtualelephant.pager);
		// a copy that a brought-to-front task gets goes, and the live one stays the game's
		Intent front = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// A second activity created with FLAG_ACTIVITY_BROUGHT_TO_FRONT is expected to finish in
		// onCreate, and the static instance keeps the first.
		assertTrue(Robolectric.buildActivity(myvirtualelephant.class, front).create().get().isFinishing());
		assertSame(app, myvirtualelephant.instance);
	}

	@Test
	public void pagerShowsPromotionTurnsEveryThreeSecondsAndOpensMoreGames() {
		myvirtualelephant app = start();
		ViewPager pager = myvirtualelephant.pager;
		assertSame(myvirtualelephant.moreLayout, pager.getParent());
		// The feed for the app's package is expected to give four pages.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(200, pager.getLayoutParams().width);
		assertNotNull(pager.getBackground());
		// 3100 ms is one 3-second turn plus a margin, so page 0 becomes page 1.
		idle(3100);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(3);
		idle(3100);
		// From the last page, 3, the next turn wraps to 0 instead of going on to 4.
		assertEquals(0, pager.getCurrentItem());
		// A tap on a page reaches showMoreAd, which opens the feed's "more" link.
		pager.getChildAt(0).performClick();
		assertEquals("market://search?q=pub:MoreGames", opened(app));
	}

	@Test
	public void showMoreAndHideMoreFromTheGame() {
		// Hidden before start, so the test checks that the pager is built already invisible.
		myvirtualelephant.hideMore();
		start();
		ViewPager pager = myvirtualelephant.pager;
		assertEquals(View.INVISIBLE, pager.getVisibility());
		pager.setCurrentItem(2);
		myvirtualelephant.showMore();
		assertEquals(View.VISIBLE, pager.getVisibility());
		// showMore is expected to return the pager to its first page.
		assertEquals(0, pager.getCurrentItem());
		myvirtualelephant.hideMore();
		assertEquals(View.INVISIBLE, pager.getVisibility());
	}

	@Test
	public void backOpensExitDialogOnMainScreenElseTellsTheGame() {
		myvirtualelephant app = start();
		myvirtualelephant.mainScreenFalse();
		app.onBackPressed();
		// Off the main screen, back goes to the game through the NDK helper, seen here in its log.
		assertTrue(ShadowLog.getLogsForTag("AndroidNDKHelper").get(0).msg.contains("ChangeLabelSelector"));
		myvirtualelephant.mainScreenTrue();
		assertSame(app, myvirtualelephant.getInstance());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AISExitAlertDialogmultilang && dialog.isShowing());
	}

	@Test
	public void mainScreenTrueShowsMainPromotion() {
		myvirtualelephant app = start();
		// start() leaves a dialog showing. It is dismissed so that the next latest dialog is the
		// promotion.
		ShadowDialog.getLatestDialog().dismiss();
		myvirtualelephant.mainScreenTrue();
		Dialog promotion = ShadowDialog.getLatestDialog();
		assertTrue(promotion.isShowing());
		((ViewGroup) promotion.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertEquals("market://search?q=pub:MoreGames&c=main", opened(app));
	}

	@Test
	public void exitDialogSpeaksStoredLanguageAndOkFinishesAfter600ms() {
		myvirtualelephant app = start();
		myvirtualelephant.mainScreenTrue();
		// "3" selects the Russian strings checked below.
		myvirtualelephant.call_multilang("3");
		app.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.alert_russian), text(dialog, R.id.alertTitle));
		assertEquals(app.getString(R.string.message_russian), text(dialog, R.id.alertDesc));
		assertEquals(app.getString(R.string.ok_russian), text(dialog, R.id.alertOk));
		assertEquals(app.getString(R.string.cancel_russian), text(dialog, R.id.alertCancel));
		dialog.findViewById(R.id.alertOk).performClick();
		assertFalse(dialog.isShowing());
		// OK dismisses at once, but finishing waits 600 ms: not yet at 500 ms, done after another
		// 100.
		idle(500);
		assertFalse(app.isFinishing());
		idle(100);
		assertTrue(app.isFinishing());
	}

	@Test
	public void adDialogCarriesLoadedAdWhileBannerHides() {
		start();
		myvirtualelephant.showAdDialog();
		Dialog dialog = myvirtualelephant.adDialog;
		assertTrue(dialog.isShowing());
		assertEquals("Please Help me to fix a Bulb!", text(dialog, R.id.message_view));
		// With an ad loaded the message is expected at 15 size, the ad layout is shown, and the
		// banner hides.
		assertEquals(15f, ((TextView) dialog.findViewById(R.id.message_view)).getTextSize(), 0);
		View adLayout = dialog.findViewById(R.id.adLayout);
		assertSame(adLayout, myvirtualelephant.dialogAdview.getParent());
		assertEquals(View.VISIBLE, adLayout.getVisibility());
		assertEquals(View.INVISIBLE, myvirtualelephant.adView.getVisibility());
		dialog.findViewById(R.id.dialog_ok).performClick();
		// idle(0) is needed because the close is expected to run through the main looper. It then
		// frees dialogAdview and brings the banner back.
		idle(0);
		assertFalse(dialog.isShowing());
		assertNull(myvirtualelephant.dialogAdview.getParent());
		assertEquals(View.VISIBLE, myvirtualelephant.adView.getVisibility());
	}

	@Test
	public void gameHidesAndShowsBanner() {
		myvirtualelephant app = start();
		assertSame(app, myvirtualelephant.getAd());
		// Each of adshow, adup and addown must bring the banner back after adhide.
		for (Runnable show : new Runnable[] { app::adshow, app::adup, app::addown }) {
			app.adhide();
			assertEquals(View.INVISIBLE, myvirtualelephant.adView.getVisibility());
			show.run();
			assertEquals(View.VISIBLE, myvirtualelephant.adView.getVisibility());
		}
	}

	@Test
	public void dailyReminderAlarmsReceiverAndNotifies() {
		myvirtualelephant app = start();
		Application context = app.getApplication();
		ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The first reminder is expected about a minute from now, with one second of tolerance,
		// then daily on the wall clock.
		assertEquals(60000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 1000);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());

		new MyReceiver().onReceive(context, broadcast);
		// The receiver is expected to schedule a wakeup alarm on elapsed time and to start
		// MyAlarmService.
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.getNextScheduledAlarm().getType());
		Intent started = shadowOf(context).getNextStartedService();
		assertEquals(MyAlarmService.class.getName(), started.getComponent().getClassName());

		// Flags 0 and start id 1. The notification is then read back under id 0.
		Robolectric.buildService(MyAlarmService.class, started).create().startCommand(0, 1);
		Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		// The text may be either of the two messages.
		assertTrue(Arrays.asList(app.getString(R.string.message1), app.getString(R.string.message2))
				.contains(shadowOf(notification).getContentText().toString()));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(myvirtualelephant.class.getName(), tap.getComponent().getClassName());
	}

	// The rules that the jobs rest on

	@Test
	public void otherLanguagesFallBackToPlainStrings() {
		myvirtualelephant app = start();
		myvirtualelephant.mainScreenTrue();
		// Languages other than the mapped ones, such as "0" and "6", fall back to the plain
		// strings.
		for (String language : new String[] { "0", "6" }) {
			myvirtualelephant.call_multilang(language);
			app.onBackPressed();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(app.getString(R.string.alert), text(dialog, R.id.alertTitle));
			assertEquals(app.getString(R.string.cancel), text(dialog, R.id.alertCancel));
		}
	}

	@Test
	public void cancelAndBackOnlyDismissExitDialog() {
		myvirtualelephant app = start();
		myvirtualelephant.mainScreenTrue();
		app.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alertCancel).performClick();
		assertFalse(dialog.isShowing());
		app.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		// Back on the dialog also only dismisses it. The 1000 ms wait below passes the 600 ms
		// finish delay to show that no finish was queued.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		idle(1000);
		assertFalse(app.isFinishing());
	}

	@Test
	public void adDialogWithoutLoadedAdAndExitForm() {
		// the dialog comes before the ad service has answered
		Robolectric.buildActivity(myvirtualelephant.class).create();
		myvirtualelephant.showAdDialog2();
		Dialog dialog = myvirtualelephant.adDialog;
		assertEquals("Let's Make Burger", text(dialog, R.id.message_view));
		assertEquals(20f, ((TextView) dialog.findViewById(R.id.message_view)).getTextSize(), 0);
		// Without a loaded ad, the message is expected at size 20 and the ad layout is GONE,
		// taking no space.
		assertEquals(View.GONE, dialog.findViewById(R.id.adLayout).getVisibility());
		dialog.findViewById(R.id.dialog_ok).performClick();
		idle(0);
		assertEquals(View.VISIBLE, myvirtualelephant.adView.getVisibility());

		// Built but not shown, so the test shows it before pressing No.
		myvirtualelephant.setupDialogWithAd("Exit?", true);
		dialog = myvirtualelephant.adDialog;
		dialog.show();
		dialog.findViewById(R.id.dialog_no).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unregisteredPackageLeavesPagerOut() {
		myvirtualelephant app = start();
		AISNewDialog2.setupDialog(app, "com.example.unregistered", "4");
		// The server answers an unregistered package with unregistered.json. Running onPostExecute
		// by hand after that fetch leaves the pager detached and logs under "Attention:".
		app.new AISDialogTask().onPostExecute(null);
		assertNull(myvirtualelephant.pager.getParent());
		assertFalse(ShadowLog.getLogsForTag("Attention:").isEmpty());
	}

	@Test
	public void serviceThatDoesNotAnswerGivesNoPagerNorPromotion() {
		// With the server down the fetch fails, so neither the pager nor any dialog appears.
		service.stop(0);
		start();
		assertNull(myvirtualelephant.pager);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	@Config(qualifiers = "w1400dp-h800dp-land")
	public void largeLandscapeScreenDoublesAndPadsPager() {
		start();
		ViewPager pager = myvirtualelephant.pager;
		assertEquals(400, pager.getLayoutParams().width);
		assertEquals(200, pager.getLayoutParams().height);
		// The pager doubles from 200 to 400 wide on this screen and gets a left padding of 20.
		assertEquals(20, pager.getPaddingLeft());
		// 270 of a 1920-wide design is scaled to the 1400-pixel width: 378000 / 1920 is 196.875,
		// which truncates to 196.
		assertEquals(270 * 1400 / 1920, myvirtualelephant.moreLayout.getPaddingRight());
		assertEquals(100, myvirtualelephant.moreLayout.getPaddingBottom());
	}
}
