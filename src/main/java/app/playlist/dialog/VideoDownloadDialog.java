/*
 * Builds the download screen for one YVideoBean: it loads the audio and video streams, lists them
 * in a spinner and starts DownloadHelper with the stream URL the user picks. The constructor wires
 * every view. It then either shows formats split from cached StreamInfo or calls loadFormats,
 * which fetches them in a BackgroundTask and passes the result to showFormats. When no formats are
 * found, loadFormats tries to resolve a direct URL and starts the download itself. show() must run
 * before the cancel, dismiss and neutral buttons can close anything, and dismissing cancels any
 * load still running.
 */
package app.playlist.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import app.download.AnalyticsEvents;
import app.download.DownloadHelper;
import app.media.playlist.ApiRequests;
import app.media.playlist.SearchUtils;
import app.ui.adapter.FormatAdapter;
import common.task.BackgroundTask;
import common.task.MainThread;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.bean.YVideoBean;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Format chooser for one video. formats.first feeds the audio button and formats.second feeds the
 * video button. The neutral action starts the download with selectedFormat.
 */
public class VideoDownloadDialog {
    /**
     * Rows handed to FormatAdapter; the spinner callback turns a position back into a stream
     * through this list.
     */
    public ArrayList<Object> items;
    public Activity activity;
    public MaterialDialog dialog;
    public YVideoBean video;
    public Spinner spinner;
    public View progressView;
    public View statusView;
    public View errorView;
    public View resultsView;
    public View view;
    public TextView statusText;
    public MaterialRadioButton videoButton;
    public MaterialRadioButton audioButton;
    /**
     * Stays null until showFormats accepts a result with at least one stream; the radio listeners
     * check for null before using it.
     */
    public Pair<List<AudioStream>, List<VideoStream>> formats;
    public FormatAdapter adapter;
    /**
     * Kept so a retry or a dismiss can cancel the load still running.
     */
    public BackgroundTask<Pair<List<AudioStream>, List<VideoStream>>> loadTask;
    /**
     * URL of the stream to download; when it is null or empty the neutral button only closes the
     * dialog.
     */
    public String selectedFormat;

