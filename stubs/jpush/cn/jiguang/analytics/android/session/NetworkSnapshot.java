/*
 * Stand-in for JAnalytics' internal cn.jiguang.analytics.android.session.NetworkSnapshot (the SDK
 * is not served), read by the vendored Session: traffic counters from android.net.TrafficStats,
 * the app's own taken when the snapshot is made.
 */
package cn.jiguang.analytics.android.session;

import android.net.TrafficStats;
import android.os.Process;

public class NetworkSnapshot {

    private final long appRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
    private final long appTxBytes = TrafficStats.getUidTxBytes(Process.myUid());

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

    public static long getMobileRxBytes() {
        return TrafficStats.getMobileRxBytes();
    }

    public static long getMobileTxBytes() {
        return TrafficStats.getMobileTxBytes();
    }

    public static long getTotalRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    public static long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes();
    }
}
