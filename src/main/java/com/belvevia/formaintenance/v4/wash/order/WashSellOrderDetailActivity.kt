/*
 * Loads one car-wash order by number through the presenter and fills a status header, up to four
 * action buttons and the order's vehicle, service, price and payment fields. The order number must
 * be set through orderNumberData before onLazyInitView runs, because that method shows the loading
 * state and immediately asks the presenter for the detail. The presenter answers through the
 * success or error callbacks. On success the screen binds the actions, picks the header from
 * cancelState and orderState, then writes the plain fields and stores the payment text that the
 * action clicks read later.
 */
package com.belvevia.formaintenance.v4.wash.order

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.wash.WashOrderGrabOrderDetailDto
import com.belvevia.formaintenance.widget.SmartLayout
import com.lzy.imagepicker.manager.IPicker
import kotlinx.android.synthetic.main.act_wash_sell_order_detail.*
import org.greenrobot.eventbus.EventBus

class WashSellOrderDetailActivity : BaseFragmentV4<WashSellOrderDetailViewV4.Presenter>(), WashSellOrderDetailViewV4.View,IOrderOperationContext, IPicker {
  /**
   * Passed unchanged to the presenter, so a null here is sent as null.
   */
  private var orderNumber: String? = null
  private var carWashOrder: CarWashOrderDto? = null
  /**
   * Set by updateUiNormalData and handed to GuiglobalService under "Payment" on each action click;
   * a click can only follow a success callback, which sets this in the same pass.
   */
  private var payment: String? = null

  companion object {
    private const val REQ_CANCEL_CODE = 1001
  }

  override fun createPresenter(): WashSellOrderDetailViewV4.Presenter? = WashSellOrderDetailPresenterV4()

