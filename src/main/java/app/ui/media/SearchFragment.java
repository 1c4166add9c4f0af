/*
 * Runs the search screen: a toolbar SearchView with live suggestions, a list of past searches, and
 * a tabbed ViewPager that receives submitted queries. Typing calls fetchSuggestions, which fetches
 * suggestion strings over the network on the background handler, stores them through SuggestionDao
 * and hands a cursor to suggestionAdapter on the main thread. A submit from the keyboard, a
 * suggestion click or a history tap goes through onQueryTextSubmit to submitQuery, which records
 * history, hides the history list and passes the query to pagerAdapter. setupHistoryList loads
 * saved history, and clearing it goes through a confirm dialog. onDestroyView unregisters from
 * EventBus and cancels the history task and any pending suggestion work.
 */
package app.ui.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.db.store.HistoryDao;
import app.db.store.SuggestionDao;
import app.download.AppUtils;
import app.model.SearchHistoryItem;
import app.model.Marker;
import app.model2.HistoryChangedEvent;
import app.ui.adapter.SearchPagerAdapter;
import app.ui.adapter.RemovableAdapter;
import app.ui.adapter.SafeCursorAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import common.task.BackgroundTask;
import common.task.MainThread;

import com.google.android.material.tabs.TabLayout;
import com.welvabex.musicplayer.videoplayer.App;
import com.welvabex.musicplayer.videoplayer.R;
import com.welvabex.musicplayer.videoplayer.utils.WrapContentLinearLayoutManager;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class SearchFragment extends SupportFragment implements SearchView.OnQueryTextListener {
    public String query;

    public BackgroundTask<ArrayList<SearchHistoryItem>> historyTask;

    public RecyclerView historyList;

    public ArrayList<SearchHistoryItem> history = new ArrayList<>();

    public SearchView searchView;
    /**
     * Holds the last posted suggestion runnable; it is replaced on every text change, and the
     * previous one is removed from the background handler first, so at most one stays queued.
     */
    public Runnable suggestionTask;
    /**
     * Created with a null cursor in setupToolbar; fetchSuggestions later passes each new cursor in
     * through changeCursor.
     */
    public SafeCursorAdapter suggestionAdapter;
    public SearchPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_search, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
          .unregister(this);
        if (historyTask != null) {
            MainThread.cancel(historyTask);
        }

        if (suggestionTask != null) {
            MainThread.getBackgroundHandler()
              .removeCallbacks(suggestionTask);
            // Suggestion requests carry the Marker class name as their tag, so this cancels any
            // fetch still in flight.
            AndroidNetworking.cancel(Marker.class.getName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault()
          .register(this);
        setupToolbar(view);
        historyList = view.findViewById(R.id.history_list);
        setupHistoryList();

        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // Keeps up to two pages on either side alive, so tabs hold their state when the user
        // switches between them.
        viewPager.setOffscreenPageLimit(2);
        // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages learn that they are visible through
        // setUserVisibleHint calls.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void showClearHistoryDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(_mActivity);
        builder.content(R.string.clear_history);
        builder.title(R.string.clear_history_content);
        builder.positiveText(R.string.positive);
        builder.negativeText(R.string.negative);
        int textColor = ContextCompat.getColor(_mActivity, R.color.textNormalNaive);
        builder.titleColor(textColor);
        builder.contentColor(textColor);
        int dividerColor = ContextCompat.getColor(_mActivity, R.color.divider);
        builder.backgroundColor(dividerColor);
        builder.autoDismiss(true);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                // Memory is cleared and the list hidden at once; the database delete is handed to
                // MainThread.runAsync, so the screen does not wait for it.
                history.clear();
                historyList.getAdapter()
                  .notifyDataSetChanged();
                historyList.setVisibility(View.GONE);
                MainThread.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        HistoryDao.clearHistory();
                    }
                });
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        builder.build()
          .show();
    }

    /**
     * Nothing is recorded or searched for empty text, when isAdded() is false, or before historyList
     * exists. Otherwise the history write is posted, the history list is hidden and the query goes
     * to the pager.
     */
    public final void submitQuery(final String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (historyList == null) {
            return;
        }
        // The history write is posted to the background handler and not awaited; the list is
        // hidden and the query passed on straight away.
        MainThread.getBackgroundHandler()
          .post(new Runnable() {
              @Override
              public void run() {
                  HistoryDao.recordHistory(query);
              }
          });

        historyList.setVisibility(View.GONE);

        if (pagerAdapter != null) {
            pagerAdapter.setQuery(query);
        }
    }

    /**
     * Holds the last text passed to onQueryTextSubmit, not text typed but not yet submitted.
     */
    public String getQuery() {
        return query;
    }

    public final void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Back navigation hides the keyboard before popping, so it does not stay open over the
        // previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                pop();
            }
        });

        Menu menu = toolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();

        // Integer.MAX_VALUE removes the SearchView's width cap so it can fill the toolbar, and
        // onActionViewExpanded opens it already expanded.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.abc_search_hint));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setFocusableInTouchMode(true);
        searchView.setFocusable(true);

        // Maps the cursor's suggestion column onto suggestion_text in each row; this column name
        // must match the key fetchSuggestions puts into its ContentValues.
        String[] from = new String[]{"suggestion"};
        int[] to = new int[]{(R.id.suggestion_text)};
        suggestionAdapter = new SafeCursorAdapter(App.appContext, R.layout.item_suggestion, null, from, to, 0);
        searchView.setSuggestionsAdapter(suggestionAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves selection of a suggestion to SearchView's default
                // handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                try {
                    Object item = suggestionAdapter.getItem(position);
                    if (item != null && searchView != null) {
                        Cursor cursor = (Cursor) item;
                        // setQuery with submit set to true fires onQueryTextSubmit, so a tapped
                        // suggestion takes the same path as a typed search; returning true below
                        // marks the click as handled.
                        String suggestion = cursor.getString(cursor.getColumnIndexOrThrow("suggestion"));
                        searchView.setQuery(suggestion, true);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
        AutoCompleteTextView searchText = searchView.findViewById(R.id.search_src_text);
        try {
            searchText.setTextColor(ContextCompat.getColor(App.appContext, R.color.textNormalNaive));

            // swap the text cursor drawable through reflection
            Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchText, R.drawable.cursor_color);
            searchText.setHintTextColor(ContextCompat.getColor(App.appContext, R.color.textDisabled));
        } catch (Exception e) {
        }

        try {
            // Swaps the submit button icon by reading the private mGoButton field; on failure the
            // stack trace is printed and the default icon stays.
            Field field = searchView.getClass()
              .getDeclaredField("mGoButton");
            field.setAccessible(true);
            ImageView go = (ImageView) field.get(searchView);
            go.setImageResource(R.drawable.ic_search_white_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every text change, so each keystroke drops the pending runnable and cancels tagged
     * requests in flight before it posts a new one.
     */
    public final void fetchSuggestions(final String query) {
        if (suggestionTask != null) {
            MainThread.getBackgroundHandler()
              .removeCallbacks(suggestionTask);
            AndroidNetworking.cancel(Marker.class.getName());
        }
        suggestionTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL can be overridden through the suggest.url system property; the
                    // current text is added as the q parameter.
                    String url = System.getProperty("suggest.url", "https://suggestqueries.google.com/complete/search?client=firefox&hl=fr");
                    ANRequest.GetRequestBuilder requestBuilder = AndroidNetworking.get(url);
                    requestBuilder.setTag(Marker.class.getName());
                    requestBuilder.addQueryParameter("q", query);
                    ANResponse httpResponse = requestBuilder.build()
                      .executeForJSONArray();
                    if (httpResponse.isSuccess()) {
                        JSONArray jsonArray = (JSONArray) httpResponse.getResult();
                        // Only elements that are themselves arrays are used. For a response such
                        // as ["ab", ["abc", "abd"]], element 0 is skipped and element 1 gives two
                        // rows. Each array found replaces all stored suggestions and posts its own
                        // cursor, so the last array in the response is what remains.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray array = jsonArray.optJSONArray(i);
                            if (array != null) {
                                ArrayList<ContentValues> values = new ArrayList<ContentValues>();
                                for (int j = 0; j < array.length(); j++) {
                                    String s = array.getString(j);
                                    ContentValues value = new ContentValues();
                                    value.put("suggestion", s);
                                    values.add(value);
                                }

                                SuggestionDao.replaceAll(values);
                                // The cursor is queried on the background thread and is handed to
                                // the adapter only on the main thread.
                                final Cursor cursor = SuggestionDao.queryAll();
                                MainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (cursor != null) {
                                                // The host may be finishing, or this screen closed,
                                                // by the time this posted runnable runs, and then the
                                                // cursor is closed instead of handed over.
                                                if (suggestionAdapter != null && !_mActivity.isFinishing() && isAdded()) {
                                                    suggestionAdapter.changeCursor(cursor);
                                                } else {
                                                    cursor.close();
                                                }
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, whether in the network call or the JSON parsing, is printed and
                    // leaves the current suggestions in place.
                    e.printStackTrace();
                }
            }
        };

        MainThread.getBackgroundHandler()
          .post(suggestionTask);
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(_mActivity);
        // Focusability, which setupToolbar turned on, is switched off after clearFocus so the
        // SearchView cannot take focus again.
        if (searchView != null) {
            searchView.clearFocus();
            searchView.setFocusableInTouchMode(false);
            searchView.setFocusable(false);
        }
    }

    public final void setupHistoryList() {
        historyList.setLayoutManager(new WrapContentLinearLayoutManager(App.appContext));
        historyList.setHasFixedSize(true);
        // history is shared by reference, so clearing or refilling it here changes what the
        // adapter shows once it is notified.
        RemovableAdapter historyAdapter = new RemovableAdapter(_mActivity, R.layout.item_history, history, historyList);
        historyAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryItem category = (SearchHistoryItem) v.getTag();
                if (searchView != null) {
                    // Passing true sends a tapped history entry through onQueryTextSubmit like a
                    // typed query.
                    searchView.setQuery(category.title, true);
                }
            }
        });
        HeaderAndFooterWrapper headerHistoryAdapter = new HeaderAndFooterWrapper(historyAdapter);

        final View headerView = LayoutInflater.from(_mActivity)
          .inflate(R.layout.header_history, historyList, false);
        // This row is added below the entries as a footer once history loads, and tapping it opens
        // the clear-history dialog.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        });

        historyList.setAdapter(headerHistoryAdapter);

        // The task is kept in historyTask so onDestroyView can cancel it.
        MainThread.execute(historyTask = new BackgroundTask<ArrayList<SearchHistoryItem>>() {
            @Override
            public ArrayList<SearchHistoryItem> doInBackground() throws InterruptedException {
                return HistoryDao.queryHistory();
            }

            @Override
            public void onResult(ArrayList<SearchHistoryItem> categoryList) {
                // The result is dropped if the activity is finishing or the query returned null,
                // and whatever history is shown stays.
                if (_mActivity.isFinishing()) {
                    return;
                }
                if (categoryList == null) {
                    return;
                }
                history.clear();
                history.addAll(categoryList);

                // The footer is added only when there is history, and the count check keeps it to
                // a single footer; an empty result adds none.
                if (history.size() > 0) {
                    if (headerHistoryAdapter.getFootersCount() == 0) {
                        headerHistoryAdapter.addFootView(headerView);
                    }
                }
                historyList.getAdapter()
                  .notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Stored before anything else, so getQuery reflects it even when onQuerySubmitted returns
        // early on empty text.
        query = newText;
        onQuerySubmitted(newText);
        hideKeyboard();
        // Returning false leaves SearchView's own submit handling in place after this listener's
        // work.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Fires on every change, including text set through setQuery, so suggestion clicks and
        // history taps also start a fetch.
        fetchSuggestions(newText);
        return false;
    }

    public final void onQuerySubmitted(String query) {
        // Blank text stops here before submitQuery is reached.
        if (TextUtils.isEmpty(query)) {
            return;
        }

        submitQuery(query);
    }

    /**
     * ThreadMode.BACKGROUND keeps this off the main thread. Only a null or empty history changes
     * anything, by hiding the list; a non-empty result changes neither its visibility nor the
     * entries shown.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void updateSearchHistory(HistoryChangedEvent event) {
        final ArrayList<SearchHistoryItem> searchHistory = HistoryDao.queryHistory();
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (searchHistory == null || searchHistory.size() == 0) {
                    if (historyList != null) {
                        historyList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
