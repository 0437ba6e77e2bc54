/*
 * Lets the user search songs for one order by keyword through a remote API, lists the results, and
 * sends them on to the lyric screen, to advanced search, or to caption editing with an empty
 * caption result. onCreate reads the order id, song name and mode flags from the intent, wires the
 * views and builds the loading dialog; searchFromInput leads to searchSongs, whose async callback
 * replaces the shared songs list and installs a fresh adapter. The adapter and the item click
 * listener both read that same songs list. The edit-caption footer writes "<orderId>.json" to the
 * app's external files directory, records its path on the order's Works row and uploads the same
 * JSON. The screen closes on an ExportSuccessEvent from EventBus, or when a screen started with
 * request code 7 returns RESULT_OK.
 */
package cn.norvofen.caption.activities.song;

import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.BaseActivity;
import cn.norvofen.caption.activities.editcaption.EditCaptionActivity;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.db.DBManager;
import cn.norvofen.caption.db.Works;
import cn.norvofen.caption.event.ExportSuccessEvent;
import cn.norvofen.caption.extendview.EditTextWithClear;
import cn.norvofen.caption.models.CaptionItem;
import cn.norvofen.caption.models.CaptionResultEntity;
import cn.norvofen.caption.models.song.Song;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.utils.StringUtils2;
import cn.norvofen.caption.utils.AnalyticsTracker;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean intent key; onCreate reads it with a default of true, so a caller that omits it is
     * treated as coming from auto recognition.
     */
    public static final String EXTRA_FROM_AUTO_RECO = "extra_from_auto_reco";
    /**
     * When present, this value also becomes autoKeywords and selects the recognized-song dialog.
     */
    public static final String EXTRA_SONG_NAME = "extra_song_name";

    private EditTextWithClear searchEditText;
    private TextView searchButton;
    private LinearLayout searchResultLayout;
    private ListView searchResultList;
    private SongResultAdapter resultAdapter;
    private LinearLayout noResultLayout;
    private TextView noResultTipsText;
    private TextView advancedSearchButton;
    private LinearLayout resultFooterView;
    private TextView editCaptionButton;

    /**
     * Stays null until the first successful search, then is replaced as a whole on each success;
     * the list is only visible after that, so the adapter and click listener never see it null.
     */
    private List<Song> songs;
    /**
     * Built once in onCreate; searchSongs shows it and both network callbacks dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * Read from "extra_order_id" and 0 when absent; it names the local JSON files and goes with
     * every request.
     */
    private long orderId;
    private boolean fromAutoReco;
    private String songName;
    /**
     * Stays empty unless the intent carried a song name; it is sent with every search next to the
     * typed keywords.
     */
    private String autoKeywords = "";
    private boolean fromCaptionEdit;

    /**
     * Only builds the dialog and does not show it; because it cannot be cancelled, the user cannot
     * close the spinner while a search is in flight.
     */
    private void showLoadingDialog() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Only a completely empty box is rejected; text of spaces alone is not empty and is sent as a
     * search.
     */
    private void searchFromInput() {
        if (!searchEditText.getText().toString().isEmpty()) {
            searchSongs();
        } else {
            showEmptyQueryDialog();
        }
    }

    /**
     * Builds a version-3 result with an empty caption list, stores it as "<orderId>.json" (for
     * example "42.json" for order 42) and uploads the same string, so the local copy and the
     * server copy match.
     */
    private void saveEmptyCaptionResult() {
        CaptionResultEntity resultEntity = new CaptionResultEntity();
        ArrayList<CaptionItem> results = new ArrayList<>();
        resultEntity.setVersion(3);
        resultEntity.setResults(results);
        String jsonContentStr = new Gson().toJson(resultEntity);
        saveStreamToFile(
                new ByteArrayInputStream(jsonContentStr.getBytes(StandardCharsets.UTF_8)),
                orderId + ".json"
        );

        // The upload runs whether or not the local save succeeded.
        uploadJsonResult(jsonContentStr, orderId + ".json");
    }

    /**
     * Assumes a Works row exists for orderId, because the query result is used directly before
     * updating it.
     */
    private void saveSrtJsonPath(String path) {
        Works works = DBManager.getInstance().queryWorksById(orderId);
        works.setSrtJsonLocalPath(path);
        DBManager.getInstance().updateWork(works);
    }

    /**
     * Copies the stream into the app's external files directory under the given name, then records
     * the full path on the order; returns the file, or null when the name is null or an
     * IOException occurs, and in both of those cases the database is not touched.
     */
    private File saveStreamToFile(InputStream inputStream, String name) {
        if (name != null) {
            try {
                File outputDir = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
                File outputFile = new File(outputDir, name);
                FileUtils.copyInputStreamToFile(inputStream, outputFile);
                saveSrtJsonPath(outputFile.getAbsolutePath());
                return outputFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The format string receives songName twice and is rendered as HTML; confirm fills the search
     * box with the name and searches, while cancel only closes the dialog.
     */
    private void showSongRecognizedDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_acr_song_result);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        String displayString = String.format(
                getString(R.string.dialog_msg_acr_song_result),
                songName,
                songName
        );

        TextView tipsText = dialog.findViewById(R.id.tv_dialog_title);
        tipsText.setText(Html.fromHtml(displayString));
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // onCreate only opens this dialog for a non-empty name, so searchFromInput goes
                // straight to searchSongs here.
                searchEditText.setText(songName);
                searchFromInput();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tracks both the showing and the acknowledgement of the not-recognized notice as separate
     * analytics events.
     */
    private void showSongNotRecognizedDialog() {
        AnalyticsTracker.trackEvent("showSongNotRecognized");

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_song_auto_reco_no_result);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                AnalyticsTracker.trackEvent("clickKnowOnSongNotRecognized");
            }
        });
        dialog.show();
    }

    /**
     * Modal warning shown instead of a request when the search box is empty.
     */
    private void showEmptyQueryDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_empty_query_warning);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Modal notice shared by every failure path of searchSongs: transport error, empty body,
     * non-zero code or a parse exception.
     */
    private void showSearchFailedDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_get_song_search_result_failed);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts the caption editor for the order, passed under the key "orderId".
     */
    private void openEditCaption(Long orderId) {
        Intent intent = new Intent(this, EditCaptionActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Reads the enclosing activity's songs list directly; a new instance is created after each
     * successful search, so it never holds a copy of its own. Every item id is 0.
     */
    public class SongResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int i) {
            return songs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses convertView when one is given; otherwise it inflates a row using
         * searchResultLayout only for layout params, without attaching it. Every text shown comes
         * from the highlight fields and is rendered as HTML.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView== null) {
                convertView = LayoutInflater.from(SongSearchActivity.this).inflate(R.layout.item_song_search_result, searchResultLayout, false);
            }
            Song song = songs.get(i);
            TextView songNameText = convertView.findViewById(R.id.tv_song_name);
            TextView songArtistText = convertView.findViewById(R.id.tv_song_artist);
            TextView songTextView = convertView.findViewById(R.id.tv_highlight_text);
            TextView songSource = convertView.findViewById(R.id.tv_song_source);
            songNameText.setText(Html.fromHtml(song.getHighlightSongName()));
            // If both artist and album are non-empty after trimming, both go into
            // format_artist_album; otherwise the artist is shown when present and the album when
            // not. For example, artist "A" with album " " shows just "A".
            if (song.getHighlightArtistName().trim().isEmpty() || song.getHighlightAlbumName().trim().isEmpty()) {
                if (!song.getHighlightArtistName().trim().isEmpty()) {
                    songArtistText.setText(Html.fromHtml(song.getHighlightArtistName()));
                } else {
                    songArtistText.setText(Html.fromHtml(song.getHighlightAlbumName()));
                }
            } else {
                songArtistText.setText(Html.fromHtml(
                        String.format(getString(R.string.format_artist_album),
                                song.getHighlightArtistName(),
                                song.getHighlightAlbumName())
                        )
                );
            }
            // The lyric snippet line is hidden when the value is null or empty, so rows without a
            // lyric match take less height.
            if (song.getHighlightLyric() != null && !song.getHighlightLyric().isEmpty()) {
                songTextView.setVisibility(View.VISIBLE);
                songTextView.setText(Html.fromHtml(song.getHighlightLyric()));
            } else {
                songTextView.setVisibility(View.GONE);
            }
            // A source label is shown only for the "inner" channel. The two longer "bp-1-" and
            // "bp-2-" prefixes are tested before plain "bp-"; otherwise "bp-1-123" would match the
            // generic branch and show "1-123". Ids that match no prefix leave the label text
            // unchanged.
            if ("inner".equals(Application.channel)) {
                songSource.setVisibility(View.VISIBLE);
                if (song.getId().startsWith("bp-1-")) {
                    String sn = song.getId().replace("bp-1-", "");
                    songSource.setText("Huiying-Netease-" + sn);
                } else if (song.getId().startsWith("bp-2-")) {
                    String sn = song.getId().replace("bp-2-", "");
                    songSource.setText("Huiying-QQ-" + sn);
                } else if (song.getId().startsWith("bp-")) {
                    String sn = song.getId().replace("bp-", "");
                    songSource.setText("Huiying-" + sn);
                } else if (song.getId().startsWith("temp-1-")) {
                    String sn = song.getId().replace("temp-1-", "");
                    songSource.setText("Netease-" + sn);
                } else if (song.getId().startsWith("temp-2-")) {
                    String sn = song.getId().replace("temp-2-", "");
                    songSource.setText("QQ-" + sn);
                }
            }
            return convertView;
        }
    }

    /**
     * Removes "<orderId>.json.tmp" when it exists; any exception, including a missing external
     * directory, is printed and swallowed, so the edit-caption flow still goes on.
     */
    private void deleteTempJsonFile() {
        try {
            File tempAdvancedSearchResult = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(), orderId + ".json.tmp");
            if (tempAdvancedSearchResult.exists()) {
                tempAdvancedSearchResult.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner is shown only if it is not already up, so a repeated search does not stack
     * dialogs; Retrofit on Android runs the callbacks below on the main thread, which is why they
     * touch views directly.
     */
    private void searchSongs() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // 构建请求体
        Map<String, Object> requestMap = new HashMap<>();
        String keywords = searchEditText.getText().toString();
        // Keywords are cut to their first 50 characters; a 60-character query sends only the first
        // 50.
        if (keywords != null && keywords.length() > 50) {
            keywords = keywords.substring(0, 50);
        }
        requestMap.put("keywords", keywords);
        requestMap.put("orderId", orderId);
        requestMap.put("autoKeywords", autoKeywords);
        // The body is a JSON object with keywords, orderId as a number and autoKeywords, for
        // example {"keywords":"abc","orderId":42,"autoKeywords":""}, though key order may differ.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(requestMap)).toString());

        Call<ResponseBody> call = NorvoFenApiClient.getInstance().songSearch(
                UserSession.getInstance(getApplicationContext()).getToken(),
                requestBody
        );

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so every outcome below, success or failure, hides the spinner.
                loadingDialog.dismiss();

                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A missing code reads as -1 and is treated as a failure.
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) { // 获取成功
                            songs = new ArrayList<>();
                            // Each entry of data.songs is turned into a Song with Gson; if data or
                            // songs is missing, the resulting exception falls into the catch below
                            // and shows the failure dialog. An empty array gives an empty list.
                            JSONArray songArray = jsonObject.optJSONObject("data").optJSONArray("songs");
                            for (int i = 0; i < songArray.length(); i++) {
                                JSONObject songJSONObject = songArray.getJSONObject(i);
                                Song song = new Gson().fromJson(songJSONObject.toString(), Song.class);
                                songs.add(song);
                            }
                            // The list is shown even when it is empty, so the footer with the
                            // edit-caption button stays reachable after any successful search.
                            resultAdapter = new SongResultAdapter();
                            searchResultList.setAdapter(resultAdapter);
                            noResultLayout.setVisibility(View.GONE);
                            searchResultList.setVisibility(View.VISIBLE);
                        } else {
                            showSearchFailedDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSearchFailedDialog();
                    }
                } else {
                    showSearchFailedDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingDialog.dismiss();
                showSearchFailedDialog();
            }
        });
    }

    /**
     * Runs on the main thread; an export finished elsewhere in the app closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExportSuccess(ExportSuccessEvent event) {
        finish();
    }

    /**
     * Sends the JSON text as a multipart part named "file", using the file name from
     * StringUtils2.getFileName, for the given order. Nothing waits on the result: a reply is only
     * parsed, and read, parse or network errors are only logged.
     */
    public void uploadJsonResult(String response, String filename) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), response); // 文件内容
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", StringUtils2.getFileName(filename), requestBody);
        Call<ResponseBody> call = NorvoFenApiClient.getInstance().uploadJsonResult(
                UserSession.getInstance(getApplicationContext()).getToken(),
                orderId,
                body
        );
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        jsonObject.optInt("code", -1);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("BPCP", "uploadEditedFileToServer onFailure: ", t);
            }
        });
    }

    /**
     * The toolbar's up arrow behaves the same as the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Both advanced search and the lyric screen are started with request code 7; RESULT_OK from
     * either one closes this screen as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                AnalyticsTracker.trackClickSearch();
                searchFromInput();
                break;
            case R.id.start_advanced_search:
                Intent intent = new Intent(this, AdvancedSongSearchActivity.class);
                intent.putExtra("extra_order_id", orderId);
                intent.putExtra("extra_from_auto_reco", false);
                startActivityForResult(intent, 7);
                break;
            // Clears any temporary advanced-search file and saves an empty result. A caller from
            // caption editing then gets an empty caption list back as "captionListStr" (Gson turns
            // the empty list into "[]"); otherwise the editor is opened. The screen closes in both
            // cases.
            case R.id.tv_edit_caption:
                deleteTempJsonFile();
                saveEmptyCaptionResult();
                if (fromCaptionEdit) {
                    List<CaptionItem> captions = new ArrayList<>();
                    Intent data = new Intent().putExtra("captionListStr", new Gson().toJson(captions));
                    setResult(RESULT_OK, data);
                } else {
                    openEditCaption(orderId);
                }
                AnalyticsTracker.trackClickEditCaption();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before the views are wired, because fromAutoReco decides whether the
        // no-result tip is visible.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_search);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        View decor = getWindow().getDecorView();
        // Clears only the light-status-bar flag and keeps the other flags, so status icons draw
        // light on the black bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // Paired with the unregister in onDestroy, so the subscriber is not left registered after
        // the activity is gone.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        orderId = intent.getLongExtra("extra_order_id", 0L);
        fromAutoReco = intent.getBooleanExtra(EXTRA_FROM_AUTO_RECO, true);
        songName = intent.getStringExtra(EXTRA_SONG_NAME);
        if (songName != null) {
            autoKeywords = songName;
        }
        fromCaptionEdit = intent.getBooleanExtra("extra_from_caption_edit_activity", false);

        searchEditText = findViewById(R.id.edit_text);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a hardware-style Enter key event triggers a search; editor actions that
                // arrive without a KeyEvent return false and keep their default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    searchFromInput();
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        advancedSearchButton = findViewById(R.id.start_advanced_search);
        advancedSearchButton.setOnClickListener(this);
        // 搜索没歌
        noResultLayout = findViewById(R.id.layout_auto_reco_no_result);
        // Starting state: the no-result layout is visible and the result list stays hidden until
        // the first successful search.
        noResultLayout.setVisibility(View.VISIBLE);
        noResultTipsText = findViewById(R.id.tv_tips_no_reco_result);
        noResultTipsText.setVisibility(fromAutoReco ? View.VISIBLE : View.GONE);
        // 搜索结果
        searchResultLayout = findViewById(R.id.layout_search_result);
        searchResultList = findViewById(R.id.search_result_list);
        searchResultList.setVisibility(View.GONE);
        // The footer is inflated without a parent and added after the results, so its list
        // position equals songs.size().
        resultFooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_song_search_result_footer, null, false);
        editCaptionButton = resultFooterView.findViewById(R.id.tv_edit_caption);
        editCaptionButton.setOnClickListener(this);
        searchResultList.addFooterView(resultFooterView);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check skips clicks on the footer row, whose position is songs.size().
                if (position < songs.size()) {
                    AnalyticsTracker.trackClickSongResult();
                    Song song =songs.get(position);
                    Intent intent = new Intent(SongSearchActivity.this, SongLyricActivity.class);
                    intent.putExtra("extra_song_id", song.getId());
                    intent.putExtra("extra_song_name", song.getNameAndArtists());
                    intent.putExtra("extra_order_id", orderId);
                    intent.putExtra("extra_start_from_tmp_file", false);
                    intent.putExtra("extra_start_from_auto_reco", false);
                    // When launched from caption editing, FORWARD_RESULT passes the lyric screen's
                    // result straight back to this screen's caller, and this screen closes at
                    // once. Otherwise it waits for request code 7.
                    if (fromCaptionEdit) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        intent.putExtra("extra_from_caption_edit_activity", true);
                        intent.putExtra("extra_from_song_search_activity", false);
                        startActivity(intent);
                        finish();
                    } else {
                        intent.putExtra("extra_from_song_search_activity", true);
                        startActivityForResult(intent, 7);
                    }
                }
            }
        });

        // The recognition dialogs appear only in auto-recognition mode: a non-empty name offers
        // that song, and a null or empty name shows the not-recognized notice.
        if (fromAutoReco) {
            if (songName != null && !songName.isEmpty()) {
                showSongRecognizedDialog();
            } else {
                showSongNotRecognizedDialog();
            }
        }
        // Built after the recognition dialog is shown, but that dialog only searches after a tap,
        // by which time the loading dialog exists.
        showLoadingDialog();
        AnalyticsTracker.trackEvent("showSearchSongPage");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