  @SuppressLint("InflateParams")
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.act_wash_sell_order_detail, null, false)


  /**
   * The loading view stays up until the presenter replies through one of the callbacks, which
   * replace it with normal, empty or error views.
   */
  override fun onLazyInitView(savedInstanceState: Bundle?) {
    super.onLazyInitView(savedInstanceState)
    layoutSmart.showLoadingView()
    tv_title.text = "详情信息"
    tv_right.visibility = View.INVISIBLE
    setListener()
    initData()
  }

  /**
   * Must be assigned before onLazyInitView, because initData reads the backing field at that
   * moment.
   */
  var orderNumberData: String?
    get() = orderNumber
    set(orderNumber) {
      this.orderNumber = orderNumber
    }


  fun initData() {
    mPresenter?.getWashSellOrderDetail(orderNumber)
  }

  fun setListener() {
    ivMaintainBack.setOnClickListener { pop() }
  }

  @SuppressLint("SetTextI18n")
  override fun getWashSellOrderDetailSuccess(data: CarWashOrderDto?) {
    // This read event is posted even when data is null.
    EventBus.getDefault().post(MessageReadedEvent(null))
    layoutSmart.showNormal()
    if (data != null) {
      this.carWashOrder = data
      // Hidden up front; only the WaitPay branch of updateUiState shows it again.
      tvStateTime.visibility = View.GONE
      bindOrderAction(WashOrderGrabOrderDetailDto(data))
      // Only 0 leads to the order-state header; any other value shows the done icon, and only 1, 2
      // and 3 set a text, so other values keep the existing text.
      when(data.cancelState){
        0 -> {
          updateUiState(data)
        }
        else -> {
          imgSate.setImageResource(R.mipmap.v4_ic_order_done)
          when(data.cancelState)
          {
            1 -> { tvState.text = "车主已取消"}
            2 -> { tvState.text = "订单已取消"}
            3 -> { tvState.text = "订单超时"}
          }
          tvStateTime.visibility = View.GONE
        }
      }
      // This must run after bindOrderAction: any nonzero refundState hides the action bar, even
      // when actions exist.
      when(data.refundState)//退款状态
      {
        0 -> {}//不显示
        else -> {layoutController.visibility = View.GONE}
      }
      updateUiNormalData(data)
    }
  }

  override fun getWashSellOrderDetailError(error: String?) {
    // The server message is matched exactly; any other text, including null, shows the generic
    // error view.
    if (error == "订单不存在") {
      layoutSmart.showEmptyView("订单已删除")
    } else {
      layoutSmart.showErrorView()
    }
  }

  override fun deleteWashSellOrderSuccess() {
    showToast("订单已删除")
    EventBus.getDefault().post(EvenTag.build("updateBidOrder", null))
    pop()
  }

  override fun deleteWashSellOrderError(message: String?) {
    showToast(message + "")
  }

  @SuppressLint("SetTextI18n")
  fun updateUiState(data: CarWashOrderDto) {
    // orderState is compared as a string with the OrderState values; a state that matches none
    // leaves the header unchanged.
    when (data.orderState.toString()) {
      OrderState.WaitPay.value -> {   //等待支付
        imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
        tvState.text = "等待车主付款(￥" + data.price + ")"
        // Only the hour and minute strings of the remaining time between expireTime and
        // currentTime are shown; seconds are dropped.
        val timeMap = TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime)
        val timeString = timeMap.get("hourString") + "小时" + timeMap.get("minuteString") + "分"
        tvStateTime.text = "剩余：$timeString"
        tvStateTime.visibility =View.VISIBLE
      }
      OrderState.Accept.value -> {//支付完成
        imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
        tvStateTime.visibility = View.VISIBLE
        tvState.text = "支付完成,待服务" + "¥(" + data.price + ")"
        tvStateTime.visibility = View.GONE
      }
      OrderState.WaiteEvaluate.value -> { //待评价
        imgSate.setImageResource(R.mipmap.v4_ic_order_done)
        tvState.text = "等待车主评价"
        tvStateTime.visibility = View.GONE
      }
      OrderState.Done.value -> { //已完成
        imgSate.setImageResource(R.mipmap.v4_ic_order_done)
        tvState.text = "已完成"
        tvStateTime.visibility = View.GONE
      }
    }
  }

  //绑定描述 功能
  private fun bindOrderAction(order: WashOrderGrabOrderDetailDto) {
    val actionList = order.actions()
    // Buttons fill from right to left: with two actions, bt4 gets action 0 and bt3 gets action 1,
    // while bt2 and bt1 lose their listeners and turn invisible.
    val textArray = arrayListOf(bt4, bt3, bt2, bt1)
    textArray.forEachIndexed { index, text: TextView ->
      val action = actionList.getOrNull(index)
      if (action == null) {
        text.setOnClickListener(null)
        text.visibility = View.INVISIBLE
      } else {
        text.visibility = View.VISIBLE
        text.text = action.name()
        text.setOnClickListener(object : View.OnClickListener {
          override fun onClick(view: View?) {
            var orderId = order?.orderNum
            GuiglobalService.setGlobalGuiService("Payment", payment)
            // A statement action on an order with a number opens OrderDoneActivity; every other
            // action runs with this screen as its IOrderOperationContext.
            if (action is StatementOrderAction && orderId != null) {
              OrderDoneActivity.launch(activity)
            } else {
              action.doAction(this@WashSellOrderDetailActivity)
            }
          }
        })
      }
    }
    //是否显示操作
    if (!actionList.isEmpty()) {
      layoutController.visibility = View.VISIBLE
    } else {
      layoutController.visibility = View.GONE
    }
  }

  @SuppressLint("SetTextI18n","InflateParams")
  fun updateUiNormalData(data: CarWashOrderDto)
  {
    // Plate number, then the empty_one string resource, then the vehicle name.
    tvCarMessageVal.text = data.vehicleInfo.plateNum + resources.getString(R.string.empty_one) + data.vehicleInfo.vehicleName//车辆消息
    when(data.serviceType){//服务方式
      0 -> {  tvServiceTypeVal.text = "到店服务" }
      1 -> { tvServiceTypeVal.text = "上门服务"}
      2 -> { tvServiceTypeVal.text = "上门取车"}
      3 -> { tvServiceTypeVal.text = "线上服务"}
    }
    tvArriveTimeVAl.text = data.arriveTime//期望到达时间
    val hasItems = data.itemList.isNotEmpty()//项目内容
    if (hasItems) {//价格
      // Only the first item is read.
      tvProjectOriginalPrice.text = "¥" + data.itemList[0].originalPrice //项目原价
      // tvProjectPrice is written twice; the later line leaves it holding price.
      tvProjectPrice.text = "¥" + data.itemList[0].originalPrice//项目原价
      tvOriginalTotalPriceVal.text = "¥" + data.itemList[0].originalPrice
      // Assigning the flags replaces any existing paint flags with strike-through alone.
      tvProjectOriginalPrice.paintFlags=Paint.STRIKE_THRU_TEXT_FLAG
      tvOriginalTotalPriceVal.paintFlags=Paint.STRIKE_THRU_TEXT_FLAG
      tvProjectPrice.text = "¥" + data.itemList[0].price //项目价格
      tvTotalPrice.text = "¥" + data.itemList[0].price//总计价格
    }
    // The count covers the whole list, for example three items give "3项", even though the prices
    // come from the first item only.
    tvItemsTotal.text = data.itemList.size.toString() + "项"//合共几项
    tvOrderNoVal.text = data.orderNum//订单编码
    tvCreateTimeVal.text = TimeUtils.longToTime(data.createTime, -1)//创建时间
    //支付方式
    payment = PayMode.values().firstOrNull { it.value == data.payMode.toString() }?.desc ?: ""
    tvPayModeVal.text = payment
    // Any invoiceType other than 0 leaves the field blank.
    if(data.invoiceType == 0)
    {
      tvInvoiceTypeVal.text = "不开发票"//发票类型 0为不开发票
    }else{
      tvInvoiceTypeVal.text = ""//发票类型 0为不开发票
    }
  }

  override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
    super.onFragmentResult(requestCode, resultCode, data)
    // Only a successful result for REQ_CANCEL_CODE reloads the detail and broadcasts orderUpdate
    // with the current order number.
    if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
      initData()
      EventBus.getDefault().post(EvenTag.build("orderUpdate", this.orderNumber))
    }
  }
}
