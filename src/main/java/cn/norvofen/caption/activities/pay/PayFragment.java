/*
 * Builds the order screen and keeps the two recognition check boxes exclusive, so at most one is
 * checked and the pay button is enabled only while one is. PaymentPresenter must be set through
 * setPresenter before the pay button is tapped. The presenter fills the screen through showVideo,
 * showPrice and showFreeTime, and reports progress through showWaiting, showMessage, showPayFailed
 * and onOrderPaid. The show methods use requireView and requireContext, so they expect the
 * fragment's view to exist.
 */
package cn.norvofen.caption.activities.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.TimeFormatter;

import java.util.Locale;

/**
 * The order screen: the video's name and length, the price, the user's free time, and the choice
 * between free recognition (only while the free time covers the video) and paid recognition by
 * WeChat (preselected) or Alipay.
 */
public class PayFragment extends Fragment {

    /**
     * Set by setPresenter; the pay button's click calls it directly, so it has to be set before
     * the user can tap.
     */
    private PaymentPresenter presenter;
    private CheckBox freeBox;
    private CheckBox paidBox;
    private View wechatRow;
    private View alipayRow;
    private View payMethods;
    private TextView payButton;
    /**
     * Created on the first showWaiting(true) and reused for every later show and dismissal.
     */
    private AlertDialog waitDialog;

    public void setPresenter(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay, container, false);
        freeBox = root.findViewById(R.id.cb_free_recognition);
        paidBox = root.findViewById(R.id.cb_paid_recognition);
        wechatRow = root.findViewById(R.id.layout_wechat_pay);
        alipayRow = root.findViewById(R.id.layout_ali_pay);
        payMethods = root.findViewById(R.id.layout_pay_method);
        payButton = root.findViewById(R.id.tv_pay_immediately);

        // WeChat is preselected; the two rows act as a radio pair through their selected state,
        // which the pay button reads to pick the channel.
        wechatRow.setSelected(true);
        wechatRow.setOnClickListener(v -> {
            wechatRow.setSelected(true);
            alipayRow.setSelected(false);
        });
        alipayRow.setOnClickListener(v -> {
            wechatRow.setSelected(false);
            alipayRow.setSelected(true);
        });
        // Free recognition stays disabled until showFreeTime reports enough free time.
        freeBox.setEnabled(false);
        // Checking one box unchecks the other, which fires the other listener with false; that
        // call only recomputes the button, so the pair never ends with both checked.
        freeBox.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                paidBox.setChecked(false);
                payButton.setText(R.string.start_recognition);
            }
            payButton.setEnabled(checked || paidBox.isChecked());
        });
        paidBox.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                freeBox.setChecked(false);
                payButton.setText(R.string.pay_immediately);
            }
            // INVISIBLE rather than GONE keeps the pay method rows' space in the layout.
            payMethods.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            payButton.setEnabled(checked || freeBox.isChecked());
        });
        // Runs after both listeners are attached, so the paid listener sets the button text, shows
        // the pay methods and enables the button.
        paidBox.setChecked(true);
        // The channel matters only when free is false; PaymentPresenter.pay does not read it for
        // free payment.
        payButton.setOnClickListener(v -> presenter.pay(freeBox.isChecked(),
                wechatRow.isSelected() ? PaymentPresenter.PAY_WECHAT : PaymentPresenter.PAY_ALIPAY));
        return root;
    }

    /**
     * The duration arrives in milliseconds and is truncated to whole seconds for formatting, e.g.
     * 90500 ms becomes 90 s.
     */
    public void showVideo(String name, long durationMs) {
        ((TextView) requireView().findViewById(R.id.tv_video_name_value)).setText(name);
        ((TextView) requireView().findViewById(R.id.tv_video_time_value))
                .setText(TimeFormatter.format(durationMs / 1000));
    }

    /** price in cents, e.g. 1250 shows "¥ 12.50". */
    public void showPrice(long price) {
        ((TextView) requireView().findViewById(R.id.tv_pay_amount_value))
                .setText(String.format(Locale.getDefault(), "¥ %.2f", price / 100.0));
    }

    /**
     * Formats seconds as hours:minutes:seconds, e.g. 3725 gives 01:02:05; then free recognition is
     * enabled only when enough, and checked in that case.
     */
    public void showFreeTime(long seconds, boolean enough) {
        ((TextView) requireView().findViewById(R.id.tv_remaining_free_time_value)).setText(String.format(
                Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        freeBox.setEnabled(enough);
        if (enough) {
            freeBox.setChecked(true);
        } else {
            // Checking paid also unchecks free through the listener, so a free box checked earlier
            // does not stay checked while disabled.
            paidBox.setChecked(true);
        }
    }

    public void showMessage(String message) {
        // A null or empty message falls back to the generic failure text; each call opens a new
        // dialog.
        new AlertDialog.Builder(requireContext())
                .setMessage(message == null || message.isEmpty() ? getString(R.string.failed) : message)
                .setPositiveButton(R.string.confirm, null).show();
    }

    public void showPayFailed() {
        showMessage(getString(R.string.pay_failed));
    }

    public void showWaiting(boolean show) {
        // Hiding before any dialog exists does nothing.
        if (show && waitDialog == null) {
            waitDialog = new AlertDialog.Builder(requireContext()).setView(R.layout.dialog_loading)
                    .setCancelable(false).create();
        }
        if (waitDialog != null) {
            if (show) {
                waitDialog.show();
            } else {
                waitDialog.dismiss();
            }
        }
    }

    /** The order is paid and kept as a work: back to the caller with RESULT_OK. */
    public void onOrderPaid() {
        // getActivity is null once the fragment is detached, and then the result is not set.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
