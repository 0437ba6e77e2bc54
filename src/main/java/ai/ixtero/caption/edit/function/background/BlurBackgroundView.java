/*
 * Shows five options, one with no blur and four blur radii, as equal-sized icons, and reports taps
 * to a background listener shared with the enclosing layout. A tap sets selectedIndex, redraws the
 * highlight through updateSelection and then notifies the listener. loadSelection goes the other
 * way: it reads the store's background config to pick the index and notifies no one. Views are
 * bound once in the constructor, right after the layout is inflated, since bindViews looks them up
 * by id.
 */
package ai.ixtero.caption.edit.function.background;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BlurBackgroundView extends LinearLayout {
    public FrameLayout noneOption;
    public FrameLayout blur25Option;
    public FrameLayout blur50Option;
    public FrameLayout blur75Option;
    public FrameLayout blur100Option;
    public ImageView noneIcon;
    public ImageView blur25Icon;
    public ImageView blur50Icon;
    public ImageView blur75Icon;
    public ImageView blur100Icon;
    // 0 is the first option, 1 to 4 the blur radii 25, 50, 75 and 100, -1 nothing
    public int selectedIndex = -1;
    public VideoBackgroundLayout.BackgroundHandlerListener listener;
    /**
     * Pixel width and height of each icon, computed once in the constructor before bindViews reads
     * it.
     */
    public int itemSize;
    /**
     * Icons start with the smaller padding; updateSelection switches the chosen blur icon to the
     * larger one along with the highlight background.
     */
    public int paddingNormal = DensityUtils.dpToPx(3);
    public int paddingSelected = DensityUtils.dpToPx(4);

    public BlurBackgroundView(Context context) {
        this(context, null);
    }

    public BlurBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_blur_background, this);
        // The screen width minus 12 dp is split into five columns, and each column loses 6 dp of
        // spacing. At 3 px per dp on a 1080 px screen: (1080 - 36) / 5 = 208.8, minus 18 gives
        // 190.8, which the cast truncates to 190 px.
        this.itemSize = (int) ((DensityUtils.getScreenWidth(context) - DensityUtils.dpToPxFloat(12.0F)) / 5f - DensityUtils.dpToPxFloat(6.0F));
        bindViews();
    }

    public final void bindViews() {
        this.noneOption = findViewById(R.id.blur_none_container);
        this.blur25Option = findViewById(R.id.blur_25_container);
        this.blur50Option = findViewById(R.id.blur_50_container);
        this.blur75Option = findViewById(R.id.blur_75_container);
        this.blur100Option = findViewById(R.id.blur_100_container);
        this.noneIcon = findViewById(R.id.blur_none_image);
        this.blur25Icon = findViewById(R.id.blur_25_image);
        this.blur50Icon = findViewById(R.id.blur_50_image);
        this.blur75Icon = findViewById(R.id.blur_75_image);
        this.blur100Icon = findViewById(R.id.blur_100_image);

        // One LayoutParams object is shared by all five icons, so a change made to it through one
        // icon resizes them all.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        noneIcon.setLayoutParams(iconParams);
        noneIcon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);

        blur25Icon.setLayoutParams(iconParams);
        blur25Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);

        blur50Icon.setLayoutParams(iconParams);
        blur50Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);

        blur75Icon.setLayoutParams(iconParams);
        blur75Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);

        blur100Icon.setLayoutParams(iconParams);
        blur100Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);

        this.noneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A repeat tap on the current option returns early, so the listener fires only
                // when the selection changes.
                if (selectedIndex == 0) {
                    return;
                }
                selectedIndex = 0;
                updateSelection();
                // With no listener set yet, a tap still moves the highlight but reaches nothing
                // else.
                if (listener != null) {
                    listener.onNoneSelected();
                }
            }
        });

        this.blur25Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex == 1) {
                    return;
                }
                selectedIndex = 1;
                updateSelection();
                if (listener != null) {
                    // Each blur option passes its fixed radius, the same 25, 50, 75 or 100 that
                    // loadSelection maps back to an index.
                    listener.onBlurRadiusChanged(25);
                }
            }
        });

        this.blur50Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex == 2) {
                    return;
                }
                selectedIndex = 2;
                updateSelection();
                if (listener != null) {
                    listener.onBlurRadiusChanged(50);
                }
            }
        });

        this.blur75Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex == 3) {
                    return;
                }
                selectedIndex = 3;
                updateSelection();
                if (listener != null) {
                    listener.onBlurRadiusChanged(75);
                }
            }
        });

        this.blur100Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex == 4) {
                    return;
                }
                selectedIndex = 4;
                updateSelection();
                if (listener != null) {
                    listener.onBlurRadiusChanged(100);
                }
            }
        });
    }

    /**
     * Only indexes 1 to 4 get the highlight; with 0 or -1 every blur icon gets normal padding and
     * no background. The none icon is not restyled here.
     */
    public final void updateSelection() {
        if (selectedIndex == 1) {
            blur25Icon.setBackgroundResource(R.drawable.blur_item_selected_background);
            blur25Icon.setPadding(paddingSelected, paddingSelected, paddingSelected, paddingSelected);
        } else {
            // Resource id 0 removes the background.
            blur25Icon.setBackgroundResource(0);
            blur25Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);
        }
        if (selectedIndex == 2) {
            blur50Icon.setBackgroundResource(R.drawable.blur_item_selected_background);
            blur50Icon.setPadding(paddingSelected, paddingSelected, paddingSelected, paddingSelected);
        } else {
            blur50Icon.setBackgroundResource(0);
            blur50Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);
        }
        if (selectedIndex == 3) {
            blur75Icon.setBackgroundResource(R.drawable.blur_item_selected_background);
            blur75Icon.setPadding(paddingSelected, paddingSelected, paddingSelected, paddingSelected);
        } else {
            blur75Icon.setBackgroundResource(0);
            blur75Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);
        }
        if (selectedIndex == 4) {
            blur100Icon.setBackgroundResource(R.drawable.blur_item_selected_background);
            blur100Icon.setPadding(paddingSelected, paddingSelected, paddingSelected, paddingSelected);
        } else {
            blur100Icon.setBackgroundResource(0);
            blur100Icon.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);
        }
    }

    public void refresh() {
        loadSelection();
    }

    /**
     * A config of type 0 with radius 50 gives index 2. Any other type, or no config, gives -1. A
     * type of 0 with a radius outside the four values leaves the previous index unchanged.
     */
    public void loadSelection() {
        CaptionEditStore store = CaptionEditStore.getInstance();
        ClipEditInfo.ClipEditBackgroundConfig config = store.getBackgroundConfig();
        if (config != null && config.getBackgroundType() == 0) {
            if (config.getBlurRadius() == 25) {
                selectedIndex = 1;
            } else if (config.getBlurRadius() == 50) {
                selectedIndex = 2;
            } else if (config.getBlurRadius() == 75) {
                selectedIndex = 3;
            } else if (config.getBlurRadius() == 100) {
                selectedIndex = 4;
            }
        } else {
            selectedIndex = -1;
        }
        updateSelection();
    }

    /**
     * VideoBackgroundLayout passes its own listener down here, so both views share one instance.
     */
    public void setOnBackgroundHandlerListener(VideoBackgroundLayout.BackgroundHandlerListener listener) {
        this.listener = listener;
    }
}
