/*
 * A manual run that asserts nothing. It prints the pager's page once a second, then the view tree
 * of the content and of any dialog still showing. The local MoreGamesService listens on the port
 * of the app's own more_service address, so the app's requests reach it. AsyncTask work is held on
 * a paused executor until runAll, so the fetch ends before the main looper's clock moves.
 */
package com.obnerix.myvirtualelephant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.talleren.android.myvirtualelephant.R;

import java.time.Duration;

import moregames.MoreGamesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: Robolectric hosts the app. It starts the more-games service stand-in, launches the
 * activity, runs the main looper for some seconds of app time and prints what the screen holds.
 * `mvn test -Dtest=Start`; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The app's own service address gives the port, so its requests reach this server. A
		// port-less address gives -1 from getPort.
		Uri service = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.more_service));
		HttpServer server = MoreGamesService.start(service.getPort());
		try {
			PausedExecutorService background = new PausedExecutorService();
			// AsyncTask's executor is swapped for one that holds tasks until runAll, so the run
			// decides when the fetch happens.
			ShadowPausedAsyncTask.overrideExecutor(background);
			// setup() drives the activity through create, start and resume, and makes it visible.
			myvirtualelephant app = Robolectric.buildActivity(myvirtualelephant.class).setup().get();
			// AISDialogTask fetches in the background; its result comes back through the main looper
			background.runAll();
			for (int second = 1; second <= 5; second++) {
				// idleFor advances the paused main looper's clock by one second and runs whatever
				// falls due, such as the pager's turns.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				System.out.println("after " + second + " s: pager page "
						+ (myvirtualelephant.pager == null ? "-" : myvirtualelephant.pager.getCurrentItem()));
			}
			print((View) app.findViewById(android.R.id.content), "");
			// Only the most recent dialog is checked, and it is printed only while it is showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog showing:");
				print(dialog.getWindow().getDecorView(), "  ");
			}
		} finally {
			// stop(0) frees the port at once. Being in finally, it also runs when the run throws.
			server.stop(0);
		}
	}

	/**
	 * Prints depth-first, two more spaces per level. Left and top are relative to the parent, so a
	 * FrameLayout holding one ImageView prints two lines, the second indented.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " "
				+ (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + " " + view.getWidth() + "x"
				+ view.getHeight() + " at " + view.getLeft() + "," + view.getTop());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
