/*
 * Lets the user edit the text of every caption at once and hands the edited set back to the
 * caller. The caption groups arrive as JSON in the captionListStr extra and are parsed into
 * captionGroups. Every item of every group becomes one row in a single vertical list. Each row's
 * text box writes straight into its own CaptionItem, so the save button only has to serialize
 * captionGroups back into the same extra and finish with RESULT_OK.
 */
package cn.norvofen.caption.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.TimeFormatter;
import cn.norvofen.caption.models.CaptionItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

public class BatchEditingActivity extends BaseActivity {
    /**
     * Parsed from the launching intent. The rows keep references to these same CaptionItem
     * objects, so edits land here without reading the views back.
     */
    private List<List<CaptionItem>> captionGroups;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_edting);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorCaptionBlack));

        // Clear the light status bar flag so the icons stay light on the dark bar
        View view = getWindow().getDecorView();
        int flags = view.getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        view.setSystemUiVisibility(flags);

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);

        android.support.v7.app.a ab = d().a();
        ab.a("");
        ab.a(true);
        ab.a();

        Intent intent = getIntent();
        String s = intent.getStringExtra("captionListStr");
        Gson gson = new Gson();
        Type type = new TypeToken<List<List<CaptionItem>>>() {
        }.getType();
        // The caller must supply this extra, because the loops below index into the parsed list
        // directly.
        captionGroups = gson.fromJson(s, type);

        findViewById(R.id.toolbar_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(Application.context, "clickEditCaptionEditAllSave");
                // Serialized under the same key it was read from and with the nested group
                // structure kept, so the caller can parse the result with the same list-of-lists
                // type.
                Intent intent = new Intent().putExtra("captionListStr", new Gson().toJson(captionGroups));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        LinearLayout list = (LinearLayout) findViewById(R.id.layout_batch_caption_list);
        // Groups are flattened in order: all rows of group 0 come first, then group 1, and so on,
        // and an empty group adds no row.
        for (int i = 0; i < captionGroups.size(); i++) {
            for (int j = 0; j < captionGroups.get(i).size(); j++) {
                CaptionItem item = captionGroups.get(i).get(j);
                View v = LayoutInflater.from(this).inflate(R.layout.item_batch_edting_caption, null);
                ((TextView) v.findViewById(R.id.tv_item_caption_start_time)).setText(TimeFormatter.format((long) (item.getStartTime() / 1000)));
                EditText et = v.findViewById(R.id.et_item_caption_text);
                // All rows share one view id, so per-view state restoration would mix texts.
                et.setSaveEnabled(false);
                et.setText(item.getS());
                // Puts the cursor after the existing text, so typing appends.
                et.setSelection(item.getS().length());
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs after every edit, including deleting down to an empty string, so
                        // the item always holds the box's current text when save serializes it.
                        item.setS(editable.toString());
                    }
                });
                list.addView(v);
            }
        }
    }

    @Override
    public boolean c() {
        onBackPressed();
        return true;
    }
}
