// Stand-in for FilePicker's picking screen (com.ess.filepicker): lists the files under external
// storage whose extension is one of the requested types and returns the chosen ones as
// "extra_result_selection" (ArrayList<EssFile>) with RESULT_OK.
package com.ess.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ess.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SelectFileActivity extends Activity {
    public static final String EXTRA_MAX_COUNT = "extra_max_count";
    public static final String EXTRA_FILE_TYPES = "extra_file_types";
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final int MAX_DEPTH = 8;

    private final List<File> files = new ArrayList<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Select a file");
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        String[] types = getIntent().getStringArrayExtra(EXTRA_FILE_TYPES);
        scan(Environment.getExternalStorageDirectory(), types == null ? new String[0] : types, 0);
        Collections.sort(files);

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView empty = new TextView(this);
        empty.setText("No matching files");
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        root.addView(empty);
        list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, maxCount == 1
                ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        list.setChoiceMode(maxCount == 1 ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (maxCount == 1) {
                    ArrayList<EssFile> one = new ArrayList<>();
                    one.add(new EssFile(files.get(position)));
                    finishWith(one);
                } else if (list.getCheckedItemCount() > maxCount) {
                    list.setItemChecked(position, false);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (maxCount > 1) {
            Button done = new Button(this);
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<EssFile> chosen = new ArrayList<>();
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    for (int i = 0; i < files.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(new EssFile(files.get(i)));
                        }
                    }
                    if (!chosen.isEmpty()) {
                        finishWith(chosen);
                    }
                }
            });
            root.addView(done);
        }
        setContentView(root);
    }

    private void scan(File dir, String[] types, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, types, depth + 1);
            } else if (matches(child.getName(), types)) {
                files.add(child);
            }
        }
    }

    private static boolean matches(String name, String[] types) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (lower.endsWith("." + type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return types.length == 0;
    }

    private void finishWith(ArrayList<EssFile> chosen) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, chosen));
        finish();
    }
}
