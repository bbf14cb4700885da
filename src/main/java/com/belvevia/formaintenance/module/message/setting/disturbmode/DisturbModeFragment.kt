/*
 * Shows and edits a do-not-disturb switch and its time range, backed by a
 * MessageCenterSettingViewModel that is shared with the host activity. Each observed settings
 * object is stored in currenSetting and copied onto the views while upload is false, so listeners
 * fired by that copy send nothing back. User changes to the switch or time go through
 * updateMessageSetting, which edits the stored object in place and then saves it through the view
 * model.
 */
package com.belvevia.formaintenance.module.message.setting.disturbmode

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.qqtheme.framework.pickers.TimePicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.isOn
import com.belvevia.formaintenance.module.common.repository.bean.value
import com.belvevia.formaintenance.module.message.setting.MessageCenterSettingViewModel
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import kotlinx.android.synthetic.main.message_center_fragment_setting_disturbmode.*

class DisturbModeFragment : ReplaceFragmentV4() {
  // Obtained from the activity in onViewCreated, so other fragments of that activity share it;
  // using it earlier throws.
  lateinit var viewModel: MessageCenterSettingViewModel
  // Null until the view model first emits, and while null updateMessageSetting does nothing.
  var currenSetting: MessageSettings? = null
  // Off while settings from the view model are applied to the views, so that no update is sent back
  var upload: Boolean = true

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.message_center_fragment_setting_disturbmode, null, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    toolBar?.setTitle("勿扰模式设置")
    toolBar?.setNavigationOnClickListener {
      pop()
    }

    viewModel = ViewModelProviders.of(activity!!).get(MessageCenterSettingViewModel::class.java)

    viewModel.messageCenterSetting.observe(this, Observer {
      currenSetting = it
      upload = false
      // A null settings object or a missing disturbMode counts as off.
      val isDisturbMode = it?.disturbMode?.isOn() ?: false
      if (isDisturbMode) {
        tvDisturbModeTime.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label2))
      } else {
        tvDisturbModeTime.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
      }
      // This can fire the switch listener below; upload is false at this point, so no save
      // follows.
      switchDisturbMode.setChecked(isDisturbMode)
      tvDisturbModeTime.text = it?.sectionTime
      upload = true
    })

    switchDisturbMode.setOnCheckedChangeListener { buttonView, isChecked ->
      if (isChecked) {
        tvDisturbModeTime.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label2))
      } else {
        tvDisturbModeTime.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
      }
      updateMessageSetting {
        it.disturbMode = isChecked.value()
      }
    }

    rlDisturbModeTime.setOnClickListener {
      if (switchDisturbMode.isChecked) {
        showTimePicker()
      } else {
        showToast("请先打开勿扰模式")
      }
    }
  }

  // The block changes currenSetting itself, then the whole object is handed to throttleWithTimeout
  // under the key message-setting for saving.
  fun updateMessageSetting(block: (MessageSettings) -> Unit) {
    if (upload) {
      currenSetting?.let { setting ->
        block(setting)
        throttleWithTimeout("message-setting", block = {
          viewModel.updateMessageSetting(setting)
        })
      }
    }
  }

  fun showTimePicker() {
    val picker = TimePicker(this.activity, 0)
    picker.setTopLineVisible(false)
    picker.setTitleText("开始时间", "结束时间")

    picker.setOnTimePickListener { startHour, startMinute, endHour, endMinute ->
      val time = "$startHour:$startMinute" + "-" + "$endHour:$endMinute"
      // The label is set before saving, so it shows the choice even when no settings are loaded
      // yet.
      tvDisturbModeTime.text = time
      updateMessageSetting {
        it.sectionTime = time
      }
    }
    picker.show()
  }
}
