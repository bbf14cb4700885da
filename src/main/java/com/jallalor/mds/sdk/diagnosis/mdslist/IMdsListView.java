/*
 * Screen callbacks for a data stream list: full reload or one row's value.
 */
package com.jallalor.mds.sdk.diagnosis.mdslist;

import java.util.List;

public interface IMdsListView {
    void updateVWDataStreamList(List<Object> datalist);

    void updateDataStreamList(int position, String strValue);
}
