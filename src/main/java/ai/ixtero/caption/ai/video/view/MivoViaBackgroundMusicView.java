/*
 * Shows a background-music row whose layout depends on the integer passed to setMusicViewState.
 * State 0 shows the icon and the action button, state 1 a fixed title with no button, and state 2
 * a progress bar with loading text. Taps on the action button always reach the listener, but taps
 * on the row reach it only in state 1.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvofen.caption.R;


public class MivoViaBackgroundMusicView extends LinearLayout {

    public ImageView musicIcon;
    public TextView musicName;
    public ImageView actionButton;
    public ProgressBar loadingBar;
    /**
     * Stays -1 until setMusicViewState runs, so root taps are ignored until then.
     */
    public int viewState = -1;
    public MusicViewListener listener;

    public MivoViaBackgroundMusicView(@NonNull Context context) {
        this(context, null);
    }

    public MivoViaBackgroundMusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaBackgroundMusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view, so the findViewById lookups in initViews resolve against its
        // children.
        LayoutInflater.from(context).inflate(R.layout.viewbackgroundmusic, this);
        initViews();
    }

    public final void initViews() {
        musicIcon = findViewById(R.id.musicIcon);
        actionButton = findViewById(R.id.musicAction);
        musicName = findViewById(R.id.musicName);
        loadingBar = findViewById(R.id.musicLoading);

        // 设置按钮点击事件
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick();
                }
            }
        });

        // Forwards row taps only in state 1, the only state where the action button is hidden.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && viewState == 1) {
                    listener.onRootClick();
                }
            }
        });
    }

    /**
     * A null or empty name leaves the current text; states 1 and 2 overwrite the name with their
     * own strings anyway.
     */
    public void setMusicName(String name) {
        if (TextUtils.isEmpty(name))
            return;
        musicName.setText(name);
    }

    /**
     * Any value other than 0, 1 or 2 is stored but changes no view. State 0 keeps whatever name
     * was set before.
     */
    public void setMusicViewState(int type) {
        viewState = type;
        if (type == 0) {
            musicIcon.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
            actionButton.setVisibility(VISIBLE);
        } else if (type == 1) {
            musicIcon.setVisibility(VISIBLE);
            loadingBar.setVisibility(GONE);
            actionButton.setVisibility(GONE);
            musicName.setText(getContext().getString(cn.norvofen.caption.R.string.backgroundMusicTitle));
        } else if (type == 2) {
            // loading状态
            musicIcon.setVisibility(GONE);
            loadingBar.setVisibility(VISIBLE);
            actionButton.setVisibility(GONE);
            musicName.setText(getContext().getString(cn.norvofen.caption.R.string.musicLoading));
        }
    }

    public interface MusicViewListener {
        void onActionClick();

        void onRootClick();
    }

    /**
     * Replaces any earlier listener; with none set, all taps are dropped.
     */
    public void setOnHandlerListener(MusicViewListener listener) {
        this.listener = listener;
    }

}
