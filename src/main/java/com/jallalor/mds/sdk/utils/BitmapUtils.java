/*
 * Converts between Bitmaps, image files, input streams and Base64 strings. Both createBitmap
 * overloads decode with RGB_565 and the purgeable flags. The path-based Base64 encoder builds on
 * createBitmap(String) and the Bitmap encoder, while base64ToBitmap decodes with this package's
 * Base64 class instead of android.util.Base64.
 */
package com.jallalor.mds.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 将String 转成图片显示
 */

public class BitmapUtils {

	/**
	 *  根据InputStream创建Bitmap
	 *  in 输入流
	 */
	public static Bitmap createBitmap(InputStream in){
		// RGB_565 stores 2 bytes per pixel and has no alpha, which halves memory against
		// ARGB_8888.
		BitmapFactory.Options options = new BitmapFactory.Options();
		//设置RGB
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeStream(in,null,options);
	}

	/**
	 *  根据文件路径创建Bitmap
	 *  path 文件路径
	 */
	public static Bitmap createBitmap(String path){
		// A missing file leaves in null; decodeStream then returns null, which
		// bitmap2StrByBase64(String) checks for.
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		//设置RGB
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeStream(in,null,options);
	}

	/**
	 * 将Bitmap以字节流的方式转成字符串
	 */
	public static String bitmap2StrByBase64(Bitmap bitmap){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
		byte[] bytes=bos.toByteArray();
		// Uses the URL-safe alphabet ('-' and '_'), no '=' padding and no line breaks, so the
		// result stays on one line.
		return android.util.Base64.encodeToString(bytes,
				android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
	}

	/**
	 * 将文件中的图片以字节流的方式转成字符串
	 */
	public static String bitmap2StrByBase64(String path){
		// Returns null when createBitmap(path) gives null.
		Bitmap bitmap = BitmapUtils.createBitmap(path);
		if (bitmap == null) {
			return null;
		}
		return bitmap2StrByBase64(bitmap);
	}

	/**
	 * 将字符串转成Bitmap  以Base64的方式(使用本包中的Base64)
	 */
	public static Bitmap base64ToBitmap(String imgstr){
		byte[] data = Base64.decode(imgstr,0);
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
