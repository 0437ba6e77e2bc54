package captiontool;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ai.ixtero.caption.comm.model.CaptionItemModel;

/**
 * Caption tool panel that follows the editor: it keeps the edit's captions and the word under
 * the playhead.
 */
public class CaptionToolView extends FrameLayout {

    private final List<CaptionItemModel> captions = new ArrayList<>();
    private CaptionItemModel.WordItem currentWord;
    private int playPos;

    public CaptionToolView(@NonNull Context context) {
        super(context);
    }

    public void updateCaptions(List<CaptionItemModel> captionItems) {
        captions.clear();
        if (captionItems != null) {
            captions.addAll(captionItems);
        }
    }

    public void updateWord(CaptionItemModel.WordItem wordItem, int playPos) {
        this.currentWord = wordItem;
        this.playPos = playPos;
    }
}
