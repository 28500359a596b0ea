/*
 * Builds and shows an alert dialog titled "Error" or "Info" by the isError flag; with neutralOnly
 * it offers only Dismiss, otherwise a Learn More button, handled by LearnMoreClickListener, plus
 * Dismiss.
 */
package app.helpdialog;

import android.app.AlertDialog;
import android.content.Context;

import app.tracking.Tracker;

final class ErrorInfoDialog implements Runnable {
	final Context context;
	final String message;
	final boolean isError;
	final boolean neutralOnly;
	
	ErrorInfoDialog(DialogRequester requester, Context context, String message, boolean isError, boolean neutralOnly) {
		this.context = context;
		this.message = message;
		this.isError = isError;
		this.neutralOnly = neutralOnly;
	}

	@Override
	public final void run() {
		Tracker.ensureReady();
		AlertDialog.Builder b = UiUtils.createDialogBuilder(context);
		b.setMessage(message);
		if (isError) b.setTitle("Error"); else b.setTitle("Info");
		if (neutralOnly) b.setNeutralButton("Dismiss", null);
		else {
			// The listener keeps this object so it can reach its context when opening the help
			// page.
			b.setPositiveButton("Learn More", new LearnMoreClickListener(ErrorInfoDialog.this));
			b.setNegativeButton("Dismiss", null);
		}
		final AlertDialog alert = b.create();
		alert.show();
	}
}
