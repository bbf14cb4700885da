/*
 * Loads one message type in pages of 10 from AppProperty.repository into an EasyRecyclerView with
 * a load-more footer, with pull-to-refresh from a SmartRefreshLayout. refresh always fetches page
 * 1 and replaces the list, while loadMore asks for page + 1 and advances page only on success.
 * Read state is shared through EventBus: a tap posts MessageReadedEvent once the server accepts
 * the read, and every MessageFragment with a live view marks the row and reloads.
 */
package com.belvevia.formaintenance.module.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.interfaceclass.OnMessageClickListener
import com.belvevia.formaintenance.module.common.repository.bean.Message
import com.belvevia.formaintenance.module.common.repository.bean.MessageListResp
import com.belvevia.formaintenance.module.common.repository.bean.MessageTypeCount
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One page of the message center: the messages of [messageTypeFilter] (ims.bid.business.messageList),
 * paged. Each load hands the unread counts per type to [onMessageTypeCountChange] for the tab
 * badges; a tap marks the message read (ims.bid.business.readMessage) and hands its order to
 * [mOnMessageClickListener].
 */
class MessageFragment : BaseFragmentV4<IPresenter>() {

    /** The message type this page lists ("1" order … "5" evaluation). */
    var messageTypeFilter: String = "1"
    /**
     * Receives the tapped row's position and orderInfo on every tap, whether the message was read
     * or not. When this is null, a tap only marks the message read.
     */
    var mOnMessageClickListener: OnMessageClickListener? = null
    /**
     * Called after each successful refresh with the counts from that answer. loadMore never calls
     * it.
     */
    var onMessageTypeCountChange: ((MessageTypeCount?) -> Unit)? = null

    /**
     * Created in onViewCreated, so refresh, loadMore and the event handler must not run before the
     * view exists.
     */
    lateinit var adapter: MessageAdapter
    /**
     * Number of the last page loaded successfully. refresh resets it to 1, and loadMore raises it
     * only after its answer arrives.
     */
    var page = 1
    val pageSize = 10

    /**
     * There is no presenter, so every request goes straight to AppProperty.repository.
     */
    override fun createPresenter(): IPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MessageAdapter(requireContext())
        // The next page is fetched when the footer comes into view. Tapping the footer does
        // nothing.
        adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                loadMore()
            }

            override fun onMoreClick() {
            }
        })
        // The error footer's click is handled by a listener that holds this same adapter.
        adapter.setError(R.layout.view_more_error, MessageFragmentLoadMoreErrorListener(adapter))
        // The same position is used to fetch the row and to report it to the listener.
        adapter.setOnItemClickListener { _, _, position, _ -> onMessageClick(position, adapter.getItem(position)) }

        val recycler = view.findViewById<EasyRecyclerView>(R.id.recycler)
        recycler.setLayoutManager(LinearLayoutManager(context))
        recycler.setAdapterWithProgress(adapter)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refresh() }

        // Registered here and unregistered in onDestroyView, matching the view's lifetime, because
        // the handler uses the adapter.
        EventBus.getDefault().register(this)
        refresh()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun refresh() {
        AppProperty.repository.messageList(type = messageTypeFilter, page = 1, pageSize = pageSize)
                .subscribeLifecycle(bindLifecycle(), object : UiObserver<MessageListResp>() {
                    override fun onNext(t: MessageListResp) {
                        super.onNext(t)
                        // view may already be null when the answer arrives, so these lookups are
                        // null-safe.
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                        page = 1
                        adapter.clear()
                        adapter.addAll(t.messages)
                        // A page shorter than pageSize is taken as the last page. For example, 10
                        // rows keep the footer active, while 7 rows stop it.
                        if (t.messages.size < pageSize) {
                            adapter.stopMore()
                        }
                        // The counts arrive with every page-1 answer, so the badges update
                        // whenever this list refreshes.
                        onMessageTypeCountChange?.invoke(t.messageTypeCount)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
                        // On error the old rows are dropped instead of kept, and the recycler
                        // shows its empty state.
                        adapter.clear()
                        view?.findViewById<EasyRecyclerView>(R.id.recycler)?.showEmpty()
                    }
                })
    }

    fun loadMore() {
        AppProperty.repository.messageList(type = messageTypeFilter, page = page + 1, pageSize = pageSize)
                .subscribeLifecycle(bindLifecycle(), object : UiObserver<MessageListResp>() {
                    override fun onNext(t: MessageListResp) {
                        super.onNext(t)
                        // page advances only on success. After page 2 has loaded, a failed request
                        // for page 3 leaves page at 2, so the next try asks for 3 again.
                        page += 1
                        adapter.addAll(t.messages)
                        if (t.messages.size < pageSize) {
                            adapter.stopMore()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Pauses further loading so that the error footer set in onViewCreated can
                        // offer a retry.
                        adapter.pauseMore()
                    }
                })
    }

    private fun onMessageClick(position: Int, message: Message) {
        // A message that is already read sends no request.
        if (!message.isReaded) {
            AppProperty.repository.readMessage(msgId = message.id)
                    .subscribeLifecycle(bindLifecycle(), object : UiObserver<BaseV1Resp>() {
                        override fun onNext(t: BaseV1Resp) {
                            super.onNext(t)
                            // Posted only after the server accepts the read, so every subscribed
                            // page updates from the same event.
                            EventBus.getDefault().post(MessageReadedEvent(message.id))
                        }
                    })
        }
        // Runs at once, without waiting for the read request to answer.
        mOnMessageClickListener?.onMessageClick(position, message.orderInfo)
    }

    /**
     * A message read here or on an order screen: this page marks its row, then reloads its first
     * page, whose answer carries the new unread counts for the badges.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReadedEvent(event: MessageReadedEvent) {
        // The row changes at once, and the following refresh then replaces the whole list with
        // server data.
        adapter.markRead(event.msgId)
        refresh()
    }
}
