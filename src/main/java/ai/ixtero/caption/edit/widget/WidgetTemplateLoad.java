/*
 * Shows a template package as a three-column grid and applies a tapped template's style to the
 * currently selected template, downloading missing data first. bindTemplate stores the package
 * info and the current template and fills the list, and taps reach handleTemplateClick. For a
 * network package the grid holds icon-only placeholders; a tap runs TemplateDownloadTask, which
 * downloads and unzips the package, reloads the list and replays the tap. For a local template
 * whose font has no local file, the font download starts and the tap waits in pendingPosition
 * until the font event reaches onEvent.
 */
package ai.ixtero.caption.edit.widget;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.TemplateItemInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.utils.NetworkUtils;
import ai.ixtero.caption.comm.utils.TemplateUtils;
import ai.ixtero.caption.edit.EditResIds;
import ai.ixtero.caption.edit.EventSubscriptions;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TemplateAdapter;
import app.events.EventPoster;
import cn.norvofen.caption.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import l5.c;

public class WidgetTemplateLoad extends LinearLayout {
    public TemplateItemInfo templateInfo;
    public RecyclerView recyclerView;
    public final List<TemplateItem> templates = new ArrayList<>();
    public TemplateAdapter adapter;
    public TemplateItem selectedTemplate;
    public TemplateItem pendingTemplate;
    /**
     * Blocks a second download task while one is running. The task sets and clears it on the main
     * thread.
     */
    public boolean downloading = false;
    /**
     * Position of the latest tap still waiting on a download, or -1 if there is none. Each new tap
     * overwrites it.
     */
    public int pendingPosition = -1;
    /**
     * Positions the adapter draws as loading; the adapter holds this same list instance.
     */
    public final List<Integer> loadingPositions = new ArrayList<>();
    /**
     * Maps each font file path to the positions waiting on it, so a finished font clears exactly
     * those positions.
     */
    public final Map<String, List<Integer>> loadingPositionsByFile = new HashMap<>();

    public WidgetTemplateLoad(Context context) {
        this(context, null);
    }

    public WidgetTemplateLoad(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetTemplateLoad(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers for events in the constructor, so onEvent receives the font-download and
        // selection events handled below until the view is detached.
        EventSubscriptions.getInstance().register(this);

        LayoutInflater.from(context).inflate(R.layout.s0, this);
        recyclerView = findViewById(EditResIds.EditIdRes.c6);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new TemplateAdapter(EditResIds.EditLayoutRes.H, templates, loadingPositions);
        recyclerView.setAdapter(adapter);

        // Item taps go straight to handleTemplateClick with the adapter position.
        adapter.Q1(new c.k_2() {
            @Override
            public void a(c adapter, View view, int position) {
                handleTemplateClick(position);
            }
        });
    }

    public final void handleTemplateClick(int position) {
        // templateInfo must already be bound. A network package is downloaded, and the tap is
        // replayed from onPostExecute.
        if (templateInfo.isNet()) {
            pendingPosition = position;
            downloadTemplates();
        } else {
            pendingTemplate = templates.get(position);
            // Tapping the template that is already selected does nothing.
            if (pendingTemplate.isSelect()) {
                return;
            }

            long fontId = pendingTemplate.getForeground().getFontId();

            FontItem fontItem = FontManager.getInstance().getFontItemById((int) fontId);

            pendingPosition = position;
            // Taps waiting on the same file share one entry. For example, taps on 2 and then 5
            // with the same missing font map its path to [2, 5] while pendingPosition becomes 5,
            // so only position 5 is applied when the font arrives.
            if (TextUtils.isEmpty(fontItem.getFontFileLocalPath())) {
                // 需要下载字体文件
                FontManager.getInstance().downloadFont(fontItem);
                loadingPositions.add(position);
                String temp = FontManager.getInstance().getFontFilePath(fontItem);
                List<Integer> positions = loadingPositionsByFile.get(temp);
                if (positions == null) {
                    positions = new ArrayList<>();
                }
                positions.add(position);
                loadingPositionsByFile.put(temp, positions);
                adapter.notifyDataSetChanged();
            } else {
                applySelection(position);
            }
        }
    }

    /**
     * Marks only the given position as selected, copies pendingTemplate's style into
     * selectedTemplate, posts events 27, 69 (with value 2) and 29 in that order, then clears the
     * pending tap. pendingTemplate must already hold the template tapped at this position.
     */
    public final void applySelection(int position) {
        for (int i = 0; i < templates.size(); i++) {
            TemplateItem item = templates.get(i);
            boolean shouldCheck = (i == position);
            item.setSelect(shouldCheck);
        }
        selectedTemplate.copyStyleFrom(pendingTemplate, true);
        EventPoster.getInstance().postEvent(27);
        EventPoster.getInstance().postIntEvent(69, 2);
        adapter.notifyDataSetChanged();
        EventPoster.getInstance().postEvent(29);
        pendingPosition = -1;
    }

    public final void downloadTemplates() {
        if (downloading) {
            return;
        }
        // Without a network a toast is shown, and pendingPosition stays set until the next tap
        // replaces it.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            new TemplateDownloadTask().execute();
        } else {
            ToastHelper.getInstance().showResource(R.string.a9);
        }
    }

