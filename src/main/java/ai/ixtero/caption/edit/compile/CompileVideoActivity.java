/*
 * Shows an exported video in an ExportView and pauses its playback whenever export is reset,
 * paused or stopped, or the activity pauses. initViews tints the status bar, injects the routed
 * file path, registers with two event managers and passes the path to the view. Both the close and
 * action buttons simply finish the activity, and onDestroy unregisters from the managers.
 */
package ai.ixtero.caption.edit.compile;

import ai.ixtero.caption.base.utils.StatusBarUtils;
import ai.ixtero.caption.edit.widget.ExportView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import app.binding3.ExportViewBinding;
import cn.norvofen.caption.R;
import route.RouteHelper;

@Route(path = "/module_edit/CompileVideoActivity")
public class CompileVideoActivity extends base.BaseActivity<ExportViewBinding, viewmodel.CompileViewModel> implements events.BackgroundTaskManager.Listener, events.ExportEventManager.Listener{

    /**
     * Filled from the "file_path" extra; stays null if the intent does not carry it.
     */
    @Autowired(name ="file_path" )
    public String filePath;

    @Autowired(name = "from_open")
    public String fromOpen;

    public static final String TAG = "CompileVideoActivity";
    @Override
    public void initViews() {
        super.initViews();
        StatusBarUtils.setStatusBarColor(this , getResources().getColor(R.color.compile_status_bar));
        //注入参数
        RouteHelper.inject(this);
        // Each listener added here is removed in onDestroy; keep the two in pairs so the managers
        // do not hold a finished activity.
        events.BackgroundTaskManager.getInstance().addListener(this);
        events.ExportEventManager.getInstance().addListener(this);
        // showVideo reads filePath, so the injection step has to stay ahead of this call.
        binding.exportView.showVideo(filePath);
        binding.exportView.setOnViewClickListener(new ExportView.OnViewClickListener() {
            @Override
            public void onCloseClicked() {
                CompileVideoActivity.this.finish();
            }

            @Override
            public void onActionClicked() {
                CompileVideoActivity.this.finish();
            }
        });
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
    }

    @Override
    public ExportViewBinding createBinding() {
        return ExportViewBinding.inflate(getLayoutInflater());
    }

    @Override
    public viewmodel.CompileViewModel createViewModel() {
        return new ViewModelProvider(this).get(viewmodel.CompileViewModel.class);
    }

    @Override
    public void onBackgroundTaskStart() {

    }

    @Override
    public void onBackgroundTaskEnd() {

    }

    @Override
    public void onExportReset() {
        binding.exportView.pausePlayback();
    }

    @Override
    public void onExportPaused() {
        binding.exportView.pausePlayback();
    }

    @Override
    public void onExportStopped() {
        binding.exportView.pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        events.BackgroundTaskManager.getInstance().removeListener(this);
        events.ExportEventManager.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after the superclass pause so the preview does not keep playing while the activity
        // is in the background.
        binding.exportView.pausePlayback();
    }
}
