package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 转化成报价projectItemList
 * */
fun MaintainOrderDto.tansformationQuoteProjects(): List<MaintainProjectItem> {
    val result = arrayListOf<MaintainProjectItem>()
    // Each project becomes a quote item with add and createTime both 0; materials are passed
    // through unchanged.
    itemList.forEach { project: MaintaiProject ->
        result.add(
            MaintainProjectItem(
                project.id,
                project.name,
                0,
                0,
                project.materials
            )
        )
    }
    // One item per project, in the same order; empty itemList gives an empty list.
    return result
}

/**
 * 获取与网络当前时间差（方便获取倒计时逻辑，否则不同设备时间误差会直接影响到倒计时）
 */
fun MaintainOrderDto.timeDiff() = System.currentTimeMillis() - (currentTime ?: 0L)

/**
 * 根据网络时间差计算的剩余订单剩余时间，记得提前计算timeDiff
 */
fun MaintainOrderDto.remainTime(timeDiff: Long) = expireTime - System.currentTimeMillis() + timeDiff
