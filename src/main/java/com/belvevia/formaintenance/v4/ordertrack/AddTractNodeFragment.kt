/*
 * Lets the user write a tracking note for one order, attach pictures and submit both through
 * AddTractNodePresenter. The MessagePushLayout change listener refreshes content and images on
 * every edit. It also enables Finish only while the text is non-empty. Adding an image first
 * passes a permission check and then opens ImagePickerManager. The picked paths come back through
 * its callback and are handed to the layout. orderNum must be set before Finish is tapped, because
 * submit and success both unwrap it with !!. On success, onUpdate gets the order number and the
 * screen pops.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.ordertrack.presenter.AddTractNodePresenter
import com.belvevia.formaintenance.widget.mplayout.MessageChangeListener
import com.belvevia.formaintenance.widget.mplayout.MessagePushItemListener
import com.belvevia.formaintenance.widget.mplayout.MessagePushLayout
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.CallBack
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import kotlinx.android.synthetic.main.qd_frag_order_tract_push.*

class AddTractNodeFragment : BaseFragmentV4<AddTractNodeContract.Presenter>(), AddTractNodeContract.View, IPicker {

    // Called with orderNum after the record is created and before this fragment pops. If it is
    // null, no one is notified.
    var onUpdate: ((String) -> Unit)? = null
    // Whoever opens this fragment must set this. A null value throws on submit and on success.
    var orderNum: String? = null
    // This holds the latest text from the layout listener and is read when Finish is tapped.
    private var content = ""
    private var images: List<String> = emptyList()

    override fun createPresenter(): AddTractNodeContract.Presenter? = AddTractNodePresenter()

    override fun initRootView(): Any = R.layout.qd_frag_order_tract_push


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Finish starts disabled, and the change listener enables it once text is entered.
        view!!.findViewById<TextView>(R.id.tvFinish).isEnabled = false
        setListener()
    }

    private fun setListener() {
        view!!.findViewById<TextView>(R.id.tvBack).setThrottleOnClickListener {
            pop()
        }
        // Finish posts the record: the text and the picked images' paths, joined with commas.
        view!!.findViewById<TextView>(R.id.tvFinish).setThrottleOnClickListener {
            mPresenter?.createTractRecord(orderNum!!, content, images.joinToString(","))
        }
        layoutMessagePush.setMessageChangeListener(object : MessageChangeListener {
            override fun onMessageChange(text: String?, images: List<String>?) {
                // Null text or images are stored as empty values, so the Finish handler never
                // reads null.
                content = text ?: ""
                this@AddTractNodeFragment.images = images ?: emptyList()
                // Only the text decides whether Finish is enabled, so images with no text leave it
                // disabled. Back switches to qd_companyOrange while there is text and back to
                // qd_text_label3 when the text is cleared.
                if (!TextUtils.isEmpty(text)){
                    view!!.findViewById<TextView>(R.id.tvBack).setTextColor(ContextCompat.getColor(activity!!,R.color.qd_companyOrange))
                    view!!.findViewById<TextView>(R.id.tvFinish).isEnabled = true
                }else{
                    view!!.findViewById<TextView>(R.id.tvBack).setTextColor(ContextCompat.getColor(activity!!,R.color.qd_text_label3))
                    view!!.findViewById<TextView>(R.id.tvFinish).isEnabled = false
                }
            }
        })

        // Selecting and previewing are handled the same way. Each ImageItem is mapped to its path,
        // and the list goes to setOriginImages on the layout.
        ImagePickerManager.setCallBack(object : CallBack{
            override fun onSelected(images: ArrayList<ImageItem>) {
                val paths = arrayListOf<String>()
                images.forEach {
                    paths.add(it.path)
                }
                view!!.findViewById<MessagePushLayout>(R.id.layoutMessagePush).setOriginImages(paths)
            }

            override fun onPreviewed(images: ArrayList<ImageItem>) {
                val paths = arrayListOf<String>()
                images.forEach {
                    paths.add(it.path)
                }
                view!!.findViewById<MessagePushLayout>(R.id.layoutMessagePush).setOriginImages(paths)
            }
        })

        layoutMessagePush.setMessagePushItemListener(object : MessagePushItemListener{
            override fun onImageAdd() {
                // Camera and storage permissions are checked before the picker opens. On success
                // the default picker is shown with this fragment as its IPicker. On failure only a
                // toast is shown.
                val permission = arrayOf(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                JBTPermissionUtils.checkPermission(activity, permission, object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                            ImagePickerManager.showDefalutPicker(this@AddTractNodeFragment)
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                          showToast("没有授权无法使用该功能")
                        }
                    })
            }
            override fun onImagePre(images: List<String>?, selectPosition: Int) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to ImagePickerManager, which was started from this
        // fragment.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    // The fragment itself serves as the contract's ProgressView.
    override val progressView: ProgressView get() = this

    override fun createTractRecordSuccess() {
        // The caller is notified before pop, while this screen is still on the stack.
        onUpdate?.invoke(orderNum!!)
        pop()
    }
}
