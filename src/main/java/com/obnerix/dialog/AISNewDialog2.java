/*
 * Keeps one promotion in static fields that every caller shares. setupDialog fills them from the
 * service's JSON feed and its downloaded images. showMainAd, showMoreAd, getMoreStatus and
 * MorePagerAdapter2 read them later. setupDialog has to run first, because open and showMainAd use
 * the context it stores.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.cocos2dx.lib.R;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the more-games service. setupDialog fetches this package's promotion: the pager's
 * images, its frame, the main promotion and the links. The other members show them.
 */
public class AISNewDialog2 {

	/**
	 * MorePagerAdapter2 reads this directly for its page count and bitmaps. setupDialog replaces
	 * the whole list and never changes it in place.
	 */
	public static List<Bitmap> imageList = new ArrayList<Bitmap>();
	public static Bitmap frameBitmap;
	private static Bitmap mainBitmap;
	/**
	 * Unlike the bitmaps and imageList, these three are not cleared at the start of setupDialog. A
	 * fetch that fails early keeps the previous fetch's links and status.
	 */
	private static String mainLink;
	private static String moreLink;
	private static boolean moreStatus;
	/**
	 * Stored by setupDialog. showMainAd casts it to Activity, so it must be one for that call.
	 */
	private static Context context;

	/**
	 * Runs off the UI thread. A request that fails is logged and leaves imageList empty, so no
	 * pager is built.
	 */
	public static void setupDialog(Context context, String packageName, String count) {
		AISNewDialog2.context = context;
		imageList = new ArrayList<Bitmap>();
		frameBitmap = null;
		mainBitmap = null;
		String service = context.getString(R.string.more_service);
		try {
			// Nothing in the query is URL-encoded. For a service string S and count "4", the
			// request is S + "feed?package=" + packageName + "&count=4".
			InputStream in = new URL(service + "feed?package=" + packageName + "&count=" + count).openStream();
			JSONObject feed;
			try {
				// With the \A delimiter, next() returns the whole stream as one token. An empty
				// body throws NoSuchElementException, which lands in the catch below.
				feed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
			JSONArray images = feed.getJSONArray("images");
			List<Bitmap> list = new ArrayList<Bitmap>();
			// The smaller of the feed's length and count wins: 6 images with count "4" downloads
			// 4. A count that is not a number throws here, and a negative one loads none.
			int max = Math.min(images.length(), Integer.parseInt(count));
			for (int i = 0; i < max; i++) {
				// Image paths in the feed are relative to the service address.
				list.add(bitmap(service + images.getString(i)));
			}
			JSONObject main = feed.getJSONObject("main");
			mainLink = main.getString("link");
			moreLink = feed.getString("more");
			// The links and status are set before the frame and main images download. If one of
			// those downloads fails, the new links stay while imageList stays empty.
			moreStatus = feed.getBoolean("registered");
			frameBitmap = bitmap(service + feed.getString("frame"));
			mainBitmap = bitmap(service + main.getString("image"));
			// Assigned last, so any failure above leaves the list that was cleared at the start.
			imageList = list;
		} catch (Exception e) {
			// Catches everything: a missing JSON key, a bad count, and failed connections or
			// downloads.
			Log.e("AISNewDialog2", "more games service: " + e);
		}
	}

	private static Bitmap bitmap(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// decodeStream returns null for data it cannot decode without throwing, so a null
			// bitmap can reach the list or mainBitmap.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	// whether this package is registered to the more-games service
	public static boolean getMoreStatus() {
		// False until a fetch has set it, because that is a static boolean's default.
		return moreStatus;
	}

	// open the more-games link
	public static void showMoreAd() {
		open(moreLink);
	}

	private static void open(String link) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	// show the main promotion; a tap on its image opens its link
	public static void showMainAd() {
		// Nothing to show when no fetch has run, or when the last one failed before the main
		// image.
		if (mainBitmap == null) {
			return;
		}
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ImageView image = new ImageView(context);
				image.setImageBitmap(mainBitmap);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before the link opens, so the promotion is gone when the user
						// comes back.
						dialog.dismiss();
						open(mainLink);
					}
				});
				dialog.setContentView(image);
				dialog.show();
			}
		});
	}
}