    public VideoDownloadDialog(Activity activity, YVideoBean video, StreamInfo cachedResults) {
        this.items = new ArrayList<>();
        this.activity = activity;
        this.video = video;
        this.view = LayoutInflater.from(activity).inflate(R.layout.video_download_dialog, null);
        this.resultsView = this.view.findViewById(R.id.content);
        this.audioButton = this.view.findViewById(R.id.download_audio_button);
        // Checked before the listener is attached, so no listener runs here, and showFormats later
        // fills the list with the audio streams first.
        this.audioButton.setChecked(true);
        // Runs on both check and uncheck. Checking video unchecks this button first, which briefly
        // loads the audio list; the video listener then replaces it with the video list and its
        // first URL.
        this.audioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    VideoDownloadDialog.this.videoButton.setChecked(false);
                }
                if (VideoDownloadDialog.this.formats != null && VideoDownloadDialog.this.formats.first != null && VideoDownloadDialog.this.formats.first.size() > 0) {
                    ArrayList list = new ArrayList();
                    list.addAll(VideoDownloadDialog.this.formats.first);
                    VideoDownloadDialog.this.adapter.setData(list);
                    if (VideoDownloadDialog.this.audioButton.isChecked()) {
                        // Defaults to the first stream: with three audio streams, the URL at index
                        // 0 is used until the spinner picks another.
                        VideoDownloadDialog.this.selectedFormat = VideoDownloadDialog.this.formats.first.get(0).getUrl();
                    }
                } else if (VideoDownloadDialog.this.audioButton.isChecked()) {
                    // A mode with no formats shows an empty list and has nothing to download.
                    VideoDownloadDialog.this.adapter.setData(new ArrayList());
                    VideoDownloadDialog.this.selectedFormat = null;
                }
            }
        });
        this.videoButton = this.view.findViewById(R.id.download_video_button);
        this.videoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    VideoDownloadDialog.this.audioButton.setChecked(false);
                }
                // Same rules as the audio listener, using formats.second.
                if (VideoDownloadDialog.this.formats != null && VideoDownloadDialog.this.formats.second != null && VideoDownloadDialog.this.formats.second.size() > 0) {
                    ArrayList list = new ArrayList();
                    list.addAll(VideoDownloadDialog.this.formats.second);
                    VideoDownloadDialog.this.adapter.setData(list);
                    if (VideoDownloadDialog.this.videoButton.isChecked()) {
                        VideoDownloadDialog.this.selectedFormat = VideoDownloadDialog.this.formats.second.get(0).getUrl();
                    }
                } else if (VideoDownloadDialog.this.videoButton.isChecked()) {
                    // A mode with no formats shows an empty list and has nothing to download.
                    VideoDownloadDialog.this.adapter.setData(new ArrayList());
                    VideoDownloadDialog.this.selectedFormat = null;
                }
            }
        });
        this.statusView = this.view.findViewById(R.id.status);
        this.adapter = new FormatAdapter(activity, this.items);
        this.spinner = this.view.findViewById(R.id.format_spinner);
        this.spinner.setAdapter(this.adapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Maps the spinner row to its AudioStream or VideoStream; other row types
                    // leave the selection unchanged, and an out-of-range position is caught below.
                    Object item = VideoDownloadDialog.this.items.get(position);
                    if (item instanceof AudioStream) {
                        VideoDownloadDialog.this.selectedFormat = ((AudioStream) item).getUrl();
                    } else if (item instanceof VideoStream) {
                        VideoDownloadDialog.this.selectedFormat = ((VideoStream) item).getUrl();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.errorView = this.view.findViewById(R.id.error_view);
        this.statusText = this.view.findViewById(R.id.info_text);
        this.progressView = this.view.findViewById(R.id.progress);
        // Cancel, like dismiss below, only closes the dialog; dialog stays null until show() has
        // run.
        this.view.findViewById(R.id.dialog_action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoDownloadDialog.this.dialog != null) {
                    VideoDownloadDialog.this.dialog.dismiss();
                }
            }
        });
        this.view.findViewById(R.id.dialog_action_neutral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first also fires the dismiss listener set in show(), which cancels
                // any load in progress.
                if (VideoDownloadDialog.this.dialog != null) {
                    VideoDownloadDialog.this.dialog.dismiss();
                }

                // Nothing starts without a video and a non-empty URL.
                if (VideoDownloadDialog.this.video != null && !TextUtils.isEmpty(VideoDownloadDialog.this.selectedFormat)) {
                    VideoDownloadDialog.this.video.setDownloadUrl(VideoDownloadDialog.this.selectedFormat);

                    // The flag is true in audio mode and false in video mode.
                    DownloadHelper.downloadVideo(VideoDownloadDialog.this.video, VideoDownloadDialog.this.audioButton.isChecked());

                    AnalyticsEvents.logDownload(VideoDownloadDialog.this.video.name);

                }
            }
        });
        // Retry reruns the whole load, which resets the views to the loading state.
        this.view.findViewById(R.id.error_retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoDownloadDialog.this.loadFormats();
            }
        });
        this.view.findViewById(R.id.dialog_action_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoDownloadDialog.this.dialog != null) {
                    VideoDownloadDialog.this.dialog.dismiss();
                }
            }
        });

        // Cached results skip the network load; if splitting them yields null, the constructor
        // falls through to loadFormats.
        if (cachedResults != null) {
            Pair<List<AudioStream>, List<VideoStream>> cachedFormats = SearchUtils.splitResults(cachedResults);
            if (cachedFormats != null) {
                showFormats(cachedFormats);
                return;
            }
        }

        loadFormats();
    }

    /**
     * Sets the loading state before anything else, so a null video still hides the results.
     * INVISIBLE keeps the results area's space, so the layout does not jump when it is shown.
     */
    public final void loadFormats() {
        this.progressView.setVisibility(View.VISIBLE);
        this.statusText.setText(R.string.loading_formats);
        this.statusView.setVisibility(View.VISIBLE);
        this.errorView.setVisibility(View.GONE);
        this.resultsView.setVisibility(View.INVISIBLE);

        if (this.video == null) {
            return;
        }

        // A previous task is cancelled first so that two loads cannot both deliver results.
        if (this.loadTask != null) {
            MainThread.cancel(this.loadTask);
        }

        // The new task is stored in loadTask within the same expression, so dismiss and retry can
        // reach it.
        MainThread.execute(this.loadTask = new BackgroundTask<Pair<List<AudioStream>, List<VideoStream>>>() {
            @Override
            public Pair<List<AudioStream>, List<VideoStream>> doInBackground() throws InterruptedException {
                Pair<List<AudioStream>, List<VideoStream>> found = null;

                try {
                    // Any failure here is printed and treated as finding no formats.
                    found = SearchUtils.parseSearch(VideoDownloadDialog.this.video.yurl);
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                // No formats found: try to resolve a direct download URL and start it right away
                if (found == null) {
                    try {
                        // stripPrefix is applied to yurl before the lookup; a failure leaves
                        // selectedFormat as it was.
                        VideoDownloadDialog.this.selectedFormat = ApiRequests.lookupUrlOrNull(ApiRequests.stripPrefix(VideoDownloadDialog.this.video.yurl));
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }

                    // found stays null on this path, so the task returns null even when a direct
                    // URL was found and the download started.
                    if (!TextUtils.isEmpty(VideoDownloadDialog.this.selectedFormat)) {
                        // The dismiss and the download are posted through MainThread instead of
                        // running inside doInBackground.
                        MainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                if (VideoDownloadDialog.this.dialog != null && VideoDownloadDialog.this.dialog.isShowing()) {
                                    VideoDownloadDialog.this.dialog.dismiss();
                                }

                                VideoDownloadDialog.this.video.setDownloadUrl(VideoDownloadDialog.this.selectedFormat);

                                // false asks for the video download, whatever the radio buttons
                                // show.
                                DownloadHelper.downloadVideo(VideoDownloadDialog.this.video, false);
                                AnalyticsEvents.logDownload(VideoDownloadDialog.this.video.name);
                            }
                        });
                    }
                }

                return found;
            }

            @Override
            public void onResult(Pair<List<AudioStream>, List<VideoStream>> result) {
                // A null or empty result puts showFormats into the error state, with errorView
                // shown for a retry.
                VideoDownloadDialog.this.showFormats(result);
            }
        });
    }

    /**
     * Builds a new MaterialDialog around the inflated view on each call; the dismiss listener is
     * attached only after show().
     */
    public void show() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
        builder.customView(this.view, false);
        this.dialog = builder.build();
        this.dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_yoo_view_bg);
        this.dialog.show();
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (VideoDownloadDialog.this.loadTask != null) {
                    MainThread.cancel(VideoDownloadDialog.this.loadTask);
                }
            }
        });
    }

    public final void showFormats(Pair<List<AudioStream>, List<VideoStream>> formats) {
        try {
            // Error only when both lists are missing or empty. A result with an empty audio list
            // and two video streams passes, and with audio checked the spinner then starts with
            // the empty audio list.
            if (formats == null || ((formats.second == null || formats.second.size() <= 0) && (formats.first == null || formats.first.size() <= 0))) {
                this.resultsView.setVisibility(View.INVISIBLE);
                this.progressView.setVisibility(View.GONE);
                this.statusText.setText(R.string.error_loading_formats);
                this.errorView.setVisibility(View.VISIBLE);
                return;
            }

            this.statusView.setVisibility(View.GONE);
            this.resultsView.setVisibility(View.VISIBLE);
            // Saved so the radio listeners can switch lists later. selectedFormat is not set here;
            // it comes from the spinner's selection callback or a radio toggle.
            this.formats = formats;

            ArrayList list = new ArrayList();
            if (this.audioButton.isChecked()) {
                list.addAll(this.formats.first);
                this.adapter.setData(list);
            } else {
                list.addAll(this.formats.second);
                this.adapter.setData(list);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