    /**
     * Network packages become placeholders that carry only an icon path and id -1. Local templates
     * come from the bound package, or from TemplateManager by package key if none is bound.
     * Selection flags change only when a current template exists: an item is selected when its id
     * matches that template and the template is not a user template.
     */
    public final void loadTemplates() {
        templates.clear();
        if (templateInfo.isNet()) {
            for (String url : templateInfo.getTemplateRecItem().getIconPaths()) {
                TemplateItem item = new TemplateItem();
                item.setIconPath(url);
                item.setId(-1L);
                templates.add(item);
            }
        } else {
            if (templateInfo.getTemplatePackage() == null) {
                templates.addAll(TemplateManager.getInstance().getTemplatePackages().get(
                        templateInfo.getTemplateRecItem().getPackageKey()).getTemplateList());
            } else {
                templates.addAll(templateInfo.getTemplatePackage().getTemplateList());
            }
        }
        for (TemplateItem item : templates) {
            if (selectedTemplate != null) {
                item.setSelect(item.getId() == selectedTemplate.getId() && !selectedTemplate.isUser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view shown again after a detach subscribes again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventSubscriptions.getInstance().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The subscription ends with the view's window, and the registry lets go of the view.
        EventSubscriptions.getInstance().subscribers.remove(this);
        EventPoster.getInstance().unregister(this);
    }

    public void bindTemplate(TemplateItemInfo templateItemInfo, TemplateItem templateItem) {
        this.templateInfo = templateItemInfo;
        this.selectedTemplate = templateItem;
        loadTemplates();
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        // Clears the first selected item that is not the current template, then stops; when the
        // current template is a user template, it clears the first selected item of any id. For
        // example, with a current id of 7, a selected item with id 3 is cleared and the item with
        // id 7 is left alone.
        if (event.getType() == 29) {
            for (int i = 0; i < templates.size(); i++) {
                TemplateItem item = templates.get(i);
                if (item.getId() != selectedTemplate.getId() || selectedTemplate.isUser) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else if (event.getType() == 31) {
            // Deselects every item and refreshes each row.
            for (int i = 0; i < templates.size(); i++) {
                TemplateItem item = templates.get(i);
                item.setSelect(false);
                adapter.notifyItemChanged(i);
            }
        } else if (event.getType() == 28) {
            // The event carries the downloaded font file path. The pending selection is applied
            // only when it waits on that file.
            String filePath = event.getStringData();
            // Removing the entry means a repeated event for the same path changes nothing, and the
            // removed positions stop showing as loading.
            List<Integer> positions = loadingPositionsByFile.remove(filePath);
            if (positions != null) {
                loadingPositions.removeAll(positions);
                // 触发刷新
                adapter.notifyDataSetChanged();
            }

            if (pendingPosition != -1 && positions != null && positions.contains(pendingPosition)) {
                applySelection(pendingPosition);
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around the background download, and
     * event 53 and event 54 mark the start and end of the run.
     */
    public class TemplateDownloadTask extends AsyncTask<String, String, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            downloading = true;
            EventPoster.getInstance().postEvent(53);
        }

        @Override
        public Boolean doInBackground(String... strings) {
            // Returns true only when the file exists, unzips successfully and the packages are
            // reloaded, so onPostExecute can read the new package by key.
            File file = TemplateManager.downloadTemplatePackage(templateInfo.getTemplateRecItem());
            if (file != null && file.exists()) {
                String outPath = file.getAbsolutePath();
                boolean result = TemplateUtils.unzipTemplate(outPath);
                if (result) {
                    TemplateManager.getInstance().loadTemplatePackages();
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            downloading = false;
            if (b) {
                LogUtils.logVerbose("下载", "模板下载成功");
                // Marking the package as local makes the replayed tap take the font-and-selection
                // path instead of downloading again.
                templateInfo.setNet(false);
                templates.clear();
                templates.addAll(TemplateManager.getInstance().getTemplatePackages().get(
                        templateInfo.getTemplateRecItem().getPackageKey()).getTemplateList());
                adapter.notifyDataSetChanged();
            }

            // On failure the list keeps its placeholders and pendingPosition stays set. Event 54
            // is posted either way.
            if (b && pendingPosition != -1) {
                handleTemplateClick(pendingPosition);
            }
            EventPoster.getInstance().postEvent(54);
        }
    }
}
