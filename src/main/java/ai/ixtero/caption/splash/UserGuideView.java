/*
 * Shows a three-page onboarding carousel in a Banner with a round-rect indicator, plus Next and
 * Skip buttons. The constructor must inflate the views before it builds the pages, because page
 * setup uses the banner. The page-change listener and the Next button share currentPage, which
 * decides whether Next advances or reports completion and whether its label reads done or next.
 * Clicks reach the owner only through OnUserGuideClickListener; with no listener set, the final
 * Next and the Skip are not reported.
 */
package ai.ixtero.caption.splash;

import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.widget.RoundRectIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.splash.ItemInfo;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import cn.norvofen.caption.R;

public class UserGuideView extends LinearLayout {

    public View rootView;
    public Banner banner;
    public TextView nextButton;
    public TextView skipButton;
    public SplashBannerAdapter guideAdapter;
    public OnUserGuideClickListener clickListener;
    public List<ItemInfo> guidePages;
    /**
     * Zero-based index of the page on screen, kept in step by onPageSelected and by the Next
     * button.
     */
    public int currentPage = 0;

    public UserGuideView(Context context) {
        this(context, null);
    }

    public UserGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initGuidePages();
    }

    /**
     * Builds the three pages from drawableGuide1 to drawableGuide3 and their matching strings,
     * attaches them to the banner with the indicator, and listens for swipes so currentPage and
     * the button label follow the user.
     */
    public final void initGuidePages() {
        guidePages = new ArrayList<>();
        guidePages.add(new ItemInfo(SplashResources.DrawableIds.drawableGuide1,
                getContext().getString(R.string.guideTitle1),
                getContext().getString(R.string.guideContent1)));
        guidePages.add(new ItemInfo(SplashResources.DrawableIds.drawableGuide2,
                getContext().getString(R.string.guideTitle2),
                getContext().getString(R.string.guideContent2)));
        guidePages.add(new ItemInfo(SplashResources.DrawableIds.drawableGuide3,
                getContext().getString(R.string.guideTitle3),
                getContext().getString(R.string.guideContent3)));
        guideAdapter = new SplashBannerAdapter(guidePages);
        banner.setAdapter(guideAdapter)
                .setIndicator(new RoundRectIndicator(getContext()));

        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateNextText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void initViews(Context context) {
        // With this view as the root, the layout is attached here and inflate returns this view,
        // so the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(SplashResources.LayoutIds.layoutUserGuide, this);
        banner = rootView.findViewById(SplashResources.ViewIds.viewBanner);
        nextButton = rootView.findViewById(SplashResources.ViewIds.viewNext);
        skipButton = rootView.findViewById(SplashResources.ViewIds.viewSkip);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last page, Next only advances. On the last page it reports
                // onNextClick and still moves the banner once more. Example with 3 pages: from
                // page 0, currentPage becomes 1 and the banner goes to position 2.
                if (currentPage != guidePages.size() - 1) {
                    currentPage++;
                } else {
                    if (clickListener != null) {
                        clickListener.onNextClick();
                    }
                }
                // The banner loops: its first page sits at position 1, so page n is at n + 1.
                banner.setCurrentItem(currentPage + 1);
                updateNextText();
            }
        });
        skipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSkipClick();
                }
            }
        });
    }

    /**
     * The label is guideDone on the last page (index 2 of 3) and guideNext otherwise.
     */
    public final void updateNextText() {
        if (currentPage == guidePages.size() - 1) {
            nextButton.setText(getContext().getString(R.string.guideDone));
        } else {
            nextButton.setText(getContext().getString(R.string.guideNext));
        }
    }

    public void setOnUserGuideClickListener(OnUserGuideClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * SplashActivity implements this, and there both methods lead to the same route.
     */
    public interface OnUserGuideClickListener {
        void onNextClick();

        void onSkipClick();
    }
}
