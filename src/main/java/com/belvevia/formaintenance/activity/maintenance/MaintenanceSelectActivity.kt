/*
 * Builds a maintenance scheme from a list of items, shown as a fragment: template items load
 * first, then cached items for the scheme are merged in, and the user can add custom items and
 * clear flags. onLazyInitView calls initData and then setListener, and setListener needs the
 * adapter that initData creates. The presenter answers through onSuccess, which tells the
 * responses apart by type: LoadItemResp triggers the cached-items request, LoadCachItemsResp
 * merges into templeteItems, and AddSchemeItemResp opens ProjectDetailsEditorActivity. That
 * editor's EditSchemeDoneEvent, delivered by EventBus, pops this screen.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.os.Bundle
import android.graphics.drawable.Drawable
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.MaintenanceDetailsAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.dialog.EditTextDlg
import com.belvevia.formaintenance.module.common.repository.bean.AddSchemeItemResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadCachItemsResp
import com.belvevia.formaintenance.module.common.repository.bean.LoadItemResp
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintenanceSelectActivity : ReplaceFragmentV4(), IMaintainSelectV4Contract.IView {
    private var mDetailsAdapter: MaintenanceDetailsAdapter? = null
    private var btn_select: Button? = null
    private var tvCancle: TextView? = null
    private var linearBack: LinearLayout? = null
    private var imageDel: ImageView? = null
    private var imageAdd: ImageView? = null
    private var listDefault: ListView? = null
    private var listAdd: ListView? = null
    private var mEditTextDlg: EditTextDlg? = null
    private var tvMainTitle: TextView? = null
    /**
     * Set through setSchemenumberData, which must be called before the LoadItemResp arrives,
     * because that handler dereferences it with !!.
     */
    private var schemeNumber: String? = null
    /**
     * The adapter's backing list. Template items come first, then a title bean, then cached custom
     * items and new custom items in the order they were added.
     */
    private var templeteItems: MutableList<MaintainItemBean>? = null
    /**
     * Holds only custom items. Each of them is also in templeteItems, so it is a subset of the
     * adapter list and not a separate display source.
     */
    private var customItems: MutableList<MaintainItemBean>? = null
    /**
     * Rebuilt on each btn_select click. It is what AddSchemeItem sends, and the same beans get
     * their ids back in the AddSchemeItemResp handler.
     */
    private var finishList: MutableList<MaintainItemBean>? = null

    val presenter = MaintainceSelectV4Presenter(this)
    private val mOnItemAddClickListener = object : MaintenanceDetailsAdapter.OnItemAddClickListener {
        override fun onAddClick() {
            showAddItemView()
        }

    }

    /**
     * Emits lifecycle events to whatever getLifecycleSubject hands it to; only ON_DESTROY is
     * pushed in this class.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> =
        lifecycleSubject

    override fun onDestroy() {
        // The event is emitted before super.onDestroy, so subscribers see it while the fragment is
        // still being torn down.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, which is why InflateParams is suppressed; the root view's
        // XML layout params are not applied against a container.
        val view = inflater.inflate(R.layout.activity_maintenance_select, null, false)
        tvCancle = view.findViewById<TextView>(R.id.tvCancle)
        linearBack = view.findViewById<LinearLayout>(R.id.linearBack)
        listAdd = view.findViewById(R.id.listAdd)
        listDefault = view.findViewById(R.id.listDefault)
        tvMainTitle = view.findViewById(R.id.tvMainTitle)
        btn_select = view.findViewById(R.id.btn_select)
        imageDel = view.findViewById(R.id.imageDel)
        imageAdd = view.findViewById(R.id.imageAdd)
        return view
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tvMainTitle?.text = "新增保养方案"
        val drawable: Drawable? = ContextCompat.getDrawable(context!!,R.drawable.return_new)
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the back icon
        // would have zero size and not draw.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvCancle?.setCompoundDrawables(drawable,null,null,null)
        tvCancle?.visibility = View.VISIBLE
        // Paired with the unregister in onDestroyView; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this)

        initData()
        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun setSchemenumberData(schemeNumber: String) {
        this.schemeNumber = schemeNumber
    }

    fun initData() {
        customItems = mutableListOf()
        templeteItems = mutableListOf()
        finishList = mutableListOf()
        showLoading()
        // The request is sent before the adapter exists, but the adapter wraps the same
        // templeteItems instance. Later addAll calls therefore show up once notifyDataSetChanged
        // runs.
        presenter.LoadItems(AppProperty.guid)

        mDetailsAdapter = MaintenanceDetailsAdapter(context, templeteItems)
        listDefault!!.adapter = mDetailsAdapter
    }

    fun setListener() {
        linearBack?.setOnClickListener(mOnClickListener)
        tvMainTitle!!.isFocusable = true
        tvMainTitle!!.isFocusableInTouchMode = true
        tvMainTitle!!.requestFocus()
        imageAdd!!.setOnClickListener(mOnClickListener)
        imageDel!!.setOnClickListener(mOnClickListener)
        btn_select!!.setOnClickListener(mOnClickListener)
        mDetailsAdapter!!.setOnItemAddClickListener(mOnItemAddClickListener)
    }

    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.imageAdd -> showAddItemView()
            // Custom items sit in both lists, so each one is zeroed by both loops. Template and
            // cached items are covered by the first loop.
            R.id.imageDel -> {
                var i = 0
                val size = templeteItems!!.size
                while (i < size) {
                    templeteItems!![i].maintainFirst = 0
                    templeteItems!![i].maintainSmall = 0
                    templeteItems!![i].maintainBig = 0
                    templeteItems!![i].userDefinedCategory = 0
                    i++
                }
                i = 0
                val customSize = customItems!!.size
                while (i < customSize) {
                    customItems!![i].maintainFirst = 0
                    customItems!![i].maintainSmall = 0
                    customItems!![i].maintainBig = 0
                    customItems!![i].userDefinedCategory = 0
                    i++
                }
                mDetailsAdapter!!.notifyDataSetChanged()
            }
            // Only templeteItems is sent; custom items added here and cached custom items are in
            // that list too.
            R.id.btn_select -> {
                // The copy is iterated while the beans themselves, not copies of them, are added
                // to finishList.
                val list = mutableListOf<MaintainItemBean>()
                finishList?.clear()
                if (templeteItems != null) {
                    list.addAll(templeteItems!!)
                }
                for (item in list) {
                    if (!item.isTitle && item.hasCategory()) {
                        // The id is cleared before sending; the AddSchemeItemResp handler fills it
                        // back in by matching names.
                        item.id = null
                        finishList?.add(item)
                    }
                }

                if (schemeNumber != null && finishList != null) {
                    // Dismissed by hideLoading at the start of onSuccess or onError.
                    CustomProgress.show(context, "正在保存...", false, false, null)
                    presenter.AddSchemeItem(schemeNumber!!, finishList!!)

                } else {
                    showToast("schemeNumber或finishList不能为空")
                }
            }
            R.id.linearBack -> pop()
        }
    }

    /**
     * Only the progress dialog is closed; no message is shown and the lists stay as they are.
     */
    override fun onError(errorMsg: String, code: Int) {
        hideLoading()
    }

    override fun onSuccess(`object`: Any) {
        hideLoading()
        when (`object`) {
            is AddSchemeItemResp -> {
                if (`object`.isSuccess) {
                    // Ids are matched by name across both lists. For example, response data {name
                    // "Oil", id 7} sets id 7 on every finishList item named "Oil", so a duplicated
                    // name gets the same id.
                    for (i in `object`.data.indices) {
                        for (j in finishList!!.indices) {
                            if (`object`.data[i].name == finishList!![j].name) {
                                finishList!![j].id = `object`.data[i].id
                            }
                        }
                    }

                    // This check runs only after the save request has already returned, so an
                    // empty selection still sends a request first.
                    if (finishList!!.size <= 0) {
                        ToastUtils.showToast("请选择保养项目")
                        return
                    }

                    if (schemeNumber != null && finishList != null) {
                        // The editor fragment receives the same finishList instance and replaces
                        // this screen's stack root via startWithRoot.
                        val pro = ProjectDetailsEditorActivity()
                        pro.style(MaintenanceSelectActivityEditorDefaultStyle)
                        pro.setSchemeNumberAndMaintainItemList(schemeNumber!!,finishList!!)
                        startWithRoot(pro)
                    } else {
                        showToast("schemeNumber或finishList不能为空")
                    }
                }
            }
            is LoadItemResp -> {
                val data = `object`.data
                if (`object`.isSuccess) {
                    // The title bean is appended after the templates, so every item added later
                    // lands below it in the list.
                    templeteItems!!.addAll(data)
                    val bean = MaintainItemBean()
                    bean.isTitle = true
                    templeteItems!!.add(bean)
                    mDetailsAdapter!!.notifyDataSetChanged()

                    // This second request is chained here, so cached items always merge into an
                    // already loaded template list. It throws if schemeNumber was never set.
                    presenter.LoadLastStepItems(AppProperty.guid,
                            schemeNumber!!)
                    // onSuccess hid the dialog on entry, so it is shown again while the cached
                    // items load.
                    showLoading()
                }
            }
            is LoadCachItemsResp -> {
                if (`object`.isSuccess) {
                    val data = `object`.data
                    for (index in data.indices) {
                        val bean = data[index]
                        // A cached item with userDefinedItem 1 is kept in customItems and also
                        // added to templeteItems, so the adapter shows it and btn_select sends it.
                        if (bean.userDefinedItem != null && bean.userDefinedItem!!.toInt() == 1) {
                            customItems!!.add(data[index])
                            templeteItems!!.add(data[index])
                            mDetailsAdapter!!.notifyDataSetChanged()
                        } else {
                            // Copies cached flags and prices onto every non-title, non-new
                            // template item with the same name. For example, a cached "Filter"
                            // with maintainSmall 1 sets maintainSmall to 1 on the template
                            // "Filter".
                            for (i in templeteItems!!.indices) {
                                val itemBean = templeteItems!![i]
                                if (!itemBean.isTitle && !itemBean.isNewItem
                                        && (itemBean.name == bean.name)) {
                                    itemBean.hourOriginalPrice = bean.hourOriginalPrice
                                    itemBean.hourPrice = bean.hourPrice
                                    itemBean.maintainBig = bean.maintainBig
                                    itemBean.maintainFirst = bean.maintainFirst
                                    itemBean.maintainSmall = bean.maintainSmall
                                    itemBean.userDefinedCategory = bean.userDefinedCategory
                                    itemBean.materialNum = bean.materialNum
                                    itemBean.materialName = bean.materialName
                                    itemBean.materialOriginalPrice = bean.materialOriginalPrice //材料吊牌价/
                                    itemBean.materialPrice = bean.materialPrice
                                    itemBean.totalOriginalPrice = bean.totalOriginalPrice //总计吊牌价
                                    itemBean.totalPrice = bean.totalPrice    //总计优惠价
                                    itemBean.mileage = bean.mileage
                                    itemBean.intervals = bean.intervals
                                }
                            }
                            // The adapter is refreshed once per cached item, so a response with
                            // n items refreshes it n times.
                            mDetailsAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun addCustomItem(itemName: String?) {
        var isExistent = false
        for (i in templeteItems!!.indices) {
            if (!templeteItems!![i].isTitle) {
                if (templeteItems!![i].name == itemName) {
                    isExistent = true
                }
            }
        }
        // The name is compared only against non-title items in templeteItems, so duplicates are
        // found for template items, items added here and cached custom items.
        if (isExistent || itemName == "") {
            if (itemName == "") {
                ToastUtils.showToast("名称不能为空")
            } else {
                ToastUtils.showToast("名称不能为默认项")
            }
        } else {
            // isNewItem keeps this bean out of the name-based merge in the LoadCachItemsResp
            // handler.
            val bean = MaintainItemBean().apply {
                name = itemName
                userDefinedItem = 1
                isNewItem = true
            }

            customItems!!.add(bean)
            templeteItems!!.add(bean)
            mDetailsAdapter!!.notifyDataSetChanged()
            // The dialog is dismissed only on success. On a rejected name it stays open, because
            // it cannot be cancelled by touch or back.
            mEditTextDlg!!.dismiss()
        }
    }

    /**
     * A new dialog is built on each call, and mEditTextDlg always points to the latest one, which
     * both buttons dismiss.
     */
    private fun showAddItemView() {
        val builder = EditTextDlg.Builder(context)
        builder.setTitle("新增项目")
                .setYesButton("确认") { _, _ ->
                    addCustomItem(builder.editText.toString().trim { it <= ' ' })
                }
                .setNoButton("取消") { _, _ ->
                    mEditTextDlg!!.dismiss()
                }
        mEditTextDlg = builder.create()
        mEditTextDlg!!.setOwnerActivity(activity)
        mEditTextDlg!!.setCancelable(false)
        mEditTextDlg!!.setCanceledOnTouchOutside(false)
        mEditTextDlg!!.show()
    }

    override fun showLoading() {
        CustomProgress.show(context, "正在加载...", true, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    /**
     * Delivered on the main thread because pop changes the fragment stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        pop()
    }
}
