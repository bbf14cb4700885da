package com.belvevia.formaintenance.interfaceclass;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Callback for adding a captured or picked photo to a list.
 */
public interface Tech_Mien_Interface {

	/**
	 * 拍照的时候得到的是图片的路径 放入到这个里面
	 * @param imageBitmap
	 */
	void addListImageView(Bitmap imageBitmap, String locationpath);

	/**
	 * 自己创建一个Context
	 * @return
	 */
	Context getCurrentContext();


	/**
	 * Request codes that tell the camera, gallery and crop results apart.
	 */
	int PHOTO_REQUEST_TAKEPHOTO = 1;//拍照
	int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
	int PHOTO_REQUEST_CUT = 3;//剪切（裁剪 不使用）

}
