/*
 * Shows a localized exit-confirmation dialog. The constructor resolves title, message, confirm and
 * cancel labels from string resources according to a language code, and onCreate later inflates
 * the layout, colors it and fills in those labels. Confirming dismisses the dialog and then
 * finishes the hosting activity after a short delay. Cancel and the back key only dismiss the
 * dialog. The context passed in must be an Activity, because the confirm path casts it to one.
 */
package com.obnerix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.R;

public class AISExitAlertDialogmultilang extends Dialog {

	private String alert;
	private String message;
	private String ok;
	private String cancel;

	/**
	 * Language codes the constructor recognizes; any other value, such as 0 or 6, falls back to
	 * the unsuffixed default strings.
	 */
	private final int ENGLISH = 1;
	private final int SPANISH = 2;
	private final int RUSSIAN = 3;
	private final int JAPANESE = 4;
	private final int CHINESE = 5;

	/**
	 * Kept so the confirm handler can finish the screen later; a non-Activity context makes that
	 * handler's cast throw ClassCastException.
	 */
	public Context context;

	/**
	 * All four labels are looked up once here, so onCreate only copies them into views; for
	 * example, LANGUAGE 3 loads the four _russian resources.
	 */
	public AISExitAlertDialogmultilang(Context context, int LANGUAGE) {
		super(context);
		this.context = context;

		if (LANGUAGE == ENGLISH) {
			alert = context.getString(R.string.alert_english);
			message = context.getString(R.string.message_english);
			ok = context.getString(R.string.ok_english);
			cancel = context.getString(R.string.cancel_english);
		} else if (LANGUAGE == SPANISH) {
			alert = context.getString(R.string.alert_spanish);
			message = context.getString(R.string.message_spanish);
			ok = context.getString(R.string.ok_spanish);
			cancel = context.getString(R.string.cancel_spanish);
		} else if (LANGUAGE == RUSSIAN) {
			alert = context.getString(R.string.alert_russian);
			message = context.getString(R.string.message_russian);
			ok = context.getString(R.string.ok_russian);
			cancel = context.getString(R.string.cancel_russian);
		} else if (LANGUAGE == JAPANESE) {
			alert = context.getString(R.string.alert_japanese);
			message = context.getString(R.string.message_japanese);
			ok = context.getString(R.string.ok_japanese);
			cancel = context.getString(R.string.cancel_japanese);
		} else if (LANGUAGE == CHINESE) {
			alert = context.getString(R.string.alert_chinese);
			message = context.getString(R.string.message_chinese);
			ok = context.getString(R.string.ok_chinese);
			cancel = context.getString(R.string.cancel_chinese);
		} else {
			alert = context.getString(R.string.alert);
			message = context.getString(R.string.message);
			ok = context.getString(R.string.ok);
			cancel = context.getString(R.string.cancel);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the animation style and clears the default window background before the content
		// view is set, so only the layout's own colors show.
		getWindow().getAttributes().windowAnimations = R.style.AlertAnimation;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dialog_alert);
		// This stops outside touches and the default back handling from cancelling the dialog;
		// onBackPressed below still dismisses it explicitly.
		setCancelable(false);

		// Each cast assumes dialog_alert declares these ids with these view types; a missing id
		// gives null and the next call throws.
		LinearLayout alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
		TextView alertTitle = (TextView) findViewById(R.id.alertTitle);
		TextView alertDesc = (TextView) findViewById(R.id.alertDesc);
		TextView alertOk = (TextView) findViewById(R.id.alertOk);
		TextView alertCancel = (TextView) findViewById(R.id.alertCancel);
		alertLayout.setBackgroundColor(Color.parseColor("#000000"));
		alertTitle.setBackgroundColor(Color.parseColor("#123456"));
		alertDesc.setTextColor(Color.parseColor("#FFFFFF"));
		alertOk.setBackgroundColor(Color.parseColor("#123456"));
		alertCancel.setBackgroundColor(Color.parseColor("#123456"));

		alertTitle.setText(alert);
		alertDesc.setText(message);
		alertOk.setText(ok);
		alertCancel.setText(cancel);

		alertOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first so its exit animation can start before the
				// activity goes away.
				dismiss();

				// Let the dismiss animation finish before closing the activity
				final Handler handler = new Handler();
				// The Handler is created in the click callback, so finish runs on that same thread
				// once the 600 ms delay has passed.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((Activity) context).finish();
					}
				}, 600);
			}
		});

		// Cancel only hides the dialog, and the activity keeps running.
		alertCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Back closes only the dialog, never the activity, despite setCancelable(false).
	 */
	@Override
	public void onBackPressed() {
		dismiss();
	}
}
