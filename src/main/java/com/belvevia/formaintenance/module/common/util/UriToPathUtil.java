package com.belvevia.formaintenance.module.common.util;

import android.content.Context;
import android.net.Uri;

import com.belvevia.formaintenance.util.FileUtil;

/**
 * The file path behind a picked image's Uri (the app's FileUtil rule: a file Uri is its own path,
 * a content Uri is looked up in the media store; null when there is none).
 */
public class UriToPathUtil {

    /**
     * Only delegates, so a change to how paths are resolved belongs in
     * FileUtil.getRealFilePathFromUri.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return FileUtil.getRealFilePathFromUri(context, uri);
    }
}
