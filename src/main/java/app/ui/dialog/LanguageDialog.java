/*
 * Full-screen list of app languages from CountryManager, with the current language checked.
 * Tapping an installed language stores its code under key_language, posts event 79 and closes;
 * tapping one not installed keeps its code in pendingLanguage and opens a DownloadDialog.
 * Confirming there starts the install and listens through LanguageDownloadHelper for progress,
 * completion and failure, and completion applies the pending language the same way a direct pick
 * does. dismiss also unregisters the helper's download listener.
 */
package app.ui.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.CountryManager;
import ai.ixtero.caption.comm.manager.LanguageDownloadHelper;
import ai.ixtero.caption.comm.model.I18nModel;
import ai.ixtero.caption.comm.widget.WidgetNormalTitleView;

import analytics.Analytics;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.EventPoster;
import cn.norvofen.caption.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.widget.OnBackClickListener;

import prefs.PreferenceStore;

public class LanguageDialog extends Dialog {

      public View contentView;
      public WidgetNormalTitleView titleView;
      public RecyclerView recyclerView;
      public LanguageDownloadHelper downloader;
      public DownloadDialog downloadDialog;
      /**
       * Code of the language awaiting download; empty when there is none, which onInstalled treats
       * as nothing to apply.
       */
      public String pendingLanguage = "";

      public LanguageDialog(@NonNull Context context) {
            this(context, 0);
      }

      /**
       * Order matters: initViews creates recyclerView, which setupLanguageList fills later; in
       * between, the window is stretched to the full screen width and height.
       */
      public LanguageDialog(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            initViews(context);

            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // 设置弹窗全屏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ScreenUtils.getScreenHeight();
            getWindow().setAttributes(params);

            // 初始化语言数据
            setupLanguageList();

      }

      /**
       * Dismisses first, then unregisters the download listener; downloader is null only before
       * setupLanguageList has run.
       */
      @Override
      public void dismiss() {
            super.dismiss();
            if (downloader != null) {
                  downloader.unregisterDownloadListener();
            }
      }

