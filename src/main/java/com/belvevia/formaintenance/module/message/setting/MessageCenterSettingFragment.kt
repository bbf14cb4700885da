/*
 * Shows the message-settings screen: a switch for receiving messages, six category switches, a
 * voice-message switch, a link to the disturb-mode screen and a clear-history action. Settings
 * arrive from the activity-scoped view model as LiveData; each value is cached in currenSetting
 * and pushed into the switches by updateSwitchInternal, with upload cleared so that
 * updateMessageSetting ignores any switch callbacks raised meanwhile. A user toggle goes through
 * updateMessageSetting, which edits the cached setting in place and sends it back to the view
 * model under the throttle key "message-setting". Clearing history is handled by the presenter,
 * which reports back through readAllMessageSuccess.
 */
package com.belvevia.formaintenance.module.message.setting

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.repository.bean.MessageSettings
import com.belvevia.formaintenance.module.common.repository.bean.isOn
import com.belvevia.formaintenance.module.common.repository.bean.value
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.module.message.MessageCenterContract
import com.belvevia.formaintenance.module.message.MessageCenterPresenter
import com.belvevia.formaintenance.module.message.setting.disturbmode.DisturbModeFragment
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.service.MscServiceManager
import com.belvevia.formaintenance.widget.IosSwitch
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.msc.MscManager
import com.jallalor.msc.util.JPSharedFileUtils

