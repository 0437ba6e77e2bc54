package cn.norvofen.caption.activities.editcaption;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import cn.norvofen.caption.R;
import cn.norvofen.caption.extendview.CaptionTextView;
import cn.norvofen.caption.extendview.MusicalTextColorView;
import cn.norvofen.caption.models.FontItem;
import cn.norvofen.caption.models.KaraokeItem;
import cn.norvofen.caption.models.MusicalDanceElementItem;
import cn.norvofen.caption.models.MusicalTextColorItem;
import cn.norvofen.caption.models.TemplateItem;
import cn.norvofen.caption.models.style.DstLang;
import cn.norvofen.caption.utils.CaptionConfigManager;
import cn.norvofen.caption.utils.CaptionActionListener;

import com.androidnetworking.widget.ANImageView;
import com.bumptech.glide.Glide;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class EditCaptionFragment extends Fragment implements CaptionEditPresenter.CaptionEditPresenterListener, CaptionActionListener {
    private static final int LYRIC_TYPE_STATIC = 2;

    private View rootView;

    private View effectPanelView;

    private CaptionTextView captionTextView;

    private List<DstLang> dstLangs;

    private LinearLayout bottomLayout;

    private int selectedTabIndex;

    private GridView styleGridView;

    private CaptionEditPresenter.CaptionEditPresenterView presenter;

    private long currentWorksId;

    private Dialog confirmDialog;

    private Dialog loadingDialog3;

    private MusicalTextColorAdapter musicalTextColorAdapter;

    private CaptionTextView dragCaptionText;

    private SeekBar progressSeekBar;

    public class MusicalTextColorAdapter extends BaseAdapter {
        private List<MusicalTextColorItem> colors;
        private Context context;

        public MusicalTextColorAdapter(Context context, List<MusicalTextColorItem> colors) {
            this.colors = colors;
            this.context = context;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below sets state both ways. A recycled row must
            // never keep a selection or visibility left over from another position.
            if(convertView==null){
                // The grid is passed as parent with attachToRoot false so the row gets the grid's
                // layout params without being added to it.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_musical_text_color,getFontGridView(EditCaptionFragment.this), false);
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every item must carry a valid color string.
            int color = Color.parseColor(colors.get(position).getColor());

            MusicalTextColorView colorView = convertView.findViewById(R.id.item_color_view);
            colorView.setTextColor(color);
            convertView.setTag(colors.get(position).getId());
            // Selection compares the full parsed ARGB int, alpha included, with the stroke value.
            // A color string that differs only in spelling but parses to the same int still
            // matches.
            if (getStrokeIndex(EditCaptionFragment.this) == color) {
                colorView.setSelected(true);
            } else {
                colorView.setSelected(false);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are positions, not item ids, so they change when the list is replaced.
            return position;
        }
    }

    public class MusicalTextColorSecondaryAdapter extends BaseAdapter {
        private List<MusicalTextColorItem> colors;
        private Context context;

        public MusicalTextColorSecondaryAdapter(Context context, List<MusicalTextColorItem> colors) {
            this.colors = colors;
            this.context = context;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_musical_text_color,getFontGridView(EditCaptionFragment.this), false);
            }
            int color = Color.parseColor(colors.get(position).getColor());

            MusicalTextColorView colorView = convertView.findViewById(R.id.item_color_view);
            colorView.setTextColor(color);
            convertView.setTag(colors.get(position).getId());
            // This grid compares against the font value instead of the stroke value. It is
            // otherwise identical to the stroke-color adapter.
            if (getFontIndex(EditCaptionFragment.this) == color) {
                colorView.setSelected(true);
            } else {
                colorView.setSelected(false);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class MusicalDanceElementAdapter extends BaseAdapter {
        private List<MusicalDanceElementItem> elements;
        private Context context;

        public MusicalDanceElementAdapter(Context context, List<MusicalDanceElementItem> elements) {
            this.elements = elements;
            this.context = context;
        }

        @Override
        public int getCount() {
            return elements.size();
        }

        @Override
        public Object getItem(int position) {
            return elements.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_musical_element, getColorGridView(EditCaptionFragment.this), false);
            }
            long duration = getWorksDuration(EditCaptionFragment.this);
            // The index passed to the config lookup stays the works duration only while the
            // play-time value is 2. Otherwise it becomes 0. The int cast below truncates the long
            // value.
            if (getCurrentPlayTime(EditCaptionFragment.this) != 2L) {
                duration = 0L;
            }
            ImageView imageView = convertView.findViewById(R.id.item_icon);
            TextView textView = convertView.findViewById(R.id.item_text);
            ImageView bgMask = convertView.findViewById(R.id.item_background);
            // Position 0 is a text-only entry with no icon load. The icon is hidden instead of
            // cleared, so a recycled row does not show a stale image.
            if (position == 0) {
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                Glide.with(convertView).w().load(elements.get(position).getIconPath()).into(imageView);
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            }
            // The selected mask is set on both branches because recycled rows may arrive already
            // selected.
            if (position == CaptionConfigManager.b().h((int) duration)) {
                bgMask.setSelected(true);
            } else {
                bgMask.setSelected(false);
            }
            convertView.setTag(position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * The URL list is null until setUrls is called. getCount dereferences it, so setUrls must run
     * before the adapter is attached to a grid.
     */
    public class RemoteTemplateAdapter extends BaseAdapter {
        private List<String> urls;
        private Context context;

        public RemoteTemplateAdapter(Context context) {
            this.context = context;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return urls.size();
        }
        
        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_remote_template_item, getStyleGrid(EditCaptionFragment.this), false);
            }

            ANImageView anImageView = convertView.findViewById(R.id.item_icon);
            anImageView.setImageUrl(urls.get(position));

            // Remote entries carry a null tag, so click handlers cannot read an item id from these
            // rows.
            convertView.setTag(null);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * The template list is null until setTemplates is called, so it must be set before the grid
     * asks for a count.
     */
    public class ColorListAdapter extends BaseAdapter {

        private List<TemplateItem> templates;
        private boolean highlighted;
        private TemplateItem selectedTemplate;
        private Context context;
        private GridView gridView;

        public ColorListAdapter(Context context, GridView gridView) {
            this.context = context;
            this.gridView = gridView;
        }

        public GridView getGridView() {
            return gridView;
        }

        public TemplateItem getSelectedTemplate() {
            return selectedTemplate;
        }

        public List<TemplateItem> getTemplates() {
            return templates;
        }

        /**
         * No notifyDataSetChanged is called here. The new background takes effect only on the next
         * bind.
         */
        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        public void setSelectedTemplate(TemplateItem selectedTemplate) {
            this.selectedTemplate = selectedTemplate;
        }

        public void setTemplates(List<TemplateItem> templates) {
            this.templates = templates;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public Object getItem(int position) {
            return templates.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_template_item, getStyleGrid(EditCaptionFragment.this), false);
            }
            ImageView imageView = convertView.findViewById(R.id.item_icon);
            GifImageView gifImageView = convertView.findViewById(R.id.item_download_loading_font);

            // The background selector depends on the adapter-wide highlighted flag, so all rows
            // switch together.
            if (highlighted) {
                imageView.setBackground(getResources().getDrawable(R.drawable.selector_button_style_font));
            } else {
                imageView.setBackground(getResources().getDrawable(R.drawable.selector_bg_template_item));
            }
            Glide.with(convertView).w().load(templates.get(position).getIconPath()).into(imageView);
            convertView.setTag(templates.get(position).getId());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class FontFamilyAdapter extends BaseAdapter {
        private int selectedPosition;
        private Context context;
        private List<FontItem> fonts;

        public FontFamilyAdapter(Context context, List<FontItem> lstFonts) {
            this.context = context;
            this.fonts = lstFonts;
        }

        /**
         * selectedPosition starts at 0, so the default-font entry at position 0 shows as selected
         * until another position is chosen.
         */
        public static void selectPosition(FontFamilyAdapter mStyleAdapter, int position) {
            mStyleAdapter.setSelectedPosition(position);
        }

        private void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        /**
         * This assigns the list without notifying the grid. The caller must refresh it for the
         * change to appear.
         */
        public void setFonts(List<FontItem> fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            return fonts.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FontItem fontItem = fonts.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_font_family, parent, false);
            }
            convertView.setTag(fontItem.getId());

            ImageView imageView = convertView.findViewById(R.id.item_background);
            imageView.setVisibility(View.VISIBLE);
            if (position == 0) {
                imageView.setImageResource(R.drawable.icon_default_font);
            } else {
                Glide.with(convertView).w().load(fontItem.getIconPath()).into(imageView);
            }
            imageView.setSelected(position == selectedPosition);

            ImageView downloadIcon = convertView.findViewById(R.id.font_download_icon);
            // A null local path means the font file is not on the device, so the download icon is
            // shown.
            if (fontItem.getFontFileLocalPath() != null) {
                downloadIcon.setVisibility(View.INVISIBLE);
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
            }

            ImageView downloadLoadingView = convertView.findViewById(R.id.font_download_loading);
            // Items in the linked list are shown as loading. This check runs after the
            // download-icon step so that loading overrides it and hides the icon.
            if (getLinkedFontItems(EditCaptionFragment.this).contains(fontItem)) {
                downloadLoadingView.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.INVISIBLE);
            } else {
                downloadLoadingView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public class KaraokeAdapter extends BaseAdapter {

        private Context context;
        private List<KaraokeItem> karaokeItems;

        public KaraokeAdapter(Context context, List<KaraokeItem> karaokeItems) {
            this.context = context;
            this.karaokeItems = karaokeItems;
        }

        @Override
        public int getCount() {
            return karaokeItems.size();
        }

        @Override
        public Object getItem(int position) {
            return karaokeItems.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            long duration = getWorksDuration(EditCaptionFragment.this);
            if (getCurrentPlayTime(EditCaptionFragment.this) != 1L) {
                duration = 0L;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_karaoke, getKaraokeGridView(EditCaptionFragment.this), false); //use karaoke grid as parent layout for correct spec size
            }
            KaraokeItem karaokeItem = karaokeItems.get(position);
            convertView.setTag(karaokeItem.getId());
            ImageView background = convertView.findViewById(R.id.item_background);
            // The long index is compared with the int position. When the play-time value is not 1,
            // it is forced to 0, so only the first "none" entry can show as selected.
            background.setSelected(position == duration);
            TextView textView1 = convertView.findViewById(R.id.tv_karaoke_eg_left);
            TextView textView2 = convertView.findViewById(R.id.tv_karaoke_eg_right);
            // Position 0 is the "none" entry. The right label is cleared and both colors reset to
            // white because a recycled row may still hold another item's text and colors.
            if (position == 0) {
                textView1.setText(R.string.label_karaoke_none);
                textView2.setText("");
                textView1.setTextColor(Color.WHITE);
                textView2.setTextColor(Color.WHITE);
            } else {
                textView1.setText(R.string.label_karaoke_eg_left);
                textView2.setText(R.string.label_karaoke_eg_right);
                // Top and bottom colors are parsed on every bind, and an unparseable string
                // throws.
                int colorTop = Color.parseColor(karaokeItem.getColorTop());
                int colorBottom = Color.parseColor(karaokeItem.getColorBottom());
                textView1.setTextColor(colorTop);
                textView2.setTextColor(colorBottom);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
