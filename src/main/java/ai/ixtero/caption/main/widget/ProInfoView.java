/*
 * Shows a one-line expiry notice for a user record, inflating its own layout and hiding itself
 * when there is nothing to show. setData decides visibility from the login state and the record's
 * user type. It then fills the single text view with a date in year.month.day form, placed into a
 * string resource.
 */
package ai.ixtero.caption.main.widget;

import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import cn.norvofen.caption.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProInfoView extends RelativeLayout {

    public TextView infoText;
    public ProUserInfo proUserInfo;

    public ProInfoView(Context context) {
        this(context, null);
    }

    public ProInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view itself, so initViews must run after it to find the
     * text view.
     */
    public ProInfoView(Context context, AttributeSet attrs, int defSyleAttr) {
        super(context, attrs, defSyleAttr);
        LayoutInflater.from(context).inflate(R.layout.main_pro_info_widget, this);
        initViews();
    }

    public final void initViews() {
        infoText = findViewById(R.id.pro_info_text);
    }

    @SuppressLint("StringFormatInvalid")
    public void setData(ProUserInfo userInfo) {
        // The record is stored before any check, so it stays set even when the view ends up
        // hidden.
        proUserInfo = userInfo;
        // Null input or a logged-out user hides the view and leaves the text from any earlier call
        // unchanged.
        if(userInfo == null || !ProUserManager.getInstance().isLoggedIn()) {
            setVisibility(GONE);
            return;
        }
        // Type 1 hides the view and types 2 and 3 show it; any other type changes neither
        // visibility nor text.
        if(userInfo.getUserType() == 1) {
            setVisibility(GONE);
        } else if(userInfo.getUserType() == 2) {
            setVisibility(VISIBLE);
            String dateText = DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd");
            int resId;
            // For type 2 the trial flag only picks which string resource frames the same formatted
            // date.
            if(userInfo.isTrialPeriod()) {
                resId = R.string.pro_trial_expire_date;
            } else {
                resId = R.string.pro_expire_date;
            }
            infoText.setText(getContext().getString(resId, dateText));
        } else if(userInfo.getUserType() == 3) {
            setVisibility(VISIBLE);
            String invalidText = DateUtils.formatDate(userInfo.getInvalidDate(), "yyyy.MM.dd");
            infoText.setText(getContext().getString(R.string.pro_expire_date, invalidText));
        }
    }
}
