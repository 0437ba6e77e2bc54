/*
 * A bar of three buttons that forwards each tap to a BottomEditListener. The layout is inflated
 * and the three frames are looked up once in the constructor. The public enabledFlag gates all
 * three at once, and a tap is also dropped when no listener is set.
 */
package ai.ixtero.caption.ai.video.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvofen.caption.R;

public class MivoViaBottomEditView extends ConstraintLayout {

    public FrameLayout leftButton;
    public FrameLayout centerButton;
    public FrameLayout rightButton;
    public BottomEditListener listener;
    /**
     * Changed directly by callers since there is no setter; false only drops taps and does not
     * change how the buttons look.
     */
    public boolean enabledFlag = true;

    public MivoViaBottomEditView(@NonNull Context context) {
        this(context, null);
    }

    public MivoViaBottomEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MivoViaBottomEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.viewbottomedit, this);

        initButtons();
    }

    /**
     * Looks up the three frames from the inflated layout; each click handler checks enabledFlag
     * first, then the listener.
     */
    private void initButtons() {
        leftButton = findViewById(R.id.leftButton);
        centerButton = findViewById(R.id.centerButton);
        rightButton = findViewById(R.id.rightButton);

        // 设置按钮点击事件
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabledFlag) return;
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });

        centerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabledFlag) return;
                if (listener != null) {
                    listener.onCenterClick();
                }
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabledFlag) return;
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; a null listener makes every tap a no-op.
     */
    public void setOnBottomEditListener(BottomEditListener listener) {
        this.listener = listener;
    }

    public interface BottomEditListener {
        void onLeftClick();

        void onRightClick();

        void onCenterClick();
    }
}
