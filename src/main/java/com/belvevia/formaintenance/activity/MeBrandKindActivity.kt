/*
 * Shows a letter-indexed, multi-select list of brand kinds fetched through PersonalPresenter and
 * sends the chosen names out over EventBus. After the lazy view setup attaches the presenter and
 * requests the list, onSuccess hands the brands to the inner Resoiurce. Resoiurce turns each name
 * into a pinyin sort letter, sorts the rows, binds the adapter and side bar, and checks again any
 * names passed in earlier through setBranchFlag. The selection lives in the position-keyed maps
 * MapItems and MapItemsCheck and in the checkNum counter. The toolbar confirm action reads them,
 * posts a store or tech event depending on brand_flag, and closes the screen.
 */
package com.belvevia.formaintenance.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.BrandKindAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.core.BKindPinyinComparator
import com.belvevia.formaintenance.core.CharacterParser
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.model.BrandInfoResp
import com.belvevia.formaintenance.model.BrandKindSortModel
import com.belvevia.formaintenance.model.MessageEvent
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.persenter.PersonalPresenter
import com.belvevia.formaintenance.util.LogMds
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.SideBarNO
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils

import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.greenrobot.eventbus.EventBus

// 品牌种类
class MeBrandKindActivity : ReplaceFragmentV4(), IMvpView {
    /**
     * Picks the event submitClick posts: "store" posts a StoreMessage and "tech" a MessageEvent;
     * any other value posts nothing but still closes the screen.
     */
    private var brand_flag: String? = null
    /**
     * Comma-separated names of brands chosen earlier, read once by InitSelectData to restore their
     * checks.
     */
    private var tmpdata: String? = null
    /**
     * Checked state per row, keyed by the row's position in the sorted SourceDateList.
     */
    private var MapItemsCheck: HashMap<Int, Boolean>? = null
    /**
     * Name per checked row, keyed like MapItemsCheck; submitClick skips entries holding an empty
     * string.
     */
    var MapItems: HashMap<Int, String>? = null
    /**
     * Number of checked rows; submitClick accepts only 1 to 5.
     */
    internal var checkNum = 0
    private var brand_data: Array<String>? = null
    private var contentView: View? = null
    private var presenter: PersonalPresenter? = null
    /**
     * Each call returns a new subject that has emitted nothing.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.qd_fragment_brand_kind, null, false)
        return contentView
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle(getString(R.string.tech_item10))
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                pop()
            }

        })
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_sure)
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_sure)?.setOnMenuItemClickListener(object :MenuItem.OnMenuItemClickListener{
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                submitClick()
                return true
            }
        })
        // The presenter must exist before initData, which calls it with !!; its results come back
        // through onSuccess and onError.
        presenter = PersonalPresenter()
        presenter!!.attachView(this)
        initData()
    }

    /**
     * Call this before the brand list arrives, because tmpdata is only read while the list is
     * being built.
     */
    fun setBranchFlag(brand_flag: String, brand_data: String?) {
        this.brand_flag = brand_flag
        tmpdata = brand_data
    }

    fun initData() {
        // Replaces both maps and drops any earlier selection; checkNum is not reset here.
        MapItems = HashMap()
        MapItemsCheck = HashMap()
        presenter!!.GetBrandList_presenter(AppProperty.guid)
    }

    override fun onSuccess(`object`: Any) {
        if (`object` is BrandInfoResp) {
            val brandInfo = `object`
            if (brandInfo.isSuccess) {
                val brands = brandInfo.data
                // activity!! needs the fragment to still be attached when the response arrives; an
                // unsuccessful response builds no list.
                val resoiurce = Resoiurce(activity!!, brands as ArrayList<BrandInfoResp.DataBean>)
                resoiurce.initViews()
            }
        }
    }

