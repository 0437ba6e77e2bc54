/*
 * Shows caption templates as a paged carousel that opens on the template tapped in the list
 * screen, and lets the user try the centered one. Try now checks the view model's pro lock,
 * possibly through a pro popup. playOrDownloadItem then uses the template package on disk or
 * downloads it, tryEffect logs and records the template, and openChooseVideo checks permissions
 * before routing to the video chooser. The downloaded flag and the lazily built dialogs carry
 * state between these steps, and RouteHelper.inject must run before effectItem is read.
 */
package ai.ixtero.caption.template;

import app.binding.TemplateIntroBinding;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.PermissionDialog;
import ai.ixtero.caption.comm.dialog.TitledTwoButtonDialog;
import ai.ixtero.caption.comm.manager.DialogFactory;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.PermissionManager;
import ai.ixtero.caption.comm.model.response.EffectResponse.EffectItem;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.m3u8.DownloadListener;
import app.m3u8.TemplateDownloadTask;

import analytics.Analytics;

import route.RouteHelper;


import cn.norvofen.caption.R;

import base.BaseActivity;

import template.EffectTemplateHelper;
import template.TemplatePagerAdapter;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import app.widget.OnBackClickListener;

@Route(
   path = "/module_template/TemplatePreviewActivity"
)
public class TemplatePreviewActivity extends BaseActivity<TemplateIntroBinding, EffectTemplateHelper> {
   public static final String TAG = "TemplatePreviewActivity";
   /**
    * Built on first use by showDownloadDialog and reused afterwards; dismissDownloadDialog
    * tolerates it still being null.
    */
   public Dialog downloadDialog;
   @Autowired(
      name = "template_info"
   )
   public EffectItem effectItem;
   /**
    * Set to true once a template package is found on disk or a download succeeds, and never reset
    * in this class; tryEffect opens the video chooser only while it is true.
    */
   public boolean downloaded = false;
   /**
    * Read from the template_list extra in initView; the pager's page index selects from it, so
    * getCurrentEffect needs it non-null and non-empty.
    */
   public List<EffectItem> templateList;
   public TitledTwoButtonDialog proEffectDialog;
   public PermissionDialog permissionDialog;

   private void dismissDownloadDialog() {
      // Download callbacks can arrive after the user leaves, so the dialog is dismissed only while
      // it is showing and the activity is neither finishing nor destroyed.
      if (this.downloadDialog != null && this.downloadDialog.isShowing() && !this.isFinishing() && !this.isDestroyed()) {
         this.downloadDialog.dismiss();
      }

   }

   private void showDownloadDialog() {
      if (this.downloadDialog == null) {
         this.downloadDialog = DialogFactory.createTextDialog(this, this.getString(R.string.templateDownloading));
      }

      if (!this.isFinishing() && !this.isDestroyed()) {
         this.downloadDialog.show();
      }

   }

   private void showPermissionDialog() {
      if (this.permissionDialog == null) {
         this.permissionDialog = new PermissionDialog(this);
      }

      this.permissionDialog.show();
   }

