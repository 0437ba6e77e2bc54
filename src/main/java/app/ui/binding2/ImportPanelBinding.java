/*
 * Wraps the import_panel layout, which has a LinearLayout root and five required children, in
 * final fields that callers read directly. inflate builds the tree and passes it to bind. bind
 * looks up each child by id and either constructs the binding or throws on the first child it
 * cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImportPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Filled from id left_tv.
     */
    @NonNull
    public final TextView leftText;

    /**
     * importList comes from rv_import and popularList from rv_popular. Both are RecyclerView, so
     * swapping the two ids would still compile and bind the lists the wrong way round.
     */
    @NonNull
    public final RecyclerView importList;

    @NonNull
    public final RecyclerView popularList;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView progressText;

    /**
     * Assigns the arguments to the fields with no checks. bind passes them in the order it looks
     * them up.
     */
    public ImportPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView leftText,
                              @NonNull RecyclerView importList, @NonNull RecyclerView popularList,
                              @NonNull SeekBar seekBar, @NonNull TextView progressText) {
        this.root = rootView;
        this.leftText = leftText;
        this.importList = importList;
        this.popularList = popularList;
        this.seekBar = seekBar;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImportPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * As in the other overload, parent supplies layout params, but the inflater does not attach
     * the root. With attachToParent true, parent must be non-null.
     */
    @NonNull
    public static ImportPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.import_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order left_tv, rv_import, rv_popular, seekBar, tv_progress. The first one
     * that returns null decides which id the exception names.
     */
    @NonNull
    public static ImportPanelBinding bind(@NonNull View rootView) {
        // On the first missing view, id still holds its resource id for the error below.
        int id;
        missingId: {
            id = R.id.left_tv;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.rv_import;
            RecyclerView importList = ViewBindings.findChildViewById(rootView, id);
            if (importList == null) {
                break missingId;
            }

            id = R.id.rv_popular;
            RecyclerView popularList = ViewBindings.findChildViewById(rootView, id);
            if (popularList == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root. Any other root throws ClassCastException
            // rather than the missing-view error.
            return new ImportPanelBinding((LinearLayout) rootView, leftText, importList, popularList,
                    seekBar, progressText);
        }
        // Only a failed lookup reaches here, with id still set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
