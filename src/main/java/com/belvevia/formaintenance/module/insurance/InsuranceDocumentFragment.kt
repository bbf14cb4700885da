/*
 * Loads and shows the certificate details for one work order. After lazy initialisation,
 * getPaperworkInfo requests the paperwork for orderNumber, so orderNumber must be set before then.
 * The response is drawn in one of two ways: a business license uses one image, and an ID card uses
 * front and back images. The same paths go into licenseImage, which the two image click listeners
 * hand to the preview. A success shows the normal layout and hides the empty one, and a failure
 * does the reverse and shows a toast.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GrabGetPaperworkInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.LicenseMessageBean
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager

class InsuranceDocumentFragment : BaseFragmentV4<BaseViewV4.Presenter>(), IPicker {



    //工单编号
    var orderNumber: String? = null
    /**
     * Image paths for the preview, filled by updateUi: index 0 holds the business license or card
     * front, and index 1 holds the card reverse.
     */
    internal var licenseImage = ArrayList<ImageItem>()


    override fun createPresenter(): BaseViewV4.Presenter? {
        return BasePresenterV4()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent, so no layout params come from a container; the
        // lint warning this raises is suppressed above.
        return inflater.inflate(R.layout.frag_insruance_document, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<CenterToolBar>(R.id.toolBar).setTitle("证件信息")
        view!!.findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }

        view!!.findViewById<ImageView>(R.id.imgCardOne).setOnClickListener {
            // The size check makes clicks do nothing until updateUi has added paths. Before data
            // arrives, showPreview is never called.
            if (licenseImage.size > 0) {
                ImagePickerManager.showPreview(this, licenseImage, 0, false)
            }
        }

        view!!.findViewById<ImageView>(R.id.imgCardTwo).setOnClickListener {
            // In the business-license case imgCardTwo is INVISIBLE and takes no clicks, so index 1
            // is only requested when two paths were added.
            if (licenseImage.size > 0) {
                ImagePickerManager.showPreview(this, licenseImage, 1, false)
            }
        }

        getPaperworkInfo()
    }

    private fun getPaperworkInfo() {
        AppProperty.repository.getPaperworkInfo(orderNumber = orderNumber)
            .subscribeLifecycle(bindLifecycle(),object :BaseObserver<GrabGetPaperworkInfoResponse>(){

                override fun onNext(t: GrabGetPaperworkInfoResponse) {
                    super.onNext(t)
                    // The dialog is dismissed in both onNext and onError, so neither outcome
                    // leaves it open.
                    CustomProgress.dismissDialog()

                    // If paperworkInfo is null, updateUi returns at once, yet the normal layout
                    // below is still made visible with its untouched contents.
                    updateUi(t.paperworkInfo)

                    view!!.findViewById<LinearLayout>(R.id.layoutNormal).visibility=View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.layoutEmpty).visibility=View.GONE
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    CustomProgress.dismissDialog()

                    view!!.findViewById<LinearLayout>(R.id.layoutNormal).visibility=View.GONE
                    view!!.findViewById<RelativeLayout>(R.id.layoutEmpty).visibility=View.VISIBLE
                    showToast("加载失败")
                }
            })
    }

    private fun updateUi(licenseBean: LicenseMessageBean?) {
        if (licenseBean==null){
            return
        }
        // INVISIBLE, rather than GONE, keeps the space of the second image in the layout while
        // only the license picture is shown.
        if (licenseBean.isBusinessLicense()) {
            view!!.findViewById<ImageView>(R.id.imgCardOne)
                .visibility=View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imgCardTwo)
                .visibility=View.INVISIBLE

            // The string template turns a null field into the text "null" instead of passing null
            // to load.
            ImageLoader.build()
                .load("${licenseBean.businessLicense}")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(view!!.findViewById(R.id.imgCardOne))

            // The same four views are relabelled per branch, so the label text and the value's
            // meaning always change together.
            view!!.findViewById<TextView>(R.id.tvName).text = "企业名称"
            view!!.findViewById<TextView>(R.id.edtName).text =
                licenseBean.paperworkName
            view!!.findViewById<TextView>(R.id.tvNum).text = "统一社会信用代码"
            view!!.findViewById<TextView>(R.id.edtNum).text =
                licenseBean.paperworkNum

            val image = ImageItem()
            image.path = licenseBean.businessLicense
            licenseImage.add(image)
        } else {
            view!!.findViewById<ImageView>(R.id.imgCardOne)
                .visibility=View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imgCardTwo)
                .visibility=View.VISIBLE

            ImageLoader.build()
                .load("${licenseBean.cardFront}")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(view!!.findViewById(R.id.imgCardOne))

            ImageLoader.build()
                .load("${licenseBean.cardReverse}")
                .context(context)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .into(view!!.findViewById(R.id.imgCardTwo))

            view!!.findViewById<TextView>(R.id.tvName).text ="姓名"
            view!!.findViewById<TextView>(R.id.edtName).text =
                licenseBean.paperworkName
            view!!.findViewById<TextView>(R.id.tvNum).text ="身份证号"
            view!!.findViewById<TextView>(R.id.edtNum).text =
                licenseBean.paperworkNum

            // Front then reverse gives indexes 0 and 1, which match the imgCardOne and imgCardTwo
            // click listeners.
            val image = ImageItem()
            image.path = licenseBean.cardFront
            val image2 = ImageItem()
            image2.path = licenseBean.cardReverse


            licenseImage.add(image)
            licenseImage.add(image2)
        }
    }
}
