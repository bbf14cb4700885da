/*
 * Lets the user pick one file under the external storage root. onCreate builds a plain ListView,
 * then open fills two parallel lists: entries holds the File objects and the adapter holds their
 * labels, so a clicked index maps to the matching file. Tapping a directory reopens the list in
 * it, tapping a file returns its path under RESULT_FILE_PATH with RESULT_OK, and back climbs one
 * level until the root, where it closes the activity. An optional regex passed in the extras
 * limits which files are listed.
 */
package com.jallalor.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 浏览外部存储选择一个文件：点目录进入，点文件返回其路径，返回键回到上一级
 */
public class FilePickerActivity extends Activity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    static final String ARG_FILTER = "arg_filter";
    static final String ARG_FILTER_FLAGS = "arg_filter_flags";

    private static final String PARENT = "..";

    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Pattern filter;
    private File root;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter arrives as pattern text plus flags, the form MaterialFilePicker sends;
        // without ARG_FILTER every file is listed.
        String pattern = getIntent().getStringExtra(ARG_FILTER);
        if (pattern != null) {
            filter = Pattern.compile(pattern, getIntent().getIntExtra(ARG_FILTER_FLAGS, 0));
        }
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(entries.get(position));
            }
        });
        setContentView(listView);
        root = Environment.getExternalStorageDirectory();
        open(root);
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            open(file);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getPath()));
            finish();
        }
    }

    private void open(File dir) {
        current = dir;
        setTitle(dir.getPath());
        entries.clear();
        adapter.clear();
        // Every directory except the root gets a leading ".." entry whose File is the parent, kept
        // at the same index as its label.
        if (!dir.equals(root)) {
            entries.add(dir.getParentFile());
            adapter.add(PARENT);
        }
        File[] files = dir.listFiles();
        List<File> shown = new ArrayList<>();
        // listFiles returns null when the folder can't be read, and that case is treated as an
        // empty folder.
        for (File file : files == null ? new File[0] : files) {
            // Directories always pass so the user can still navigate. Files must match the whole
            // name because matches() needs a full match, so "txt" does not match a.txt but
            // ".*\.txt" does.
            if (file.isDirectory() || filter == null || filter.matcher(file.getName()).matches()) {
                shown.add(file);
            }
        }
        Collections.sort(shown, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Directories sort before files; within each group, names compare ignoring case.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : shown) {
            entries.add(file);
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root)) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
