/*
 * Centered dialog with one text field for entering a speaker name, used both to create a speaker
 * and to rename one. The caller sets the listener, calls setOperateType to pick the title, then
 * setInitialName to fill the field, and shows it. Typing toggles the clear icon and the confirm
 * color. Confirm hands a non-empty name and the type to the listener, logs an analytics event
 * chosen by the type and dismisses. On show, the field takes focus with the cursor at the end, and
 * the keyboard is requested shortly after.
 */
package ai.ixtero.caption.edit.caption.speaker;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import analytics.Analytics;

/**
 * 说话人操作对话框：用于新增/重命名
 */
public class SpeakerOperateDialog extends Dialog {

   public TextView confirmButton;
   public View rootView;

   public enum OperateType {
      CREATE,  // 新增
      MODIFY   // 修改
   }

   public TextView cancelButton;
   public TextView titleText;
   public EditText inputEditText;
   public ImageView clearButton;
   /**
    * Receives the name on confirm; while it is null, confirm does nothing and the dialog stays
    * open.
    */
   public OnConfirmListener listener;
   /**
    * Picks the analytics event logged on confirm, and through setOperateType also the title text.
    */
   public OperateType operateType;
   /**
    * The name the field started with; the watcher greys out confirm while the text equals it.
    */
   public String originalName;

   public SpeakerOperateDialog(@NonNull Context context) {
      this(context, 0);
   }

   public SpeakerOperateDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
      // Views must be looked up before listeners are attached to them, so initView runs first.
      initView(context);
      initListeners();

      if (getWindow() != null) {
         getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         getWindow().setGravity(Gravity.CENTER);

         WindowManager.LayoutParams params = getWindow().getAttributes();
         // Width is 83% of the screen width, truncated: a 1080 px screen gives 896 px. The height
         // is a fixed 174 dp converted to pixels.
         params.width = (int) (DensityUtils.getScreenWidth(context) * 0.83);
         params.height = DensityUtils.dp2px(174);
         getWindow().setAttributes(params);
      }
   }

   /**
    * Final because the constructor calls it, so a subclass cannot override it and run before its
    * own fields are initialized.
    */
   public final void initView(Context context) {
      rootView = LayoutInflater.from(context).inflate(R.layout.dialog_speaker_operate, null);

      cancelButton = rootView.findViewById(R.id.tv_close);
      confirmButton = rootView.findViewById(R.id.tv_confirm);
      titleText = rootView.findViewById(R.id.tv_title);
      inputEditText = rootView.findViewById(R.id.et_name);
      clearButton = rootView.findViewById(R.id.iv_clear);
      setContentView(rootView);

      setCanceledOnTouchOutside(true);
      setCancelable(true);
   }

   public final void initListeners() {
      confirmButton.setOnClickListener(v -> {
         String name = inputEditText.getText().toString();
         // An empty name is ignored and leaves the dialog open.
         if (!TextUtils.isEmpty(name) && listener != null) {
            listener.onConfirm(inputEditText.getText().toString(), operateType);
            Analytics.getInstance().logEvent(operateType == OperateType.CREATE ? "popup_click_create_btn" : "rename_popup_click_save_btn");
            dismiss();
         }
      });

      cancelButton.setOnClickListener(v -> dismiss());

      clearButton.setOnClickListener(v -> inputEditText.setText(""));

      inputEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            // Confirm is highlighted only for a non-empty name that differs from the original one
            confirmButton.setTextColor(TextUtils.isEmpty(s.toString()) || s.toString().equals(originalName) ? getContext().getColor(R.color.confirm_disabled) : getContext().getColor(
                  R.color.confirm_enabled));
         }
      });

      setOnShowListener(dialog -> {
         inputEditText.requestFocus();
         inputEditText.setSelection(inputEditText.getText().length());
         // The keyboard request is posted 200 ms after the show callback, after focus has already
         // been requested on the field.
         inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
               InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
               imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
         }, 200);
      });
   }

   public void setInitialName(String name) {
      this.originalName = name;
      // originalName is set before setText so that the watcher, which fires on this change,
      // already compares against the new name.
      inputEditText.setText(name);
      // Confirm starts greyed, including when the initial name is empty.
      confirmButton.setTextColor(getContext().getColor(R.color.confirm_disabled));
   }

   public void setListener(OnConfirmListener listener) {
      this.listener = listener;
   }

   public void setOperateType(OperateType type) {
      this.operateType = type;
      if (type == OperateType.CREATE) {
         titleText.setText(R.string.create_speaker);
      } else {
         titleText.setText(R.string.rename_speaker);
      }
   }

   public interface OnConfirmListener {
      void onConfirm(String name, OperateType operateType);
   }
}
