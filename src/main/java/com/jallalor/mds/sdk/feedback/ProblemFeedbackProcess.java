/*
 * Shrinks a bitmap in two stages. comp re-encodes it as JPEG at quality 50, reads only its bounds
 * to pick a sample size that brings the longer side near 200 pixels, and decodes it downsampled.
 * It then passes the result to compressImage, which lowers JPEG quality until the bytes fit 100 KB
 * and decodes them into a new Bitmap.
 */
package com.jallalor.mds.sdk.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ProblemFeedbackProcess {

    public static Bitmap comp(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        baos.reset();//重置baos，即让下一次的写入覆盖之前的内容
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//质量压缩到原来的一半
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode fills outWidth and outHeight without allocating
        // pixels.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 200f;
        float ww = 200f;
        int be = 1;
        // For a 1000x600 image, be is 1000/200 = 5; a square image matches neither branch and
        // keeps be at 1 whatever its size.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置采样率
        // A new stream over the same bytes is needed because the bounds pass consumed the first
        // one.
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, newOpts);
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }

    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // The first pass re-encodes at 100, the same as the initial encode. The loop stops after
        // quality 0, so an image that stays large at low quality is returned at quality 0.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩

            // Integer division makes the size test pass only from 103424 bytes up, so data of up
            // to 103423 bytes ends the loop.
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return bitmap;

    }
}
