/*
 * Sends every click on the maintenance item editor through one handler that works on the editor's
 * shared state: the position into mJMaintainItemList, the current mJMaintainItem, textKm,
 * textMonth and the views under editor.view. The delete action empties the current item's fields
 * on screen. Back moves position down and refills the form. The two pickers write their choice
 * into a text field. Next checks the form and sends the grouped items through the presenter. Every
 * view lookup uses !!, so each id must exist in the editor's layout.
 */
package com.belvevia.formaintenance.activity.maintenance

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.qqtheme.framework.pickers.NumberPicker
import cn.qqtheme.framework.pickers.OptionPicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.repository.bean.JMaintainUpItem
import com.google.gson.Gson

/**
 * Keeps a reference to the editor itself, so every branch reads and writes the live position and
 * list.
 */
internal class ProjectDetailsEditorActivityClickListener(val editor: ProjectDetailsEditorActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every click is ignored unless DelayClick allows it, so rapid repeated taps do nothing.
        if (editor.DelayClick()) {
            // One picker is built per click, even for ids that never show it.
            val picker = NumberPicker(editor.activity)
            // Ids not listed fall into the empty else branch and do nothing once the DelayClick
            // check has passed.
            when (v.id) {
                // Only the on-screen fields are emptied and textKm and textMonth reset. The item
                // stored in mJMaintainItemList keeps its data.
                R.id.imageDel->{
                    val editTextNum=editor.view.findViewById<EditText>(R.id.materialsName)!!
                    editTextNum.setText("")
                    val editTextCount=editor.view.findViewById<EditText>(R.id.materialsCount)!!
                    editTextCount.setText("")
                    val editTextNormalPrice=editor.view.findViewById<EditText>(R.id.normalprice)!!
                    editTextNormalPrice.setText("")
                    val editTextRealPrice=editor.view.findViewById<EditText>(R.id.realprice)!!
                    editTextRealPrice.setText("")
                    val editTextNormalTimePrice=editor.view.findViewById<EditText>(R.id.normalTimeprice)!!
                    editTextNormalTimePrice.setText("")
                    val editTextRealTimePrice=editor.view.findViewById<EditText>(R.id.realTimeprice)!!
                    editTextRealTimePrice.setText("")
                    // The two finish totals are TextViews, not EditTexts, but they are cleared the
                    // same way.
                    val tvNormalFinishPrice=editor.view.findViewById<TextView>(R.id.normalFinishprice)!!
                    tvNormalFinishPrice.setText("")
                    val tvRealFinishPrice=editor.view.findViewById<TextView>(R.id.realFinishprice)!!
                    tvRealFinishPrice.setText("")
                    // Reading the current item assumes position is a valid index into
                    // mJMaintainItemList.
                    val userDefinedCategory : Int? = editor.mJMaintainItemList!![editor.position].userDefinedCategory

                    // Category 4 marks a user-defined item, which alone keeps the custom mileage
                    // and time fields visible after clearing.
                    if (userDefinedCategory != null && userDefinedCategory==4){//用户自定义的方案需要设定公里数和时间里程
                        val editTextKm=editor.view.findViewById<TextView>(R.id.editTextKm)!!
                        editTextKm.setText("")
                        val etTimeFirst=editor.view.findViewById<TextView>(R.id.etTimeFirst)!!
                        etTimeFirst.setText("")
                        // Both branches reset mileage and months to "0", so a cleared item never
                        // carries the earlier values.
                        editor.textKm = "0"
                        editor.textMonth = "0"
                        val  linearCustom=editor.view.findViewById<LinearLayout>(R.id.linearCustom)!!
                        linearCustom.visibility=View.VISIBLE
                    }
                    else{
                        editor.textKm = "0"
                        editor.textMonth = "0"

                        val  linearCustom=editor.view.findViewById<LinearLayout>(R.id.linearCustom)!!
                        linearCustom.visibility=View.GONE
                    }
                }
                R.id.linearBack -> {
                    // At the first item, back leaves the editor; otherwise it steps to the
                    // previous item and restores its fields.
                    if (editor.position <=0) {//如果是返回上一级第一层，返回方案详情
                        // pop leaves the editor without sending anything. Edits not yet submitted
                        // through next are not sent from here.
                        editor.pop()
                    } else {//返回上一项保养项目
                        // Position is lowered before the lookup, so mJMaintainItem matches the
                        // number shown. Example: going back from position 2 loads item 1 and shows
                        // "2/N".
                        editor.position = editor.position - 1
                        editor.mJMaintainItem=editor.mJMaintainItemList!![editor.position]
                        val tvProjectNum=editor.view.findViewById<TextView>(R.id.projectId)!!
                        // Display is one-based: position 0 of 5 items shows "1/5".
                        tvProjectNum.setText((editor.position + 1).toString() + "/" + editor.mJMaintainItemList!!.size)
                        // The form is refilled from the newly selected item only after position
                        // and mJMaintainItem have been updated.
                        editor.RestoreActivity(editor.mJMaintainItem)

                    }
                }

                R.id.etTimeFirst -> {
                    // Months can be picked from 1 to 60 in steps of 1.
                    picker.setRange(1, 60, 1)
                    // The picked option goes into the field as the picker returns it, with no
                    // conversion. textMonth is not set here.
                    picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                        override fun onOptionPicked(option: String) {
                            val etTimeFirst = editor.view.findViewById<TextView>(R.id.etTimeFirst)!!

                            etTimeFirst.setText(option)
                        }
                    })
                    picker.show()
                }
                R.id.editTextKm -> {
                    // Mileage can be picked from 500 to 100000 in steps of 500, giving 200
                    // options.
                    picker.setRange(500, 100000, 500)
                    picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
                        override fun onOptionPicked(option: String) {
                            val editTextKm = editor.view.findViewById<TextView>(R.id.editTextKm)!!

                            // textKm is not touched here, so only the on-screen field changes.
                            editTextKm.setText(option)
                        }
                    })
                    picker.show()
                }
                R.id.nextBtn -> {
                    // Clamps position to the last index so it cannot run past the list end before
                    // submitting.
                    if (editor.position >= editor.mJMaintainItemList!!.size){
                        // Example: with 5 items, a position of 5 or more becomes 4. A position
                        // below the size is left unchanged.
                        editor.position=editor.mJMaintainItemList!!.size-1
                    }
                    // Submission only happens when TextDataNotNull returns false.
                    if (!editor.TextDataNotNull()) {
                        //提交数据接口更新数据
                        editor.showLoading()

                        // This object is built but the request is sent from the grouped items
                        // instead.
                        val mJMaintainUpItem=JMaintainUpItem()

                        // The payload is built only after the form check, so a refused form sends
                        // nothing.
                        val  mJMaintainUpItemGroup=editor.GroupmJMaintainUpItem()
                        val gson =  Gson()
                        // AppProperty.guid and schemeNumber go with this JSON. schemeNumber must
                        // be non-null here, or the !! throws.
                        val jsonStr = gson.toJson(mJMaintainUpItemGroup)
                        // The grouped items go as a Gson JSON string, together with the current
                        // mileage and month values.
                        editor.presenter.EditSchemeItem(AppProperty.guid, editor.schemeNumber!!,jsonStr,editor.textKm,editor.textMonth)

                    }
                }
                else -> {
                }
            }

        }
    }
}
