/*
 * A DialogFragment whose dialog holds only a ProgressBar. The dialog is built in onCreateDialog,
 * so it is created again whenever the fragment recreates its dialog.
 */
package lyric.magic.video.status.maker.india.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * A spinner shown while a list loads.
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext gives the context of the attached fragment and throws if none is
        // attached.
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }
}