   @Override
   @SuppressLint("ClickableViewAccessibility")
   public void initView() {
      super.initView();
      // Fills effectItem from the template_info extra, which the page selection at the end of this
      // method reads.
      RouteHelper.inject(this);
      // Unchecked cast of the list passed by the list screen; a missing extra gives null, which
      // goes straight to the pager adapter.
      this.templateList = (List)this.getIntent().getSerializableExtra("template_list");
      this.binding.titleBar
         .setTitle(this.getString(R.string.templateTitle));
      this.binding.titleBar.setOnBackClickListener(
         new OnBackClickListener() {
            @Override
            public void onBackClick() {
               TemplatePreviewActivity.this.finish();
            }
         }
      );
      this.binding.tryNowButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            EffectItem curItem = TemplatePreviewActivity.this.getCurrentEffect();
            // Pro-only templates go through the pro popup first for a user who is not Pro; others
            // start straight away.
            if (((EffectTemplateHelper) TemplatePreviewActivity.this.viewModel).isProLocked(curItem)) {
               TemplatePreviewActivity.this.showProPopup();
            } else {
               TemplatePreviewActivity.this.playOrDownloadItem(curItem);
            }

         }
      });
      final ViewPager2 viewPager = this.binding.viewPager;
      TemplatePagerAdapter adapter = new TemplatePagerAdapter(this, this.templateList);
      viewPager.setAdapter(adapter);
      // Keeps one page on each side laid out, so the shrunken neighbours stay visible beside the
      // centered page.
      viewPager.setOffscreenPageLimit(1);
      // Posted so the sizes are read after the pager has been measured; read earlier, they would
      // be zero.
      viewPager.post(new Runnable() {
         @Override
         public void run() {
            // The computed value is 9/16 of the pager's height, and padding splits the rest of the
            // width evenly. For example, a 1080 by 1600 px pager gives 900 and a padding of 90,
            // and with dp2px(8) at 24 px, pageSpace is 114.
            int height = (int) ((float) viewPager.getMeasuredHeight() * 0.5625F);
            int padding = (viewPager.getMeasuredWidth() - height) / 2;
            int margin = DensityUtils.dp2px(8);
            final int pageSpace = padding + margin;
            viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
               @Override
               public void transformPage(@NonNull View page, float position) {
                  if (position < -1.0F) {
                     page.setScaleX(0.85F);
                     page.setScaleY(0.85F);
                  } else if (position <= 1.0F) {
                     // Scale runs linearly from 1.0 at the center to 0.85 one page away: position
                     // 0.5 gives 0.925, and anything further out stays at 0.85.
                     float scale = 0.85F + (1.0F - Math.abs(position)) * 0.14999998F;
                     page.setScaleX(scale);
                     page.setScaleY(scale);
                  } else {
                     page.setScaleX(0.85F);
                     page.setScaleY(0.85F);
                  }

                  // Shifts each page toward the center in proportion to its offset; with the
                  // numbers above, a page at position 1 moves 204 px left and pulls the neighbour
                  // into view.
                  page.setTranslationX((float)(-(pageSpace + padding)) * position);
               }
            });
            viewPager.addItemDecoration(new RecyclerView.ItemDecoration() {
               @Override
               public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                  // Insets every page by padding on both sides, so in the example each page is 900
                  // px wide, matching the computed value.
                  outRect.set(padding, 0, padding, 0);
               }
            });
         }
      });
      // Opens on the page whose id matches the tapped template; with no match, or a missing list
      // or item, the pager stays on page 0.
      if (this.templateList != null && this.effectItem != null) {
         for (int i = 0; i < this.templateList.size(); i++) {
            if (this.effectItem.getId() == this.templateList.get(i).getId()) {
               viewPager.setCurrentItem(i);
               break;
            }
         }

      }
   }

   @Override
   public void onEvent(BaseEvent event) {
      super.onEvent(event);
      if (event.getType() == 78) {
         this.finish();
      }
   }

   @Override
   public boolean needEventBus() {
      return true;
   }

   /**
    * Maps the pager's current page to its template, so it throws when the list is null or the
    * index falls outside it.
    */
   public final EffectItem getCurrentEffect() {
      return this.templateList.get(((TemplateIntroBinding) this.binding).viewPager.getCurrentItem());
   }

   @Override
   public TemplateIntroBinding getViewBinding() {
      return TemplateIntroBinding.inflate(this.getLayoutInflater());
   }

   @Override
   public EffectTemplateHelper createViewModel() {
      return new ViewModelProvider(this).get(EffectTemplateHelper.class);
   }

   @SuppressLint("CheckResult")
   public void openChooseVideo(final int type, final EffectItem item) {
      if (!this.isFinishing() && !this.isDestroyed()) {
         try {
            if (PermissionManager.getPermissionType(this) != PermissionManager.PermissionType.DONT_ALLOW) {
               Map<String, Object> data = new HashMap<>();
               data.put("open_choose_video", type);
               data.put("caption_template_id", item.getId());
               data.put("reco_from_type", 1);
               RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity", data);
            } else {
               String[] permissions = PermissionManager.getRequiredPermissions();
               (new RxPermissions(this)).request(permissions).subscribe(new Consumer<Boolean>() {
                  @Override
                  public void accept(Boolean aBoolean) throws Exception {
                     if (aBoolean || PermissionManager.getPermissionType(TemplatePreviewActivity.this) == PermissionManager.PermissionType.ALLOW_LIMITED_ACCESS) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("open_choose_video", type);
                        data.put("caption_template_id", item.getId());
                        data.put("reco_from_type", 1);
                        RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity", data);
                     } else {
                        TemplatePreviewActivity.this.showPermissionDialog();
                     }

                  }
               });
            }
         } catch (Exception error) {
            Map<String, Object> data = new HashMap<>();
            data.put("open_choose_video", type);
            data.put("caption_template_id", item.getId());
            data.put("reco_from_type", 1);
            RouteHelper.navigateWithObjectParams("/module_choose/ChooseVideoActivity", data);
         }
      }

   }

   /**
    * Logs every time it is shown, but builds the dialog and its listener only once and reuses
    * them.
    */
   public final void showProPopup() {
      Analytics.getInstance().logEvent("showProEffectPopup");
      if (this.proEffectDialog == null) {
         this.proEffectDialog = new TitledTwoButtonDialog(this);
         this.proEffectDialog.setTitleText(this.getString(R.string.proEffectTitle));
         this.proEffectDialog.setDescribe(this.getString(R.string.proEffectDescribe));
         this.proEffectDialog
            .setButtonTexts(this.getString(R.string.proEffectGetPro), this.getString(R.string.proEffectContinue));
         this.proEffectDialog.setListener(new TitledTwoButtonDialog.TwoButtonListener() {
            @Override
            public void onRightClick() {
               Analytics.getInstance().logEvent("clickContinueFromProEffect");
               // Takes the current page again at click time, rather than the item checked in the
               // Try now handler.
               TemplatePreviewActivity.this.playOrDownloadItem(TemplatePreviewActivity.this.getCurrentEffect());
               TemplatePreviewActivity.this.proEffectDialog.dismiss();
            }

            @Override
            public void onLeftClick() {
               Analytics.getInstance().logEvent("clickUpgradeFromProEffect");
               // The left button opens the subscription screen with from set to
               // homePageTemplateGetPro.
               RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "homePageTemplateGetPro");
               TemplatePreviewActivity.this.proEffectDialog.dismiss();
            }
         });
      }

      this.proEffectDialog.show();
   }

   /**
    * Does nothing for a null item or one without a detail video URL. A package already on disk
    * marks downloaded and goes straight to tryEffect. Otherwise a TemplateDownloadTask starts and
    * the download dialog shows. On success the dialog is dismissed, downloaded is set and
    * tryEffect runs only if the activity is still alive; on failure the dialog is dismissed and a
    * toast is shown.
    */
   public final void playOrDownloadItem(final EffectItem item) {
      if (item != null && !TextUtils.isEmpty(item.getDetailVideoUrl())) {
         LogUtils.d(TAG, "onClick: " + (this.binding.viewPager.getCurrentItem()) + ", " + item.getDetailVideoUrl());
         if (EffectManager.isTemplateDownloaded((int) item.getId())) {
            this.downloaded = true;
            LogUtils.d(TAG, "模版包已存在");
            this.tryEffect(item);
         } else {
            LogUtils.d(TAG, "模版包不存在 开始下载...");
            (new TemplateDownloadTask(item, new DownloadListener() {
               @Override
               public void onFailure(String error) {
                  TemplatePreviewActivity.this.dismissDownloadDialog();
                  ToastUtils.getInstance().show(TemplatePreviewActivity.this.getString(R.string.downloadFailed));
               }

               @Override
               public void onSuccess(String path) {
                  TemplatePreviewActivity.this.dismissDownloadDialog();
                  TemplatePreviewActivity.this.downloaded = true;
                  if (!TemplatePreviewActivity.this.isFinishing() && !TemplatePreviewActivity.this.isDestroyed()) {
                     TemplatePreviewActivity.this.tryEffect(item);
                  }

               }
            })).execute(new String[0]);
            this.showDownloadDialog();
         }
      }

   }

   /**
    * Logs the try-now event with the template's id and package name, then opens the chooser with
    * type 5 when downloaded is set, or shows a please-wait toast otherwise.
    */
   public final void tryEffect(EffectItem curItem) {
      Map<String, Object> data = new HashMap<>();
      data.put("effectId", curItem.getId());
      data.put("effectName", curItem.getPackageName());
      Analytics.getInstance().logEventWithParams("clickCaptionTemplateTryNow", data);
      if (this.downloaded) {
         this.openChooseVideo(5, curItem);
      } else {
         ToastUtils.getInstance().show("模版下载中，请稍后");
      }

      // Recorded in both branches, after the chooser route has been started.
      this.viewModel.recordRecentTemplate(curItem);
   }
}
