/*
 * Builds the home tab: it inflates the layout, wires the create button to the video picker and
 * starts a banner request at once. The response fills the banner row with one tappable item per
 * entry. Because the response can arrive after the fragment has left its activity, the callback
 * checks isAdded before it touches any view.
 */
package cn.norvofen.caption.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.choosevideo.ChooseVideoActivity;
import cn.norvofen.caption.activities.webview.BannerWebViewActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.utils.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab: the banners of the server's activity list (each opens its page) and the button that
 * starts a caption job by picking a video. The pick runs under request code 2, which MainActivity
 * answers by showing the works tab.
 */
public class HomeFragment extends BaseFragment {

    public static final int REQUEST_CREATE = 2;

    private LinearLayout bannerLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_home, container, false);
        bannerLayout = root.findViewById(R.id.layout_home_banner);
        // started from the activity, so that MainActivity.onActivityResult gets request code 2 as it is
        root.findViewById(R.id.tv_home_create).setOnClickListener(v ->
                requireActivity().startActivityForResult(new Intent(getActivity(), ChooseVideoActivity.class), REQUEST_CREATE));
        // Runs on each view creation, so the banners are fetched again whenever the view is
        // rebuilt.
        loadBanners();
        return root;
    }

    private void loadBanners() {
        String token = UserSession.getInstance(requireContext()).getToken();
        NorvoFenApiClient.getInstance().getHomePageBannerList(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A response without a body, or one that arrives after the fragment is detached,
                // is dropped.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONArray list = json.optJSONArray("data");
                    // Only code 0 with a data array counts; otherwise the banners already shown
                    // stay.
                    if (json.optInt("code", -1) != 0 || list == null) {
                        return;
                    }
                    // Cleared first so that a second load does not duplicate the banners.
                    bannerLayout.removeAllViews();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject banner = list.getJSONObject(i);
                        addBanner(banner.optString("name"), banner.optString("h5Url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Each banner is a TextView from item_home_banner; its h5Url travels to BannerWebViewActivity
     * in the extra URL.
     */
    private void addBanner(String title, String url) {
        TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_home_banner, bannerLayout, false);
        item.setText(title);
        item.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), BannerWebViewActivity.class);
            intent.putExtra("URL", url);
            startActivity(intent);
        });
        bannerLayout.addView(item);
    }
}
