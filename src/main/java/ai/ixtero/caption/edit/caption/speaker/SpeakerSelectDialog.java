/*
 * Bottom sheet listing speakers to choose one, with a per-item menu to rename or delete a speaker
 * and a button to create a new one. setSpeakers fills the list and records the starting selection.
 * Item clicks change only selectedSpeakerId until Save reports the change through OnSaveListener.
 * Create and rename go through one reused SpeakerOperateDialog, and deletion through one reused
 * confirmation dialog. Both update the shared list in place, SpeakerManager and the adapter.
 * selectedPosition is set by an item's more icon and is the row that rename and delete act on.
 */
package ai.ixtero.caption.edit.caption.speaker;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.dialog.TwoButtonDialog3;
import ai.ixtero.caption.comm.manager.SpeakerManager;
import ai.ixtero.caption.comm.model.SpeakerItemModel;
import ai.ixtero.caption.comm.model.SpeakerResItem;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SpeakerAdapter;


import app.events.EventPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import analytics.Analytics;

/**
 * 说话人选择对话框
 */
public class SpeakerSelectDialog extends Dialog {

   /**
    * This is the list passed to the adapter at construction. It is only changed in place (clear,
    * addAll, add, remove) and is never reassigned.
    */
   public List<SpeakerItemModel> speakers = new ArrayList<>();
   /**
    * The chosen id, compared with originalSpeakerId on Save; it becomes null when the chosen
    * speaker is deleted.
    */
   public String selectedSpeakerId;
   public String originalSpeakerId;
   public String from;
   public SpeakerAdapter speakerAdapter;
   /**
    * Row whose more menu was opened last, -1 until then; deleteSpeaker and showDeleteConfirm
    * return early when it is out of range.
    */
   public int selectedPosition = -1;
   public OnSaveListener onSaveListener;
   public SpeakerOperateDialog operateDialog;
   public TwoButtonDialog3 deleteDialog;
   /**
    * Forwarded to the adapter; mode 1 also hides the item menu and the add button.
    */
   public int mode = 0;
   // Save callback interface
   public interface OnSaveListener {
      void onSave(String originalSpeakerId, String selectedSpeakerId);
   }

   public TextView saveButton;
   public FrameLayout addButton;
   public RecyclerView recyclerView;
   public RelativeLayout normalLayout;
   public FrameLayout renameButton;
   public FrameLayout deleteButton;
   public View rootView;
   public TextView titleText;

   public SpeakerSelectDialog(@NonNull Context context) {
      this(context, 0);
   }

   public SpeakerSelectDialog(@NonNull Context context, int themeResId) {
      super(context, themeResId);
      initView(context);
      initListeners();

      if (getWindow() != null) {
         getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         getWindow().setGravity(Gravity.BOTTOM);

         WindowManager.LayoutParams params = getWindow().getAttributes();
         // Full screen width and a fixed 336 dp height, held at the bottom edge by the gravity
         // above.
         params.width = ScreenUtils.getScreenWidth();
         params.height = DensityUtils.dp2px(336);
         getWindow().setAttributes(params);
      }
   }

   public final void initView(Context context) {
      rootView = LayoutInflater.from(context)
                               .inflate(R.layout.dialog_speaker_select, null);

      // Initialize view components
      titleText = rootView.findViewById(R.id.tv_close);
      saveButton = rootView.findViewById(R.id.tv_confirm);
      recyclerView = rootView.findViewById(R.id.rv_speaker);
      normalLayout = rootView.findViewById(R.id.rl_operate);
      renameButton = rootView.findViewById(R.id.fl_rename);
      deleteButton = rootView.findViewById(R.id.fl_delete);
      addButton = rootView.findViewById(R.id.fl_add);

      // The adapter receives the speakers field itself, which is why setSpeakers refills that list
      // instead of assigning a new one.
      speakerAdapter = new SpeakerAdapter(R.layout.item_speaker, speakers);
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(speakerAdapter);

      setContentView(rootView);

      // Set dialog properties
      setCanceledOnTouchOutside(true);
      setCancelable(true);
   }

