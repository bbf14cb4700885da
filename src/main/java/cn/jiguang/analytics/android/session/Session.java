/*
 * Records one usage session and serializes it to JSON for reporting. It holds start and end times,
 * network snapshots taken at start and end, and the pages visited. toJson always writes the id,
 * start time and pages, but writes end time, elapsed seconds and traffic deltas only after
 * markFinished has been called. setStartTime must come before setEndTime, because the duration
 * field is computed when the end time is set. Equality and hashing use only sessionId.
 */
package cn.jiguang.analytics.android.session;

import cn.jiguang.analytics.android.common.util.MathUtils;
import cn.jiguang.analytics.android.common.util.ValueUtils;
import cn.jiguang.api.JCoreInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Session implements Reportable {
    private static final String[] strings;

    // JSON keys and toString labels, stored XOR-encoded with a five-value rolling key
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Each of the 22 decoded entries is later used by index, either as a JSON key or as a
        // toString label.
        String[] decoded = new String[22];
        for (int index = 0; index < encoded.length; index++) {
            char[] tmp5 = encoded[index].toCharArray();
            int tmp4 = 0;
            do {
                int tmp6;
                switch (tmp4 % 5) {
                    case 0:
                        tmp6 = 77;
                        break;
                    case 1:
                        tmp6 = 101;
                        break;
                    case 2:
                        tmp6 = 127;
                        break;
                    case 3:
                        tmp6 = 121;
                        break;
                    default:
                        tmp6 = 86;
                        break;
                }
                char c1 = tmp5[tmp4];
                tmp5[tmp4] = (char) (c1 ^ tmp6);
                tmp4++;
            } while (tmp4 < tmp5.length);
            decoded[index] = new String(tmp5).intern();
        }
        strings = decoded;
    }

    private boolean finished;
    private long endTime;
    private NetworkSnapshot startStats;
    private NetworkSnapshot endStats;
    private long startTime;
    private long duration;
    private String sessionId;
    private List<PageInfo> pages;
    private PageInfo lastPage;
    private int pageCount;

    public Session() {
        sessionId = null;
        pages = new ArrayList<>();
        finished = false;
        // pageCount starts at 1 and each addPage adds one, so after two pages it is 3, one more
        // than the list size.
        pageCount = 1;
    }

    private JSONObject buildStatsJson() {
        JSONObject obj = new JSONObject();
        try {
            // The network type comes from the end snapshot alone and falls back to 0 when there is
            // none.
            obj.put(strings[21], endStats == null ? 0L : endStats.getNetworkType());
            long mobileRx;
            // A delta is computed only when both snapshots exist, and a negative result becomes 0;
            // for example start 500 and end 100 gives -400, which is written as 0. The same rule
            // applies to each counter below.
            if (endStats == null || startStats == null || (mobileRx = endStats.getMobileRxBytes() - startStats.getMobileRxBytes()) < 0L) {
                mobileRx = 0L;
            }
            obj.put(strings[19], mobileRx);
            long mobileTx;
            if (endStats == null || startStats == null || (mobileTx = endStats.getMobileTxBytes() - startStats.getMobileTxBytes()) < 0L) {
                mobileTx = 0L;
            }
            obj.put(strings[16], mobileTx);
            long totalRx;
            if (endStats == null || startStats == null || (totalRx = endStats.getTotalRxBytes() - startStats.getTotalRxBytes()) < 0L) {
                totalRx = 0L;
            }
            obj.put(strings[15], totalRx);
            long totalTx;
            if (endStats == null || startStats == null || (totalTx = endStats.getTotalTxBytes() - startStats.getTotalTxBytes()) < 0L) {
                totalTx = 0L;
            }
            obj.put(strings[18], totalTx);
            long appRx;
            if (endStats == null || startStats == null || (appRx = endStats.getAppRxBytes() - startStats.getAppRxBytes()) < 0L) {
                appRx = 0L;
            }
            obj.put(strings[20], appRx);
            // This is the same clamp as the counters above, written with an explicit diff: it
            // stays 0 unless both snapshots exist and end is not below start.
            long appTx = 0L;
            if (endStats != null && startStats != null) {
                long diff = endStats.getAppTxBytes() - startStats.getAppTxBytes();
                if (diff >= 0L) {
                    appTx = diff;
                }
            }
            obj.put(strings[17], appTx);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned.
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(strings[9], sessionId);
            // Integer division gives whole seconds, so 1,699,999 ms becomes 1699.
            json.put(strings[8], startTime / 1000);
            JCoreInterface.fillBaseReport(json, strings[7]);
            if (pages != null) {
                JSONArray pagesJson = new JSONArray();
                for (PageInfo _p : pages) {
                    pagesJson.put(_p.toJson());
                }
                // An empty page array is written as an empty string rather than as [].
                json.put(strings[13], ValueUtils.isEmpty(pagesJson) ? "" : pagesJson);
            }
            json.put(strings[12], finished);
            if (finished) {
                json.put(strings[11], endTime / 1000);
                // Elapsed seconds are recomputed from the two timestamps as a float and rounded to
                // 2 places, so 1500 ms gives 1.5. This value does not depend on the duration
                // field.
                json.put(strings[14], MathUtils.round((endTime - startTime) / 1000.0f, 2));
                JSONObject stats = buildStatsJson();
                // The stats object is attached only when ValueUtils does not report it as empty.
                if (!ValueUtils.isEmpty(stats)) {
                    json.put(strings[10], stats);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public final void setStartTime(long time) {
        startTime = time;
    }

    public final void setEndStats(NetworkSnapshot endStats) {
        this.endStats = endStats;
    }

    public final void addPage(PageInfo pg) {
        pages.add(pg);
        lastPage = pg;
        ++pageCount;
    }

    public final void setSessionId(String id) {
        sessionId = id;
    }

    public final PageInfo getLastPage() {
        return lastPage;
    }

    public final void setEndTime(long time) {
        endTime = time;
        // The duration is fixed against whatever startTime is current; a later setStartTime leaves
        // it stale.
        duration = time - startTime;
    }

    public final void setStartStats(NetworkSnapshot startStats) {
        this.startStats = startStats;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final List<PageInfo> getPages() {
        // This returns the live list, so changes made by the caller alter what toJson serializes.
        return pages;
    }

    public final void markFinished() {
        finished = true;
    }

    @Override
    public final int hashCode() {
        int result;
        // Only sessionId is hashed, matching equals; all sessions with a null id are equal to each
        // other and hash to 0.
        result = sessionId != null ? sessionId.hashCode() : 0;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Session session = (Session) obj;

        if (sessionId != null) {
            return sessionId.equals(session.sessionId);
        } else return session.sessionId == null;

    }


    public final boolean isFinished() {
        return finished;
    }

    public final void clearPages() {
        // Neither pageCount nor lastPage is reset here, so getLastPage can still return a page
        // that has been removed from the list.
        pages.clear();
    }

    @Override
    public final String toString() {
        // The labels are decoded entries 0 to 6, joined with the field values in a fixed order.
        return strings[6] + sessionId + '\'' + strings[1] + startTime + strings[0] + endTime + strings[3] + duration + strings[2] + pages + strings[4] + startStats + strings[5] + endStats + '}';
    }
}
