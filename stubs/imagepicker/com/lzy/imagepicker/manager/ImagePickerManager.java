/*
 * Stand-in for the maker's fork of ImagePicker, com.lzy.imagepicker.manager.ImagePickerManager,
 * written from the app's callers. The show*Picker calls set the shared ImagePicker settings and
 * open the pick: a choice of camera or gallery (gallery only when the camera is not offered),
 * through the system's camera and document Intents, started from the IPicker (through the
 * Fragment when it is one, so its onActivityResult receives the result). The IPicker passes its
 * results to onActivityResult, which copies the images into the app's cache (centre-cropped to
 * the frame's aspect and scaled to the output size when cropping is on) and hands them to the
 * CallBack. showPreview shows images full screen in a pager.
 */
package com.lzy.imagepicker.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerManager {

    private static final int REQUEST_GALLERY = 0x5101;
    private static final int REQUEST_CAMERA = 0x5102;

    private static CallBack callBack;
    private static Context appContext;
    private static Uri cameraUri;

    public static void setCallBack(CallBack back) {
        callBack = back;
    }

    private static void configure(boolean multiMode, boolean crop, CropImageView.Style style) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setShowCamera(true);
        picker.setMultiMode(multiMode);
        picker.setSelectLimit(multiMode ? 9 : 1);
        picker.setCrop(crop);
        picker.setStyle(style);
    }

    /** Several images, uncropped. */
    public static void showDefalutPicker(IPicker picker) {
        configure(true, false, CropImageView.Style.RECTANGLE);
        showDialog(picker);
    }

    /** One image cropped to a focusWidth x focusHeight frame, saved at outPutX x outPutY. */
    public static void showSinglePicker(IPicker picker, int focusWidth, int focusHeight, int outPutX, int outPutY) {
        configure(false, true, CropImageView.Style.RECTANGLE);
        ImagePicker settings = ImagePicker.getInstance();
        settings.setFocusWidth(focusWidth);
        settings.setFocusHeight(focusHeight);
        settings.setOutPutX(outPutX);
        settings.setOutPutY(outPutY);
        showDialog(picker);
    }

    private static void showSquarePicker(IPicker picker, CropImageView.Style style) {
        configure(false, true, style);
        ImagePicker settings = ImagePicker.getInstance();
        settings.setFocusWidth(800);
        settings.setFocusHeight(800);
        settings.setOutPutX(800);
        settings.setOutPutY(800);
        showDialog(picker);
    }

    /** One image cropped square. */
    public static void showRectanglePicker(IPicker picker) {
        showSquarePicker(picker, CropImageView.Style.RECTANGLE);
    }

    /** One image cropped square, for a round frame. */
    public static void showCirclePicker(IPicker picker) {
        showSquarePicker(picker, CropImageView.Style.CIRCLE);
    }

    /** Opens the pick with the current ImagePicker settings. */
    public static void showDialog(IPicker picker) {
        Activity activity = picker.getActivity();
        appContext = activity.getApplicationContext();
        if (!ImagePicker.getInstance().isShowCamera()) {
            openGallery(picker);
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        openCamera(picker);
                    } else {
                        openGallery(picker);
                    }
                })
                .show();
    }

    private static void startForResult(IPicker picker, Intent intent, int requestCode) {
        if (picker instanceof Fragment) {
            ((Fragment) picker).startActivityForResult(intent, requestCode);
        } else {
            picker.getActivity().startActivityForResult(intent, requestCode);
        }
    }

    private static void openGallery(IPicker picker) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().isMultiMode());
        startForResult(picker, Intent.createChooser(intent, "选择图片"), REQUEST_GALLERY);
    }

    private static void openCamera(IPicker picker) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startForResult(picker, intent, REQUEST_CAMERA);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA || appContext == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && cameraUri != null) {
                appContext.getContentResolver().delete(cameraUri, null, null);
            }
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (requestCode == REQUEST_CAMERA) {
                File file = cameraUri != null ? copyToCache(cameraUri) : thumbnailToCache(data);
                if (file != null) {
                    items.add(item(file));
                }
            } else {
                for (Uri uri : pickedUris(data)) {
                    items.add(item(copyToCache(uri)));
                }
            }
        } catch (IOException e) {
            items.clear();
        }
        if (callBack != null && !items.isEmpty()) {
            callBack.onSelected(items);
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        int limit = ImagePicker.getInstance().isMultiMode() ? ImagePicker.getInstance().getSelectLimit() : 1;
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private static File newCacheFile() {
        File dir = new File(appContext.getCacheDir(), "imagepicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    private static File copyToCache(Uri uri) throws IOException {
        File file = newCacheFile();
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private static File thumbnailToCache(Intent data) throws IOException {
        Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        return bitmap instanceof Bitmap ? writeJpeg((Bitmap) bitmap) : null;
    }

    private static File writeJpeg(Bitmap bitmap) throws IOException {
        File file = newCacheFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static ImageItem item(File file) throws IOException {
        ImagePicker settings = ImagePicker.getInstance();
        if (settings.isCrop() && !settings.isMultiMode()) {
            file = crop(file, settings);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    /** The image's centre at the frame's aspect ratio, scaled to the output size. */
    private static File crop(File source, ImagePicker settings) throws IOException {
        int outX = Math.max(1, settings.getOutPutX());
        int outY = Math.max(1, settings.getOutPutY());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= outX
                && options.outHeight / (options.inSampleSize * 2) >= outY) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        float aspect = settings.getFocusWidth() > 0 && settings.getFocusHeight() > 0
                ? settings.getFocusWidth() / (float) settings.getFocusHeight() : outX / (float) outY;
        int width = bitmap.getWidth();
        int height = Math.round(width / aspect);
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = Math.round(height * aspect);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        File result = writeJpeg(Bitmap.createScaledBitmap(cropped, outX, outY, true));
        source.delete();
        return result;
    }

    /**
     * Shows images full screen from position; a tap closes. With showDelete, a button removes the
     * shown image, and the images left go to CallBack.onPreviewed when the preview closes.
     */
    public static void showPreview(IPicker picker, ArrayList<ImageItem> images, int position, boolean showDelete) {
        Activity activity = picker.getActivity();
        ArrayList<ImageItem> items = new ArrayList<>(images);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                ImagePicker.getInstance().getImageLoader().displayImage(activity, items.get(index).path, imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        if (showDelete) {
            Button delete = new Button(activity);
            delete.setText("删除");
            delete.setOnClickListener(v -> {
                if (!items.isEmpty()) {
                    items.remove(pager.getCurrentItem());
                    adapter.notifyDataSetChanged();
                }
                if (items.isEmpty()) {
                    dialog.dismiss();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setOnDismissListener(d -> {
                if (callBack != null) {
                    callBack.onPreviewed(items);
                }
            });
        }
        dialog.setContentView(root);
        pager.setCurrentItem(position);
        dialog.show();
    }
}
