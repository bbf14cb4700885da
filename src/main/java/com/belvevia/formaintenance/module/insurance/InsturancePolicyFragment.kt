/*
 * Shows and uploads an order's four insurance documents: commercial policy and invoice, traffic
 * policy and invoice. Each document has a link field, which is filled from the server, typed by
 * hand or set by the PDF picker, and its text watcher keeps the preview icon, the labels and a
 * preview path field in step. The mode toggle, showItem and the isEdit field switch between the
 * view card and the edit card. Submitting uploads any local files first, then sends the resulting
 * URLs. After a successful submit, initData reloads the policy and switches back to view mode.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.setTextSelectionEnd
import com.belvevia.formaintenance.module.common.repository.service.uploadFile
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsturancePolicyResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsurancePolicy
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.filepicker.MaterialFilePicker

import io.reactivex.Observable

import java.io.File
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

class InsturancePolicyFragment : BaseFragmentV4<BaseViewV4.Presenter>() {
    /**
     * No presenter is created; this fragment calls the repository directly for loading and
     * submitting.
     */
    override fun createPresenter(): BaseViewV4.Presenter? {
        return null
    }

    /**
     * Set together with isEdit in setActionCode.
     */
    internal var reloadFile: Boolean = false

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container; the SuppressLint above covers passing a
        // null root.
        return inflater.inflate(R.layout.insturance_fragment_policy, null, false)
    }

    /**
     * After showItem runs, this holds the mode the next toggle will switch to, not the mode on
     * screen. For example, showItem(true) shows the edit card and leaves this false.
     */
    var isEdit = false
    /**
     * When null, initData skips the server fetch and uploadPolicy returns without doing anything.
     */
    internal var orderNum: String? = null

    /**
     * initData reads these values when the view is created, so they only affect the first load if
     * set before onViewCreated runs.
     */
    fun setActionCode(isEdit: Boolean, orderNum: String?) {
        this.isEdit = isEdit
        this.reloadFile = isEdit
        this.orderNum = orderNum
    }

    /**
     * Last policy returned by getPolicy; null until a successful response. Preview taps fall back
     * to its URLs when no local or typed path is held.
     */
    var insurancePolicy: InsurancePolicy? = null

    /**
     * The toolbar's upload item. showItem does nothing while this is null.
     */
    var item: MenuItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first means a recreated view still ends up with one upload item after the
        // inflate below.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run {
            menu?.clear()
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_policy_upload)
        // Must be assigned before initData runs, because showItem, which initData calls, is
        // skipped while item is null.
        item = requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_policy_upload)
        // Each tap passes the stored next mode to showItem, which shows that mode and stores its
        // opposite, so taps alternate between edit and view. Returning true marks the click as
        // handled.
        item?.setOnMenuItemClickListener {
            showItem(isEdit)
            return@setOnMenuItemClickListener true
        }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run {
            setNavigationOnClickListener {
                pop()
            }
        }

        // Runs after the menu item exists, so the first showItem call inside it takes effect.
        initData()

        // The four pick icons pass request codes 1 to 4. onActivityResult uses the code to decide
        // which field gets the chosen path.
        requireView().findViewById<ImageView>(R.id.ivCommercialPolicyPick).run {
            setOnClickListener {
                pickFile(1)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivCommercialInvoicePick).run {
            setOnClickListener {
                pickFile(2)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivTrafficPolicyPick).run {
            setOnClickListener {
                pickFile(3)
            }
        }
        requireView().findViewById<ImageView>(R.id.ivTrafficInvoicePick).run {
            setOnClickListener {
                pickFile(4)
            }
        }
        // Preview order: a locally picked or typed path wins, then the server URL from the loaded
        // policy, otherwise a toast asks for an upload. The icon, the look text and the label of
        // each document repeat the same three-way choice.
        requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).setOnClickListener {
            if (!pdfViewCommercialPolicyFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewCommercialPolicyFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.commercialMonadUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.commercialMonadUrl)
            else showToast("暂无商业险保单，请上传")
        }
        requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).setOnClickListener {
            if (!pdfViewCommercialInvoiceFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewCommercialInvoiceFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.commercialInvoiceUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.commercialInvoiceUrl)
            else showToast("暂无商业险发票，请上传")
        }
        requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).setOnClickListener {
            if (!pdfViewTrafficPolicyFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewTrafficPolicyFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.trafficMonadUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.trafficMonadUrl)
            else showToast("暂无交强险保单，请上传")
        }
        requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).setOnClickListener {
            if (!pdfViewTrafficInvoice.isNullOrEmpty())
                gotoPolicyDetail(pdfViewTrafficInvoice)
            else if (insurancePolicy != null && !insurancePolicy?.trafficInvoiceUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.trafficInvoiceUrl)
            else showToast("暂无交强险发票，请上传")
        }

        requireView().findViewById<Button>(R.id.btSubmit).run {
            setOnClickListener {
                uploadPolicy()
            }
        }
        // Runs on every edit, including text set by the picker or by loadPolicy. It mirrors the
        // trimmed text into the value view and toggles the look views and icon between empty and
        // filled.
        requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tvCommercialPoliyVal).run {
                    text = requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text.toString().trim()
                }

                val str = requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text.toString()
                if (TextUtils.isEmpty(str.trim())) {
                    requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).run {
                        setImageResource(R.drawable.icon_insturance)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).run {
                        setImageResource(R.drawable.icon_pdf)
                    }
                    // Typed text becomes the preview path, so a hand-entered URL is previewed in
                    // preference to the server one.
                    pdfViewCommercialPolicyFilePath = requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text.toString().trim()
                }
            }

        })
        requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tvCommercialInvoiceval).run {
                    text = requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text.toString().trim()
                }

                // Same pattern as the commercial policy watcher, for the commercial invoice field.
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text.toString())) {
                    requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).run {
                        setImageResource(R.drawable.icon_insturance)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).run {
                        setImageResource(R.drawable.icon_pdf)
                    }
                    pdfViewCommercialInvoiceFilePath = requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text.toString().trim()
                }
            }

        })
        // Same pattern for the traffic policy field; its value view is the one with the iv prefix.
        requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.ivTrafficPolicyval).run {
                    text = requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text.toString().trim()
                }
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text.toString().trim())) {
                    requireView().findViewById<TextView>(R.id.labelTrafficPolicyLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).run {
                        setImageResource(R.drawable.icon_insturance)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.labelTrafficPolicyLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).run {
                        setImageResource(R.drawable.icon_pdf)
                    }
                    pdfViewTrafficPolicyFilePath = requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text.toString().trim()
                }
            }
        })
        // Same pattern for the traffic invoice field.
        requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tvTrafficInvoiceval).run {
                    text = requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text.toString().trim()
                }
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text.toString().trim())) {
                    requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).run {
                        visibility = View.INVISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).run {
                        setImageResource(R.drawable.icon_insturance)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).run {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).run {
                        setImageResource(R.drawable.icon_pdf)
                    }
                    pdfViewTrafficInvoice = requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text.toString().trim()
                }
            }

        })
        // The look text repeats the icon's preview choice, so either one opens the same document.
        requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).setOnClickListener {
            if (!pdfViewCommercialPolicyFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewCommercialPolicyFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.commercialMonadUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.commercialMonadUrl)
            else showToast("暂无商业险保单，请上传")
        }
        requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).setOnClickListener {
            if (!pdfViewCommercialInvoiceFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewCommercialInvoiceFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.commercialInvoiceUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.commercialInvoiceUrl)
            else showToast("暂无商业险发票，请上传")
        }
        requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).setOnClickListener {
            if (!pdfViewTrafficPolicyFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewTrafficPolicyFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.trafficMonadUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.trafficMonadUrl)
            else showToast("暂无交强险保单，请上传")
        }
        requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).setOnClickListener {
            if (!pdfViewTrafficInvoice.isNullOrEmpty())
                gotoPolicyDetail(pdfViewTrafficInvoice)
            else if (insurancePolicy != null && !insurancePolicy?.trafficInvoiceUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.trafficInvoiceUrl)
            else showToast("暂无交强险发票，请上传")
        }

        // The labels also open the preview, using the same order of sources.
        requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).setOnClickListener {
            if (!pdfViewCommercialPolicyFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewCommercialPolicyFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.commercialMonadUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.commercialMonadUrl)
            else showToast("暂无商业险保单，请上传")
        }
        requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).setOnClickListener {
            if (!pdfViewCommercialInvoiceFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewCommercialInvoiceFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.commercialInvoiceUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.commercialInvoiceUrl)
            else showToast("暂无商业险发票，请上传")
        }
        requireView().findViewById<TextView>(R.id.labelTrafficPolicyLook).setOnClickListener {
            if (!pdfViewTrafficPolicyFilePath.isNullOrEmpty())
                gotoPolicyDetail(pdfViewTrafficPolicyFilePath)
            else if (insurancePolicy != null && !insurancePolicy?.trafficMonadUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.trafficMonadUrl)
            else showToast("暂无交强险保单，请上传")
        }
        requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).setOnClickListener {
            if (!pdfViewTrafficInvoice.isNullOrEmpty())
                gotoPolicyDetail(pdfViewTrafficInvoice)
            else if (insurancePolicy != null && !insurancePolicy?.trafficInvoiceUrl.isNullOrEmpty())
                gotoPolicyDetail(insurancePolicy?.trafficInvoiceUrl)
            else showToast("暂无交强险发票，请上传")
        }
    }

    /**
     * Opens the PDF reader as a new screen with a fixed title and the given path or URL. The same
     * call is used for local file paths and for server URLs. A null URL does nothing.
     */
    private fun gotoPolicyDetail(url: String?) {
        if (url == null) return
        val fragment = PDFReadActivity()
        val bundle = Bundle()
        bundle.putString(PDFReadActivity.NAME, "保单")
        bundle.putString(PDFReadActivity.URL, url)
        fragment.onGetBunlde(bundle)
        startWithRoot(fragment)
    }

    /**
     * Submits the four document links for orderNum. Fields holding local files are uploaded first,
     * and their references are handed on to the submit step, which reads them. Fields holding
     * plain URLs go through unchanged. Any blank field is sent as an empty string alongside the
     * others.
     */
    private fun uploadPolicy() {
        if (orderNum == null) return
        // Collects one upload stream per local file. Its size decides which submit path is taken
        // below.
        val allApi: MutableList<Observable<*>> = mutableListOf()
        val etCommercialPolicyLink = requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).text.toString().trim()
        val etCommercialInvoiceLink = requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).text.toString().trim()
        val etTrafficPolicyLink = requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).text.toString().trim()
        val etTrafficInvoiceLink = requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).text.toString().trim()
        // Shared with the upload closures and read again once the uploads have finished
        val urlCommercialPolicy = AtomicReference<String?>(etCommercialPolicyLink)
        val urlCommercialInvoice = AtomicReference<String?>(etCommercialInvoiceLink)
        val urlTrafficPolicy = AtomicReference<String?>(etTrafficPolicyLink)
        val urlTrafficInvoice = AtomicReference<String?>(etTrafficInvoiceLink)

        // At least one of the four fields must be non-blank. Otherwise only a toast is shown, and
        // no progress dialog is opened.
        if (TextUtils.isEmpty(etCommercialPolicyLink)
                && TextUtils.isEmpty(etCommercialInvoiceLink)
                && TextUtils.isEmpty(etTrafficPolicyLink)
                && TextUtils.isEmpty(etTrafficInvoiceLink)) {
            showToast("请选择保单文件或填写保单网络链接")
            return
        }
        // Shown before any network call. In the zip path below, onNext dismisses it.
        CustomProgress.show(activity, "", false, false, null)
        // Only fields that isLocalFile accepts are uploaded. Each upload is chained through a
        // function given that field's reference.
        if (etCommercialPolicyLink.isLocalFile())
            AppProperty.repository.uploadFile(File(etCommercialPolicyLink)).run {
                allApi.add(flatMap(InsturancePolicyFragmentKeepCommercialPolicyUrl(urlCommercialPolicy)))
            }
        if (etCommercialInvoiceLink.isLocalFile())
            AppProperty.repository.uploadFile(File(etCommercialInvoiceLink)).run {
                allApi.add(flatMap(InsturancePolicyFragmentKeepCommercialInvoiceUrl(urlCommercialInvoice)))
            }
        if (etTrafficPolicyLink.isLocalFile())
            AppProperty.repository.uploadFile(File(etTrafficPolicyLink)).run {
                allApi.add(flatMap(InsturancePolicyFragmentKeepTrafficPolicyUrl(urlTrafficPolicy)))
            }
        if (etTrafficInvoiceLink.isLocalFile())
            AppProperty.repository.uploadFile(File(etTrafficInvoiceLink)).run {
                allApi.add(flatMap(InsturancePolicyFragmentKeepTrafficInvoiceUrl(urlTrafficInvoice)))
            }
        // With no local files, the typed texts are submitted directly. The references are still
        // passed on, holding those same texts.
        if (allApi.isEmpty()) {
            repository.uploadPolicy(
                    orderNumber = orderNum,
                    commercialMonadUrl = etCommercialPolicyLink,
                    commercialInvoiceUrl = etCommercialInvoiceLink,
                    trafficMonadUrl = etTrafficPolicyLink,
                    trafficInvoiceUrl = etTrafficInvoiceLink
            ).subscribeLifecycle(bindLifecycle(), InsturancePolicyFragmentPolicySubmitted(this,
                    urlCommercialPolicy, urlCommercialInvoice, urlTrafficPolicy, urlTrafficInvoice))
        } else {
            // zip waits until every upload stream has emitted once, then runs a single submit. For
            // example, with two local PDFs and two typed URLs, two uploads run, and after both
            // finish one uploadPolicy request is sent. An error in any upload ends the chain
            // before the submit.
            Observable.zip(allApi, InsturancePolicyFragmentIgnoreUploadResults)
                    .flatMap(InsturancePolicyFragmentSubmitUploadedPolicy(this,
                            urlCommercialPolicy, urlCommercialInvoice, urlTrafficPolicy, urlTrafficInvoice))
                    .subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseV1Resp>() {
                        // Runs only for a submit response in the upload path. It stores the final
                        // URLs in the cached policy and reloads.
                        override fun onNext(t: BaseV1Resp) {
                            super.onNext(t)
                            CustomProgress.dismissDialog()
                            // The references start as the non-null trimmed field texts. If
                            // insurancePolicy is still null, these four assignments are skipped.
                            insurancePolicy?.commercialMonadUrl = urlCommercialPolicy.get()!!
                            insurancePolicy?.commercialInvoiceUrl = urlCommercialInvoice.get()!!
                            insurancePolicy?.trafficMonadUrl = urlTrafficPolicy.get()!!
                            insurancePolicy?.trafficInvoiceUrl = urlTrafficInvoice.get()!!
                            // Forcing false makes initData show view mode. showItem then stores
                            // true as the next mode.
                            isEdit = false
                            initData()
                        }
                    })
        }

    }

    /**
     * Applies the current mode to the title and the cards, clears any previous error banner, then
     * refetches the policy. It runs on the first view creation and again after a successful upload
     * submit.
     */
    fun initData() {
        if (isEdit) requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("上传保单")
        else requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("查看保单")
        showItem(isEdit)
        // Resetting the divider and the error layout here stops a banner from an earlier load from
        // surviving a reload whose state differs.
        requireView().findViewById<View>(R.id.viewTopDivider).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.layoutWrongMessage).visibility = View.GONE
        if (orderNum == null) return
        // The response is observed through bindLifecycle, so a reply is tied to this fragment's
        // lifecycle.
        repository.getPolicy(orderNum = orderNum).subscribeLifecycle(bindLifecycle(), object : BaseObserver<InsturancePolicyResp>() {
            @SuppressLint("SetTextI18n")
            override fun onNext(t: InsturancePolicyResp) {
                super.onNext(t)
                // A response without success leaves the fields and the cached policy as they were.
                if (t.isSuccess) {

                    insurancePolicy = t.data

                    // Fills the link fields first; their watchers then react to the new text. The
                    // icon updates below also cover the case where no watcher runs.
                    loadPolicy()

                    if (!insurancePolicy?.commercialMonadUrl.isNullOrEmpty())
                        requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                    if (!insurancePolicy?.commercialInvoiceUrl.isNullOrEmpty())
                        requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                    if (!insurancePolicy?.trafficMonadUrl.isNullOrEmpty())
                        requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                    if (!insurancePolicy?.trafficInvoiceUrl.isNullOrEmpty())
                        requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))

                    // 66 shows the reported error of the policy, 70 removes the upload menu
                    when (insurancePolicy?.policyState) {
                        66 -> {
                            requireView().findViewById<View>(R.id.viewTopDivider).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.layoutWrongMessage).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvWrongMessage).text = "保单有误：${insurancePolicy?.wrongInfo}"
                        }
                        70 -> {
                            requireView().findViewById<CenterToolBar>(R.id.toolBar)?.run { menu?.clear() }
                        }
                    }
                }
            }
        })
    }

    /**
     * Preview paths, set from picker results or non-blank typed text. The preview taps check them
     * before the server URLs.
     */
    var pdfViewCommercialPolicyFilePath: String? = null
    var pdfViewCommercialInvoiceFilePath: String? = null
    var pdfViewTrafficPolicyFilePath: String? = null
    var pdfViewTrafficInvoice: String? = null

    /**
     * The pattern is compiled without flags, so it is case-sensitive: a name ending in .pdf
     * matches and one ending in .PDF does not. The request code comes back unchanged in
     * onActivityResult.
     */
    private fun pickFile(requestCode: Int) {
        MaterialFilePicker()
                .withSupportFragment(this)
                .withRequestCode(requestCode)
                .withFilter(Pattern.compile(".*\\.pdf$"))
                .start()
    }

    /**
     * Handles picker results only when the result is OK and a path extra is present. Request codes
     * other than 1 to 4 are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            val filePath = data?.getStringExtra("result_file_path")
            filePath?.let {
                // Each branch puts the path into the link field, which later makes uploadPolicy
                // upload it as a local file. It also stores the path as that document's preview
                // source and switches the icon and look views to the filled state.
                when (requestCode) {
                    1 -> {
                        requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).setTextSelectionEnd(filePath)
                        pdfViewCommercialPolicyFilePath = it
                        requireView().findViewById<ImageView>(R.id.ivCommercialPolicy).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        requireView().findViewById<TextView>(R.id.tvCommercialPoliyVal).text = it
                        requireView().findViewById<TextView>(R.id.tvCommercialPoliyLook).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.labelCommercialPolicyLook).visibility = View.VISIBLE
                    }
                    2 -> {
                        requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).setTextSelectionEnd(filePath)
                        pdfViewCommercialInvoiceFilePath = it
                        requireView().findViewById<ImageView>(R.id.ivCommercialInvoice).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        requireView().findViewById<TextView>(R.id.tvCommercialInvoiceval).text = it
                        requireView().findViewById<TextView>(R.id.tvCommercialInvoiceLook).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.labelCommercialInvoiceLook).visibility = View.VISIBLE
                    }
                    3 -> {
                        requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).setTextSelectionEnd(filePath)
                        pdfViewTrafficPolicyFilePath = it
                        requireView().findViewById<ImageView>(R.id.ivTrafficPolicy).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        requireView().findViewById<TextView>(R.id.ivTrafficPolicyval).text = it
                        requireView().findViewById<TextView>(R.id.tvTrafficPolicyLook).visibility = View.VISIBLE
                    }
                    4 -> {
                        requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).setTextSelectionEnd(filePath)
                        pdfViewTrafficInvoice = it
                        requireView().findViewById<ImageView>(R.id.ivTrafficInvoice).setImageDrawable(activity?.resources?.getDrawable(R.drawable.icon_pdf))
                        requireView().findViewById<TextView>(R.id.tvTrafficInvoiceval).text = it
                        requireView().findViewById<TextView>(R.id.tvTrafficInvoiceLook).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.labelTrafficInvoiceLook).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Copies the four server URLs into the link fields; a null policy passes null for each. Any
     * text change made here fires the watchers registered in onViewCreated.
     */
    fun loadPolicy() {
        requireView().findViewById<EditText>(R.id.etCommercialPolicyLink).setTextSelectionEnd(insurancePolicy?.commercialMonadUrl)
        requireView().findViewById<EditText>(R.id.etCommercialInvoiceLink).setTextSelectionEnd(insurancePolicy?.commercialInvoiceUrl)
        requireView().findViewById<EditText>(R.id.etTrafficPolicyLink).setTextSelectionEnd(insurancePolicy?.trafficMonadUrl)
        requireView().findViewById<EditText>(R.id.etTrafficInvoiceLink).setTextSelectionEnd(insurancePolicy?.trafficInvoiceUrl)
    }

    /**
     * The menu is cleared before inflating, so repeated calls leave only one upload item. isEdit
     * holds the next mode, so the current one is shown again.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        menu?.clear()
        inflater?.inflate(R.menu.menu_policy_upload, menu)
        item = menu?.findItem(R.id.menu_item_policy_upload)
        showItem(!isEdit)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the upload item is handled; every other item goes straight to the superclass.
        when (item?.itemId) {
            R.id.menu_item_policy_upload -> {
                // The field is flipped here to the current mode, then showItem is given the
                // opposite mode to show and records the next mode.
                isEdit = !isEdit
                showItem(!isEdit)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The parameter is the mode to show. true shows the submit button and the edit card cv2 and
     * hides the view card cv1; false does the reverse. The item title always names the other mode.
     */
    fun showItem(isEdit: Boolean) {
        if (item != null) {
            if (isEdit) {
                requireView().findViewById<Button>(R.id.btSubmit).run {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<LinearLayout>(R.id.cv2).run {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<LinearLayout>(R.id.cv1).run {
                    visibility = View.GONE
                }
                item?.setTitle("查看保单")
                // Stores the opposite of what was just shown, so the next toolbar tap passes false
                // and switches back to view mode.
                this.isEdit = false
            } else {
                requireView().findViewById<Button>(R.id.btSubmit).run {
                    visibility = View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.cv2).run {
                    visibility = View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.cv1).run {
                    visibility = View.VISIBLE
                }
                item?.setTitle("上传保单")
                // Stores true so the next toggle opens edit mode.
                this.isEdit = true
            }
        }
    }
}
