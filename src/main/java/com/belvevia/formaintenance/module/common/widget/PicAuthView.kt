/*
 * Custom FrameLayout that shows one picture slot, inflating its layout and reading the desc
 * attribute at construction. setPicInfo stores an AuthPicInfo and a badge flag, then showImage
 * redraws the slot from the path first and the state code second. Picking a new image or
 * confirming a delete writes the path straight into the same AuthPicInfo object and calls
 * showImage again. Because that object is held by reference, the caller and getPicPath see each
 * change. onPrePicker configures the shared ImagePicker before each pick or preview opens, and it
 * can be replaced.
 */
package com.belvevia.formaintenance.module.common.widget

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.realMetrics
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.framework.context.showToast
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack
import com.lzy.imagepicker.manager.GlideImageLoader
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import com.lzy.imagepicker.view.CropImageView

import jp.wasabeef.glide.transformations.ColorFilterTransformation

class PicAuthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the desc XML attribute, shown in both description labels, and inserted into the
     * delete confirmation text.
     */
    var desc: String? = null
    /**
     * Consulted only for state 3, where it decides whether the ivAuth badge is shown; every
     * setPicInfo call overwrites it.
     */
    var isShowAuthed: Boolean = true
    /**
     * Set by setPicInfo; the picker callback and the delete action update its path in place.
     */
    var info:AuthPicInfo? = null

    /**
     * Sets up single, rectangular, cropped picks and runs before both the pick dialog and the
     * preview, so a replacement lambda changes both. Example: on a screen 1080 pixels wide, the
     * crop frame is 1080 by 518 (1080 × 0.48 = 518.4, truncated), and the output is 750 by 360.
     */
    var onPrePicker: () -> Unit = {
        ImagePicker.getInstance().apply {
            imageLoader = GlideImageLoader()
            isShowCamera = true
            isCrop = true
            isMultiMode = false
            isSaveRectangle = true
            selectLimit = 1
            style = CropImageView.Style.RECTANGLE
            focusWidth = realMetrics.widthPixels
            focusHeight = (realMetrics.widthPixels * 0.48).toInt()
            outPutX = 750
            outPutY = (750 * 0.48).toInt()
        }
    }

    /**
     * Runs for every constructor overload that JvmOverloads generates, so the child views exist
     * before showImage looks them up.
     */
    init {
        init(context, attrs)
    }

    /**
     * Returns null before setPicInfo is called and after a delete, until a new image is picked.
     */
    fun getPicPath(): String?{
        return info?.path;
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        //加载布局
        LayoutInflater.from(this.context).inflate(R.layout.view_pic_auth, this)
        // When the view is created in code, attrs is null, so desc stays null and both labels are
        // left untouched.
        attrs?.let {
            val array =
                context.obtainStyledAttributes(attrs, R.styleable.PicAuthView)
            desc = array.getString(R.styleable.PicAuthView_desc)
            findViewById<TextView>(R.id.tvDesc).text = desc
            findViewById<TextView>(R.id.tvDescFront).text = desc
            array.recycle()
        }
    }

    /**
     * This class attaches no click listeners until showImage runs, so the view stays inert until
     * this is called.
     */
    fun setPicInfo(picker: IPicker, info: AuthPicInfo,isShowAuthView:Boolean) {
        isShowAuthed = isShowAuthView;
        this.info = info;
        //展示图片
        showImage(info, picker)
    }


    /**
     * A null info leaves the view unchanged. A tap on the picture starts a pick when the path is
     * null. It shows a preview when the state allows a new pick, and does nothing otherwise.
     */
    fun showImage(info:AuthPicInfo?, picker: IPicker) {
        info?.let {
            val path = it.path
            // No path means an empty slot whatever the state: status text, badge and delete button
            // are hidden, and a tap starts a pick.
            if (path == null) {
                Glide.with(this)
                    .load("")
                    .into(findViewById<ImageView>(R.id.ivPic))
                findViewById<TextView>(R.id.tvState).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ivAuth).visibility = View.GONE

                //点击选择图片
                findViewById<ImageView>(R.id.ivPic).setOnClickListener {
                    onPrePicker()
                    val permissions = arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    // The picker dialog opens only from onSucceed; onFailed shows a toast and
                    // changes nothing.
                    JBTPermissionUtils.checkPermission(picker.getActivity(), permissions, object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                            //弹出选择dialog
                            ImagePickerManager.showDialog(picker)
                            // The first selected image's path is written into the info passed to
                            // this call, and the slot is redrawn. A null or empty selection sets
                            // the path to null, which redraws the empty slot.
                            ImagePickerManager.setCallBack(object : CallBack {
                                override fun onSelected(images: java.util.ArrayList<ImageItem>?) {
                                    val path = images?.getOrNull(0)?.path

                                    info?.path = path
                                    showImage(info, picker)
                                }

                                override fun onPreviewed(images: java.util.ArrayList<ImageItem>?) {
                                }

                            })
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                            this@PicAuthView.context.showToast("没有授权无法使用该功能")
                        }

                    })
                }
                // The description label over the picture is hidden while the slot is empty and
                // shown again once a path exists.
                findViewById<TextView>(R.id.tvDescFront).visibility = View.GONE
                findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
            } else{
                // A local path is shown plainly, with no status text or badge, whatever the state
                // code.
                if (path.isLocalFile()){
                    Glide.with(this)
                        .load(path)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.icon_insturance_error)
                                .error(R.drawable.icon_insturance_error)
                        )
                        .into(findViewById<ImageView>(R.id.ivPic))

                    findViewById<TextView>(R.id.tvState).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.ivAuth).visibility = View.GONE
                } else if (info.isCertification() || info.isCertificationFailed()) {
                    findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivAuth).visibility = View.GONE
                    findViewById<TextView>(R.id.tvState).text = it.describe
                    Glide.with(this)
                        .load(path)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.icon_insturance_error)
                                .error(R.drawable.icon_insturance_error)
                                .transform(ColorFilterTransformation(Color.parseColor("#99000000")))
                        )
                        .into(findViewById<ImageView>(R.id.ivPic))
                } else {
                    if (info.isUncertified()) {
                        findViewById<TextView>(R.id.tvState).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.ivAuth).visibility = View.GONE
                        Glide.with(this)
                            .load(path)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.icon_insturance_error)
                                    .error(R.drawable.icon_insturance_error)
                            )
                            .into(findViewById<ImageView>(R.id.ivPic))
                    } else if (info.isCertified()) {
                        findViewById<TextView>(R.id.tvState).visibility = View.INVISIBLE
                        if (isShowAuthed) {
                            findViewById<ImageView>(R.id.ivAuth).visibility = View.VISIBLE
                        } else {
                            findViewById<ImageView>(R.id.ivAuth).visibility = View.GONE
                        }
                        Glide.with(this)
                            .load(path)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.icon_insturance_error)
                                    .error(R.drawable.icon_insturance_error)
                            )
                            .into(findViewById<ImageView>(R.id.ivPic))
                    }
                }

                //显示描述
                findViewById<TextView>(R.id.tvDescFront).visibility = View.VISIBLE

                // Delete and preview are set up only when the state allows a new pick; otherwise
                // the ivPic click listener is cleared.
                if (info.canPickPic()) {
                    //显示删除按钮
                    findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
                    // Example: state 1 with a remote path gives false, so delete is hidden and
                    // taps do nothing. State 2 gives true. Here, confirming clears the path and
                    // redraws into the null-path branch, which turns the tap back into a pick;
                    // cancel only dismisses the dialog.
                    findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                        DialogUtils.showTwoOptionsDialog(this.context, null,
                            "删除 $desc 后可以重新提交，是否确定删除？",
                            context?.getString(R.string.qd_confirm),
                            { dialog, which ->
                                //置空path
                                dialog.dismiss()
                                info?.path = null
                                showImage(info, picker)
                            }, "取消"
                        ) { dialog, which -> dialog.dismiss() }
                    }

                    // A tap previews the path captured by this showImage call, configuring
                    // ImagePicker first through onPrePicker.
                    findViewById<ImageView>(R.id.ivPic).setOnClickListener {
                        onPrePicker()
                        //预览
                        val item = ImageItem()
                        item.path = path
                        ImagePickerManager.showPreview(
                            picker, arrayListOf(item), 0, false
                        )
                    }
                } else {
                    findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                    // Clearing the listener is needed because an earlier showImage call may have
                    // left a pick or preview listener on ivPic.
                    findViewById<ImageView>(R.id.ivPic).setOnClickListener(null)
                }
            }
        }
    }


}
