package ai.ixtero.caption.ai.video.view;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.ClipItemInfo;
import ai.ixtero.caption.comm.model.response.AppOrderInfo;
import ai.ixtero.caption.comm.model.response.ProUserInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import cn.norvofen.caption.R;
import prefs.PreferenceStore;

/**
 * Scene panel of the AI video editor. It shows one generated scene (the one under the play head
 * when it opens): its picture and the picture's description, which the user may edit. From here the
 * user steps through the scenes, asks for a new picture made from the (edited) description, or asks
 * for a new clip made from the scene's picture. The editor sends the requests through the listener
 * and calls reload() whenever a scene's state changes. A scene whose new picture or clip is on its
 * way (its clip's video state is below 0) shows "Generating" and takes no second request.
 */
public class MivoViaSceneView extends LinearLayout {

    /** The editor's side of the panel. */
    public interface OnSceneActionListener {
        /**
         * A new clip of the scene: the scene's picture id, the picture history id the clip starts
         * from, the clip's description and the scene's index.
         */
        void onRegenerateImage(long sceneId, String hisId, String content, int index);

        /**
         * A new picture of the scene from a description: the scene's text, the description before
         * and after the edit, the last error of the scene (null if none), the index and the credits
         * the picture costs.
         */
        void onRegenerateVideo(long sceneId, String content, String oriDesc, String desc, String errMsg, int index, int needCredit);

        void onSceneUpdated();

        void onClose();
    }

    public OnSceneActionListener handlerListener;
    public AppOrderInfo orderInfo;
    public int index;

    public final TextView titleText;
    public final TextView creditsText;
    public final ImageView sceneImage;
    public final EditText descriptionEdit;
    public final TextView stateText;
    public final Button newPictureButton;
    public final Button newClipButton;

    public MivoViaSceneView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.black, null));
        setClickable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleText = text(context);
        header.addView(titleText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        creditsText = text(context);
        header.addView(creditsText);
        Button close = button(context, R.string.mivo_scene_close);
        close.setOnClickListener(v -> {
            if (handlerListener != null) {
                handlerListener.onClose();
            }
        });
        header.addView(close);
        addView(header);

        sceneImage = new ImageView(context);
        sceneImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(sceneImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        descriptionEdit = new EditText(context);
        descriptionEdit.setTextColor(getResources().getColor(R.color.white, null));
        addView(descriptionEdit);
        stateText = text(context);
        stateText.setText(R.string.generating);
        addView(stateText);

        LinearLayout actions = new LinearLayout(context);
        Button prev = button(context, R.string.mivo_scene_prev);
        prev.setOnClickListener(v -> showScene(index - 1));
        actions.addView(prev);
        Button next = button(context, R.string.mivo_scene_next);
        next.setOnClickListener(v -> showScene(index + 1));
        actions.addView(next);
        newPictureButton = button(context, R.string.mivo_scene_new_picture);
        newPictureButton.setOnClickListener(v -> requestPicture());
        actions.addView(newPictureButton);
        newClipButton = button(context, R.string.mivo_scene_new_clip);
        newClipButton.setOnClickListener(v -> requestClip());
        actions.addView(newClipButton);
        addView(actions);
        refreshCredits();
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(getResources().getColor(R.color.white, null));
        return view;
    }

    private Button button(Context context, int textId) {
        Button button = new Button(context);
        button.setText(textId);
        button.setAllCaps(false);
        return button;
    }

    public void setOnHandlerListener(OnSceneActionListener listener) {
        this.handlerListener = listener;
    }

    /** Shows scene index of the order (the clip at the play head). */
    public void setOrder(AppOrderInfo orderInfo, int index) {
        this.orderInfo = orderInfo;
        this.index = index;
        bindScene(true);
    }

    /** A scene's state changed (new picture or clip asked for, arrived, or failed). */
    public void reload() {
        bindScene(false);
    }

    public void refreshCredits() {
        ProUserInfo userInfo = ProUserManager.getInstance().getProUserInfo();
        creditsText.setText(userInfo == null ? "" : getContext().getString(R.string.mivo_scene_credits, userInfo.getLeftCredits()));
    }

    /** The keyboard opened (height px) or closed: the panel moves up with it. */
    public void onKeyboardChanged(boolean shown, int height) {
        setTranslationY(shown ? -height : 0);
    }

    public final List<AppOrderInfo.SceneResponse> getScenes() {
        if (orderInfo == null || orderInfo.getAiGenerateVideoOrderResponse() == null) {
            return null;
        }
        return orderInfo.getAiGenerateVideoOrderResponse().getScenes();
    }

    public final ClipItemInfo getClip() {
        List<ClipItemInfo> clips = CaptionEditStore.getInstance().getVideoTracks();
        return clips == null || index < 0 || index >= clips.size() ? null : clips.get(index);
    }

    /** Moving to another scene counts as a scene switch of the order (reported with the export). */
    public final void showScene(int newIndex) {
        List<AppOrderInfo.SceneResponse> scenes = getScenes();
        if (scenes == null || newIndex < 0 || newIndex >= Math.min(scenes.size(), CaptionEditStore.getInstance().getVideoTracks().size())) {
            return;
        }
        index = newIndex;
        String key = "key_ai_video_scene_switch_count_" + orderInfo.getOrderId();
        PreferenceStore.getInstance().putInt(key, PreferenceStore.getInstance().getIntWithDefault(key, 0) + 1);
        bindScene(true);
    }

    public final boolean isGenerating() {
        ClipItemInfo clip = getClip();
        return clip != null && clip.getVideoState() < 0;
    }

    public final void bindScene(boolean withDescription) {
        List<AppOrderInfo.SceneResponse> scenes = getScenes();
        ClipItemInfo clip = getClip();
        if (scenes == null || clip == null || index >= scenes.size()) {
            return;
        }
        titleText.setText(getContext().getString(R.string.mivo_scene_title, index + 1, scenes.size()));
        if (withDescription) {
            descriptionEdit.setText(clip.getDescribe());
        }
        String path = !TextUtils.isEmpty(clip.getThumbPath()) ? clip.getThumbPath() : clip.getFilePath();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Glide.with(this).load(path).into(sceneImage);
        } else {
            Glide.with(this).clear(sceneImage);
            sceneImage.setImageDrawable(null);
        }
        boolean generating = isGenerating();
        stateText.setVisibility(generating ? VISIBLE : GONE);
        newPictureButton.setEnabled(!generating);
        newClipButton.setEnabled(!generating);
    }

    public final void requestPicture() {
        List<AppOrderInfo.SceneResponse> scenes = getScenes();
        ClipItemInfo clip = getClip();
        if (handlerListener == null || scenes == null || clip == null || index >= scenes.size() || isGenerating()) {
            return;
        }
        String desc = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        AppOrderInfo.SceneResponse scene = scenes.get(index);
        handlerListener.onRegenerateVideo(scene.getSceneId(), scene.getImageDescription(), clip.getDescribe(), desc,
                null, index, 0);
    }

    public final void requestClip() {
        List<AppOrderInfo.SceneResponse> scenes = getScenes();
        if (handlerListener == null || scenes == null || getClip() == null || index >= scenes.size() || isGenerating()) {
            return;
        }
        AppOrderInfo.SceneResponse scene = scenes.get(index);
        handlerListener.onRegenerateImage(scene.getSceneId(), String.valueOf(scene.getSceneId()),
                descriptionEdit.getText().toString().trim(), index);
    }
}