   public final void initListeners() {
      // Close button
      titleText.setOnClickListener(v -> {
         // Close dialog on click
         dismiss();
      });

      // Save button
      saveButton.setOnClickListener(v -> {
         // Only a real change is reported. With original "A", picking "B" calls onSave("A", "B"),
         // while picking "A" again or having a null selection reports nothing. Analytics and
         // dismissal happen either way.
         if (onSaveListener != null && selectedSpeakerId != null && !selectedSpeakerId.equals(originalSpeakerId)) {
            onSaveListener.onSave(originalSpeakerId, selectedSpeakerId);
         }
         Map<String, Object> params = new HashMap<>();
         params.put("from", from);
         Analytics.getInstance().logEvent("click_save_to_reassign_speaker", params);
         dismiss();
      });

      // Add button for creating new speaker
      addButton.setOnClickListener(v -> {
         // -1 marks no row, so the operate dialog opens with an empty name.
         showOperateDialog(SpeakerOperateDialog.OperateType.CREATE, -1);
         Analytics.getInstance().logEvent("click_create_new_speaker");
      });

      // Normal layout click - hide the menu and show the add button again
      normalLayout.setOnClickListener(v -> {
         normalLayout.setVisibility(View.GONE);
         addButton.setVisibility(View.VISIBLE);
      });

      // Rename button - only rename without changing selection
      renameButton.setOnClickListener(v -> {
         normalLayout.setVisibility(View.GONE);
         addButton.setVisibility(View.VISIBLE);
         // Show rename dialog
         showOperateDialog(SpeakerOperateDialog.OperateType.MODIFY, selectedPosition);
         Analytics.getInstance().logEvent("click_rename_speaker");
      });

      // Delete button
      deleteButton.setOnClickListener(v -> {
         // The last remaining speaker cannot be deleted: with one or zero items the click does
         // nothing and the menu stays open.
         if (speakers.size() <= 1) return;
         normalLayout.setVisibility(View.GONE);
         addButton.setVisibility(View.VISIBLE);
         showDeleteConfirm();
         Analytics.getInstance().logEvent("click_delete_speaker");
      });

      // Speaker item click
      speakerAdapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
            // Update selected speaker
            selectedSpeakerId = speakers.get(position).getId();
            // The adapter highlights by id, not by position, and the whole list is redrawn so the
            // previous highlight clears.
            speakerAdapter.setSelectedId(speakers.get(position).getId());
            speakerAdapter.notifyDataSetChanged();
         }
      });
      // More menu click
      speakerAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
         @Override
         public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
            // Only the more icon opens the menu. The add button is hidden while the menu shows,
            // and the row is remembered for rename and delete.
            if (view.getId() == R.id.iv_more) {
               normalLayout.setVisibility(View.VISIBLE);
               addButton.setVisibility(View.GONE);
               selectedPosition = position;
            }
         }
      });
   }

   public final void deleteSpeaker() {
      // Guards against an unusable row, e.g. -1 before any menu was opened, or an index past the
      // end after earlier removals.
      if (selectedPosition < 0 || selectedPosition >= speakers.size()) return;
      SpeakerItemModel speaker = speakers.get(selectedPosition);
      // The event carrying the removed id is posted before any list is changed.
      EventPoster.getInstance().postStringEvent(148, speaker.getId());
      // Show deleted toast
      if (speaker.isAccount()) {
         ToastHelper.getInstance()
                    .showText(getContext().getString(R.string.speaker_deleted, speaker.getName(), getContext().getString(R.string.speaker_deleted_account)));
         // Account speakers are also removed from the account store. Every deleted speaker is then
         // removed from the manager below and from the local list.
         SpeakerManager.getInstance()
                       .deleteAccountSpeaker(speaker);
      } else {
         ToastHelper.getInstance()
                    .showText(getContext().getString(R.string.speaker_deleted, speaker.getName(), getContext().getString(R.string.speaker_deleted_local)));
      }
      SpeakerManager.getInstance()
                    .removeSpeaker(speaker);
      speakers.remove(speaker);
      // Clearing the selection keeps Save from reporting an id that is no longer in the list.
      if (speaker.getId() != null && speaker.getId().equals(selectedSpeakerId)) {
         selectedSpeakerId = null;
      }
      speakerAdapter.notifyDataSetChanged();
   }

   public final void showOperateDialog(SpeakerOperateDialog.OperateType type, int position) {
      if (operateDialog == null) {
         // Created once and reused. The listener below is replaced on each call, so it captures
         // this call's position.
         operateDialog = new SpeakerOperateDialog(getContext());
      }

      operateDialog.setListener(new SpeakerOperateDialog.OnConfirmListener() {
         @Override
         public void onConfirm(String name, SpeakerOperateDialog.OperateType operateType) {
            if (operateType == SpeakerOperateDialog.OperateType.MODIFY) {
               // Update speaker name in the list
               speakers.get(position)
                       .setName(name);
               // Update in manager if it's an account speaker
               if (speakers.get(position)
                           .isAccount()) {
                  // Only account speakers are written back through the manager; the new name is
                  // already set on the shared list item.
                  SpeakerManager.getInstance()
                                .updateSpeaker(speakers.get(position));
               }

               // Posted for both account and local renames.
               EventPoster.getInstance().postEvent(147);
               ToastHelper.getInstance()
                          .showText(getContext().getString(R.string.rename_speaker_success));
            } else {
               // Add new speaker
               if (SpeakerManager.getInstance()
                                 .getAccountSpeakers().size() >= 10) {
                  // The limit counts account speakers held by the manager: with 10 already saved
                  // the name is refused and nothing is added, while with 9 the new one becomes the
                  // tenth.
                  ToastHelper.getInstance()
                             .showText(getContext().getString(R.string.speaker_limit_reached, name));
               } else {
                  addSpeaker(name);
                  ToastHelper.getInstance()
                             .showText(getContext().getString(R.string.speaker_created, name, name));
               }
            }
            // The list is refreshed after a rename, a create and a refused create alike.
            speakerAdapter.notifyDataSetChanged();
         }
      });

      operateDialog.setOperateType(type);
      // A rename pre-fills the current name, and the operate dialog greys out confirm for that
      // unchanged name; a create starts empty.
      if (position >= 0) {
         // Initialize with selected speaker's name for rename
         String currentName = speakers.get(position)
                                      .getName();
         operateDialog.setInitialName(currentName);
      } else {
         operateDialog.setInitialName("");
      }
      operateDialog.show();
   }

   public final void addSpeaker(String name) {
      SpeakerItemModel itemModel = new SpeakerItemModel();
      // The first speaker, if any, serves as the style source; the first of a project has none to copy.
      SpeakerItemModel brotherSpeaker = speakers.isEmpty() ? new SpeakerItemModel() : speakers.get(0);
      // A random resource item supplies the new speaker's index, and the item looked up by that
      // index supplies its text color.
      SpeakerResItem resItem = SpeakerManager.getInstance()
                                             .randomResItem();
      itemModel.setIndex(resItem.getIndex());
      itemModel.setName(name);
      // The id is the prefix followed by the current time in milliseconds.
      itemModel.setId("SPEAKER_" + System.currentTimeMillis());

      SpeakerResItem fontColor = SpeakerManager.getInstance()
                                               .getResItem(resItem.getIndex());

      // Copy the first speaker's styles, recolored for the new speaker
      if (brotherSpeaker.getTemplate() != null) {
         // The recolor is applied to the copy returned by deepCopy, not to the first speaker's own
         // template.
         TemplateItem changeColorTemplate = brotherSpeaker.getTemplate()
                                                          .deepCopy();
         changeColorTemplate.getForeground()
                            .setTextColor(fontColor.getNormalColor());
         itemModel.setTemplate(changeColorTemplate);
      }
      if (brotherSpeaker.getTransTemplate() != null) {
         TemplateItem changeColorTemplate = brotherSpeaker.getTransTemplate()
                                                          .deepCopy();
         changeColorTemplate.getForeground()
                            .setTextColor(fontColor.getNormalColor());
         itemModel.setTransTemplate(changeColorTemplate);
      }
      // The effect config is copied without any color change.
      if (brotherSpeaker.getEffectConfig() != null) {
         itemModel.setEffectConfig(brotherSpeaker.getEffectConfig()
                                                 .deepCopy());
      }
      // Every created speaker is an account speaker; it is appended at the end of the list and
      // saved through the manager.
      itemModel.setAccount(true);
      speakers.add(itemModel);
      SpeakerManager.getInstance()
                    .saveAccountSpeaker(itemModel);
   }

   /**
    * Set speakers data
    */
   public void setSpeakers(List<SpeakerItemModel> speakers, String selectedId, String from) {
      // Selected and original ids start equal, so Save reports nothing until another item is
      // clicked.
      this.from = from;
      this.selectedSpeakerId = selectedId;
      this.originalSpeakerId = selectedId;
      this.speakers.clear();
      this.speakers.addAll(speakers);
      speakerAdapter.setSelectedId(selectedId);
      speakerAdapter.notifyDataSetChanged();
   }

   public void setMode(int mode) {
      this.mode = mode;
      speakerAdapter.setMode(mode);
      if (mode == 1) {
         normalLayout.setVisibility(View.GONE);
         addButton.setVisibility(View.GONE);
      }
   }

   /**
    * Set save callback listener
    */
   public void setOnSaveListener(OnSaveListener listener) {
      this.onSaveListener = listener;
   }

   /**
    * Show delete confirmation dialog
    */
   public final void showDeleteConfirm() {
      // Same range guard as deleteSpeaker, so no dialog opens for an unusable row.
      if (selectedPosition < 0 || selectedPosition >= speakers.size()) return;
      // Created lazily and reused; its message, button texts and listener are set again on each
      // call.
      if (deleteDialog == null) {
         deleteDialog = new TwoButtonDialog3(getContext());
      }

      deleteDialog.setMessage(getContext().getString(R.string.delete_speaker_confirm, speakers.get(selectedPosition)
                                                                         .getName()));
      deleteDialog.setButtonTexts(getContext().getString(R.string.delete_speaker_button_start), getContext().getString(R.string.delete_speaker_button_end));

      deleteDialog.setButtonSelectListener(new TwoButtonDialog3.ButtonSelectListener() {
         @Override
         public void onConfirm() {
            Analytics.getInstance().logEvent("delete_popup_click_yes_btn");
            // deleteSpeaker reads selectedPosition again and checks its range at the moment the
            // user confirms.
            deleteSpeaker();
            deleteDialog.dismiss();
         }

         @Override
         public void onCancel() {
            deleteDialog.dismiss();
         }
      });

      deleteDialog.show();
   }
}
