/*
 * Lets the user pick a file format (SRT or TXT) and a content choice (original, translated or
 * both). It then writes the captions held by CaptionEditStore to a timestamped cache file and
 * offers that file in a share chooser. The option views act as two exclusive groups that onClick
 * keeps in step. refreshOptions calls bindOptions, then sets labels, defaults and pro gating from
 * ProUserManager and the stored CaptionInfo. For pro users the export button calls exportFile,
 * which builds the text, saves it and passes the path to shareFile, and shareFile always dismisses
 * the dialog.
 */
package ai.ixtero.caption.comm.dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.base.utils.DateUtils;
import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.base.utils.ToastUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.widget.ExportSubtitleComView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;
import cn.norvofen.caption.R;
import route.RouteHelper;

public class ExportSubtitleDialog extends Dialog implements View.OnClickListener {
    /**
     * srtOption and txtOption form the format group. bilingualOption, originalOption and
     * translatedOption form the content group. The export code reads only their isSelect state.
     */
    public ExportSubtitleComView srtOption;
    public ExportSubtitleComView txtOption;
    public ExportSubtitleComView bilingualOption;
    public ExportSubtitleComView originalOption;
    public ExportSubtitleComView translatedOption;
    public TextView exportButton;
    public LinearLayout contentLayout;
    public LinearLayout getProLayout;
    public TextView cancelButton;
    public ImageView proIcon;

