/*
 * Stand-in for JAnalytics' internal cn.jiguang.analytics.android.session.NetworkSnapshot (the SDK
 * is not served), read by the vendored Session: traffic counters from android.net.TrafficStats,
 * all taken when the snapshot is made.
 */
package cn.jiguang.analytics.android.session;

import android.net.TrafficStats;
import android.os.Process;

public class NetworkSnapshot {

    private final long appRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
    private final long appTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
    private final long mobileRxBytes = TrafficStats.getMobileRxBytes();
    private final long mobileTxBytes = TrafficStats.getMobileTxBytes();
    private final long totalRxBytes = TrafficStats.getTotalRxBytes();
    private final long totalTxBytes = TrafficStats.getTotalTxBytes();

    /** no connectivity lookup here: always -1 (no network type known) */
    public int getNetworkType() {
        return -1;
    }

    public long getAppRxBytes() {
        return appRxBytes;
    }

    public long getAppTxBytes() {
        return appTxBytes;
    }

    public long getMobileRxBytes() {
        return mobileRxBytes;
    }

    public long getMobileTxBytes() {
        return mobileTxBytes;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }
}
