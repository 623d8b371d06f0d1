/*
 * Builds the shared ad dialog as a Runnable: it picks the exit or the info layout, sets the
 * message, wires the buttons to listeners, and moves the preloaded dialogAdview into the layout
 * only once that ad has loaded.
 */
package com.obnerix.myvirtualelephant;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cocos2dx.lib.R;

class AdDialogRunnable implements Runnable {

	private final boolean isExitDialog;
	private final String message;

	AdDialogRunnable(boolean isExitDialog, String message) {
		this.isExitDialog = isExitDialog;
		this.message = message;
	}

	@Override
	public void run() {
		// The dialog goes into the static adDialog field, where the button and dismiss listeners
		// find it later; showAdDialog calls show() on it right after this run returns.
		myvirtualelephant.adDialog = new Dialog(myvirtualelephant.instance);
		myvirtualelephant.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myvirtualelephant.adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		LinearLayout adLayout;
		if (isExitDialog) {
			myvirtualelephant.adDialog.setContentView(R.layout.dialog_exit);
			adLayout = (LinearLayout) myvirtualelephant.adDialog.findViewById(R.id.adLayout);
			TextView txtView = (TextView) myvirtualelephant.adDialog.findViewById(R.id.message_view);
			txtView.setText(message);
			final Button yes = (Button) myvirtualelephant.adDialog.findViewById(R.id.dialog_yes);
			yes.setOnClickListener(new ExitConfirmListener(this));
			Button cancel = (Button) myvirtualelephant.adDialog.findViewById(R.id.dialog_no);
			cancel.setOnClickListener(new CancelClickListener(this));
		} else {
			myvirtualelephant.adDialog.setContentView(R.layout.dialog_info);
			adLayout = (LinearLayout) myvirtualelephant.adDialog.findViewById(R.id.adLayout);
			TextView txtView = (TextView) myvirtualelephant.adDialog.findViewById(R.id.message_view);
			txtView.setText(message);
			final Button ok = (Button) myvirtualelephant.adDialog.findViewById(R.id.dialog_ok);
			ok.setOnClickListener(new OkClickListener(this));
		}

		try {
			// With a loaded ad the message shrinks to 15 to leave room for the rectangle;
			// otherwise the ad area is GONE and the text is 20. addView throws if dialogAdview
			// still has a parent, and the catch only prints that.
			if (myvirtualelephant.isAdLoaded) {
				((TextView) myvirtualelephant.adDialog.findViewById(R.id.message_view)).setTextSize(15);
				adLayout.addView(myvirtualelephant.dialogAdview);
				adLayout.setVisibility(View.VISIBLE);
				adLayout.invalidate();
			} else {
				((TextView) myvirtualelephant.adDialog.findViewById(R.id.message_view)).setTextSize(20);
				adLayout.setVisibility(View.GONE);
				adLayout.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dismiss listener detaches dialogAdview again, so the next dialog built here can add
		// it.
		myvirtualelephant.adDialog.setOnDismissListener(new DialogDismissListener(this));
	}
}
