/*
 * Dismisses the shared info dialog on OK; dismissal runs the listener that detaches the dialog ad.
 */
package com.obnerix.myvirtualelephant;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	final AdDialogRunnable owner;

	OkClickListener(AdDialogRunnable owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		myvirtualelephant.adDialog.dismiss();
	}
}
