/*
 * Shows a technician's profile (name, rating, counts, contact and repair details) and lets the
 * user refresh it, edit it, open the evaluation and certification screens, and pick a new avatar.
 * onLazyInitView binds the views, attaches a PersonalPresenter, wires the listeners and then calls
 * initData. initData observes the shared AppProperty.techInfo and triggers onRefresh, which
 * requests getTechnicianInfo from the shared repository. Views are filled only by the techInfo
 * observer; the request's observer just closes the pull-to-refresh state. Avatar changes go
 * through getHeadImg and ImagePickerManager, with activity and fragment results forwarded back to
 * the picker.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.interfaceclass.FragmentFinishCallBack
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfoResp
import com.belvevia.formaintenance.persenter.PersonalPresenter
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.Star
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.CircleImageView
import com.jallalor.pullrefreshandloads.PullToRefreshLayout
import com.lzy.imagepicker.manager.IPicker
import com.lzy.imagepicker.manager.ImagePickerManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Implements IPicker so it can be handed to ImagePickerManager.showCirclePicker, and IMvpView so
 * it can be attached to PersonalPresenter.
 */
class TechnicianInfoFragment : ReplaceFragmentV4(), IPicker, IMvpView {

    companion object {
        /**
         * onFragmentResult checks this code, together with RESULT_OK, to decide whether to reload
         * the profile.
         */
        const val REQUEST_CODE = 1001
    }

    /**
     * Root view returned from onCreateView; the cached fields are looked up through it, and it is
     * the same view the fragment's view property returns.
     */
    private var contentView: View? = null
    private var mFragmentFinishCallBack: FragmentFinishCallBack? = null
    private var presenter: PersonalPresenter? = null
    /**
     * Pull-to-refresh container; refreshFinish gets 0 after a successful load and 1 after a failed
     * one, so it must be bound before any load or error callback runs.
     */
    internal var prl: PullToRefreshLayout? = null
    private var text1: TextView? = null
    private var text1_1: TextView? = null//年龄
    private var text2: TextView? = null//总分等级
    private var text3: TextView? = null//总分
    private var tech_diagcount: TextView? = null//诊断次数
    private var tech_server: TextView? = null//服务次数
    private var tech_total: TextView? = null//积分总分
    private var tech_time1: TextView? = null//昵称
    private var tech_time2: TextView? = null//性别
    private var tech_time3: TextView? = null//年龄
    private var tech_time4: TextView? = null//手机号码
    private var tech_time5: TextView? = null//email
    private var tech_time6: TextView? = null//所在地
    private var tech_time15: TextView? = null//认证状态
    private var tech_time8: TextView? = null//个性签名
    private var tech_time9: TextView? = null//等级信息
    private var tech_time10: TextView? = null//品牌品牌
    private var tech_time11: TextView? = null//维修类型
    private var tech_time12: TextView? = null//维修年限
    private var tech_time13: TextView? = null//维修专长
    private var tech_image: ImageView? = null//head头像

    private var ratingBar: Star? = null

    private var tech_linear7: LinearLayout? = null

    private var tech_linear14: LinearLayout? = null

    private var tech_linear15: LinearLayout? = null

    /**
     * Shared by the avatar and the three rows wired in setListener; taps for which DelayClick2s
     * returns false are dropped before any branch runs.
     */
    private val mClickListener = View.OnClickListener { v ->
        //校验是否快速点击
        if(!DelayClick2s()){
            return@OnClickListener
        }
        when (v.id) {
            R.id.tech_imageButton -> {
                getHeadImg()
            }
            R.id.tech_linear_7 -> {
                // Opens the evaluation screen with its own style, using startWithRoot like the
                // other navigation targets here.
                startWithRoot(TechMineFragment().apply {
                    style(TechnicianInfoFragmentTechMineStyle)
                })

            }
            R.id.tech_linear_14 -> {

            }
            R.id.tech_linear_15 -> {
                startWithRoot(TechAuthFragment().apply {
                    style(TechnicianInfoFragmentTechAuthStyle)
                })
            }
            else -> {
            }
        }
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return BehaviorSubject.create()
    }

