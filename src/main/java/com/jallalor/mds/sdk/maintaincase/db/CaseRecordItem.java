package com.jallalor.mds.sdk.maintaincase.db;

import com.jallalor.mds.sdk.dbutils.db.annotation.Column;
import com.jallalor.mds.sdk.dbutils.db.annotation.Table;

/**
 * The last case-library record of a brand channel.
 */
@Table(name = "case_record")
public class CaseRecordItem {
    private int id;

    /**
     * Maps to the channel column of case_record; getChannel() returns it as stored.
     */
    @Column(name = "channel")
    private String channel;

    public String getChannel() {
        return channel;
    }
}
