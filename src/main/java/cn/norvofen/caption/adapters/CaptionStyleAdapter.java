/*
 * Backs a grid of target languages from a list of DstLang. setLanguages filters out the source
 * language and swaps in the new list. The selection and the disabled entry are plain positions
 * into that list, so they stay where they are when the list changes. Every setter redraws, and
 * getView reads all three states to mark each cell.
 */
package cn.norvofen.caption.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.models.style.DstLang;

import java.util.ArrayList;
import java.util.List;

/**
 * The caption editor's grid of translation languages: the chosen one is selected, the caption's
 * own language is left out, and a language that cannot be a target is shown disabled.
 */
public class CaptionStyleAdapter extends BaseAdapter {

    private final Context context;
    private List<DstLang> dstLangs;
    /**
     * Positions into dstLangs; -1 means none, which matches no row.
     */
    private int selectedPosition = -1;
    private int disabledPosition = -1;
    private boolean requireSquare;

    public CaptionStyleAdapter(Context context, List<DstLang> dstLangs) {
        this.context = context;
        // A null list becomes empty, so getCount and getView never see null.
        this.dstLangs = dstLangs != null ? dstLangs : new ArrayList<>();
    }

    public void setDstLangs(List<DstLang> dstLangs) {
        this.dstLangs = dstLangs != null ? dstLangs : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setDstLangs(List<DstLang> langs, int srcLang) {
        setLanguages(langs, srcLang);
    }

    /** The languages the captions can be translated into from srcLang (all but srcLang). */
    public void setLanguages(List<DstLang> langs, int srcLang) {
        List<DstLang> targets = new ArrayList<>();
        if (langs != null) {
            for (DstLang lang : langs) {
                // Compares ids: with srcLang 2 and languages of ids 1, 2 and 3, the grid shows 1
                // and 3.
                if (lang.getId() != srcLang) {
                    targets.add(lang);
                }
            }
        }
        setDstLangs(targets);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Selects the language with this id. */
    public void setSelectedIndex(int langId) {
        int position = -1;
        // The loop does not stop at the first hit, so with duplicate ids the last position wins;
        // an id not in the list gives -1 and clears the selection.
        for (int i = 0; i < dstLangs.size(); i++) {
            if (dstLangs.get(i).getId() == langId) {
                position = i;
            }
        }
        setSelectedPosition(position);
    }

    public void setDisabledPosition(int position) {
        disabledPosition = position;
        notifyDataSetChanged();
    }

    public void setRequireSquare(boolean requireSquare) {
        this.requireSquare = requireSquare;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dstLangs.size();
    }

    @Override
    public Object getItem(int position) {
        return dstLangs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dstLangs.get(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        // Besides the dimmed cell, this makes the grid ignore clicks on the disabled position.
        return position != disabledPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so every state below is set on every call, not only when a cell is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_language, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_language);
        name.setText(dstLangs.get(position).getDisplayName());
        name.setSelected(position == selectedPosition);
        name.setEnabled(position != disabledPosition);
        // Makes the cell at least as tall as the text view is currently wide, so cells come out
        // square; with requireSquare off, the minimum height is not touched.
        if (requireSquare) {
            name.setMinimumHeight(name.getWidth());
        }
        return convertView;
    }
}
