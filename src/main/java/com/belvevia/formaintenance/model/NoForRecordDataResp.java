package com.belvevia.formaintenance.model;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder;

import java.util.List;

/**
 * Describe: 未报价记录 (bid service, serviceno 27): the repair orders still open for a quote.
 * refresh_type is set by the presenter (0 refresh, 1 load more), not by the server.
 */
public class NoForRecordDataResp extends BaseBidServiceResp {

    private int count;
    /**
     * Gson leaves this 0 because the server never sends it. It only becomes 1 when the presenter
     * marks a load-more answer.
     */
    private int refresh_type;
    private List<RepairOrder> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRefresh_type() {
        return refresh_type;
    }

    public void setRefresh_type(int refresh_type) {
        this.refresh_type = refresh_type;
    }

    /**
     * Null when the answer has no data field, because Gson leaves missing fields null.
     */
    public List<RepairOrder> getData() {
        return data;
    }

    public void setData(List<RepairOrder> data) {
        this.data = data;
    }

    /**
     * The server answers "no data" (24001) when there is no record at all.
     */
    public boolean isEmpty() {
        // Check this before getData(). When there are no records, the status says so and data need
        // not be set.
        return isEmptyData();
    }
}
