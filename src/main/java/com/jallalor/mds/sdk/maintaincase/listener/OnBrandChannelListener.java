package com.jallalor.mds.sdk.maintaincase.listener;

import com.jallalor.mds.sdk.repairdata.model.BaseBrand;

/**
 * 选中品牌之后要同步到 已选频道
 */

public interface OnBrandChannelListener {
    /**
     * 将选中的品牌添加到频道
     *
     * @param baseBrand
     */
    void addBrandInfo(BaseBrand baseBrand);
}