    /**
     * Inflates without attaching to the container, since the framework adds the returned view
     * itself; the root is kept in contentView for the lookups in onLazyInitView.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.qd_fragment_technician_info_qd, container, false)
        return contentView
    }

    /**
     * Runs the one-time setup in order: toolbar, view binding, presenter, listeners, then data
     * loading. The order matters because setListener dereferences prl with !! and the techInfo
     * observer in initData writes to the bound fields.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Each toolbar step finds the toolbar again and is skipped silently if the layout has
        // none; navigation pops this fragment and the edit menu item opens EditTechFragment.
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.let {
            it.title = (getString(R.string.title_techer))
        }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.let {
            it.setNavigationOnClickListener(View.OnClickListener {
                pop()
            })
        }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.let {
            it.inflateMenu(R.menu.menu_edit)
        }
        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.let {
            it.menu?.let {
                it.findItem(R.id.menu_item_edit)?.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        startWithRoot(EditTechFragment().apply {
                            style(TechnicianInfoFragmentEditTechStyle)
                        })
                        return true
                    }
                })
            }
        }
        // Fields are bound through contentView with safe calls, so an id absent from the layout
        // leaves its field null here.
        text1 = contentView?.findViewById<TextView>(R.id.tech_text1)//姓名
        text1_1 = contentView?.findViewById<TextView>(R.id.tech_text1_1)//年龄
        text2 = contentView?.findViewById<TextView>(R.id.tech_text2)//总分等级
        text3 = contentView?.findViewById<TextView>(R.id.tech_text3)//总分
        tech_diagcount = contentView?.findViewById<TextView>(R.id.tech_diagcount)//诊断次数
        tech_server = contentView?.findViewById<TextView>(R.id.tech_server)//服务次数
        tech_total = contentView?.findViewById<TextView>(R.id.tech_total)//积分总分
        tech_time1 = contentView?.findViewById<TextView>(R.id.tech_item_1)//昵称
        tech_time2 = contentView?.findViewById<TextView>(R.id.tech_item_2)//性别
        tech_time3 = contentView?.findViewById<TextView>(R.id.tech_item_3)//年龄
        tech_time4 = contentView?.findViewById<TextView>(R.id.tech_item_4)//手机号码
        tech_time5 = contentView?.findViewById<TextView>(R.id.tech_item_5)//email
        tech_time6 = contentView?.findViewById<TextView>(R.id.tech_item_6)//所在地
        tech_linear7 = contentView?.findViewById<LinearLayout>(R.id.tech_linear_7)//我的评价
        tech_time8 = contentView?.findViewById<TextView>(R.id.tech_item_8)//个性签名
        tech_time9 = contentView?.findViewById<TextView>(R.id.tech_item_9)//等级信息
        tech_time10 = contentView?.findViewById<TextView>(R.id.tech_item_10)//品牌品牌
        tech_time11 = contentView?.findViewById<TextView>(R.id.tech_item_11)//维修类型
        tech_time12 = contentView?.findViewById<TextView>(R.id.tech_item_12)//维修年限
        tech_time13 = contentView?.findViewById<TextView>(R.id.tech_item_13)//维修专长
        tech_time15 = contentView?.findViewById<TextView>(R.id.tech_item_15)//认证状态
        tech_linear14 = contentView?.findViewById<LinearLayout>(R.id.tech_linear_14)//检测报告
        tech_linear15 = contentView?.findViewById<LinearLayout>(R.id.tech_linear_15)//我的认证
        ratingBar = contentView?.findViewById<Star>(R.id.tech_room)//评分
        tech_image = contentView?.findViewById<ImageView>(R.id.tech_imageButton)//头像
        prl = contentView?.findViewById<PullToRefreshLayout>(R.id.prl)

        // The presenter is created fresh each time this setup runs and receives this fragment as
        // its view.
        presenter = PersonalPresenter()
        presenter!!.attachView(this)

        setListener()
        initData()
    }

    /**
     * Every lookup here uses !!, so a layout without any of these ids throws during setup;
     * onLoadMore is left empty, so only pull-down refresh has an effect.
     */
    fun setListener() {
        view!!.findViewById<CircleImageView>(R.id.tech_imageButton)!!.setOnClickListener(mClickListener)
        view!!.findViewById<LinearLayout>(R.id.tech_linear_7)!!.setOnClickListener(mClickListener)
        view!!.findViewById<LinearLayout>(R.id.tech_linear_14)!!.setOnClickListener(mClickListener)
        view!!.findViewById<LinearLayout>(R.id.tech_linear_15)!!.setOnClickListener(mClickListener)
        prl!!.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener
        {
            override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout)
            {
                this@TechnicianInfoFragment.onRefresh()
            }

            override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout)
            {
            }
        })
    }

    /**
     * Observes AppProperty.techInfo with this fragment as lifecycle owner, so delivery stops when
     * the fragment is destroyed. If the LiveData already holds a value, it is delivered once the
     * fragment is at least started, which is why the views are bound before this runs.
     */
    fun initData(){
        AppProperty.techInfo.observe(this, object: Observer<TechnicianInfo> {
            override fun onChanged(t: TechnicianInfo?) {
                showTechInfo(t)
            }
        })
        onRefresh()
    }

    /**
     * Requests the technician info tied to bindLifecycle(). In both callbacks the base observer
     * runs first, then the refresh indicator closes with 0 on success or 1 on error.
     */
    fun onRefresh(){
        AppProperty.repository.getTechnicianInfo()
                .subscribeLifecycle(bindLifecycle(), object : BaseObserver<TechnicianInfoResp>() {
                    override fun onNext(t: TechnicianInfoResp) {
                        super.onNext(t)
                        prl?.refreshFinish(0)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        prl?.refreshFinish(1)
                    }
                })
    }

    /**
     * IMvpView error path: marks the refresh as failed with state 1, the same state onRefresh
     * uses; the message and code are not displayed.
     */
    override fun onError(errorMsg: String, code: Int) {
        prl!!.refreshFinish(1)
    }

    override fun onSuccess(`object`: Any) {
    }

    fun setFragmentFinishCallBack(mFragmentFinishCallBack: FragmentFinishCallBack) {
        this.mFragmentFinishCallBack = mFragmentFinishCallBack
    }

    /**
     * Part of the IMvpView contract; these show and dismiss the shared CustomProgress dialog.
     */
    override fun showLoading() {
        CustomProgress.show(context, getString(R.string.str_alert_load_data), true, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    /**
     * Fills the profile views from one TechnicianInfo, and a null value changes nothing. Most text
     * is copied as is; age, fan age and the rating label are formatted here, and sex, grade and
     * certification text come from the data's own getters.
     */
    @SuppressLint("SetTextI18n")
    private fun showTechInfo(data: TechnicianInfo?){
        data?.let {
            // Only the first four characters of data.age are used, e.g. "1990-05-01" passes "1990"
            // to GetAge; a shorter value leaves age empty, so tech_item_3 keeps its previous text.
            var age = ""
            if(data.age.length >= 4){
                age = CommonUtils.GetAge(data.age.substring(0, 4))
            }
            var headImgUrl = data.headerImage
            System.out.println("###headerImgUrl:" + headImgUrl)
            // Glide is bound to this fragment, and the user_icon drawable is shown if the avatar
            // fails to load.
            Glide.with(this).load(headImgUrl).apply(RequestOptions().error(R.drawable.user_icon)).into(view!!.findViewById<CircleImageView>(R.id.tech_imageButton)!!)
            text1!!.text = data.userName
            // An empty or null fansAge shows "0岁"; otherwise the value gets the suffix, e.g. "25"
            // becomes "25岁".
            var age1 = if (TextUtils.isEmpty(data.fansAge))
                "0岁"
            else data.fansAge + "岁"
            view!!.findViewById<TextView>(R.id.tech_text1_1)!!.text = age1

            // The level is wrapped in parentheses, e.g. "4" shows as "(4)"; the same value drives
            // the star mark below.
            view!!.findViewById<TextView>(R.id.tech_text2)!!.text = "(" + data.evaluateLevel + ")"
            view!!.findViewById<TextView>(R.id.tech_text3)!!.text = data.fraction

            tech_diagcount!!.text = data.diagnosisCount
            tech_server!!.text = data.count
            tech_total!!.text = data.integral

            // The mark is only set when evaluateLevel is a number; an empty or non-numeric value
            // leaves the rating as it is.
            data.evaluateLevel?.toFloatOrNull()?.let { view!!.findViewById<Star>(R.id.tech_room)!!.setMark(it) }
            // From here the views are looked up again by id rather than through the cached fields;
            // both point at the same views, since contentView is the fragment's view.
            view!!.findViewById<TextView>(R.id.tech_item_1)!!.text = data.nickname//昵称
            view!!.findViewById<TextView>(R.id.tech_item_2)!!.text = data.getSexString()//性别
            if(age != ""){
                view!!.findViewById<TextView>(R.id.tech_item_3)!!.text = age + "岁"//年龄
            }
            view!!.findViewById<TextView>(R.id.tech_item_4)!!.text = data.contact//手机号码
            view!!.findViewById<TextView>(R.id.tech_item_5)!!.text = data.email//email
            view!!.findViewById<TextView>(R.id.tech_item_6)!!.text = data.serviceArea//所在地

            view!!.findViewById<TextView>(R.id.tech_item_8)!!.text = data.autograph//个性签名
            view!!.findViewById<TextView>(R.id.tech_item_9)!!.text = data.getGradeString()//等级信息
            view!!.findViewById<TextView>(R.id.tech_item_10)!!.text = data.brand//品牌品牌
            view!!.findViewById<TextView>(R.id.tech_item_11)!!.text = data.maintenanceType//维修类型
            view!!.findViewById<TextView>(R.id.tech_item_12)!!.text = data.repairAge//维修年限
            view!!.findViewById<TextView>(R.id.tech_item_13)!!.text = data.specialty//维修专长
            view!!.findViewById<TextView>(R.id.tech_item_15)!!.text = data.getCertifiedStateString()//认证状态
        }
    }

    /**
     * 头像设置
     */
    fun getHeadImg() {
        // The picked-image callback holding this fragment is registered before the permission
        // check, so it is already in place when the picker opens.
        ImagePickerManager.setCallBack(TechnicianInfoFragmentHeadImgPicked(this))
        var strPermisson = arrayOf<String>(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Camera and both external-storage permissions are requested together; on success the
        // circle picker opens with this fragment as the IPicker, otherwise a toast says the
        // feature can't be used without authorization.
        JBTPermissionUtils.checkPermission(activity, strPermisson, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                ImagePickerManager.showCirclePicker(this@TechnicianInfoFragment)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                showToast("没有授权无法使用该功能")

            }
        })
    }

    /**
     * A result for REQUEST_CODE with RESULT_OK reloads the profile. Any other result that carries
     * a Bundle is passed to ImagePickerManager with a new empty Intent in place of that Bundle.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            onRefresh()
        } else if (data != null) {
            ImagePickerManager.onActivityResult(requestCode, resultCode, Intent())
        }
    }

    /**
     * All activity results are forwarded to ImagePickerManager unfiltered, after the base
     * handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 头像上传事件
     */
    fun uploadShopHeadImg(path: String): Observable<BaseV4Resp> {
        // Observable.create defers the work, so the upload in TechnicianInfoFragmentUploadHeadImg
        // starts only when the returned Observable is subscribed, and runs again for each
        // subscriber.
        return Observable.create(TechnicianInfoFragmentUploadHeadImg(this, path))
    }
}
