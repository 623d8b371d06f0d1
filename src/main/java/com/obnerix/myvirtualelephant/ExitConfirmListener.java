/*
 * Ends the whole process at once when the user confirms leaving from the exit dialog.
 */
package com.obnerix.myvirtualelephant;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener {

	final AdDialogRunnable owner;

	ExitConfirmListener(AdDialogRunnable owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		System.exit(0);
		myvirtualelephant.adDialog.dismiss();
		myvirtualelephant.instance.finish();
	}
}