class MessageCenterSettingFragment : BaseFragmentV4<MessageCenterContract.Presenter>(),
        MessageCenterContract.View {

    lateinit var viewModel: MessageCenterSettingViewModel

    /**
     * Invoked with an empty string after the presenter reports that clearing succeeded; left null,
     * nothing is called.
     */
    var onMessageClearSuccess: ((String) -> Unit)? = null

    // Lets the clear-confirm listener reach the protected presenter
    internal val messagePresenter: MessageCenterContract.Presenter?
        get() = mPresenter

    /**
     * Each call builds a new MessageCenterPresenter.
     */
    override fun createPresenter(): MessageCenterContract.Presenter? {
        return MessageCenterPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root, so layout params declared on the layout's root are not fitted
        // to the container; the lint suppression above covers this.
        return inflater.inflate(R.layout.message_center_fragment_setting, null, false)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "消息设置"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }
        // Scoped to the activity, so every fragment of the same activity that asks for this class
        // shares one instance and one settings LiveData.
        viewModel = ViewModelProviders.of(activity!!).get(MessageCenterSettingViewModel::class.java)
        // The cache must be set before the switches are refreshed, because updateMessageSetting
        // works only on a non-null currenSetting.
        viewModel.messageCenterSetting.observe(this, Observer<MessageSettings> {
            currenSetting = it
            updateSwitchInternal(it)
        })

        // Until this load delivers a value, currenSetting stays null and every switch toggle is
        // dropped.
        viewModel.getMessageSetting()

        requireView().findViewById<IosSwitch>(R.id.swithReceiveState).setOnCheckedChangeListener(MessageCenterSettingFragmentReceiveStateChange(this))
        requireView().findViewById<IosSwitch>(R.id.switchOrderMsg).setOnCheckedChangeListener { _, isChecked ->
            updateMessageSetting(MessageCenterSettingFragmentSetOrderMsg(isChecked))
        }

        requireView().findViewById<IosSwitch>(R.id.switchDataMsg).setOnCheckedChangeListener { _, isChecked ->
            updateMessageSetting(MessageCenterSettingFragmentSetDataMsg(isChecked))
        }

        requireView().findViewById<IosSwitch>(R.id.switchBusinessMsg).setOnCheckedChangeListener { _, isChecked ->
            updateMessageSetting(MessageCenterSettingFragmentSetBusinessMsg(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchEvaluateMsg).setOnCheckedChangeListener { _, isChecked ->
            updateMessageSetting(MessageCenterSettingFragmentSetEvaluateMsg(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchUserMsg).setOnCheckedChangeListener { _, isChecked ->
            updateMessageSetting(MessageCenterSettingFragmentSetUserMsg(isChecked))
        }
        requireView().findViewById<IosSwitch>(R.id.switchSystemMsg).setOnCheckedChangeListener { _, isChecked ->
            updateMessageSetting(MessageCenterSettingFragmentSetSystemMsg(isChecked))
        }
        // The permission request runs inside the block, so it starts only when upload is true and
        // a setting is cached.
        requireView().findViewById<IosSwitch>(R.id.switchMsc).setOnCheckedChangeListener { _, isOpen ->
            updateMessageSetting {
                JBTPermissionUtils.checkPermission(getActivity(), arrayOf(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        object : PermissionListener {
                            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                                // TTS is set up only when MscManager.init reads 0.
                                if (MscManager.init == 0) {
                                    MscManager.Builder.initialTts()
                                }
                                it.audioState = isOpen.value()
                                val setting = it
                                // Uses the same throttle key as updateMessageSetting's own send,
                                // so both writes go through one throttle.
                                throttleWithTimeout("message-setting") {
                                    viewModel.updateMessageSetting(setting)
                                }
                                // The "1"/"0" flag saved here is what updateSwitchInternal reads
                                // back to set the voice switch.
                                var msgInfo = JPSharedFileUtils.getMessageInfo()
                                if (isOpen) {
                                    msgInfo.setAcceptVoiceMessage("1")
                                    // The voice service is started only when the switch is turned
                                    // on.
                                    MscServiceManager.startService(getActivity())
                                } else {
                                    msgInfo.setAcceptVoiceMessage("0")
                                }
                                JPSharedFileUtils.setMessageInfo(msgInfo)
                            }

                            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                                showToast("权限没有授权部分功能无法使用")
                                // When permissions are denied the switch is turned back off so it
                                // does not show voice messages as enabled.
                                requireView().findViewById<IosSwitch>(R.id.switchMsc).isChecked = false
                            }
                        })

            }
        }

        // 屏蔽消息打扰
        requireView().findViewById<RelativeLayout>(R.id.rlDisturbMode).setOnClickListener {
            // Opens the disturb-mode screen with the light V4 theme.
            val messageAlertSettingFragment = DisturbModeFragment().apply { style { setStyle(R.style.AppThemeV4_Light) } }
            start(messageAlertSettingFragment)
        }

        // 清除历史记录
        val tvMessageClear = requireView().findViewById<TextView>(R.id.tvMessageClear)
        // Clicks on the clear action are throttled before they reach the listener.
        tvMessageClear.setThrottleOnClickListener(MessageCenterSettingFragmentReadAllClick(this))

    }

    /**
     * Latest value from the view model; the toggle blocks edit this same object, so local edits
     * persist until the next LiveData emission replaces it.
     */
    var currenSetting: MessageSettings? = null
    /**
     * Does nothing while upload is false or no setting is cached; otherwise it applies the block
     * to the cached setting and sends the whole object. Two quick toggles both edit the same
     * cached object and both sends share the key "message-setting".
     */
    fun updateMessageSetting(block: (MessageSettings) -> Unit) {
        if (upload) {
            currenSetting?.let { setting ->
                block(setting)
                throttleWithTimeout("message-setting") {
                    viewModel.updateMessageSetting(setting)
                }
            }
        }
    }

    /**
     * Cleared only while updateSwitchInternal sets the switches, so programmatic changes are not
     * sent back as user edits.
     */
    var upload = true

    /**
     * With receiveState off, the options block is hidden and all six category switches are
     * unchecked, whatever their stored values. With receiveState on and orderMsg null, the order
     * switch is unchecked, because the null falls back to false before the && is taken.
     */
    internal fun updateSwitchInternal(messageSetting: MessageSettings?) {
        upload = false
        val isSwitchOn = messageSetting?.receiveState?.isOn() ?: false
        requireView().findViewById<IosSwitch>(R.id.swithReceiveState).isChecked = isSwitchOn
        if (isSwitchOn) {
            requireView().findViewById<LinearLayout>(R.id.llOptions).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llOptions).visibility = View.GONE
        }

        requireView().findViewById<IosSwitch>(R.id.switchOrderMsg).isChecked = isSwitchOn && messageSetting?.orderMsg?.isOn()
                ?: false
        requireView().findViewById<IosSwitch>(R.id.switchDataMsg).isChecked = isSwitchOn && messageSetting?.dataMsg?.isOn()
                ?: false
        requireView().findViewById<IosSwitch>(R.id.switchBusinessMsg).isChecked = isSwitchOn && messageSetting?.businessMsg?.isOn()
                ?: false
        requireView().findViewById<IosSwitch>(R.id.switchEvaluateMsg).isChecked = isSwitchOn && messageSetting?.evaluateMsg?.isOn()
                ?: false
        requireView().findViewById<IosSwitch>(R.id.switchUserMsg).isChecked = isSwitchOn && messageSetting?.userMsg?.isOn()
                ?: false
        requireView().findViewById<IosSwitch>(R.id.switchSystemMsg).isChecked = isSwitchOn && messageSetting?.systemMsg?.isOn()
                ?: false
        // The voice switch follows the locally saved message info, not the server setting, and
        // does not depend on receiveState.
        requireView().findViewById<IosSwitch>(R.id.switchMsc).isChecked = JPSharedFileUtils.getMessageInfo().isAcceptVoice
        // Must run last so that toggles made after the refresh are sent again.
        upload = true
    }

    override fun progressView(): ProgressView? {
        // The fragment itself acts as the progress view.
        return this
    }

    /**
     * Posts a MessageReadedEvent with an empty string, shows the cleared toast, then runs
     * onMessageClearSuccess if one is set.
     */
    override fun readAllMessageSuccess() {
        MessageReadedEvent("").post()
        showToast("消息已清空")
        onMessageClearSuccess?.invoke("")
    }

}
