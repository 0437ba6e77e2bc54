/*
 * Binds the text_length layout, whose RelativeLayout root holds an EditText, a length row with its
 * label, and a title label, and exposes each as a final field. inflate creates the tree and
 * forwards the root to bind. bind finds the four children by id in order, stopping at the first
 * one missing. It then either returns the filled holder or throws an exception naming that id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextLengthBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final EditText etContent;

    @NonNull
    public final LinearLayout llLength;

    @NonNull
    public final TextView tvLength;

    @NonNull
    public final TextView tvTitle;

    /**
     * Assigns the four views as given. tvLength and tvTitle are both TextViews, so swapping them
     * here or in bind would compile unnoticed.
     */
    public TextLengthBinding(@NonNull RelativeLayout rootView, @NonNull EditText etContent,
         @NonNull LinearLayout llLength, @NonNull TextView tvLength, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.llLength = llLength;
        this.tvLength = tvLength;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Bind text length binding.
     *
     * @param rootView the root view
     * @return the text length binding
     */
    @NonNull
    public static TextLengthBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id left on the missing view. For example, if ll_length
        // is absent, et_content was found, tv_length and tv_title are skipped, and the message
        // names ll_length.
        missingId: {
            id = R.id.et_content;
            // Found by the et_content id that PromptInputBinding also uses. The search is limited
            // to this root, so only this layout's field is returned.
            EditText etContent = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.ll_length;
            LinearLayout llLength = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llLength == null) {
                break missingId;
            }

            id = R.id.tv_length;
            TextView tvLength = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLength == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting rootView to RelativeLayout fails with ClassCastException if bind is given a
            // root of another type.
            return new TextLengthBinding((RelativeLayout) rootView, etContent, llLength, tvLength,
                    tvTitle);
        }
        // Reached only through a break. id is turned into a package:id/entry name for the thrown
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflate text length binding.
     *
     * @param inflater the inflater
     * @return the text length binding
     */
    @NonNull
    public static TextLengthBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, leaving the new root detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate text length binding.
     *
     * @param inflater      the inflater
     * @param parent        the parent
     * @param attachToParent the attach to parent
     * @return the text length binding
     */
    @NonNull
    public static TextLengthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the text_length root itself, which bind
        // requires; parent only contributes layout params.
        View root = inflater.inflate(R.layout.text_length, parent, false);
        if (attachToParent) {
            // A true flag with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }
}
