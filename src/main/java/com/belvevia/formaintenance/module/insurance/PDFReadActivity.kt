/*
 * Displays an insurance policy file inside a fragment, either directly from a local path or after
 * downloading it. onGetBunlde must run before the view is set up, because it fixes the file name
 * and the source path that later code unwraps with !!. onLazyInitView binds the views, registers
 * getFilePathAndShowFile as the SuperFileView path callback, and calls show() only once storage
 * permissions are granted. For a remote path, loadFile downloads the file with Glide, and
 * saveFile2SDcard copies it into a folder on external storage, points filePath at that copy and
 * calls show() again. onDestroy stops the display.
 */
package com.belvevia.formaintenance.module.insurance

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.view.CustomProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.linxz.readlib.SuperFileView
import com.linxz.readlib.TLog

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Extends ReplaceFragmentV4, so the back button calls pop() rather than finishing an activity.
 */
class PDFReadActivity : ReplaceFragmentV4() {

    private var contentView: View? = null
    /**
     * Starts as the URL or local path from the bundle. After a download it is replaced with the
     * path of the local copy.
     */
    private var filePath: String? = null
    /**
     * The base name plus a 14-digit timestamp, with .pdf appended to form the saved file's name.
     */
    private var name: String? = null
    internal var mSuperFileView: SuperFileView? = null
    internal var tvTitle: TextView? = null
    internal var tvRight: TextView? = null

    companion object {
        val NAME = "name"
        val URL = "url"
        val REQUEST_CODE = 1008
    }

    fun onGetBunlde(bundle: Bundle) {
        // The time is taken down to the second, so each opening gets its own file name and earlier
        // copies are not overwritten, unless two openings fall within the same second.
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        val time = formatter.format(Date())
        name = bundle.getString(NAME) + "" + time
        filePath = bundle.getString(URL)
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.act_pdf_reader, null, false)
        return contentView
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        tvTitle = contentView?.findViewById(R.id.tv_title)
        tvRight = contentView?.findViewById(R.id.tv_right)
        mSuperFileView = contentView?.findViewById(R.id.mSuperFileView)

        tvTitle?.text = "电子保单"
        tvRight?.text = "下载"
        // The download action is given a label but kept hidden.
        tvRight?.visibility = View.GONE

        view!!.findViewById<ImageView>(R.id.ivMaintainBack).setOnClickListener {
            pop()
        }
        // The view hands itself back through this callback, so the choice between remote and local
        // display is made in getFilePathAndShowFile.
        mSuperFileView!!.setOnGetFilePathListener(SuperFileView.OnGetFilePathListener { mSuperFileView2 -> getFilePathAndShowFile(mSuperFileView2) })

        // show() is called only after both storage permissions are granted, because
        // saveFile2SDcard writes to external storage. On refusal only a toast appears and nothing
        // is displayed.
        JBTPermissionUtils.checkPermission(activity as Context, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : PermissionListener {
            override fun onSucceed(i: Int, strings: Array<String>) {
                mSuperFileView!!.show()
            }

            override fun onFailed(i: Int, strings: Array<String>) {
                showToast("授权失败")
            }
        })
    }

    override fun onDestroy() {
        TLog.d("FileDisplayActivity-->onDestroy")
        // Stops the viewer before the base class tears down the fragment.
        if (mSuperFileView != null) {
            mSuperFileView!!.onStopDisplay()
        }
        super.onDestroy()
    }


    // remote files are downloaded and copied first, local files are shown directly
    private fun getFilePathAndShowFile(mSuperFileView: SuperFileView) {
        // Any path containing "http" anywhere, such as an https URL, is treated as remote.
        if (filePath!!.contains("http")) {
            loadFile(filePath)
        } else {
            mSuperFileView.displayFile(File(filePath!!))
        }
    }

    private fun loadFile(url: String?) {
        // The progress dialog opened here is closed either in onLoadFailed or at the end of
        // saveFile2SDcard.
        CustomProgress.show(context!!, "", false, false, null)
        // downloadOnly makes Glide fetch the raw file into its cache instead of decoding an image,
        // and it hands that File to onResourceReady.
        Glide.with(this)
            .downloadOnly()
            .load(url)
            .into(object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    saveFile2SDcard(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    showToast("文件加载失败，请确认地址是否有效")
                    CustomProgress.dismissDialog()
                }
            })
    }

    fun saveFile2SDcard(targetFile: File) {
        try {
            val state = Environment.getExternalStorageState()
            // Without mounted storage the method dismisses the progress dialog and returns without
            // showing the file.
            if (state != Environment.MEDIA_MOUNTED) {
                Log.d("SDCard错误", "未安装SDCard！")
                run {
                    showToast("未安装SDCard！")
                    CustomProgress.dismissDialog()
                    return
                }
            }
            val sdcardDir = Environment.getExternalStorageDirectory()
            // The copy goes into a fixed folder under the external storage root, which is created
            // when absent.
            val parentFile = File(sdcardDir.absoluteFile, "电子保单")
            if (!parentFile.exists()) {
                parentFile.mkdir()
            }
            val destFile = File(parentFile.absoluteFile, name!! + ".pdf")
            // filePath is switched to the copy before copying starts, so even a failed copy leaves
            // it pointing at the local file.
            filePath = parentFile.absoluteFile.toString() + "/" + name + ".pdf"
            Log.d("文件路径", destFile.absolutePath)
            // If the file already exists this call does nothing, and the FileOutputStream below
            // truncates the file.
            destFile.createNewFile()
            Log.d(tag, "************文件不存在,文件创建")
            val fos = FileOutputStream(destFile)
            val fis = FileInputStream(targetFile)
            // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte download
            // is written as 1024, 1024 and 452 bytes.
            val buffer = ByteArray(1024)
            var len = fis.read(buffer)
            while (len > 0) {
                fos.write(buffer, 0, len)
                len = fis.read(buffer)
            }
            fos.flush()
            fis.close()
            fos.close()

            Log.d(tag, "************拷贝成功")

        } catch (e: IOException) {
            Log.d(tag, "************拷贝失败")
            e.printStackTrace()
        }
        CustomProgress.dismissDialog()
        // show() is called again now that filePath names the local copy, which
        // getFilePathAndShowFile treats as local as long as it contains no "http".
        mSuperFileView!!.show()
    }

}
