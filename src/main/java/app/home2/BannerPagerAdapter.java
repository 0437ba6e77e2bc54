/*
 * Feeds a banner carousel in which each BannerModel becomes a full-size, center-cropped ImageView
 * built in code, with its image loaded from the model's V2 URL through Glide. Tapping a banner
 * routes to the dispatch activity, passing the banner's H5 URL as the "web_url" string parameter.
 * It then logs a "clickHomePageBanner" analytics event with the banner's language id and name.
 */
package app.home2;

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

import route.RouteHelper;
import analytics.Analytics;

public class BannerPagerAdapter extends BannerAdapter<BannerModel, BannerPagerAdapter.BannerViewHolder> {

    public BannerPagerAdapter(List<BannerModel> bannerList) {
        super(bannerList);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 动态生成布局
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT in both directions makes the image fill whatever page size the banner
        // container gives it.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, final BannerModel banner, int position, int size) {
        Glide.with(holder.itemView.getContext())
                .load(banner.getImageUrlV2())
                .into(holder.imageView);
        // Each bind sets a new listener that replaces the previous one, so a recycled holder acts
        // on the banner it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> options = new HashMap<>();
                options.put("web_url",banner.getH5Url());
                RouteHelper.navigateWithStringParams("/module_main/DispatchActivity", options);
                Map<String, Object> properties = new HashMap<>();
                properties.put("bannerId", banner.getBannerLangId());
                properties.put("bannerName", banner.getName());
                Analytics.getInstance().logEvent("clickHomePageBanner", properties);
            }
        });
    }

    /**
     * The item view is the ImageView itself, and the field keeps a typed reference to it for
     * binding.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerViewHolder(@NonNull ImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
