package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** Shows a reading's result text. */
public class ResultDialog extends DialogFragment {

    public static final String ARG_RESULT = "result";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is the ARG_RESULT argument; OK has no listener and only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_RESULT))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
