/*
 * Walks the user through a list of maintenance items one at a time: each item's material and
 * labour fields are shown, and the two totals stay in step as prices are typed. showMaintainItem
 * loads an item into the views and snapshots its values through updateItemValue. The next button
 * runs saveSchemeItem, which advances at once when nothing changed, or otherwise sends an edited
 * clone to the presenter. The presenter's success callback writes the returned values back into
 * the list element and advances. Back navigation steps to the previous item before leaving the
 * screen, and after the last item the flow either goes to vehicle syncing or posts
 * EditSchemeDoneEvent and closes.
 */
package com.belvevia.formaintenance.module.maintain.editprojectdetails

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.pickers.NumberPicker
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.app.priceFilter
import com.belvevia.formaintenance.module.common.repository.bean.MaintainItemBean
import com.belvevia.formaintenance.module.common.transferdata.EditSchemeDoneEvent
import com.belvevia.formaintenance.module.common.transferdata.MaintainDetailsData
import com.belvevia.formaintenance.module.maintain.syncvehicle.SyncVehicleFragment
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Edits the material and labour details of the maintenance items, one item at a time.
 */
class EditProjectDetailsFragment : ReplaceFragmentV4(),
    IEditProjectDetailsContract.IView,
    View.OnClickListener,
    TextWatcher {

    /*Position of the current item, shown as "n/total"*/

    private var mTvIndex: TextView? = null

    /*Item name*/
    private var mTvName: TextView? = null

    /*Editable fields, filled with the item's values*/
    /*Material name of the item*/
    private var mEtMaterialName: EditText? = null

    /*Material quantity and unit of the item*/
    private var mEtMaterialCount: EditText? = null

    /*Material original price*/
    private var mEtMaterialPriceOriginal: EditText? = null

    /*Material real price*/
    private var mEtMaterialPriceReal: EditText? = null

    /*Labour original price*/
    private var mEtTimeCostPriceOriginal: EditText? = null

    /*Labour real price*/
    private var mEtTimeCostReal: EditText? = null

    /*Total original price*/
    private var mTvTotalOriginal: TextView? = null

    /*Total real price*/
    private var mTvPriceTotalReal: TextView? = null

    /**
     * Container for the mileage and month pickers, visible only while the current item reports
     * isApplyToCustom().
     */
    private var mLlCustom: LinearLayout? = null
    /**
     * Despite the Et prefix this is a TextView; its text is set only by the mileage picker in
     * onClick or from the item in showMaintainItem.
     */
    private var mEtKm: TextView? = null
    /**
     * Also a TextView, filled by the month picker or from the item's intervals.
     */
    private var mEtTime: TextView? = null

    /**
     * Its label is switched in showMaintainItem depending on whether the current item is the last
     * one.
     */
    private var mBtnNext: Button? = null

    /**
     * Runs clear(), which blanks every field of the current item on screen without touching the
     * saved snapshot.
     */
    private var mIvClear: ImageView? = null


    /*Passed in from the previous screen*/

    var maintainItems: List<MaintainItemBean>? = null

    /**
     * Read for sn when uploading and for adaptationVehicle after the last item; both reads assert
     * non-null, so it must be set before either path runs.
     */
    var data: MaintainDetailsData? = null

    /**
     * Zero-based position in maintainItems; it changes only inside showMaintainItem, and only for
     * an index below the list size.
     */
    private var mCurrentIndex: Int = 0

    /**
     * Refers to the element of maintainItems itself, not a copy, so calculationTotal and
     * onEditSchemeItemSuccess change the list entry in place.
     */
    private var mCurrentItem: MaintainItemBean? = null
    /**
     * Built eagerly with this view; results come back through onEditSchemeItemSuccess.
     */
    val iPresenter: EditProjectDetailsPresenter = EditProjectDetailsPresenter(this)

    /**
     * Values of the current item before editing
     */
    /*Material name of the item*/
    private var mMaterialName: String? = null

    /*Material quantity and unit of the item*/
    private var mMaterialCount: String? = null

    /*Material original price*/
    private var mMaterialPriceOriginal: String? = null

    /*Material real price*/
    private var mMaterialPriceReal: String? = null

    /*Labour original price*/
    private var mTimeCostOriginal: String? = null

    /*Labour real price*/
    private var mTimeCostReal: String? = null

    /**
     * Snapshot of mileage and intervals, compared only for items where isApplyToCustom() is true.
     */
    private var mKm: String? = null
    private var mInterval: String? = null

    /**
     * A BehaviorSubject replays its latest event to late subscribers; this class pushes only
     * ON_DESTROY into it, from onDestroy.
     */
    private val lifecycleSubject: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> =
        lifecycleSubject

    override fun onDestroy() {
        // Emitted before super.onDestroy so listeners on the subject see it while the fragment is
        // still being torn down.
        lifecycleSubject.onNext(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating with a null parent means layout params declared on the root element are not
        // applied, which is what the lint suppression above covers.
        val root: View = inflater.inflate(
            R.layout.maintain_fragment_edit_project_details, null, false
        )
        initView(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration pairs with the guarded unregister in onDestroyView, and with the unregister
        // in gotoNext when the flow ends.
        EventBus.getDefault().register(this)
        // this.view is only available once onCreateView has returned the root, which is why the
        // toolbar is set up here and not in initView.
        this.view.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("\u9879\u76ee\u8be6\u60c5\u7f16\u8f91")
        this.view.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        // Always starts at the first item; showMaintainItem does nothing if maintainItems is null
        // or empty, leaving the views blank.
        showMaintainItem(0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.et_km -> {
                //Choose the mileage interval
                val picker = NumberPicker(activity)
                // Offers values from 500 to 100000 in steps of 500, giving 200 choices: 500, 1000,
                // ... 100000.
                picker.setRange(500, 100000, 500)
                mCurrentItem?.let {
                    if (!TextUtils.isEmpty(it.mileage)) {
                        // Preselects the item's stored mileage only when one exists; the month
                        // picker below has no such preselection.
                        picker.setSelectedItem(it.mileage)
                    }
                }

                picker.setOnOptionPickListener {
                    mEtKm!!.text = it
                }
                picker.show()
            }
            R.id.et_time -> {
                //Choose the interval in months
                val picker = NumberPicker(activity)
                // Offers 1 to 60 in steps of 1, giving 60 choices.
                picker.setRange(1, 60, 1)

                picker.setOnOptionPickListener {
                    mEtTime!!.text = it
                }
                picker.show()
            }
            R.id.btn_next -> {
                //Next step
                saveSchemeItem()
            }
            R.id.ivClear -> {
                clear()
            }
        }
    }

    /*Initialize the views*/
    private fun initView(root: View) {
        mTvIndex = root.findViewById<View>(R.id.tv_index) as TextView
        mTvName = root.findViewById<View>(R.id.tv_name) as TextView
        mEtMaterialName = root.findViewById<View>(R.id.et_material_name) as EditText
        mEtMaterialCount = root.findViewById<View>(R.id.et_material_count) as EditText
        mEtMaterialPriceOriginal = root.findViewById<View>(R.id.et_material_price_original) as EditText
        mEtMaterialPriceReal = root.findViewById<View>(R.id.et_material_price_real) as EditText
        mEtTimeCostPriceOriginal = root.findViewById<View>(R.id.et_time_cost_price_original) as EditText
        mEtTimeCostReal = root.findViewById<View>(R.id.et_time_cost_real) as EditText
        mTvTotalOriginal = root.findViewById<View>(R.id.tv_total_original) as TextView
        mTvPriceTotalReal = root.findViewById<View>(R.id.tv_price_total_real) as TextView
        mLlCustom = root.findViewById(R.id.ll_custom)
        mEtKm = root.findViewById<View>(R.id.et_km) as TextView
        mEtKm!!.setOnClickListener(this)
        mEtTime = root.findViewById<View>(R.id.et_time) as TextView
        mEtTime!!.setOnClickListener(this)

        mIvClear = root.findViewById<View>(R.id.ivClear) as ImageView
        mIvClear!!.setOnClickListener(this)

        mBtnNext = root.findViewById<View>(R.id.btn_next) as Button
        mBtnNext!!.setOnClickListener(this)

        // The same filter array is shared by all four price fields, so they all accept input on
        // identical terms.
        val filters = arrayOf<InputFilter>(priceFilter)
        mEtMaterialPriceOriginal!!.filters = filters
        mEtMaterialPriceReal!!.filters = filters
        mEtTimeCostPriceOriginal!!.filters = filters
        mEtTimeCostReal!!.filters = filters

        // All four price fields share this fragment as their watcher, so typing in any of them
        // recomputes both totals from all four.
        mEtMaterialPriceOriginal!!.addTextChangedListener(this)
        mEtMaterialPriceReal!!.addTextChangedListener(this)
        mEtTimeCostPriceOriginal!!.addTextChangedListener(this)
        mEtTimeCostReal!!.addTextChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // gotoNext may already have unregistered this fragment before it is closed, so
        // unregistering here only happens if the registration is still in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Removes the watchers that were added in initView.
        mEtMaterialPriceOriginal!!.removeTextChangedListener(this)
        mEtMaterialPriceReal!!.removeTextChangedListener(this)
        mEtTimeCostPriceOriginal!!.removeTextChangedListener(this)
        mEtTimeCostReal!!.removeTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Reads all four fields, not just the one that changed. For example, material original "120.5"
     * and labour original "30" produce an original total of 150.5.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val materialPriceOriginal = mEtMaterialPriceOriginal!!.text.toString()
        val materialPriceReal = mEtMaterialPriceReal!!.text.toString()
        val timeCostOriginal = mEtTimeCostPriceOriginal!!.text.toString()
        val timeCostReal = mEtTimeCostReal!!.text.toString()
        calculationTotal(
            materialPriceOriginal, materialPriceReal,
            timeCostOriginal, timeCostReal
        )
    }

    override fun afterTextChanged(s: Editable) {
    }

    /*Calculate the totals*/
    private fun calculationTotal(
        materialPriceOriginal: String,
        materialPriceReal: String,
        timeCostOriginal: String,
        timeCostReal: String
    ) {
        try {
            // material + labour = total (original total and real total)
            val priceMaterialOriginal = textToFloat(materialPriceOriginal)
            val priceMaterialReal = textToFloat(materialPriceReal)
            val priceTimeCostOriginal = textToFloat(timeCostOriginal)
            val priceTimeCostReal = textToFloat(timeCostReal)

            // Float addition rendered with string templates, so two empty fields give "0.0" and
            // 120.5 + 30 gives "150.5".
            val total = priceMaterialOriginal + priceTimeCostOriginal
            val totalReal = priceMaterialReal + priceTimeCostReal
            mTvTotalOriginal!!.text = "$total"
            mTvPriceTotalReal!!.text = "$totalReal"

            // Writes the totals into the current list element as text, so every price edit,
            // including the setText calls in showMaintainItem and clear, updates the item
            // immediately.
            mCurrentItem!!.totalOriginalPrice = "" + total
            mCurrentItem!!.totalPrice = "" + totalReal
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    /*Convert text to Float, 0 when empty or invalid*/
    private fun textToFloat(text: String): Float {
        // Empty text and text that does not parse both yield 0f, so a half-typed price counts as
        // zero in the totals instead of aborting the calculation.
        if (!TextUtils.isEmpty(text)) {
            try {
                return text.toFloat()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
        return 0f
    }

    override fun showMaintainItem(index: Int) {
        maintainItems?.let {
            // Indexes at or past the end are ignored, leaving the current item and the screen
            // unchanged.
            if (index < it.size) {
                this.mCurrentIndex = index
                // mCurrentItem must be assigned before the setText calls below, because each call
                // fires onTextChanged, which writes totals into mCurrentItem.
                this.mCurrentItem = it[index]

                // Takes the snapshot before the fields are filled, so saveSchemeItem can later
                // tell whether the user changed anything.
                updateItemValue(mCurrentItem!!)

                val startIndex = mCurrentIndex + 1
                // Shown one-based: index 0 of a five-item list reads "1/5".
                mTvIndex!!.text = String.format("%s/%s", startIndex, it.size)
                mTvName!!.text = mCurrentItem!!.name
                mEtMaterialName!!.setText(mCurrentItem!!.materialName)
                mEtMaterialCount!!.setText(mCurrentItem!!.materialNum)
                mEtMaterialPriceOriginal!!.setText(mCurrentItem!!.materialOriginalPrice)
                mEtMaterialPriceReal!!.setText(mCurrentItem!!.materialPrice)
                mEtTimeCostPriceOriginal!!.setText(mCurrentItem!!.hourOriginalPrice)
                mEtTimeCostReal!!.setText(mCurrentItem!!.hourPrice)
                mTvTotalOriginal!!.text = mCurrentItem!!.totalOriginalPrice
                mTvPriceTotalReal!!.text = mCurrentItem!!.totalPrice

                if (mCurrentItem!!.isApplyToCustom()) {
                    mLlCustom!!.visibility = View.VISIBLE
                    mEtKm!!.text = mCurrentItem!!.mileage
                    mEtTime!!.text = mCurrentItem!!.intervals
                } else {
                    mLlCustom!!.visibility = View.GONE
                }

                // True only for the last item, for example index 4 of 5.
                if (mCurrentIndex + 1 == it.size) {
                    //The last item shows "save"
                    mBtnNext?.setText("\u4fdd\u5b58")
                } else {
                    mBtnNext?.setText("\u4e0b\u4e00\u6b65")
                }
            }
        }
    }

    /**
     * Records the values the item had when it was shown, which become the baseline that
     * saveSchemeItem compares against. It is called again after a successful upload so the
     * baseline matches the saved values.
     */
    private fun updateItemValue(item: MaintainItemBean) {
        /*Material name of the item*/
        this.mMaterialName = item.materialName

        /*Material quantity and unit of the item*/
        this.mMaterialCount = item.materialNum

        /*Material original price*/
        this.mMaterialPriceOriginal = item.materialOriginalPrice

        /*Material real price*/
        this.mMaterialPriceReal = item.materialPrice

        /*Labour original price*/
        this.mTimeCostOriginal = item.hourOriginalPrice

        /*Labour real price*/
        this.mTimeCostReal = item.hourPrice

        this.mKm = item.mileage

        this.mInterval = item.intervals

    }

    private fun saveSchemeItem() {
        var msg: String? = null

        // Decides whether the mileage and month fields take part in validation, change detection
        // and the upload.
        val isApplyToCustom = mCurrentItem!!.isApplyToCustom()

        /*Material name of the item*/
        val materialName = mEtMaterialName!!.text.toString()

        /*Material quantity and unit of the item*/
        val materialCount = mEtMaterialCount!!.text.toString()

        /*Material original price*/
        val materialPriceOriginal = mEtMaterialPriceOriginal!!.text.toString()

        /*Material real price*/
        val materialPriceReal = mEtMaterialPriceReal!!.text.toString()

        /*Labour original price*/
        val timeCostOriginal = mEtTimeCostPriceOriginal!!.text.toString()

        /*Labour real price*/
        val timeCostReal = mEtTimeCostReal!!.text.toString()

        // Checks for empty fields in screen order, so only the first empty field's message is
        // kept.
        if (TextUtils.isEmpty(materialName)) {
            msg = "\u8bf7\u8f93\u5165\u6750\u6599\u540d\u79f0"
        } else if (TextUtils.isEmpty(materialCount)) {
            msg = "\u8bf7\u8f93\u5165\u6750\u6599\u6570\u91cf\u548c\u5355\u4f4d"
        } else if (TextUtils.isEmpty(materialPriceOriginal)) {
            msg = "\u8bf7\u8f93\u5165\u6750\u6599\u603b\u4ef7\u539f\u4ef7"
        } else if (TextUtils.isEmpty(materialPriceReal)) {
            msg = "\u8bf7\u8f93\u5165\u6750\u6599\u603b\u4ef7\u5b9e\u6536"
        } else if (TextUtils.isEmpty(timeCostOriginal)) {
            msg = "\u8bf7\u8f93\u5165\u5de5\u65f6\u539f\u4ef7"
        } else if (TextUtils.isEmpty(timeCostReal)) {
            msg = "\u8bf7\u8f93\u5165\u5de5\u65f6\u5b9e\u6536"
        }

        // Runs after the empty-field checks and overwrites msg, so a real price above the original
        // price is reported ahead of any missing field. For example, original "80" and real "100"
        // sets this message.
        if (!TextUtils.isEmpty(materialPriceOriginal) && !TextUtils.isEmpty(materialPriceReal) &&
            materialPriceOriginal.toDouble() < materialPriceReal.toDouble()
        ) {
            msg = "\u603b\u4ef7\u5b9e\u6536\u4ef7\u683c\u4e0d\u80fd\u9ad8\u4e8e\u539f\u4ef7"
        }

        // Also overwrites msg, so when both material and labour prices are inverted, only the
        // labour message is shown.
        if (!TextUtils.isEmpty(timeCostOriginal) && !TextUtils.isEmpty(timeCostReal) &&
            timeCostOriginal.toDouble() < timeCostReal.toDouble()
        ) {
            msg = "\u5de5\u65f6\u539f\u4ef7\u4e0d\u80fd\u9ad8\u4e8e\u539f\u4ef7"
        }

        val km = mEtKm!!.text.toString()
        val interval = mEtTime!!.text.toString()

        // The picker fields are checked only once the price fields pass, and only for items that
        // show them.
        if (msg == null) {
            if (isApplyToCustom) {
                if (TextUtils.isEmpty(km)) {
                    msg = "\u8bf7\u9009\u62e9\u5468\u671f"
                } else if (TextUtils.isEmpty(interval)) {
                    msg = "\u8bf7\u9009\u62e9\u6708\u4efd"
                }
            }
        }

        if (msg == null) {
            // Compares the current text against the snapshot from updateItemValue. Equal text
            // skips the network call entirely.
            var isNotChange = materialName == mMaterialName &&
                    materialCount == mMaterialCount &&
                    materialPriceOriginal == mMaterialPriceOriginal &&
                    materialPriceReal == mMaterialPriceReal &&
                    timeCostOriginal == mTimeCostOriginal &&
                    timeCostReal == mTimeCostReal
            if (isNotChange && isApplyToCustom) {
                // For custom items, mileage and months also have to match for the item to count as
                // unchanged.
                isNotChange = km == mKm && interval == mInterval
            }

            if (isNotChange) {
                gotoNext()
            } else {
                mCurrentItem?.let { currentItem ->
                    val item = currentItem.clone()
                    item.id = currentItem.id
                    item.schemeNumber = currentItem.schemeNumber
                    item.materialName = materialName
                    item.materialNum = materialCount
                    item.materialOriginalPrice = materialPriceOriginal
                    item.materialPrice = materialPriceReal
                    item.hourOriginalPrice = timeCostOriginal
                    item.hourPrice = timeCostReal

                    if (isApplyToCustom) {
                        item.setApplyToCustom(true)
                        item.mileage = km
                        item.intervals = interval
                    }

                    //Upload the edited item
                    CustomProgress.show(context!!, "", false, false, null)
                    // The progress dialog shown above is not dismissed anywhere in this class.
                    iPresenter.editSchemeItem(AppProperty.guid, data!!.sn, item)
                }
            }
        } else {
            ToastUtils.showToast("$msg")
        }
    }

    /**
     * The edited item was saved
     */
    override fun onEditSchemeItemSuccess(itemDetails: MaintainItemBean) {
        // Copies the returned values into the list element, then refreshes the snapshot so that
        // returning to this item with pop and saving again counts as no change.
        mCurrentItem!!.id = itemDetails.id
        mCurrentItem!!.schemeNumber = itemDetails.schemeNumber
        mCurrentItem!!.materialName = itemDetails.materialName
        mCurrentItem!!.materialNum = itemDetails.materialNum
        mCurrentItem!!.materialOriginalPrice = itemDetails.materialOriginalPrice
        mCurrentItem!!.materialPrice = itemDetails.materialPrice
        mCurrentItem!!.hourOriginalPrice = itemDetails.hourOriginalPrice
        mCurrentItem!!.hourPrice = itemDetails.hourPrice

        updateItemValue(mCurrentItem!!)

        gotoNext()
    }

    private fun gotoNext() {
        // Advances while items remain; on the last item the flow either continues to vehicle
        // syncing or ends.
        if (mCurrentIndex + 1 < maintainItems!!.size) {
            showMaintainItem(mCurrentIndex + 1)
        } else {
            // Last item done
            if (data!!.adaptationVehicle.size > 0) {
                //Continue with syncing the vehicles
                gotoSyncVehicle()
            } else {
                // Unregisters before posting, so this fragment is not among the subscribers that
                // receive its own EditSchemeDoneEvent.
                showToast("\u4fdd\u5b58\u6210\u529f")
                EventBus.getDefault().unregister(this)
                EventBus.getDefault().post(EditSchemeDoneEvent())
                finish()
            }
        }
    }

    override fun pop() {
        // Back from any item after the first shows the previous item. Unsaved edits on the current
        // screen are discarded, because showMaintainItem reloads from the list.
        if (mCurrentIndex - 1 >= 0) {
            showMaintainItem(mCurrentIndex - 1)
        } else {
            super.pop()
        }
    }

    fun finish() {
        // Bypasses the overridden pop so the screen closes regardless of the current index.
        super.pop()
    }

    override fun clear() {
        // Each setText("") fires the text watcher, which stores "0.0" totals on the current item.
        // The total views are then blanked, even though the item now holds zero totals.
        mEtMaterialName!!.setText("")
        mEtMaterialCount!!.setText("")
        mEtMaterialPriceOriginal!!.setText("")
        mEtMaterialPriceReal!!.setText("")
        mEtTimeCostPriceOriginal!!.setText("")
        mEtTimeCostReal!!.setText("")
        mTvTotalOriginal!!.text = ""
        mTvPriceTotalReal!!.text = ""

        mEtKm!!.text = ""
        mEtTime!!.text = ""
    }

    /**
     * Hands the same data object to the next screen and opens it with startWithRoot.
     */
    override fun gotoSyncVehicle() {
        val syncVehicleFragment = SyncVehicleFragment()
        syncVehicleFragment.data = this.data
        syncVehicleFragment.style(EditProjectDetailsFragmentSyncVehicleStyle)
        startWithRoot(syncVehicleFragment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditSchemeDoneEvent(event: EditSchemeDoneEvent) {
        // Received on the main thread; the event this fragment posts itself in gotoNext is not
        // received here. Handled through the overridden pop.
        pop()
    }
}
