/*
 * Supplies BannerModel items to a banner carousel. onCreateHolder builds each page as a full-size
 * ImageView, and onBindView loads the model's image URL into it with Glide and attaches a click
 * handler. A click routes to the dispatch screen with the model's H5 URL and then logs an
 * analytics event naming the banner.
 */
package app.caption.adapter;

import androidx.annotation.NonNull;

import ai.ixtero.caption.comm.model.response.BannerModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;

import route.RouteHelper;

public class BannerImageAdapter extends BannerAdapter<BannerModel, BannerImageAdapter.BannerViewHolder> {

    public BannerImageAdapter(List<BannerModel> datas) {
        super(datas);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerModel bannerModel, int position, int size) {
        Glide.with(holder.itemView.getContext())
                .load(bannerModel.getImageUrlV2())
                .into(holder.imageView);

        // The listener is replaced on every bind and captures bannerModel rather than the
        // position, so a reused page always acts on the model it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "/module_main/DispatchActivity";
                Map<String, String> args = new HashMap<>();
                args.put("web_url", bannerModel.getH5Url());
                RouteHelper.navigateWithStringParams(uri, args);

                // Logged after navigation is requested, under the event name clickHomePageBanner,
                // with the banner's language id and name.
                Map<String, Object> params = new HashMap<>();
                params.put("bannerId", bannerModel.getBannerLangId());
                params.put("bannerName", bannerModel.getName());
                Analytics.getInstance().logEventWithParams("clickHomePageBanner", params);
            }
        });
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The page is built in code with no layout file, so the holder's item view is the
        // ImageView itself. It fills the page and crops the image to cover it.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
