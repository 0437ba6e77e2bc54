/*
 * Shows one chat image full screen from a URL carried in the fragment's arguments. create stores
 * the attachment's URL as a Serializable argument under URL_KEY. onCreateView reads it back and
 * loads it into a UrlImageView. Tapping anywhere on the view pops the parent fragment manager's
 * back stack.
 */
package im.crisp.client.internal.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import im.crisp.client.internal.content.FileAttachment;
import im.crisp.client.internal.ui.UrlImageView;

import java.net.URL;

/**
 * Shows one picture of the chat full size; a tap closes it.
 */
public final class GalleryFragment extends Fragment {

    private static final String URL_KEY = "url";

    @NonNull
    public static GalleryFragment create(@NonNull FileAttachment fileAttachment) {
        final GalleryFragment fragment = new GalleryFragment();
        final Bundle arguments = new Bundle();
        // Kept in the arguments bundle rather than a field, so a fragment recreated by the
        // fragment manager still finds the URL.
        arguments.putSerializable(URL_KEY, fileAttachment.getUrl());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_gallery_image, container, false);
        final UrlImageView image = view.findViewById(R.id.crisp_gallery_image);
        // Missing arguments, or a value that is not a URL, leave the image empty without any
        // error.
        final Object url = getArguments() != null ? getArguments().getSerializable(URL_KEY) : null;
        if (url instanceof URL) {
            image.setImageURL((URL) url);
        }
        // Pops the most recent entry of the parent manager's back stack.
        view.setOnClickListener(v -> getParentFragmentManager().popBackStack());
        return view;
    }
}