      /**
       * Builds the title bar, whose back action dismisses the dialog, and a vertical list; the
       * adapter is attached later in setupLanguageList.
       */
      public final void initViews(Context context) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_language, null);

            titleView = contentView.findViewById(R.id.titleView);
            // 初始化标题
            titleView.setTitle(getContext().getString(R.string.language_title));
            titleView.setOnBackClickListener(new OnBackClickListener() {
                  @Override
                  public void onBackClick() {
                        dismiss();
                  }
            });

            recyclerView = contentView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            setCanceledOnTouchOutside(false);
            setContentView(contentView);
      }

      /**
       * Created in setupLanguageList; it holds the rows and the code shown as checked.
       */
      public LanguageAdapter languageAdapter;

      /**
       * Set only in setupLanguageList; a pick does not update it because every apply path
       * dismisses right after.
       */
      public String currentLanguage; // 当前选中的语言

      @SuppressLint("NotifyDataSetChanged")
      public final void setupLanguageList() {
            // Created before the click listener so the installed check can use it; the download
            // callbacks reuse the same helper.
            downloader = new LanguageDownloadHelper(getContext());

            // 获取语言数据
            List<I18nModel.I18nBean> languages = CountryManager.getInstance().getI18nLanguages();

            // 设置适配器
            languageAdapter = new LanguageAdapter(R.layout.item_language_option, languages);
            recyclerView.setAdapter(languageAdapter);
            // Redraws every row of the list just attached.
            languageAdapter.notifyDataSetChanged();

            // 设置条目点击监听
            languageAdapter.setOnItemClickListener((adapter, view, position) -> {
                  // Analytics params: the display name, plus languageExist set to 1 or 0 by the
                  // branch taken.
                  Map<String, Object> params = new HashMap<>();
                  params.put("languageName", languages.get(position).getDisplayName());
                  String selectedLanguage = languages.get(position).getCode();
                  // A missing helper counts as installed, so the choice applies at once; otherwise
                  // an installed code applies directly and any other goes through the download
                  // dialog.
                  if (downloader == null || downloader.isLanguageInstalled(selectedLanguage)) {
                        params.put("languageExist", 1);
                        Analytics.getInstance().logEventWithParams("clickAppLanguageItem", params);
                        PreferenceStore.getInstance()
                                .putString("key_language", selectedLanguage);
                        // Same store, event and dismiss that onInstalled runs after a download, so
                        // both paths end the same way.
                        EventPoster.getInstance().postEvent(79);
                        dismiss();
                  } else {
                        params.put("languageExist", 0);
                        Analytics.getInstance().logEventWithParams("clickAppLanguageItem", params);
                        // Kept for the download callbacks, which read it when confirm is clicked
                        // and when the install finishes.
                        pendingLanguage = selectedLanguage;
                        showDownloadDialog();
                  }
            });

            // 获取当前语言
            String lastLang = PreferenceStore.getInstance()
                    .getStringWithDefault("key_language", null);
            // With no stored choice the device locale decides: zh with country CN gives zh_CN, zh
            // with any other country gives zh_TW, and en_US gives en. A row is checked only if its
            // code equals the result.
            if (lastLang == null) {
                  Locale defaultLocale = getContext().getResources().getConfiguration().locale;
                  if ("zh".equals(defaultLocale.getLanguage())) {
                        if ("CN".equals(defaultLocale.getCountry())) {
                              currentLanguage = "zh_CN";
                        } else {
                              currentLanguage = "zh_TW";
                        }
                  } else {
                        currentLanguage = defaultLocale.getLanguage();
                  }
            } else {
                  // A stored choice is read back and used as the current language.
                  currentLanguage = PreferenceStore.getInstance()
                          .getString("key_language");
            }
            // convert compares each row's code with this value to show the check mark and accent
            // colour.
            languageAdapter.setCurrentLanguage(currentLanguage);
      }

      /**
       * One DownloadDialog is reused: its listener is attached only when it is first created, and
       * reset puts it back at the first stage each time it opens.
       */
      public final void showDownloadDialog() {

            Analytics.getInstance().logEvent("show_app_language_download_popup");

            if (downloadDialog == null) {
                  downloadDialog = new DownloadDialog(getContext());
                  downloadDialog.setListener(new DownloadDialog.DownloadListener() {
                        @Override
                        public void onConfirm() {
                              Analytics.getInstance()
                                      .logEvent("click_download_app_language");
                              // Installs the code pending at confirm time; a new listener object
                              // is passed on every confirm.
                              downloader.startLanguageInstall(pendingLanguage);
                              downloader.registerDownloadListener(
                                      new LanguageDownloadHelper.DownloadListener() {
                                            @Override
                                            public void onProgress(int progress) {
                                                  // Progress is shown only while the download dialog
                                                  // exists and this language dialog is still showing;
                                                  // isShowing here is LanguageDialog's own, not the
                                                  // download dialog's.
                                                  if (downloadDialog != null && isShowing()) {
                                                        downloadDialog.setProgress(progress);
                                                  }
                                            }

                                            @Override
                                            public void onInstalled() {
                                                  // Applies only when a language is pending and the
                                                  // helper now reports it installed; otherwise nothing
                                                  // happens and both dialogs stay open.
                                                  if (!TextUtils.isEmpty(pendingLanguage)
                                                          && downloader.isLanguageInstalled(
                                                          pendingLanguage)) {
                                                        if (downloadDialog != null) {
                                                              downloadDialog.dismiss();
                                                        }
                                                        PreferenceStore.getInstance()
                                                                .putString(
                                                                        "key_language",
                                                                        pendingLanguage);
                                                        EventPoster.getInstance()
                                                                .postEvent(79);
                                                        dismiss();
                                                  }
                                            }

                                            @Override
                                            public void onFailed(int errCode, String errMsg) {
                                                  // On failure the progress dialog closes, the
                                                  // listener is unregistered and a toast reports the
                                                  // error; pendingLanguage stays set and the language
                                                  // list stays open for another try.
                                                  if (downloadDialog != null) {
                                                        downloadDialog.dismiss();
                                                  }
                                                  downloader.unregisterDownloadListener();
                                                  ToastHelper.getInstance()
                                                          .showText(getContext().getString(
                                                                  R.string.download_failed));
                                            }
                                      });
                        }

                        @Override
                        public void onCancel(boolean isDownloading) {
                              // Cancel unregisters the listener and clears the pending code
                              // whether or not confirm had been clicked.
                              downloader.unregisterDownloadListener();
                              pendingLanguage = "";
                        }
                  });
            }
            // reset runs before every show, so a dialog left in the progress stage opens at the
            // first stage again.
            downloadDialog.reset();
            downloadDialog.show();
      }

      /**
       * Row adapter: each row shows the display name, with the check mark and accent colour only
       * when its code equals currentLanguage.
       */
      public static class LanguageAdapter extends
              BaseQuickAdapter<I18nModel.I18nBean, BaseViewHolder> {

            public String currentLanguage; // 当前选中的语言

            public LanguageAdapter(int layoutResId, @Nullable List<I18nModel.I18nBean> data) {
                  super(layoutResId, data);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder holder, I18nModel.I18nBean bean) {
                  holder.setText(R.id.languageName, bean.getDisplayName());
                  // equals is called on the bean's code, so a null currentLanguage matches no row
                  // and every row is drawn unchecked.
                  holder.setVisible(R.id.languageCheck, bean.getCode().equals(currentLanguage));
                  holder.setTextColor(R.id.languageName,
                          bean.getCode().equals(currentLanguage)
                                  ? getContext().getColor(R.color.c_FF955FCB)
                                  : getContext().getColor(R.color.c_FF262A39));
            }

            // 设置当前语言
            public void setCurrentLanguage(String language) {
                  // Only stores the value; rows already bound change only when they are bound
                  // again.
                  this.currentLanguage = language;
            }
      }
}
