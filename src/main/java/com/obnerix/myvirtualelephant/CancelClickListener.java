/*
 * Dismisses the shared ad dialog on cancel, which runs the dismiss listener set by
 * AdDialogRunnable.
 */
package com.obnerix.myvirtualelephant;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AdDialogRunnable owner;

	CancelClickListener(AdDialogRunnable owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		myvirtualelephant.adDialog.dismiss();
	}
}
