/*
 * Binds each Message to a message_item_message row through ViewHolder. markRead changes readState
 * on the Message objects the adapter already holds and asks only the matching rows to rebind, so
 * ViewHolder redraws the read label from those same objects.
 */
package com.belvevia.formaintenance.module.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.load
import com.belvevia.formaintenance.module.common.kt.toDate
import com.belvevia.formaintenance.module.common.repository.bean.Message
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * Rows of one message type in the message center: text, extra line, time and whether it is read.
 */
class MessageAdapter(context: Context) : RecyclerArrayAdapter<Message>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        // parent is asserted non-null, so a null parent throws here instead of inflating a row.
        return ViewHolder(parent!!)
    }

    /**
     * Marks the row of this message read once the server has accepted it.
     */
    fun markRead(msgId: String?) {
        // Scans every loaded item, so all messages sharing the id are updated. Items already read
        // are skipped and not redrawn, and a null msgId matches only messages whose id is null.
        allData.forEachIndexed { index, message ->
            if (message.id == msgId && !message.isReaded) {
                message.readState = 1
                // Row positions count header views before the data, so with one header, data index
                // 0 is row 1.
                notifyItemChanged(index + headerCount)
            }
        }
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder<Message>(LayoutInflater.from(parent.context).inflate(R.layout.message_item_message, parent, false)) {
        override fun setData(data: Message?) {
            super.setData(data)
            // A null item returns right after the base call and leaves the row's views untouched.
            data ?: return
            itemView.findViewById<TextView>(R.id.tvMessage).text = data.message
            itemView.findViewById<TextView>(R.id.tvAdditional).text = data.additional
            itemView.findViewById<TextView>(R.id.tvTime).text = data.createTime.toDate()
            itemView.findViewById<TextView>(R.id.tvReadState).text = if (data.isReaded) "已读" else "未读"
            val image = itemView.findViewById<ImageView>(R.id.imgMessage)
            // With no image the view is hidden, so a recycled row does not keep an earlier
            // message's picture visible. The !! holds because the emptiness check just passed.
            if (data.image.isNullOrEmpty()) {
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                image.load(data.image!!)
            }
        }
    }
}
