/*
 * Shows the caption types from CaptionTypeProvider as a bottom-anchored list and reports the
 * tapped one through OnCaptionTypeSelectListener. Each type's id is its index in the provider's
 * array. Selection is kept as a select flag on the models: a tap sets the flag on exactly that
 * row, then onConfirmClick reports the flagged row and closes the dialog. selectById lets a caller
 * mark the current type before showing.
 */
package ai.ixtero.caption.comm.dialog;

import cn.norvofen.caption.R;
import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.CaptionTypeProvider;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CaptionTypeDialog extends Dialog {

    public View rootView;
    public RecyclerView recyclerView;
    public CaptionTypeAdapter adapter;
    public final List<CaptionTypeModel> captionTypes = new ArrayList<>();

    public OnCaptionTypeSelectListener listener;

    public CaptionTypeDialog(@NonNull Context context) {
        this(context,0);
    }

    /**
     * The window takes the full screen width, bottom gravity and a transparent background; its
     * height is left to the layout.
     */
    public CaptionTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(params);
    }

    public final void initViews(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_caption_type,null);
        recyclerView = rootView.findViewById(R.id.rv_caption_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Ids follow array order, so the first type gets id 0, the second gets 1, and so on.
        // Reordering the provider's array changes what each id means.
        String[] types = CaptionTypeProvider.getCaptionTypes(context);
        for (int i = 0; i < types.length; i++) {
            CaptionTypeModel item = new CaptionTypeModel(i,types[i]);
            captionTypes.add(item);
        }

        adapter = new CaptionTypeAdapter(R.layout.item_caption_type, captionTypes);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {

                // Clears every other flag, so onConfirmClick, which stops at the first flagged
                // row, reports the tapped one.
                for( int i=0; i<captionTypes.size();i++){
                    captionTypes.get(i).setSelect( i == position);
                }
                onConfirmClick();
                adapter.notifyDataSetChanged();

            }
        });

        rootView.findViewById(R.id.caption_type_close).setOnClickListener(this::onCloseClick);

        setContentView(rootView);
    }

    public void setListener(OnCaptionTypeSelectListener listener) {
        this.listener = listener;
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onConfirmClick() {
        // Reports and dismisses only when a listener is set. Without one, the flag is still set
        // but the dialog stays open.
        for (CaptionTypeModel captionType : captionTypes) {
            if(captionType.isSelect()) {
                if (listener != null) {
                    listener.onCaptionTypeSelected(captionType.getId(), captionType.getName());
                    dismiss();
                }
                break;
            }
        }
    }


    /**
     * Marks the row whose id equals type and clears the rest. An id outside the array leaves no
     * row marked.
     */
    public void selectById(int type){

        for (CaptionTypeModel item:captionTypes){
            item.setSelect(item.getId() == type);
        }
        adapter.notifyDataSetChanged();
    }

    public interface OnCaptionTypeSelectListener {
        void onCaptionTypeSelected(int id, String captionTypeName);
    }

}
