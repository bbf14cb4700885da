/*
 * Holds a list of up to six images, seeds it from the "paths" string list in the arguments, lets
 * the user add images through the image picker and remove them, and saves them. initView has to
 * run before initData and setListener, because both use layoutAdd and listView through !!.
 * imageItems is the one list that the adapter, the picker callbacks and saveImage all share, so
 * each change to it is followed by notifyDataSetChanged. Saving first uploads every local file as
 * a base64 data URI and swaps in the returned url. It then sends all paths with type through
 * uploadStyleImage.
 */
package com.belvevia.formaintenance.fragment.TechnicianInfo

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView

import com.belvevia.formaintenance.adapter.TechMienImageAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.base.BaseFragment
import com.belvevia.formaintenance.interfaceclass.ListImageChange
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.repository.service.IService
import com.belvevia.formaintenance.module.common.repository.service.uploadStyleImage
import com.belvevia.formaintenance.util.Base64Utils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.framework.mvp.showToast
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

import io.reactivex.Observable

class TechMienFragment : BaseFragment(), ListImageChange, IPicker {

    /**
     * The same list instance is handed to TechMienImageAdapter in setListener, so changes here
     * show in the ListView once the adapter is notified.
     */
    private val imageItems: ArrayList<ImageItem> = ArrayList()

    /**
     * updateAddVisiable hides the add footer only when the list size equals this value.
     */
    private val ADD_IMAGE_MAX = 6

    /**
     * Sent as the first argument of uploadStyleImage: "1" for the "tech" flag, "2" for the "store"
     * flag, and "1" for any other or missing flag.
     */
    private var type = "1"
    private var layoutAdd: LinearLayout? = null
    private var listView: ListView? = null

    private var adapter: TechMienImageAdapter? = null

    override fun initView(inflater: LayoutInflater, container: ViewGroup): View? {
        val view = inflater.inflate(com.belvevia.formaintenance.R.layout.qd_fragment_tech__mien, container, false)
        listView = view.findViewById<ListView>(com.belvevia.formaintenance.R.id.mien_image)
        setTitleListener(view)
        setRightButtonVisibility(view)
        setRightButton(getString(com.belvevia.formaintenance.R.string.qd_save), view)
        setLeftButtonVisibility(view)
        setBackButtonground(com.belvevia.formaintenance.R.drawable.return_new, view)

        // Inflated without a parent and attached as the list footer, so the add button scrolls
        // below the last image.
        val itemView = activity!!.layoutInflater
                .inflate(com.belvevia.formaintenance.R.layout.addimage_below_layout, null)
        layoutAdd = itemView.findViewById(com.belvevia.formaintenance.R.id.mien_image_add_linear) as LinearLayout

        // The footer is attached here, before setListener sets the adapter.
        listView!!.addFooterView(itemView)

        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        var image = ArrayList<String>()
        try {
            // With no arguments the list stays empty, type stays "1" and the footer visibility is
            // not set here.
            if (arguments == null) return
            // If "paths" is missing, the !! throws, the catch below logs it, and the title, type
            // and list are all left unchanged.
            image.addAll(arguments!!.getStringArrayList("paths")!!)
            when {
                arguments!!.getString("mien_flag") == "tech" -> {
                    setTitleBarTitle(getString(com.belvevia.formaintenance.R.string.tech_item7), view)
                    type = "1"
                }
                arguments!!.getString("mien_flag") == "store" -> {
                    setTitleBarTitle("金粉店风采", view)
                    type = "2"
                }
            }

            // Rebuilds the list from the argument paths; while the adapter is still null, the
            // adapter?. calls do nothing.
            imageItems.clear()
            for (i in image.indices) {
                val imageItem = ImageItem()
                imageItem.path = image[i]
                imageItems.add(imageItem)
                adapter?.notifyDataSetChanged()
            }
            updateAddVisiable()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListener() {
        layoutAdd!!.setOnClickListener(this)
        listView!!.visibility = View.VISIBLE
        adapter = TechMienImageAdapter(context, imageItems, this)
        listView!!.adapter = adapter
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            com.belvevia.formaintenance.R.id.mien_image_add_linear -> {
                // The callback is registered before the permission check, so picker results reach
                // this fragment. onSelected appends and updates the footer. onPreviewed appends
                // without updating the footer.
                ImagePickerManager.setCallBack(object : CallBack {
                    override fun onSelected(images: ArrayList<ImageItem>) {
                        imageItems.addAll(images)
                        updateAddVisiable()
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onPreviewed(images: ArrayList<ImageItem>) {
                        imageItems.addAll(images)
                        adapter?.notifyDataSetChanged()
                    }

                })
                // The picker opens only when onSucceed is called; onFailed only shows a toast.
                JBTPermissionUtils.checkPermission(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionListener {
                            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                                ImagePickerManager.showDefalutPicker(this@TechMienFragment)
                            }

                            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                                showToast("没有授权无法使用该功能")
                            }
                        })
            }
            com.belvevia.formaintenance.R.id.linearRight -> saveImage()
            com.belvevia.formaintenance.R.id.linearBack -> fragmentManager!!.popBackStackImmediate()
        }
    }

