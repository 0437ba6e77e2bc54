/*
 * Shows four share targets from one layout and turns each tap into a share of the same file path.
 * Each click first reports a ShareType to the optional listener, then hands the context captured
 * at construction and the current sharePath to the ShareManager singleton. The path is read at
 * click time, so setSharePath must be called before the user taps for the right file to go out.
 */
package ai.ixtero.caption.comm.widget;

import ai.ixtero.caption.comm.manager.ShareManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.norvofen.caption.R;

public class ShareView extends RelativeLayout {
    public View rootView;
    public FrameLayout tiktokView;
    public FrameLayout insView;
    public FrameLayout facebookView;
    public OnShareClickListener onShareClickListener;
    public FrameLayout otherView;
    /**
     * Holds the file to share; it stays null until setSharePath is called, and each click passes
     * whatever it holds at that moment.
     */
    public String sharePath;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors both chain here, so the layout is inflated and
        // the listeners are wired exactly once per instance.
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as the parent attaches the layout's children to this view, and the
        // returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_share_view, this);
        tiktokView = rootView.findViewById(R.id.tiktokView);
        insView = rootView.findViewById(R.id.insView);
        facebookView = rootView.findViewById(R.id.facebookView);
        otherView = rootView.findViewById(R.id.otherView);

        tiktokView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, so the null check lets the share go ahead with no
                // listener set; when one is set, it is told before the share is started.
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(ShareType.TIKTOK);
                }
                ShareManager.getInstance().shareToTikTok(context, sharePath);
            }
        });
        insView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(ShareType.INS);
                }
                ShareManager.getInstance().shareToInstagram(context, sharePath);
            }
        });
        facebookView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(ShareType.FACEBOOK);
                }
                ShareManager.getInstance().shareToFacebook(context, sharePath);
            }
        });
        otherView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(ShareType.OTHER);
                }
                ShareManager.getInstance().shareToSystem(context, sharePath);
            }
        });
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setSharePath(String path) {
        sharePath = path;
    }

    /**
     * Reports which target was tapped, for example so the caller can use ShareType.getValue() as a
     * short label such as "fb".
     */
    public interface OnShareClickListener {
        void onShareClick(ShareType shareType);
    }

    public enum ShareType {
        TIKTOK("tiktok"),
        INS("ins"),
        FACEBOOK("fb"),
        OTHER("others");

        private String value;

        private ShareType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Enum constants are shared, so changing a value here changes what getValue returns for
         * every caller.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
