/*
 * Holds the state for a discount subscription screen: four offer slots, pay and click guards,
 * timing stamps and dialogs. The class itself only creates its binding and a view model scoped to
 * this activity.
 */
package cn.norvofen.caption.module_vip;

import ai.ixtero.caption.comm.dialog.InfoDialog;
import ai.ixtero.caption.comm.dialog.MessageDialog2;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;

import databinding.ActivitySubscribeDiscountBinding;
import base.BaseActivity;
import viewmodel.SubscribeDiscountViewModel;

public class SubscribeDiscountActivity extends BaseActivity<ActivitySubscribeDiscountBinding, SubscribeDiscountViewModel> {
    public SubscribeInfo primaryInfo;
    public SubscribeInfo secondaryInfo;
    public SubscribeInfo tertiaryInfo;
    public SubscribeInfo quaternaryInfo;
    public long startTime;
    public long lastClickTime = 0L;
    public boolean isPaying = false;
    /**
     * Filled from the "from" extra by the companion injector class.
     */
    @Autowired(name = "from")
    public String source;

    public InfoDialog discountDialog;
    public MessageDialog2 loadingDialog;
    public boolean canStart = true;
    public long countdownEnd = 0L;
    public long lastPayTime = 0L;
    public boolean clickEnabled = true;
    /**
     * Final, so it gets its one value in the constructor, alongside the other two defaults set
     * there.
     */
    public final int timerWhat;
    public boolean hasShownDialog;
    public String extraInfo;

    public SubscribeDiscountActivity() {
        timerWhat = 17251;
        hasShownDialog = false;
        extraInfo = "";
    }

    @Override
    public ActivitySubscribeDiscountBinding createBinding() {
        return ActivitySubscribeDiscountBinding.inflate(getLayoutInflater());
    }

    @Override
    public SubscribeDiscountViewModel createViewModel() {
        return new ViewModelProvider(this).get(SubscribeDiscountViewModel.class);
    }

    /**
     * Plan type codes: monthly is 1, yearly is 2 and lifetime is 3.
     */
    public static final int TYPE_MONTHLY = 1;
    public static final int TYPE_YEARLY = 2;
    public static final int TYPE_LIFETIME = 3;


}
