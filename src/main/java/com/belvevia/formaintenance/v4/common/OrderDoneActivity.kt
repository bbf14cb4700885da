package com.belvevia.formaintenance.v4.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.RQCoderResultActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.module.main.order.knotorder.REQ_KNOT_CODE
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.KEY_RESULT
import com.belvevia.formaintenance.module.main.order.maintain.knotcode.navigateKnotCodeScanner
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.main.index.IOrderDoneContract
import com.belvevia.formaintenance.v4.main.index.OrderDonePresenter
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.lifecycle.AndroidLifecycleEvent
import com.jallalor.arch.ui.widget.CenterToolBar
import io.reactivex.subjects.BehaviorSubject
import me.yokeyword.fragmentation.ISupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 结单: settles an order with the customer's check code. It opens the scanner first (the scanner
 * looks the code up and opens the order itself); the scanner's "input" menu comes back here to
 * type the code. Started with [KEY_INPUT] it only types a code and returns it as the result.
 */
class OrderDoneActivity : AppCompatActivity(), IOrderDoneContract.View {

    companion object {
        const val KEY_INPUT = "knotCodeInput"

        fun launch(context: Context?) {
            context?.startActivity(Intent(context, OrderDoneActivity::class.java))
        }
    }

    /**
     * This view's lifecycle events are published through this subject.
     */
    override val subject = BehaviorSubject.create<AndroidLifecycleEvent>()

    private val presenter = OrderDonePresenter()

    /** True once the code is to be typed here rather than scanned. */
    private var typing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v4_activity_order_done)
        findViewById<CenterToolBar>(R.id.toolBar).apply {
            setTitle("结单")
            setNavigationOnClickListener { finish() }
        }
        findViewById<Button>(R.id.btKnotConfirm).setOnClickListener { confirmCode() }
        findViewById<TextView>(R.id.tvKnotScan).setOnClickListener {
            // typing is cleared before scanning again, so cancelling this new scan closes the
            // screen.
            typing = false
            navigateKnotCodeScanner(this, REQ_KNOT_CODE, "")
        }
        presenter.attachView(this)
        EventBus.getDefault().register(this)
        // Started with KEY_INPUT, the screen only types, and the scanner is never opened.
        typing = intent.getBooleanExtra(KEY_INPUT, false)
        // The scanner opens only on first creation; after a re-creation the earlier scan request
        // is still pending.
        if (savedInstanceState == null && !typing) {
            navigateKnotCodeScanner(this, REQ_KNOT_CODE, "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }

    /** The scanner's menu switches to typing the code (posted just before the scanner closes). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EvenTag) {
        // This has to arrive before onActivityResult, or the cancelled scan finishes this screen.
        if (event.tag == KEY_INPUT) typing = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scanned code has been handled by the scanner; a cancelled scan ends here unless the
        // code is to be typed.
        if (requestCode == REQ_KNOT_CODE && (resultCode == Activity.RESULT_OK || !typing)) {
            finish()
        }
    }

    private fun confirmCode() {
        val code = findViewById<EditText>(R.id.etKnotCode).text.toString().trim()
        if (code.isEmpty()) {
            showToast("请输入结单码")
            return
        }
        // callingActivity is null unless the screen was started for a result. Without a caller,
        // even a KEY_INPUT start settles the code here.
        if (intent.getBooleanExtra(KEY_INPUT, false) && callingActivity != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_RESULT, code))
            finish()
            return
        }
        presenter.fetchGrabCheck(code, object : UiObserver<GrabCheckOrderDetailsResponse>(this) {
            override fun onError(e: Throwable) {
                super.onError(e)
                // A code that finds no order is shown as it was entered.
                val fragment = RQCoderResultActivity()
                fragment.style { style = R.style.AppThemeV4_Light }
                fragment.onGetBunlde(code)
                startWithRoot(fragment)
            }
        })
    }

    override fun gotoOrderDetails(resp: GrabCheckOrderDetailsResponse, checkCode: String) {
        val fragment = KnotCodeOrderDetailsFragment()
        fragment.setOrderInfo(resp)
        fragment.setKnotCode(checkCode)
        fragment.style { style = R.style.AppThemeV4_Light }
        startWithRoot(fragment)
        // This screen finishes after opening the details, so back does not return to the code
        // entry.
        finish()
    }

    override fun getContext(): Context = this

    override fun getActivity(): Activity? = this

    override fun startWithRoot(fragment: ISupportFragment, targetFragmentClass: Class<*>?, includeTargetFragment: Boolean) {
        // targetFragmentClass and includeTargetFragment are ignored; every fragment opens in a new
        // container activity.
        WhiteContainerActivity.start(fragment)
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showProgress(title: CharSequence?, message: CharSequence?) {
        // Only the title is shown; the message is not passed on.
        CustomProgress.show(this, title, false, false, null)
    }

    override fun hideProgress() {
        CustomProgress.dismissDialog()
    }
}
