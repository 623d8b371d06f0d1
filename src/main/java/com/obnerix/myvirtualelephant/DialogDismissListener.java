package com.obnerix.myvirtualelephant;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final AdDialogRunnable owner;

	DialogDismissListener(AdDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		try {
			// The banner shows again, and the shared dialogAdview is detached so the next dialog
			// can add it again. A null parent (the ad was not in this dialog) throws here, and
			// that is only logged.
			if (myvirtualelephant.dialogAdview != null) {
				myvirtualelephant.adView.setVisibility(View.VISIBLE);
				((ViewGroup) myvirtualelephant.dialogAdview.getParent())
						.removeView(myvirtualelephant.dialogAdview);
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
	}
}
