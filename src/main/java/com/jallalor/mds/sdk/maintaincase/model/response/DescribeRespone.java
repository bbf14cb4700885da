/*
 * Response body for the post-title list. After a success result, DescribeChoosePresenter copies
 * titleList into its own list, sorts it and notifies the view.
 */
package com.jallalor.mds.sdk.maintaincase.model.response;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import java.util.List;

public class DescribeRespone extends BaseHttpRespond {

    private List<DescribeForResponseModel> titleList;

    public List<DescribeForResponseModel> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<DescribeForResponseModel> titleList) {
        this.titleList = titleList;
    }
}
