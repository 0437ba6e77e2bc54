/*
 * Two-stage download confirmation dialog. It first shows an initial view with cancel and confirm
 * buttons; once confirm is clicked it switches to a progress layout whose text setProgress
 * updates. isConfirmed records which stage is showing and is handed to the listener on cancel,
 * while reset returns to the first stage so one instance can be shown again. The listener must be
 * set before the buttons are clicked for any callback to reach it.
 */
package app.ui.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.R;

public class DownloadDialog extends Dialog {

      public View contentView;
      public TextView initialView;
      public LinearLayout progressLayout;
      public TextView progressText;
      public TextView cancelButton;
      public TextView confirmButton;
      public DownloadListener listener;
      /**
       * False until onConfirmClick runs and again after reset; onCancel receives it as
       * isDownloading.
       */
      public boolean isConfirmed = false; // 用于标记是否已确认下载

      /**
       * Callbacks for the two buttons; onCancel learns whether confirm had been clicked before
       * cancel.
       */
      public interface DownloadListener {

            void onConfirm();

            void onCancel(boolean isDownloading);
      }

      public DownloadDialog(@NonNull Context context) {
            this(context, 0);
      }

      /**
       * Views are built before the window is sized, so the content view is in place when the
       * layout params are applied.
       */
      public DownloadDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            initViews(context);

            // Sizing is skipped when the dialog has no window; the background is made transparent
            // so the layout's own shape shows.
            if (getWindow() != null) {
                  getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                  // 设置弹窗宽度为屏幕宽度的75%
                  WindowManager.LayoutParams params = getWindow().getAttributes();
                  // Width is 75% of the screen width, truncated to int: a 1080 px screen gives 810
                  // px. The height is left as the attributes already had it.
                  params.width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
                  getWindow().setAttributes(params);
            }
      }

      /**
       * Inflates the layout without a parent, looks up the views and wires both buttons; it runs
       * from the constructor, so these fields are assigned before any other method is called.
       */
      public final void initViews(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download, null);

            initialView = contentView.findViewById(R.id.initialView);
            progressText = contentView.findViewById(R.id.progressText);
            progressLayout = contentView.findViewById(R.id.progressLayout);
            cancelButton = contentView.findViewById(R.id.cancelButton);
            confirmButton = contentView.findViewById(R.id.confirmButton);

            cancelButton.setOnClickListener(this::onCancelClick);
            confirmButton.setOnClickListener(this::onConfirmClick);

            setContentView(contentView);
            // Touches outside the dialog do not close it.
            setCanceledOnTouchOutside(false);
      }

      /**
       * Reports the stage before dismissing; with no listener the dialog still closes.
       */
      public final void onCancelClick(View v) {
            if (listener != null) {
                  listener.onCancel(isConfirmed); // 传递是否确认的状态
            }
            dismiss();
      }

      public final void onConfirmClick(View v) {
            // 切换到进度页面
            initialView.setVisibility(View.GONE);
            // Switches to the progress stage.
            progressLayout.setVisibility(View.VISIBLE);

            // 禁用确认按钮并修改样式
            confirmButton.setEnabled(false);
            // Disabling confirm stops a second click from calling onConfirm again; the text keeps
            // the colour used in reset but with alpha 0x33 instead of 0xFF.
            confirmButton.setTextColor(Color.parseColor("#33955FCB"));

            // Set before the listener runs, so any cancel from here on reports the download as
            // started.
            isConfirmed = true; // 标记已确认

            if (listener != null) {
                  listener.onConfirm();
            }

      }

      /**
       * Undoes onConfirmClick: the first stage is visible again and confirm is enabled in its
       * full-alpha colour; the listener and views are kept.
       */
      public void reset() {
            isConfirmed = false;
            // 重置为初始状态
            initialView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            // 重置确认按钮状态
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FF955FCB"));
      }

      public void setListener(DownloadListener listener) {
            this.listener = listener;
      }

      @SuppressLint("SetTextI18n")
      public void setProgress(int progress) {
            // Appends the number and a percent sign to the localized downloading string, so 42
            // shows that string followed by 42%. There is no range check; any int is shown as it
            // is.
            progressText.setText(getContext().getString(R.string.downloading) + progress + "%");
      }
}
