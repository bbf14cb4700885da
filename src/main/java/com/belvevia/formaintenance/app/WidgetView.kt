/*
 * Sets message-count badges on the tabs of a SlidingTabLayout from per-type counts.
 */
package com.belvevia.formaintenance.app

import com.belvevia.formaintenance.module.common.repository.bean.MessageTypeCount
import com.flyco.tablayout.SlidingTabLayout

/**
 * 如果数量大于0则显示消息数目角标,否则隐藏
 */
fun SlidingTabLayout.showOrHitMessage(position: Int, num: Int?) {
    // For example, num 3 shows 3 on that tab, while null or 0 hides the badge.
    if (num != null && num > 0)
        showMsg(position, num)
    else
        hideMsg(position)
}

/**
 * 根据消息统计结果修改消息角标信息
 */
fun SlidingTabLayout.showOrHitMessage(messageTypeCount: MessageTypeCount?) {
    messageTypeCount?.run {
        // Positions 0 to 4 take order, data, user, business and evaluate counts in that order. A
        // null summary leaves every badge unchanged.
        showOrHitMessage(0, orderCount)
        showOrHitMessage(1, dataMsgCount)
        showOrHitMessage(2, userMsgCount)
        showOrHitMessage(3, businessCount)
        showOrHitMessage(4, evaluateCount)
    }
}
