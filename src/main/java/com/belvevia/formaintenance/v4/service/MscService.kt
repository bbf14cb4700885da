/*
 * Speaks stored push order messages aloud and keeps itself and MscGuardService running. On start
 * it registers for EventBus events and launches a timer that fires every second. Each tick
 * restarts the guard service on pre-O devices when it has stopped, then calls playContent.
 * playContent checks the running flag, the stored guid and the voice setting. On the main thread
 * it then takes the next stored record, asks the server whether that record's bid is still valid,
 * and either speaks the alert or counts a skipped play. The playing flag and the record field are
 * shared by the timer, the network callback and the speech-end event. So a new record is picked
 * only once the current one has ended or failed.
 */
package com.belvevia.formaintenance.v4.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.util.Log

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.ServiceUtils
import cn.qqtheme.framework.utils.SysGlobal

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.module.common.repository.bean.isBidOrderAvalidae
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.msc.MscManager
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.msc.pojo.JpushOrderMsg
import com.jallalor.msc.util.JPSharedFileUtils
import com.jallalor.msc.util.MscEvenTag

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Timer
import java.util.TimerTask

/**
 * @Description:    语音播报消息服务
 */
class MscService : Service() {

    private val synClock = Any()

    /**
     * Set when the bid check starts and cleared when speech ends or the bid check fails; while true,
     * playContent picks no new record.
     */
    private var playing = false     //标识当前是否在播放报单

    /**
     * The message most recently read from the database; onEventMainThread updates this same object
     * when speech ends, so it must stay the spoken one while playing is true.
     */
    private var record : JpushOrderMsg ?= null

    /**
     * Binding is not supported; the service is only used through start calls.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * The service runs in this process from here on, also when the system recreates it (sticky)
     * in a new process with no start call there.
     */
    override fun onCreate() {
        super.onCreate()
        MscServiceManager.isServiceRunning = true
    }

    /**
     * Every start call runs executeThread again, so each one schedules another one-second timer;
     * EventBus registration is guarded so it happens only once.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("TAG", "已开启语音播报服务")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            val intent = Intent(this, MscGuardService::class.java)
            // On O and later the guard is started here as a foreground service; the timer starts
            // it only on older versions.
            startForegroundService(intent)
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        executeThread()
        // START_STICKY asks the system to recreate the service after it has been killed.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val mChannel = NotificationChannel("123", "汽修抢单", NotificationManager.IMPORTANCE_HIGH)
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        mChannel.setShowBadge(true)
        mChannel.description = "qxqd"
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        manager.createNotificationChannel(mChannel)

        val notification = Notification.Builder(this).setChannelId("123")
                .setContentTitle("汽修抢单")
                .setContentText("正在扫描车主订单....")
                .setWhen(System.currentTimeMillis())
                .build()
        // The notification uses the channel created just above, so the channel must exist before
        // startForeground is called.
        startForeground(1, notification)
    }

    private fun executeThread() {
        SysGlobal.execute(Runnable {
            // A delay of 0 and a period of 1000 ms give one tick right away and then one every
            // second, on the Timer's own thread rather than the main thread.
            Timer().schedule(object : TimerTask() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                override fun run() { //启动守护
                    // The check matches by this class-name string, so it must follow
                    // MscGuardService if that class is renamed or moved.
                    if (!ServiceUtils.isServiceWorked(this@MscService, "com.belvevia.formaintenance.v4.service.MscGuardService")) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            val intent = Intent(this@MscService, MscGuardService::class.java)
                            startService(intent)
                        }
                    }
                    playContent()
                }
            }, 0, 1000)
        })
    }

    /**
     * A valid bid leaves playing true and speaks the alert; onEventMainThread then finishes the
     * play. An invalid bid or an error counts one play, stamps stopTime, saves the record and
     * frees playing. Example: with playTimes 2, the third failed attempt makes playedTimes 3,
     * which is greater than 2, so playEnd becomes 1.
     */
    private fun isBidMessageAvalidate(record: JpushOrderMsg) {
        AppProperty.repository.getBidState(orderNumber = record.biddingNumber).subscribeLifecycle(null, object : BaseObserver<GetBiddingStateResponse>() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            override fun onNext(t: GetBiddingStateResponse) {
                super.onNext(t)
                if (t.isSuccess) {
                    if (t.isBidOrderAvalidae()){
                        playing = true
                        MscManager.Builder.speak(record.alert)
                    }else{
                        record.playedTimes += 1
                        record.stopTime = System.currentTimeMillis()
                        if (record.playedTimes > record.playTimes) {
                            record.playEnd = 1
                        }
                        DatabaseHelper.updateJpushMessageRecord(record)
                        playing = false
                    }
                }
            }

            override fun onError(e: Throwable) {
                record.playedTimes += 1
                record.stopTime = System.currentTimeMillis()
                if (record.playedTimes > record.playTimes) {
                    record.playEnd = 1
                }
                DatabaseHelper.updateJpushMessageRecord(record)
                playing = false
            }

        })
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Synchronized
    fun playContent() {
        try {
            // These early returns run on the timer thread, and the tick simply retries a second
            // later.
            if (!MscServiceManager.isServiceRunning) {
                return
            }
            if (TextUtils.isEmpty(JBTSharedFileUtils.getGuid())) {
                Log.d("", "该用户还未登录")
                return
            }
            val msgSetInfo = JPSharedFileUtils.getMessageInfo()
            if ("1" != msgSetInfo.acceptVoiceMessage) {//判断是否设置接收提醒
                Log.d("", "该用户已关闭语音播报")
                return
            }
            // Record selection runs on the main thread, the same thread onEventMainThread uses, so
            // reading record and playing here cannot interleave with the end-of-speech update.
            val handler = Handler(Looper.getMainLooper())
            handler.post(object : Runnable {
                override fun run() {
                    if (!playing) {
                        record = DatabaseHelper.queryJpushMessageRecord()
                        if (JPSharedFileUtils.isLoginState()) {
                            record?.let {
                                /**
                                 * 3 * 60 * 1000 = 180000 ms, so a record whose stopTime is t is
                                 * tried again on the first tick at or after t + 180000; a new
                                 * record is tried at once when its stopTime is still 0.
                                 */
                                if (System.currentTimeMillis() - it.stopTime >= 3 * 60 * 1000) {
                                    playing = true
                                    isBidMessageAvalidate(it)
                                }
                            }
                        } else {
                            // When logged out, each tick's record is counted as played without
                            // speaking, so it moves toward playEnd instead of waiting.
                            record?.let {
                                it.playedTimes += 1
                                it.stopTime = System.currentTimeMillis()
                                if (it.playedTimes > it.playTimes) {
                                    it.playEnd = 1
                                }
                                DatabaseHelper.updateJpushMessageRecord(record)
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With sticky delivery, an MscEvenTag posted before registration is still delivered when the
     * service registers.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenTag: MscEvenTag?) {
        synchronized(synClock) {
            // Other tags, or a null record, change nothing. Resetting playing lets the next timer
            // tick pick a record.
            if (evenTag != null && "19700101" == evenTag.tag && record != null) {//播报结束
                record!!.playedTimes += 1
                record!!.stopTime = System.currentTimeMillis()
                if (record!!.playedTimes > record!!.playTimes) { //播放已经超过设置的次数最大值
                    record!!.playEnd = 1
                }
                DatabaseHelper.updateJpushMessageRecord(record)
                playing = false
            }
        }
    }
}