    /**
     * Forwards picker results to ImagePickerManager, which then calls the callback registered in
     * onClick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun remove(position: Int) {
        // The size check avoids removing from an empty list; the adapter and footer are refreshed
        // either way.
        if (imageItems.size != 0) imageItems.removeAt(position)
        adapter!!.notifyDataSetChanged()
        updateAddVisiable()
    }

    override fun showImage(position: Int) {
        ImagePickerManager.showPreview(this, imageItems, position, false)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    private fun updateAddVisiable() {
        if (imageItems.size == ADD_IMAGE_MAX)
            layoutAdd!!.visibility = View.GONE
        else
            layoutAdd!!.visibility = View.VISIBLE
    }

    override fun onSuccess(obj: Any) {
    }

    override fun onError(errorMsg: String, code: Int) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * 保存要上传的图片并且调用上传的service
     */
    fun saveImage() {

        val uploadImageList = mutableListOf<Observable<out Any>>()

        // Only local files are uploaded, and other paths are sent as they are. For example, with
        // [local a, remote b, local c], two uploads are built, and after both succeed the sent
        // list is [url of a, b, url of c].
        imageItems.forEachIndexed { index, item ->
            if (item.path.isLocalFile()) {
                val pathUrl = "data:image/jpeg;base64," + Base64Utils.getImageStrFromPath(item.path)
                Log.d("Base64", pathUrl)
                val imageObservable = AppProperty.repository.uploadFile(base64File = pathUrl)
                        .flatMap { resp ->
                            if (resp.isSuccess) {
                                // Replaces the item's path in place, so the path list read in the
                                // flatMap below, and the adapter, see the returned url.
                                item.path = resp.url
                                Observable.just(resp)
                            } else {
                                // An unsuccessful response becomes an error, which fails the zip,
                                // so uploadStyleImage is not called.
                                Observable.error(ResultCodeException(resp, "上传失败,请检查文件路径是否正确" + item.path))
                            }
                        }
                uploadImageList.add(imageObservable)
            }
        }

        // With no local files, the else branch calls uploadStyleImage directly with the current
        // paths.
        if (uploadImageList.isNotEmpty()) {
            // zip emits once after every upload has produced a value, and the combined value is
            // ignored. The flatMap then reads imageItems after all the paths have been replaced.
            Observable.zip(uploadImageList) { true }
                    .flatMap {
                        (AppProperty.repository as IService).uploadStyleImage(type,
                                imageItems.map { item -> item.path })
                    }.simpleSubscribe(this, object : BaseObserver<BaseV1Resp>(this, "正在保存...") {

                // Shows the save toast and refreshes the list so replaced paths are redrawn.
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    showToast("保存成功")
                    adapter?.notifyDataSetChanged()
                }
            })
        } else {
            (AppProperty.repository as IService).uploadStyleImage(type,
                    imageItems.map { item -> item.path }).simpleSubscribe(this, object : BaseObserver<BaseV1Resp>(this, "正在保存...") {

                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    showToast("保存成功")
                    adapter?.notifyDataSetChanged()
                }
            })
        }


    }
}
