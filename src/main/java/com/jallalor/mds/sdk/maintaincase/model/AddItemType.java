/*
 * Shared constants for adding attachments: photo request codes, intent extra keys, tag codes, and
 * item types for adding and for the pop-up window. Values repeat across groups; for example, 1 and
 * 2 appear in both the request codes and the tag codes, so each value is read within its own
 * group.
 */
package com.jallalor.mds.sdk.maintaincase.model;

public interface AddItemType {
    int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    String POP_TAG_INTENT_EXTRA = "popExtra";
    String POP_TAG_SIZE_INTENT_EXTRA = "leftSizeExtra";
    String POP_TAG_FILE_LIST_EXTRA = "fileList";

    int TAG_INTENT_DIAGNOSE = 0;
    int TAG_INTENT_RESOLVE = 1;
    int TAG_INTENT_REASON = 2;

    int TYPE_ADD_IMAGE = 10;
    int TYPE_ADD_PDF = 11;
    int TYPE_ADD_TXT = 12;

    int TYPE_ITEM_POP_WINDOW_PDF = 4;
    int TYPE_ITEM_POP_WINDOW_TXT = 3;
    int TYPE_ITEM_POP_WINDOW_SCREEN_SHOT = 5;
}