    override fun showLoading() {
        CustomProgress.show(context, getString(R.string.str_alert_load_data), true, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    // 点击确定
    private fun submitClick() {
        // Both out-of-range counts show the same message and keep the screen open.
        if (checkNum > 5) {
            ToastUtils.showToast(R.string.tech_brand_kind_than)
            return
        } else if (checkNum <= 0) {
            ToastUtils.showToast(R.string.tech_brand_kind_than)
            return
        } else {
            var brand = ""
            // Joins names in the map's key order with a leading comma, e.g. entries {0:"A", 3:"B"}
            // give ",A,B".
            for (i in MapItems!!.keys) {
                if (MapItems!![i] != "") {
                    brand = brand + "," + MapItems!![i]
                    LogMds.d("brandkind", "==brand=" + MapItems!![i])
                }
            }
            // Removes the leading comma, so ",A,B" becomes "A,B".
            brand = brand.substring(1)

            var info = StoreMessageInfo()
            info.message = brand
            if (brand_flag == "store") {
                EventBus.getDefault().post(StoreMessage(info, Event.STORE_BRAND_KIND_CONFIRM))
            } else if (brand_flag == "tech") {
                EventBus.getDefault().post(MessageEvent(brand, Event.BRAND_KIND_CONFIRM))
            }
            pop()
        }
    }

    /**
     * Errors are ignored, so the list simply stays empty.
     */
    override fun onError(errorMsg: String, code: Int) {

    }

    /**
     * Builds and wires the sorted brand list once a successful response has arrived, using the
     * fragment's contentView and selection maps.
     */
    inner class Resoiurce(private val context: Context, private val list: ArrayList<BrandInfoResp.DataBean>) {

        /** The screen this list belongs to, for its item-click listener. */
        internal val activity: MeBrandKindActivity get() = this@MeBrandKindActivity

        private var sideBar: SideBarNO? = null
        private var diatext: TextView? = null
        internal var adapter: BrandKindAdapter? = null
        var listView: ListView? = null
        internal var SourceDateList: ArrayList<BrandKindSortModel>? = null
        /**
         * 根据拼音来排列listView里面的数据类
         */
        internal var pinyinComparator: BKindPinyinComparator? = null
        private var characterParser: CharacterParser? = null
        fun initViews() {

            // 实例化汉子转拼音
            characterParser = CharacterParser.getInstance()

            pinyinComparator = BKindPinyinComparator()

            listView = contentView?.findViewById<View>(R.id.bKind_listView) as ListView
            sideBar = contentView?.findViewById<View>(R.id.bkind_sidrbar) as SideBarNO
            diatext = contentView?.findViewById<View>(R.id.bKind_dialog) as TextView
            // The side bar shows the touched letter in this TextView.
            sideBar!!.setTextView(diatext)
            // 设置右侧触摸监听
            sideBar!!.setOnTouchingLetterChangedListener { s, b ->
                // 该字母首次出现的位置
                // 将拼音从大向小到得数据重新排序
                Collections.sort(SourceDateList!!, pinyinComparator!!)
                adapter!!.notifyDataSetChanged()
                // Looks up the first row for the touched letter by its character code; -1 means no
                // row has that letter, so the list does not scroll.
                val position = adapter!!.getPositionForSection(s[0].code)
                if (position != -1) {
                    listView!!.setSelection(position)
                }
            }
            // The listener is given this Resoiurce instance, whose internal members and activity
            // property expose the list, the adapter and the screen.
            listView!!.setOnItemClickListener(MeBrandKindActivityToggleBrandOnItemClick(this))



            // 根据a-z进行排序
            SourceDateList = filledData(list)
            Collections.sort(SourceDateList!!, pinyinComparator!!)
            sideBar!!.requestLayout()
            // The adapter is built on the already sorted list, so row positions match the keys
            // used in both maps.
            adapter = BrandKindAdapter(SourceDateList, context)
            listView!!.adapter = adapter

            InitSelectData()
        }


        // 初始化选中的值
        private fun InitSelectData() {
            // Every row starts unchecked before the earlier choice is applied.
            val n = SourceDateList!!.size
            for (i in 0 until n) {
                MapItemsCheck!![i] = false
            }

            // A non-empty tmpdata means the page was opened to edit an earlier choice, and each
            // comma-separated name is checked again. A null tmpdata is handled like an empty one,
            // as a fresh entry.
            if (!tmpdata.isNullOrEmpty()) {//修改进入
                // Trailing empty pieces are dropped, e.g. "A,B," gives ["A","B"].
                brand_data = tmpdata!!.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                for (i in brand_data!!.indices) {
                    // break stops at the first row with a matching name; names that match no row
                    // are ignored.
                    for (j in SourceDateList!!.indices) {
                        if (brand_data!![i] == SourceDateList!![j].name) {
                            MapItems!![j] = SourceDateList!![j].name
                            MapItemsCheck!![j] = true
                            checkNum++
                            break
                        }
                    }
                }

                // Hands the restored checked map to the adapter through its class-level setter.
                BrandKindAdapter.setIsSelected(MapItemsCheck)
            }
        }
        /**
         * 为ListView填充数据
         */
        private fun filledData(date: ArrayList<BrandInfoResp.DataBean>): ArrayList<BrandKindSortModel> {
            val mSortList = ArrayList<BrandKindSortModel>()

            for (i in date.indices) {
                val sortModel = BrandKindSortModel()
                sortModel.name = date[i].name
                // 汉字转换成拼音
                val pinyin = this.characterParser!!.getSelling(date[i].name)
                // An empty pinyin leaves sortLetters at the model's default.
                if ("" != pinyin) {
                    // Takes the first pinyin letter in upper case, e.g. a pinyin starting with "z"
                    // gives "Z".
                    val sortString = pinyin.substring(0, 1).toUpperCase()

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]".toRegex())) {
                        sortModel.sortLetters = sortString.toUpperCase()
                    } else {
                        // Names whose first character is not a Latin letter, such as digits or
                        // symbols, are grouped under "#".
                        sortModel.sortLetters = "#"
                    }
                }
                mSortList.add(sortModel)
            }
            return mSortList

        }
    }
}
