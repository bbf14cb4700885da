package com.belvevia.formaintenance.module.common.util;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompress {

    public final static String CONTENT = "content";
    public final static String FILE = "file";

    /**
     * Limits and output format for one compression. Width and height are upper bounds; a zero in
     * one of them keeps the aspect ratio from the other.
     */
    public static class CompressOptions {
        public Uri uri;
        public File destFile;

        public final static int DEFAULT_WIDTH = 360;
        public final static int DEFAULT_HEIGHT = 480;
        public int maxWidth = DEFAULT_WIDTH;
        public int maxHeight = DEFAULT_HEIGHT;
        public int maxLength = 200 * 1024;//200KB
        public Bitmap.CompressFormat imgFormat = Bitmap.CompressFormat.JPEG;
        public int quality = 100;
    }

    /**
     * Returns false only when an exception escapes. An unresolved path still returns true and
     * writes nothing.
     */
    public static boolean compressAndSave(final Context context, final Uri uri, final File destFile) {
        try {
            CompressOptions options = new CompressOptions();
            options.uri = uri;
            options.destFile = destFile;
            Bitmap bitmap = compressFromUri(context, options);
            // Only the written file is wanted, so the bitmap is freed here.
            if (null != bitmap && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean compressAndSave(final Context context, CompressOptions options) {
        try {
            Bitmap bitmap = compressFromUri(context, options);
            if (null != bitmap && (!bitmap.isRecycled())) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null when the uri can't be mapped to a file path. The file is written only when
     * destFile is set.
     */
    public static Bitmap compressFromUri(final Context context, CompressOptions options) {
        String filePath = getFilePath(context, options.uri);
        if (filePath == null)
            return null;

        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, boundsOptions);

        int actualWidth = boundsOptions.outWidth;
        int actualHeight = boundsOptions.outHeight;

        int desiredWidth = getResizedDimension(options.maxWidth, options.maxHeight,
                actualWidth, actualHeight);
        int desiredHeight = getResizedDimension(options.maxHeight, options.maxWidth,
                actualHeight, actualWidth);
        boundsOptions.inJustDecodeBounds = false;

        // Decodes at a power-of-two reduction, which costs less memory than decoding at full size
        // and scaling afterwards.
        boundsOptions.inSampleSize =
                findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, boundsOptions);

        //create scaled bitmap
        System.out.println("###createScaledBitmap:" + bitmap.getHeight() + " "
                + bitmap.getWidth() + "->" + desiredWidth + " " + desiredHeight);
        if (bitmap.getWidth() > desiredWidth || bitmap.getHeight() > desiredHeight) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth,
                    desiredHeight, true);
            // The original is no longer needed once the scaled copy exists.
            bitmap.recycle();
            bitmap = scaledBitmap;
        }

        if (options.destFile != null) {
            compressFile(options, bitmap);
        }
        return bitmap;
    }

    private static void compressFile(CompressOptions options, Bitmap bitmap) {
        try {
            // The stream is closed once the bitmap is written.
            if (!options.destFile.exists()) {
                options.destFile.createNewFile();
            }
            System.out.println("compressFile:" + bitmap.getHeight() + " "
                    + bitmap.getWidth());
            FileOutputStream out = new FileOutputStream(options.destFile);
            try {
                bitmap.compress(options.imgFormat, options.quality, out);
                out.flush();
            } finally {
                out.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap compressImage(Bitmap image) {

        // Quality drops by 10 per pass until the JPEG is at most 100 KB or quality 0 was tried.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while ( (baos.toByteArray().length / 1024)>100 && options >= 0) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Returns the largest power-of-two divisor for use in downscaling a bitmap
     * that will not result in the scaling past the desired dimensions.
     *
     * @param actualWidth   Actual width of the bitmap
     * @param actualHeight  Actual height of the bitmap
     * @param desiredWidth  Desired width of the bitmap
     * @param desiredHeight Desired height of the bitmap
     */
    private static int findBestSampleSize(
            int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // Uses the smaller ratio so that neither side falls below the target. For 4000×3000 scaled
        // to 360×270, both ratios are about 11.1, so n = 8.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    public static String getFilePath(final Context context, Uri uri) {
        return UriToPathUtil.getRealFilePath(context, uri);
    }

    private static String getRealPathFromURI(final Context context, Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Scales one side of a rectangle to fit aspect ratio.
     *
     * @param maxPrimary      Maximum size of the primary dimension (i.e. width for
     *                        max width), or zero to maintain aspect ratio with secondary
     *                        dimension
     * @param maxSecondary    Maximum size of the secondary dimension, or zero to
     *                        maintain aspect ratio with primary dimension
     * @param actualPrimary   Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     */
    private static int getResizedDimension(
            int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        if (maxSecondary == 0) {
            return maxPrimary;
        }

        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;

        // If primary is still bigger than max, recompute and downscale to fit.
        if ((resized * ratio) > maxSecondary) {
            // The primary side is shrunk so the secondary side fits within its limit.
            resized = (int) (maxSecondary / ratio);
        }

        return resized;
    }
}
