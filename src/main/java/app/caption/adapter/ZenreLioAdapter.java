/*
 * Lists AI film entries as snapshot covers, with an optional trailing add tile whose clicks go to
 * the listener set through setListener. d0 marks only the last entry with exploreVideoId -1 as
 * TYPE_ADD, and Z0 inflates the matching layout. For other rows, O loads the snapshot into
 * iv_cover. A landscape snapshot is then shown whole over a second copy in iv_cover_bg, while
 * other shapes are cropped to fill.
 */
package app.caption.adapter;

import B5.f_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.ZenreLioExploreBean;
import ai.ixtero.caption.main.ResourceIds;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;

import java.util.List;

import cn.norvofen.caption.R;

public class ZenreLioAdapter extends B5.c<ZenreLioExploreBean, f_2> {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ADD = 2;
    public ZenreLioAddListener listener;

    public ZenreLioAdapter(@Nullable List<ZenreLioExploreBean> data) {
        // Unlike the sibling adapters, this one passes the item_ai_film layout id to the
        // superclass as well as the data.
        super(ResourceIds.LayoutIds.item_ai_film, data);
    }

    @Override
    public f_2 Z0(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return Q(s0(ResourceIds.LayoutIds.item_ai_film_add, parent));
        } else {
            return Q(s0(ResourceIds.LayoutIds.item_ai_film, parent));
        }
    }

    @Override
    public int d0(int position) {
        // Only the last position is checked. With four entries, an exploreVideoId of -1 at
        // position 3 gives TYPE_ADD, but at position 1 it gives TYPE_ITEM.
        if (Q != null && position == Q.size() - 1) {
            ZenreLioExploreBean model = Q.get(position);
            if (model != null && model.getExploreVideoId() == -1) {
                return TYPE_ADD;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public void O(@NonNull f_2 helper, ZenreLioExploreBean item) {
        if (helper.getItemViewType() == TYPE_ADD) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be unset, and clicks on the add tile are then ignored.
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            if (item == null) {
                return;
            }
            ImageView image = helper.s(ResourceIds.ViewIds.iv_cover);
            ImageView bgImage = helper.s(ResourceIds.ViewIds.iv_cover_bg);
            if (image == null) {
                return;
            }
            // Hidden before loading because a reused holder may still show the background from an
            // earlier landscape item.
            if (bgImage != null) {
                bgImage.setVisibility(View.GONE);
            }
            int loadColor = J1.d_2.getColor(helper.itemView.getContext(), R.color.font_placeholder);
            ColorDrawable loadDrawable = new ColorDrawable(loadColor);
            // Compared with the explore adapter's request, this chain adds l() and
            // DecodeFormat.PREFER_RGB_565. One ColorDrawable of the placeholder color goes to both
            // z0 and y.
            Glide.F(helper.itemView.getContext())
                    .i(item.getSnapshotRemotePath())
                    .z0(loadDrawable)
                    .y(loadDrawable)
                    .l()
                    .C(DecodeFormat.PREFER_RGB_565)
                    .w1(new com.bumptech.glide.request.g_2<Drawable>() {
                        @Override
                        public boolean a(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean b(Drawable resource, Object model, Target<Drawable> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            // Drawable reports a non-positive intrinsic size when it has none. In
                            // that case the scale type is left as it was and iv_cover_bg stays
                            // hidden.
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            if (width > 0 && height > 0) {
                                float ratio = (float) width / height;
                                // The constant comparison always holds, so this branch depends
                                // only on the ratio and on bgImage. A 1280 by 720 snapshot gives a
                                // ratio of about 1.78 and is fitted whole; 600 by 800 gives 0.75
                                // and is cropped.
                                if (ratio > 1 && 0.56395346F < 1.0F && bgImage != null) {
                                    bgImage.setVisibility(View.VISIBLE);
                                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    com.bumptech.glide.request.h_2 blurOption = com.bumptech.glide.request.h_2.Y0(new I7.b_2(25, 3));
                                    // A second request loads the same snapshot path into bgImage,
                                    // using the option built from I7.b_2(25, 3).
                                    Glide.F(helper.itemView.getContext())
                                            .i(item.getSnapshotRemotePath())
                                            .j(blurOption)
                                            .t1(bgImage);
                                } else {
                                    if (bgImage != null) {
                                        bgImage.setVisibility(View.GONE);
                                    }
                                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            }
                            return false;
                        }
                    })
                    .t1(image);
        }

    }

    public void setListener(ZenreLioAddListener listener) {
        this.listener = listener;
    }

    public interface ZenreLioAddListener {
        void onAddClick();
    }
}
