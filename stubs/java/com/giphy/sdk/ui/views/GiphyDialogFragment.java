/*
 * Stand-in for the Giphy SDK (com.giphy.sdk, not served): no Giphy service is reached, so the picker lists nothing and no media is ever selected; the types carry only the members the app calls.
 */
package com.giphy.sdk.ui.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;

/**
 * The picker: an empty dialog on its selected tab (nothing can be found without the service). Closing it
 * tells the listener onDismissed with that tab.
 */
public class GiphyDialogFragment extends DialogFragment {

    /** Creates the picker (v0.b(settings), the short names the app calls). */
    public static final Factory v0 = new Factory();

    private GPHSettings settings = new GPHSettings();
    private GifSelectionListener listener;

    public static final class Factory {
        public GiphyDialogFragment b(GPHSettings settings) {
            GiphyDialogFragment fragment = new GiphyDialogFragment();
            fragment.settings = settings;
            return fragment;
        }
    }

    /** Sets the listener of the picker's choices. */
    public void a0(GifSelectionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(String.valueOf(settings.getSelected()))
                .setMessage("No results")
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed(settings.getSelected());
        }
    }

    public interface GifSelectionListener {
        void onGifSelected(@NonNull Media media, @Nullable String searchTerm, @NonNull GPHContentType selectedContentType);

        void onDismissed(@NonNull GPHContentType selectedContentType);

        void didSearchTerm(@NonNull String term);
    }
}
