/*
 * Handles the Learn More button of ErrorInfoDialog by opening a fixed help page through UiUtils,
 * using the context of the dialog that created it.
 */
package app.helpdialog;

import android.content.DialogInterface;
import android.net.Uri;

import app.tracking.Tracker;

final class LearnMoreClickListener implements DialogInterface.OnClickListener {
	final ErrorInfoDialog owner;
	
	LearnMoreClickListener(ErrorInfoDialog eid) {
		owner = eid;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Tracker.ensureReady();
		UiUtils.openUri(owner.context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
	}
}
