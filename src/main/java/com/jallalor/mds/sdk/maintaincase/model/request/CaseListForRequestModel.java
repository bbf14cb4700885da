/*
 * Query bean for the post list. It adds paging, attention, board, tag, vehicle and keyword fields
 * to the list request it extends, and its constructor hands a fixed method name to the parent.
 */
package com.jallalor.mds.sdk.maintaincase.model.request;

public class CaseListForRequestModel extends CaseListMineForRequestModel {

    //请求页码
    private String page;

    //页面容量
    private String pageSize;

    private String attention;

    //版块归属ID
    private String boardId;

    //话题ID
    private String tagId;

    //车辆型号
    private String vehicleNum;

    //搜索关键字
    private String search;

    /**
     * The page and page-size accessors are overridden to use the fields declared in this class, so
     * values set through this type are stored and read back here.
     */
    @Override
    public String getPage() {
        return page;
    }

    @Override
    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getVehicleNum() {
        return vehicleNum;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * CaseListPresenter replaces this post-list method on the same object when getCaseList is
     * given the collect, history or myRelease channel.
     */
    public CaseListForRequestModel() {
        super("ims.repair.posts.list");
    }
}
