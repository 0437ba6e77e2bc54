/*
 * Supplies the splash screen's banner with one full-size page per ItemInfo, showing its image
 * resource, title and description text. onCreateHolder inflates the page layout and looks up its
 * three views once into a SplashViewHolder, and onBindView then fills those cached views for each
 * item the banner shows.
 */
package ai.ixtero.caption.splash;

import app.splash.ItemInfo;

import androidx.annotation.NonNull;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner page adapter for the splash screen: each page shows one ItemInfo's image, title and
 * subtitle.
 */
public class SplashBannerAdapter extends BannerAdapter<ItemInfo, SplashBannerAdapter.SplashViewHolder> {
   public SplashBannerAdapter(List<ItemInfo> datas) {
      super(datas);
   }

   /**
    * Takes the image from the item's resource id through setImageResource, so each ItemInfo must
    * carry a drawable resource id rather than a URL.
    */
   @Override
   public void onBindView(SplashBannerAdapter.SplashViewHolder holder, ItemInfo data, int position, int size) {
      holder.imageView.setImageResource(data.getResId());
      holder.titleView.setText(data.getTitle());
      holder.subtitleView.setText(data.getDescribe());
   }

   @Override
   public SplashBannerAdapter.SplashViewHolder onCreateHolder(ViewGroup parent, int viewType) {
      // Inflating with a null root drops the layout's own root layout parameters, which is why the
      // next line sets MATCH_PARENT in both directions so each page fills the banner.
      View itemView = LayoutInflater.from(parent.getContext())
         .inflate(SplashResources.SplashLayoutResources.bannerItem, null);
      itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      return new SplashBannerAdapter.SplashViewHolder(itemView);
   }

   public static class SplashViewHolder extends RecyclerView.ViewHolder {
      public ImageView imageView;
      public TextView subtitleView;
      public TextView titleView;

      public SplashViewHolder(@NonNull View itemView) {
         super(itemView);
         this.imageView = itemView.findViewById(SplashResources.SplashIdResources.imageView);
         this.subtitleView = itemView.findViewById(SplashResources.SplashIdResources.subtitleView);
         this.titleView = itemView.findViewById(SplashResources.SplashIdResources.titleView);
      }
   }
}
