/*
 * Builder that starts FilePickerActivity from a support Fragment. The with methods set the
 * fragment, the request code and an optional filter, and start sends the filter as its pattern
 * text and flags so the activity can compile it again. The chosen path comes back to that fragment
 * under the given request code.
 */
package com.jallalor.filepicker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.regex.Pattern;

/**
 * 文件选择：从 Fragment 打开 {@link FilePickerActivity}，选中文件的路径以
 * {@link FilePickerActivity#RESULT_FILE_PATH} 回到该 Fragment 的 onActivityResult
 */
public class MaterialFilePicker {

    private Fragment supportFragment;
    private int requestCode;
    private Pattern filter;

    public MaterialFilePicker withSupportFragment(Fragment fragment) {
        this.supportFragment = fragment;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** 只列出文件名整体匹配 filter 的文件，目录总会列出 */
    public MaterialFilePicker withFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    public void start() {
        // withSupportFragment must be called before start, because the fragment supplies both the
        // context and the result target.
        Intent intent = new Intent(supportFragment.getActivity(), FilePickerActivity.class);
        if (filter != null) {
            intent.putExtra(FilePickerActivity.ARG_FILTER, filter.pattern());
            intent.putExtra(FilePickerActivity.ARG_FILTER_FLAGS, filter.flags());
        }
        supportFragment.startActivityForResult(intent, requestCode);
    }
}