    public ExportSubtitleDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ExportSubtitleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
        // 设置对话框的宽度占屏幕宽度的百分比
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Float multiply then truncate, for example 720 px gives 540 px.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.75f);
        layoutParams.width = width;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The file name carries a yyyyMMddHHmmss timestamp, so exports made in different seconds get
     * distinct names. Each file goes into a subtitle folder under the cache dir, and shareFile
     * then exposes that path through the app's file provider.
     */
    public final void exportFile(FileType fileType) {
        String content;
        String fileExt;
        // Every type other than SRT is written as plain text.
        if (fileType == FileType.SRT) {
            content = buildSrtContent();
            fileExt = ".srt";
        } else {
            content = buildTxtContent();
            fileExt = ".txt";
        }
        String name = "ixtero_subtitle" + "_" + DateUtils.formatDate(new Date(), "yyyyMMddHHmmss") + fileExt;
        String path = getContext().getCacheDir() + File.separator + "subtitle" + File.separator + name;
        FileUtil.writeStringToFile(path, content, false);
        shareFile(path);
    }

    public final String buildSrtContent() {
        int captionShowType;
        // Original is checked before translated. If neither is selected, type 2 (both lines) is
        // used, so a bilingual selection or an empty content group both give bilingual output.
        if (originalOption.isSelect()) {
            captionShowType = 0;
        } else if (translatedOption.isSelect()) {
            captionShowType = 1;
        } else {
            captionShowType = 2;
        }
        StringBuilder srtBuilder = new StringBuilder();
        byte[] bs = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        String str = new String(bs);
        srtBuilder.append(str);
        CaptionItemModel captionItemModel;
        // Cue numbers start at 1. Begin and end times are written as the caption model returns
        // them. An empty caption list yields only the leading prefix.
        for (int i = 0; i < CaptionEditStore.getInstance().getCaptionList().size(); i++) {
            captionItemModel = CaptionEditStore.getInstance().getCaption(i);
            // For example, caption 0 with type 2 gives "1", the begin --> end line, the original
            // text, the translated text, then a blank line that separates it from the next cue.
            srtBuilder.append(i + 1).append("\n");
            srtBuilder.append(captionItemModel.getBt())
                    .append(" --> ").append(captionItemModel.getEt()).append("\n");
            if (captionShowType == 0 || captionShowType == 2) {
                srtBuilder.append(captionItemModel.getS()).append("\n");
            }
            if (captionShowType == 1 || captionShowType == 2) {
                srtBuilder.append(captionItemModel.getTs()).append("\n");
            }
            srtBuilder.append("\n");
        }
        return srtBuilder.toString();
    }

    /**
     * Uses the same content choice as the SRT builder but writes no cue numbers or timings. Each
     * text is followed by a blank line, for example one caption with type 2 gives "s\n\nts\n\n".
     */
    public final String buildTxtContent() {
        int captionShowType;
        if (originalOption.isSelect()) {
            captionShowType = 0;
        } else if (translatedOption.isSelect()) {
            captionShowType = 1;
        } else {
            captionShowType = 2;
        }
        StringBuilder txtBuilder = new StringBuilder();
        for (int i = 0; i < CaptionEditStore.getInstance().getCaptionList().size(); i++) {
            if (captionShowType == 0 || captionShowType == 2) {
                txtBuilder.append(CaptionEditStore.getInstance().getCaption(i).getS()).append("\n\n");
            }
            if (captionShowType == 1 || captionShowType == 2) {
                txtBuilder.append(CaptionEditStore.getInstance().getCaption(i).getTs()).append("\n\n");
            }
        }
        return txtBuilder.toString();
    }

    @SuppressLint("InflateParams")
    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_export_subtitle, null);
        contentLayout = view.findViewById(R.id.ll_root);
        getProLayout = view.findViewById(R.id.ll_1001);
        getProLayout.setOnClickListener(this);
        proIcon = view.findViewById(R.id.iv_pro);
        srtOption = view.findViewById(R.id.tv_2002);
        srtOption.setOnClickListener(this);
        txtOption = view.findViewById(R.id.tv_2001);
        txtOption.setOnClickListener(this);
        bilingualOption = view.findViewById(R.id.tv_3003);
        bilingualOption.setOnClickListener(this);
        originalOption = view.findViewById(R.id.tv_3001);
        originalOption.setOnClickListener(this);
        translatedOption = view.findViewById(R.id.tv_3002);
        translatedOption.setOnClickListener(this);
        exportButton = view.findViewById(R.id.tv_export);
        exportButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.tv_ti4);
        cancelButton.setOnClickListener(this);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Each call resets the format group to SRT and sets the option labels. It then gates on pro
     * status: non-pro users see the get-pro row instead of the content group and the export
     * button, and each such call logs an impression event.
     */
    public final void bindOptions() {
        srtOption.setContent(getContext().getResources().getString(R.string.export_format_srt));
        srtOption.setSelect(true);
        txtOption.setContent(getContext().getResources().getString(R.string.export_format_txt));
        txtOption.setSelect(false);
        bilingualOption.setContent(getContext().getResources().getString(R.string.export_content_bilingual));
        originalOption.setContent(getContext().getResources().getString(R.string.export_content_original));
        translatedOption.setContent(getContext().getResources().getString(R.string.export_content_translated));
        //判断是否是pro
        if (ProUserManager.getInstance().isPro()) {
            contentLayout.setVisibility(View.VISIBLE);
            proIcon.setVisibility(View.GONE);
            getProLayout.setVisibility(View.GONE);
            exportButton.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            proIcon.setVisibility(View.VISIBLE);
            getProLayout.setVisibility(View.VISIBLE);
            exportButton.setVisibility(View.GONE);
            Analytics.getInstance().logEvent("showGetProExportFilePop");
        }
    }

    /**
     * The contentLayout visibility that bindOptions set is decided again here from CaptionInfo
     * alone. The export button keeps the visibility that bindOptions gave it.
     */
    public void refreshOptions() {
        bindOptions();
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        // Content choices appear only when a translation language is set (id not -1) and the show
        // type is 0.
        if (captionInfo != null && captionInfo.getTransLanguageId() != -1 && captionInfo.getCaptionShowType() == 0) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        //设置选择
        if (captionInfo != null &&
                captionInfo.getTransLanguageId() != -1 &&
                captionInfo.getCaptionShowType() == 0) {
            // Preselection follows CaptionInfo. Show type 0 with a translation selects bilingual,
            // and show type 1 with a translation selects translated. Anything else, including null
            // info or no translation language, selects original.
            bilingualOption.setSelect(true);
            originalOption.setSelect(false);
            translatedOption.setSelect(false);
        } else if (captionInfo != null &&
                captionInfo.getTransLanguageId() != -1 &&
                captionInfo.getCaptionShowType() == 1) {
            bilingualOption.setSelect(false);
            originalOption.setSelect(false);
            translatedOption.setSelect(true);
        } else {
            bilingualOption.setSelect(false);
            originalOption.setSelect(true);
            translatedOption.setSelect(false);
        }
    }

    /**
     * If the file is missing, for example because the write failed, a toast appears instead of the
     * chooser. Either way the dialog is dismissed at the end. The authority string has to match
     * the FileProvider declared under the package name plus ".fileprovider", otherwise
     * getUriForFile throws.
     */
    public final void shareFile(String path) {
        File mFile = new File(path);
        if (mFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri fileUri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".fileprovider", mFile);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser gets an empty title, so its label comes from the system.
            getContext().startActivity(Intent.createChooser(intent, ""));
        } else {
            ToastUtils.getInstance().show(getContext().getString(R.string.export_file_not_found));
        }
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_export) {
            //埋点
            Map<String, Object> eventParams = new HashMap<String, Object>();
            // The file is written and shared, and the dialog dismissed, before the analytics event
            // is logged. The event parameters come from the options' state as it is at the time of
            // the click.
            if (srtOption.isSelect()) {
                exportFile(FileType.SRT);
                eventParams.put("fileFormat", "srt");
            } else {
                exportFile(FileType.TXT);
                eventParams.put("fileFormat", "txt");
            }

            // The event checks bilingual first, while the builders check original first. When
            // exactly one content option is selected, as onClick and refreshOptions keep it, both
            // give the same answer.
            if (bilingualOption.isSelect()) {
                eventParams.put("fileContent", "Bilingual");
            } else if (translatedOption.isSelect()) {
                eventParams.put("fileContent", "Tranlated");
            } else {
                eventParams.put("fileContent", "Original");
            }
            Analytics.getInstance().logEventWithParams("clickExportButtonForFile", eventParams);
        } else if (v.getId() == R.id.tv_ti4) {
            this.dismiss();
        } else if (v.getId() == R.id.ll_1001) {
            //点击成为pro
            Analytics.getInstance().logEvent("clickGetProExportFile");
            // Opens the subscription screen with a "from" tag naming this entry point, then closes
            // the dialog.
            RouteHelper.navigateWithString("/module_vip/SubscribeActivity", "from", "exportFile");
            this.dismiss();
        } else if (v.getId() == R.id.tv_2002) {
            // Each group click selects the tapped option and clears its siblings, so each group
            // has one selection at a time.
            srtOption.setSelect(true);
            txtOption.setSelect(false);
        } else if (v.getId() == R.id.tv_2001) {
            srtOption.setSelect(false);
            txtOption.setSelect(true);
        } else if (v.getId() == R.id.tv_3003) {
            bilingualOption.setSelect(true);
            originalOption.setSelect(false);
            translatedOption.setSelect(false);
        } else if (v.getId() == R.id.tv_3001) {
            bilingualOption.setSelect(false);
            originalOption.setSelect(true);
            translatedOption.setSelect(false);
        } else if (v.getId() == R.id.tv_3002) {
            bilingualOption.setSelect(false);
            originalOption.setSelect(false);
            translatedOption.setSelect(true);
        }
    }

    public enum FileType {
        /**
         * SRT picks the cue builder and ".srt". Every other value picks the plain-text builder.
         */
        SRT, TXT
    }
}
