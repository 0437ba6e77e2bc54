/*
 * Gives typed access to the views of the choose_video layout. Both inflate overloads end in bind.
 * bind looks up each required child by id in a fixed order and passes every view it finds to the
 * constructor, which only stores them. Lookup stops at the first missing id, and bind throws
 * instead of returning, so callers never get a partly filled binding. The fields are final and set
 * only in the constructor, so a binding always points at the views it was built from.
 */
package G;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import cn.norvofen.caption.R;

/**
 * Binding for choose_video (the app's media picker). bind returns it only when every child view
 * is found.
 */
public final class ChooseVideoBinding implements ViewBinding {
    /**
     * The inflated layout's root, returned by getRoot. bind casts the view it is given to
     * LinearLayout, so the layout's root element must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final LinearLayout llAlbum;

    @NonNull
    public final TextView tvAlbumTitle;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LinearLayout llLimitedAccess;

    @NonNull
    public final TextView tvLimitedAccess;

    @NonNull
    public final ImageView ivLimitedAccessArrow;

    @NonNull
    public final RecyclerView rvMedia;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final LinearLayout selectedLayout;

    @NonNull
    public final TextView tvSelectInfo;

    @NonNull
    public final TextView tvEditNow;

    @NonNull
    public final RecyclerView rvSelected;

    @NonNull
    public final FrameLayout exportLayout;

    @NonNull
    public final TextView tvExportAudio;

    /**
     * Stores the references as given and checks nothing. bind is the path that makes sure none of
     * them is null before calling this.
     */
    public ChooseVideoBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout titleBar, @NonNull TextView tvCancel, @NonNull LinearLayout llAlbum, @NonNull TextView tvAlbumTitle, @NonNull ImageView ivArrow, @NonNull TabLayout tabLayout, @NonNull LinearLayout llLimitedAccess, @NonNull TextView tvLimitedAccess, @NonNull ImageView ivLimitedAccessArrow, @NonNull RecyclerView rvMedia, @NonNull TextView emptyView, @NonNull LinearLayout selectedLayout, @NonNull TextView tvSelectInfo, @NonNull TextView tvEditNow, @NonNull RecyclerView rvSelected, @NonNull FrameLayout exportLayout, @NonNull TextView tvExportAudio) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvCancel = tvCancel;
        this.llAlbum = llAlbum;
        this.tvAlbumTitle = tvAlbumTitle;
        this.ivArrow = ivArrow;
        this.tabLayout = tabLayout;
        this.llLimitedAccess = llLimitedAccess;
        this.tvLimitedAccess = tvLimitedAccess;
        this.ivLimitedAccessArrow = ivLimitedAccessArrow;
        this.rvMedia = rvMedia;
        this.emptyView = emptyView;
        this.selectedLayout = selectedLayout;
        this.tvSelectInfo = tvSelectInfo;
        this.tvEditNow = tvEditNow;
        this.rvSelected = rvSelected;
        this.exportLayout = exportLayout;
        this.tvExportAudio = tvExportAudio;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers can use
     * the root without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the new root is left unattached and gets no layout
        // params from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, then adds the root by hand. This way inflate
        // returns the layout's own root rather than the parent, which is the view bind needs, and
        // the parent can still supply the root's layout params.
        View root = inflater.inflate(R.layout.choose_video, parent, false);
        // A call with attachToParent true needs a non-null parent, because parent.addView is
        // called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChooseVideoBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so the code after it still knows which id was being
        // looked up when a lookup failed.
        int id;
        // Each of the 17 lookups breaks out of this block when its view is missing, and the return
        // at the end is reached only when all of them succeed. Because the ids are checked in this
        // fixed order, only the first missing one is reported. For example, if both tv_cancel and
        // rv_media are absent, the error names tv_cancel.
        missingId: {
            id = R.id.title_bar;
            // findChildViewById searches below rootView, not rootView itself, so a view is found
            // wherever it is nested in the layout.
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.ll_album;
            LinearLayout llAlbum = ViewBindings.findChildViewById(rootView, id);
            if (llAlbum == null) {
                break missingId;
            }

            id = R.id.tv_album_title;
            TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumTitle == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.ll_limited_access;
            LinearLayout llLimitedAccess = ViewBindings.findChildViewById(rootView, id);
            if (llLimitedAccess == null) {
                break missingId;
            }

            id = R.id.tv_limited_access;
            TextView tvLimitedAccess = ViewBindings.findChildViewById(rootView, id);
            if (tvLimitedAccess == null) {
                break missingId;
            }

            id = R.id.iv_limited_access_arrow;
            ImageView ivLimitedAccessArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLimitedAccessArrow == null) {
                break missingId;
            }

            id = R.id.rv_media;
            RecyclerView rvMedia = ViewBindings.findChildViewById(rootView, id);
            if (rvMedia == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.selected_layout;
            LinearLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectedLayout == null) {
                break missingId;
            }

            id = R.id.tv_select_info;
            TextView tvSelectInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectInfo == null) {
                break missingId;
            }

            id = R.id.tv_edit_now;
            TextView tvEditNow = ViewBindings.findChildViewById(rootView, id);
            if (tvEditNow == null) {
                break missingId;
            }

            id = R.id.rv_selected;
            RecyclerView rvSelected = ViewBindings.findChildViewById(rootView, id);
            if (rvSelected == null) {
                break missingId;
            }

            id = R.id.export_layout;
            FrameLayout exportLayout = ViewBindings.findChildViewById(rootView, id);
            if (exportLayout == null) {
                break missingId;
            }

            id = R.id.tv_export_audio;
            TextView tvExportAudio = ViewBindings.findChildViewById(rootView, id);
            if (tvExportAudio == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed to bind is not a LinearLayout,
            // even when every child was found.
            return new ChooseVideoBinding((LinearLayout) rootView, titleBar, tvCancel, llAlbum, tvAlbumTitle, ivArrow, tabLayout, llLimitedAccess, tvLimitedAccess, ivLimitedAccessArrow, rvMedia, emptyView, selectedLayout, tvSelectInfo, tvEditNow, rvSelected, exportLayout, tvExportAudio);
        }
        // Reached only by a break. id still holds the failed lookup's id, and getResourceName
        // turns it into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, which keeps the @NonNull promise on bind's return
        // type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
