/*
 * Fills one order row: a fixed title, then the state text and three action buttons through
 * bindState, then plate, vehicle model, project count and price. The JvmName gives these top-level
 * functions the Java class name MaintainOrdersAdapterKt.
 */
@file:JvmName("MaintainOrdersAdapterKt")

package com.belvevia.formaintenance.module.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.maintain.OnOrderClickListener
import com.belvevia.formaintenance.module.main.order.maintain.bindState
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

@SuppressLint("SetTextI18n")
fun MaintainOrder.bindView(view: View, context: Context, onOrderClickListener: OnOrderClickListener? = null) {

    view.findViewById<TextView>(R.id.tv_order_id).run {

        text = "保养自选"

    }

    //设置订单状态

    val btnPositive = view.findViewById<TextView>(R.id.btn_positive)



    val btnNegative = view.findViewById<TextView>(R.id.btn_negative)

    val btnNuetral = view.findViewById<TextView>(R.id.btn_neutral)

    // The state label, all three buttons and the optional click listener are passed together to
    // bindState, which sets them for this order.
    bindState(this, btnPositive,

            btnNegative,

            btnNuetral,

            view.findViewById(R.id.tv_order_state),

            context, onOrderClickListener)

    //车牌号码

    view.findViewById<TextView>(R.id.tv_plate).run {

        // The plate is wrapped in corner brackets, so A123 becomes 【A123】.
        text = "【$plate】"

    }

    //车型

    view.findViewById<TextView>(R.id.tv_models).run {

        text = vehicleModelInfo

    }

    //项目个数

    view.findViewById<TextView>(R.id.tv_projects_num).run {

        // A null details list counts as zero; for example, three details give "3 个保养项目".
        text = "${details?.size ?: 0} 个保养项目"

    }

    //订单总价格

    view.findViewById<TextView>(R.id.tv_price).run {

        text = "¥$price"

    }

}
