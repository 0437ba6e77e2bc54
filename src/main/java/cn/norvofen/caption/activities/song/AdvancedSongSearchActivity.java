/*
 * Lets the user search for a song by title, artist, album and lyric text, show the matches, and
 * either open one song's lyrics or fall back to editing captions with no lyrics. onCreate reads
 * the order id and entry flags from the Intent, wires the four inputs and the search button to
 * startSearch, and, when entered from automatic recognition, first offers a dialog. startSearch
 * snapshots the inputs into the public search fields, then searchSongs posts them with orderId and
 * fills songList, which SongResultAdapter renders. Picking a row opens SongLyricActivity; the
 * footer link writes and uploads an empty caption file for the order, then opens or returns to
 * caption editing.
 */
package cn.norvofen.caption.activities.song;

import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import cn.norvofen.caption.utils.DeviceUtils;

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

public class AdvancedSongSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The four inputs are read together in startSearch, so a search always uses the current text
     * of all of them, not just the field where Enter was pressed.
     */
    private EditTextWithClear titleEditText;
    private EditTextWithClear singerEditText;
    private EditTextWithClear albumEditText;
    private EditTextWithClear lyricsEditText;
    private LinearLayout searchButton;

    /**
     * Parent used when inflating result rows in SongResultAdapter.getView, so row layout
     * parameters are resolved against it.
     */
    private LinearLayout resultLayout;
    /**
     * Footer added once below the results; it holds the result tip and the edit-caption link, so
     * it stays reachable even when a search returns zero songs.
     */
    private LinearLayout footerLayout;
    private ListView resultListView;
    private TextView editCaptionView;
    private TextView searchResultTipView;
    private View toolbarDividerView;

    /**
     * Replaced by a new instance after every successful search rather than notified of changes.
     */
    private SongResultAdapter resultAdapter;

    /**
     * Shared progress dialog shown by searchSongs and dismissed in both network callbacks; it
     * cannot be cancelled by the user, so each callback must dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Null until the first successful search; the list view stays hidden until then, so the
     * adapter and item clicks only read it after it is set.
     */
    private List<Song> songList;

    /**
     * Snapshot of the inputs taken by startSearch and read by searchSongs; blank fields are kept
     * as empty strings and sent as such.
     */
    public String searchSongName;
    public String searchArtistName;
    public String searchAlbumName;
    public String searchLyric;

    /**
     * Intent extra names read in onCreate.
     */
    public final String keyFromAutoReco = "extra_from_auto_reco";
    public final String keySongName = "extra_song_name";

    /**
     * Order being captioned, read from "extra_order_id" with 0 when absent; it is sent with the
     * search, forwarded to the lyric page, and names the local JSON files.
     */
    private long orderId;
    /**
     * Defaults to true when the extra is missing, so a caller that omits it still gets one of the
     * recognition dialogs.
     */
    private boolean fromAutoReco;
    /**
     * Recognised song name; when non-empty it is offered in a dialog and, on confirm, copied into
     * the title field.
     */
    private String songName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_song_search);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBackgroundBlack));
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  // 状态栏使用浅色文字

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Registered here and unregistered in onDestroy, so onExportSuccess can close this page
        // for as long as it exists.
        EventBus.getDefault().register(this);

        orderId = getIntent().getLongExtra("extra_order_id", 0L);
        fromAutoReco = getIntent().getBooleanExtra(keyFromAutoReco, true);
        songName = getIntent().getStringExtra(keySongName);
        // When true this page acts as a step inside caption editing: results are forwarded
        // straight back instead of opening new editing screens.
        fromCaptionEdit = getIntent().getBooleanExtra("extra_from_caption_edit_activity", false);

        titleEditText = findViewById(R.id.edit_text_song_title);
        // Each input triggers a search on an Enter key event; an editor action delivered without a
        // KeyEvent arrives as null here and returns false, leaving it to default handling.
        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        singerEditText = findViewById(R.id.edit_text_singer_name);
        singerEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        albumEditText = findViewById(R.id.edit_text_album_name);
        albumEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        lyricsEditText = findViewById(R.id.edit_text_lyrics);
        lyricsEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        searchButton = findViewById(R.id.advanced_btn_search);
        searchButton.setOnClickListener(this);

        resultLayout = findViewById(R.id.layout_search_result);

        resultListView = findViewById(R.id.search_result_list);
        // Hidden until a search succeeds, which also keeps item clicks from reading songList while
        // it is still null.
        resultListView.setVisibility(View.GONE);

        // Inflated with a null parent because it is attached through addFooterView, not to a
        // layout directly.
        footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_song_advanced_search_result_footer,
                null, false);
        editCaptionView = footerLayout.findViewById(R.id.tv_edit_caption);
        searchResultTipView = footerLayout.findViewById(R.id.tv_search_result_tip);
        toolbarDividerView = findViewById(R.id.view_toolbar_divider);

        editCaptionView.setOnClickListener(this);
        // Underline is applied through the paint flags so the footer text looks like a link.
        editCaptionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        editCaptionView.getPaint().setAntiAlias(true);
        editCaptionView.setTextColor(Color.parseColor("#EDEDED"));

        // Footer must be added before setAdapter is called in searchSongs; the footer then takes
        // the position right after the last song.
        resultListView.addFooterView(footerLayout);

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer also reports item clicks, at position songList.size(); this check
                // ignores it so only real songs open the lyric page.
                if (position < songList.size()) {
                    AnalyticsTracker.trackAdvancedResultClick();
                    AnalyticsTracker.trackEvent("clickResultForAdvancedPage");

                    Song song = songList.get(position);

                    Intent intent = new Intent(AdvancedSongSearchActivity.this, SongLyricActivity.class);
                    intent.putExtra("extra_song_id", song.getId());
                    intent.putExtra("extra_song_name", song.getNameAndArtists());
                    intent.putExtra("extra_order_id", orderId);
                    intent.putExtra("extra_start_from_tmp_file", false);
                    // The lyric page is told it was opened from search, not from a temporary file
                    // or recognition.
                    intent.putExtra("extra_start_from_auto_reco", false);

                    // Inside caption editing, FLAG_ACTIVITY_FORWARD_RESULT hands this page's
                    // pending result slot to the lyric page and this page finishes, so the lyric
                    // page answers the editor directly.
                    if (fromCaptionEdit) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        intent.putExtra("extra_from_caption_edit_activity", true);
                        intent.putExtra("extra_from_song_search_activity", false);
                        startActivity(intent);
                        finish();
                    } else {
                        // Otherwise the lyric page reports back here with request code 7, handled
                        // in onActivityResult.
                        intent.putExtra("extra_from_song_search_activity", true);
                        AdvancedSongSearchActivity.this.startActivityForResult(intent, 7);
                    }


                }
            }
        });

        // Only the recognition path shows a dialog on entry: a confirm-to-search dialog for a
        // known name, or a plain notice when the name is null or empty.
        if (fromAutoReco) {
            if (songName != null && !songName.isEmpty()) {
                showAcrSongResultDialog();
            } else {
                showNoResultDialog();
            }
        }

        // Created after the recognition dialog is built, but before any search can run, because
        // searchSongs is only reached from user actions.
        initLoadingDialog();

        AnalyticsTracker.trackEvent("showAdvancedSearchPage");
    }

    private void initLoadingDialog() {
        // Built once and reused, so repeated searches do not stack progress dialogs.
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads all four fields; if every one is empty it shows a warning and sends no request,
     * otherwise any mix of filled and empty fields is searched.
     */
    private void startSearch() {
        searchSongName = titleEditText.getText().toString();
        searchArtistName = singerEditText.getText().toString();
        searchAlbumName = albumEditText.getText().toString();
        searchLyric = lyricsEditText.getText().toString();

        if (searchSongName.isEmpty() && searchArtistName.isEmpty() && searchAlbumName.isEmpty() && searchLyric.isEmpty()) {
            showEmptyQueryDialog();
            return;
        }

        searchSongs();
    }

    /**
     * Renders songList rows; the item count excludes the footer, which the list adds itself.
     */
    public class SongResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return songList.size();
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, so every branch below sets each view's state
            // explicitly instead of relying on the freshly inflated defaults.
            if (convertView == null) {
                convertView = LayoutInflater.from(AdvancedSongSearchActivity.this)
                        .inflate(R.layout.item_song_search_result, resultLayout, false);
            }

            Song song = songList.get(position);
            TextView songNameView = convertView.findViewById(R.id.tv_song_name);
            TextView songArtistView = convertView.findViewById(R.id.tv_song_artist);
            TextView songLyricView = convertView.findViewById(R.id.tv_highlight_text);
            TextView songSourceView = convertView.findViewById(R.id.tv_song_source);

            // Highlight strings are HTML, rendered with Html.fromHtml so matched parts keep their
            // markup.
            songNameView.setText(Html.fromHtml(song.getHighlightSongName()));
            // If artist or album is blank, only one is shown: the artist when it has text,
            // otherwise the album, which may also be blank. Only when both have text are they
            // joined with the format_artist_album string.
            if (song.getHighlightArtistName().trim().isEmpty() || song.getHighlightAlbumName().trim().isEmpty()) {
                if (!song.getHighlightArtistName().trim().isEmpty()) {
                    songArtistView.setText(Html.fromHtml(song.getHighlightArtistName()));
                } else {
                    songArtistView.setText(Html.fromHtml(song.getHighlightAlbumName()));
                }
            } else {
                songArtistView.setText(Html.fromHtml(String.format(
                        getString(R.string.format_artist_album),
                        song.getHighlightArtistName(),
                        song.getHighlightAlbumName())));
            }
            // Hidden for a null or empty lyric match and shown again otherwise, needed because a
            // recycled row may carry the previous song's visibility.
            if (song.getHighlightLyric() == null || song.getHighlightLyric().isEmpty()) {
                songLyricView.setVisibility(View.GONE);
            } else {
                songLyricView.setVisibility(View.VISIBLE);
                songLyricView.setText(Html.fromHtml(song.getHighlightLyric()));
            }

            // Source labels appear only when Application.channel equals "inner"; on other channels
            // the source view keeps whatever state its layout or a recycled row gave it.
            if ("inner".equals(Application.channel)) {
                songSourceView.setVisibility(View.VISIBLE);

                String songId = song.getId();
                // Longer prefixes are tested before "bp-", which would also match "bp-1-" and
                // "bp-2-"; for example an id "bp-1-123" becomes the first label followed by "123",
                // while "bp-9-5" falls through to the plain "bp-" case. Ids with no known prefix
                // show an empty label.
                if (songId.startsWith("bp-1-")) {
                    songSourceView.setText("Inhouse-Netease-" + songId.replace("bp-1-", ""));
                } else if (songId.startsWith("bp-2-")) {
                    songSourceView.setText("Inhouse-QQ-" + songId.replace("bp-2-", ""));
                } else if (songId.startsWith("bp-")) {
                    songSourceView.setText("Inhouse-" + songId.replace("bp-", ""));
                } else if (songId.startsWith("temp-1-")) {
                    songSourceView.setText("Netease-" + songId.replace("temp-1-", ""));
                } else if (songId.startsWith("temp-2-")) {
                    songSourceView.setText("QQ-" + songId.replace("temp-2-", ""));
                } else {
                    songSourceView.setText("");
                }
            }

            return convertView;
        }
    }

    /**
     * Sends the four search fields plus orderId as a JSON body with the session token and device
     * id, then rebuilds songList from the response on the main thread callbacks.
     */
    private void searchSongs() {
        Map<String, Object> params = new HashMap<>();
        params.put("songName", searchSongName);
        params.put("artistName", searchArtistName);
        params.put("album", searchAlbumName);
        params.put("lyric", searchLyric);

        // Guarded because a second search started while one is running would otherwise call show
        // on an already visible dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        params.put("orderId", orderId);
        // JSONObject built from the map writes orderId as a number and each search field as a
        // string, including empty ones.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                new JSONObject(params).toString());

        NorvoFenApiClient.getInstance().songAdvancedSearch(
                UserSession.getInstance(getApplicationContext()).getToken(),
                DeviceUtils.getDeviceId(Application.instance),
                body)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        loadingDialog.dismiss();
                        showSearchFailedDialog();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Dismissed first on every response path, so the blocking dialog never
                        // outlives the request.
                        loadingDialog.dismiss();

                        if (response.body() != null) {
                            try {
                                JSONObject result = new JSONObject(response.body().string());
                                int code = result.optInt("code", -1);
                                // Only code 0 counts as success; a missing code defaults to -1
                                // and, like any other code or a null body, shows the failure
                                // dialog.
                                if (code == 0) {
                                    songList = new ArrayList<>();

                                    JSONArray songsArr = result.optJSONArray("data");
                                    // Each array element is re-serialised and parsed by Gson into
                                    // a Song; any parse error lands in the catch below and is
                                    // reported as a failed search.
                                    for (int i = 0; i < songsArr.length(); i++) {
                                        String songJsonStr = songsArr.getJSONObject(i).toString();
                                        Song song = new Gson().fromJson(songJsonStr, Song.class);
                                        songList.add(song);
                                    }

                                    resultAdapter = new SongResultAdapter();
                                    resultListView.setAdapter(resultAdapter);
                                    resultListView.setVisibility(View.VISIBLE);

                                    // An empty result still shows the list so the footer appears,
                                    // with the empty-result tip and the toolbar divider hidden;
                                    // otherwise the footer keeps the alternate tip and the divider
                                    // shows.
                                    if (songsArr.length() == 0) {
                                        searchResultTipView.setText(R.string.tips_song_search_result_empty);
                                        toolbarDividerView.setVisibility(View.INVISIBLE);
                                    } else {
                                        searchResultTipView.setText(R.string.tips_search_no_result);
                                        toolbarDividerView.setVisibility(View.VISIBLE);
                                    }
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
                });
    }

    /**
     * Removes "<orderId>.json.tmp" from the app's external files directory, for example
     * "42.json.tmp" for order 42; any error, including an unavailable directory, is only printed.
     */
    private void deleteTempFile() {
        try {
            File exportDir = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
            File tmpFile = new File(exportDir, orderId + ".json.tmp");
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the recognised name twice in the message, which is HTML. Confirm fills the title field
     * and searches with it; cancel just closes, leaving the page empty for manual input.
     */
    private void showAcrSongResultDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_acr_song_result);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Both outside touches and back are ignored, so the user must choose one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        String dialogTipText = String.format(getString(R.string.dialog_msg_acr_song_result), songName, songName);
        ((TextView) (dialog.findViewById(R.id.tv_dialog_title)))
                .setText(Html.fromHtml(dialogTipText));

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                titleEditText.setText(songName);
                AdvancedSongSearchActivity.this.startSearch();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showNoResultDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_song_auto_reco_no_result);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shown by startSearch when all four fields are empty.
     */
    private void showEmptyQueryDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_empty_query_warning);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showSearchFailedDialog() {
        // A response can arrive after the page is finishing; returning here avoids attaching a new
        // dialog to a closing window.
        if (isFinishing()) {
            return;
        }

        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_get_song_search_result_failed);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a version 3 caption result with an empty list, saves it locally as "<orderId>.json",
     * and uploads the same JSON; the upload runs even if the local save failed, since
     * saveStreamToFile only prints errors.
     */
    private void saveAndUploadEmptyResult() {
        CaptionResultEntity object = new CaptionResultEntity();
        ArrayList<CaptionItem> captions = new ArrayList<>();
        object.setVersion(3);
        object.setResults(captions);
        final String jsonLyricString = new Gson().toJson(object);

        saveStreamToFile(new ByteArrayInputStream(jsonLyricString.getBytes(StandardCharsets.UTF_8)),
                orderId + ".json");
        uploadJsonResult(jsonLyricString, orderId + ".json");
    }

    /**
     * Records the saved JSON path on the Works row for this order; nothing happens when no row has
     * this id.
     */
    private void updateWorkSrtPath(String localPath) {
        Works works = DBManager.getInstance().queryWorksById(orderId);
        if (works != null) {
            works.setSrtJsonLocalPath(localPath);
            DBManager.getInstance().updateWork(works);
        }
    }

    /**
     * A null name skips the write. The database path is updated only after the copy succeeds; on
     * IOException the row keeps its old path.
     */
    private void saveStreamToFile(InputStream source, String fileName) {
        if (fileName != null) {
            try {
                File exportDir = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
                File target = new File(exportDir, fileName);
                FileUtils.copyInputStreamToFile(source, target);
                updateWorkSrtPath(target.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set in onCreate from "extra_from_caption_edit_activity" and read by the item click and
     * footer handlers.
     */
    private boolean fromCaptionEdit;

    /**
     * Opens the caption editor for the given order with the id under the "orderId" extra.
     */
    private void openEditCaption(Long orderId) {
        AnalyticsTracker.trackOpenEditCaption();

        Intent intent = new Intent(this, EditCaptionActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so finish() here is called from the UI thread even when the
     * event is posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExportSuccess(ExportSuccessEvent event) {
        finish();
    }

    /**
     * Sends the JSON text as the "file" part of a multipart upload, with its name passed through
     * StringUtils2.formatFileName; failures are only logged and nothing in the UI waits on this
     * call.
     */
    public void uploadJsonResult(String result, String fileName) {
        RequestBody fileBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), result);
        MultipartBody.Part body = MultipartBody.Part.createFormData(
                "file", StringUtils2.formatFileName(fileName), fileBody);
        NorvoFenApiClient.getInstance().uploadJsonResult(
                UserSession.getInstance(getApplicationContext()).getToken(),
                orderId, body)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("BPCP", "uploadEditedFileToServer onFailure: ", t);
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            try {
                                String result = responseBody.string();
                                JSONObject object = new JSONObject(result);
                                object.optInt("code", -1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Routes the toolbar up arrow through the normal back handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Request code 7 comes from opening the lyric page outside caption editing; on RESULT_OK this
     * page passes success to its own caller and closes, so the whole search chain unwinds. Other
     * results leave this page open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles both the search button and the footer edit-caption link, since both register
        // this activity as their click listener.
        switch (view.getId()) {
            case R.id.advanced_btn_search:
                AnalyticsTracker.trackAdvancedSearchClick();
                AnalyticsTracker.trackEvent("clickStartSearchForAdvancedPage");
                startSearch();
                break;
            case R.id.tv_edit_caption:
                // Order matters: the temporary file is removed and the empty result saved and
                // uploaded before the page returns or opens the editor, so the next screen finds
                // "<orderId>.json" in place.
                deleteTempFile();

                saveAndUploadEmptyResult();

                // Inside caption editing the empty list goes back as the JSON string "[]" under
                // "captionListStr"; otherwise the result is a bare RESULT_OK and the editor is
                // opened as a new screen.
                if (fromCaptionEdit) {
                    ArrayList<CaptionItem> results = new ArrayList<>();
                    setResult(RESULT_OK, new Intent().putExtra("captionListStr", new Gson().toJson(results)));
                } else {
                    setResult(RESULT_OK);
                    openEditCaption(orderId);
                }
                // Finishes in both branches, so this page never stays under the editor.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no export event reaches a destroyed page.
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
