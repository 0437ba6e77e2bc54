/*
 * Builds or wraps the export-subtitle card and hands back one object holding its CardView root and
 * thirteen child views. inflate creates the tree from R.layout.exportsubtitle and passes it to
 * bind. bind looks each child up by ID in a fixed order, and only when all thirteen exist does it
 * call the constructor, which stores them in final fields. A missing view stops binding at the
 * first absent ID and throws with that ID's resource name, so callers never receive a partly
 * filled binding.
 */
package app.ui.binding;

import ai.ixtero.caption.comm.widget.ExportSubtitleComView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.norvofen.caption.R;

public final class ExportSubtitleBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;
    /**
     * The five ExportSubtitleComView fields come from the IDs exportBilingual, exportOriginal,
     * exportTranslated, exportTypeSrt and exportTypeTxt. Most of the remaining fields are renamed
     * from their IDs, for example proIcon from ivPro, noProLayout from llNoPro and getProLayout
     * from rlGetPro. Search by ID, not by field name, when matching the layout.
     */
    @NonNull
    public final ExportSubtitleComView exportBilingualView;
    @NonNull
    public final ExportSubtitleComView exportOriginalView;
    @NonNull
    public final ExportSubtitleComView exportTranslatedView;
    @NonNull
    public final ExportSubtitleComView exportTypeSrtView;
    @NonNull
    public final ExportSubtitleComView exportTypeTxtView;
    @NonNull
    public final ImageView proIcon;
    @NonNull
    public final LinearLayout bilingualLayout;
    @NonNull
    public final LinearLayout noProLayout;
    @NonNull
    public final RelativeLayout getProLayout;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView exportText;
    @NonNull
    public final TextView getProText;
    @NonNull
    public final TextView titleText;

    /**
     * Parameter order must match the argument order in bind. Five ExportSubtitleComView and four
     * TextView parameters sit side by side, so swapping two of the same type still compiles but
     * wires the wrong view into a field.
     */
    public ExportSubtitleBinding(@NonNull CardView rootView,
                                 @NonNull ExportSubtitleComView exportBilingual,
                                 @NonNull ExportSubtitleComView exportOriginal,
                                 @NonNull ExportSubtitleComView exportTranslated,
                                 @NonNull ExportSubtitleComView exportTypeSrt,
                                 @NonNull ExportSubtitleComView exportTypeTxt,
                                 @NonNull ImageView ivPro,
                                 @NonNull LinearLayout llBilingual,
                                 @NonNull LinearLayout llNoPro,
                                 @NonNull RelativeLayout rlGetPro,
                                 @NonNull TextView tvCancel,
                                 @NonNull TextView tvExport,
                                 @NonNull TextView tvGetPro,
                                 @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.exportBilingualView = exportBilingual;
        this.exportOriginalView = exportOriginal;
        this.exportTranslatedView = exportTranslated;
        this.exportTypeSrtView = exportTypeSrt;
        this.exportTypeTxtView = exportTypeTxt;
        this.proIcon = ivPro;
        this.bilingualLayout = llBilingual;
        this.noProLayout = llNoPro;
        this.getProLayout = rlGetPro;
        this.cancelText = tvCancel;
        this.exportText = tvExport;
        this.getProText = tvGetPro;
        this.titleText = tvTitle;
    }

    /**
     * The return type narrows the interface's View to CardView, so callers can use card methods
     * without casting.
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExportSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no LayoutParams from a container, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExportSubtitleBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passing attachToParent false here keeps the returned view the card root rather than the
        // parent, which bind needs for its lookups and cast. The parent, when given, only supplies
        // LayoutParams, and the explicit addView performs the attachment.
        View root = inflater.inflate(R.layout.exportsubtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExportSubtitleBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When any findChildViewById returns null, control
        // falls out of every nested if with id still naming the view that was not found. Lookups
        // after that one never run.
        int id = R.id.exportBilingual;
        ExportSubtitleComView exportBilingual = ViewBindings.findChildViewById(rootView, id);
        if (exportBilingual != null) {
            id = R.id.exportOriginal;
            ExportSubtitleComView exportOriginal = ViewBindings.findChildViewById(rootView, id);
            if (exportOriginal != null) {
                id = R.id.exportTranslated;
                ExportSubtitleComView exportTranslated = ViewBindings.findChildViewById(rootView, id);
                if (exportTranslated != null) {
                    id = R.id.exportTypeSrt;
                    ExportSubtitleComView exportTypeSrt = ViewBindings.findChildViewById(rootView, id);
                    if (exportTypeSrt != null) {
                        id = R.id.exportTypeTxt;
                        ExportSubtitleComView exportTypeTxt = ViewBindings.findChildViewById(rootView, id);
                        if (exportTypeTxt != null) {
                            id = R.id.ivPro;
                            ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
                            if (ivPro != null) {
                                id = R.id.llBilingual;
                                LinearLayout llBilingual = ViewBindings.findChildViewById(rootView, id);
                                if (llBilingual != null) {
                                    id = R.id.llNoPro;
                                    LinearLayout llNoPro = ViewBindings.findChildViewById(rootView, id);
                                    if (llNoPro != null) {
                                        id = R.id.rlGetPro;
                                        RelativeLayout rlGetPro = ViewBindings.findChildViewById(rootView, id);
                                        if (rlGetPro != null) {
                                            id = R.id.tvCancel;
                                            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
                                            if (tvCancel != null) {
                                                id = R.id.tvExport;
                                                TextView tvExport = ViewBindings.findChildViewById(rootView, id);
                                                if (tvExport != null) {
                                                    id = R.id.tvGetPro;
                                                    TextView tvGetPro = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvGetPro != null) {
                                                        id = R.id.tvTitle;
                                                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvTitle != null) {
                                                            // All thirteen lookups succeeded. The cast assumes
                                                            // the layout's root is a CardView and throws
                                                            // ClassCastException otherwise.
                                                            return new ExportSubtitleBinding((CardView) rootView,
                                                                    exportBilingual,
                                                                    exportOriginal,
                                                                    exportTranslated,
                                                                    exportTypeSrt,
                                                                    exportTypeTxt,
                                                                    ivPro,
                                                                    llBilingual,
                                                                    llNoPro,
                                                                    rlGetPro,
                                                                    tvCancel,
                                                                    tvExport,
                                                                    tvGetPro,
                                                                    tvTitle);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if exportBilingual through ivPro are present but llBilingual is absent, id
        // still holds R.id.llBilingual. getResourceName returns a name of the form
        // package:id/llBilingual, which ends the exception message. Only the first missing ID is
        // reported, even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
