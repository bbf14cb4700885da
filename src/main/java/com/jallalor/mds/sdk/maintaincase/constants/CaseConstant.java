/*
 * Shared compile-time constants for the maintenance-case screens. The int codes pick a release
 * screen or function to open, an event, a page size or a user type. The string keys name where
 * values such as a function code, a case id or channel JSON are stored or passed. Codes only mean
 * something when compared within their own group, so values inside one group must stay distinct.
 */
package com.jallalor.mds.sdk.maintaincase.constants;

public class CaseConstant {

    /**发布界面功能*/
    public static final int MAINTAIN_CASE_RELEASE_TIC_TEXT = 0;//发布图文文章界面
    public static final int MAINTAIN_CASE_RELEASE_MIME = 1; //发布漫画界面
    public static final int MAINTAIN_CASE_RELEASE_VIDEO = 2; //发布视频界面
    public static final int MAINTAIN_CASE_RELEASE_COMMUNICATION = 3; //通讯维修，保存品牌车型
    public static final int MAINTAIN_CASE_RELEASE_COLLECT_HISTORY = 4;//收藏及浏览记录
    public static final int MAINTAIN_CASE_RELEASE_CHECK = 5;//审核列表界面

    /**跳转功能界面*/
    public static final String MAINTAIN_CASE_FUNCTION = "releaseFunction";
    /**跳转文章ID*/
    public static final String MAINTAIN_CASE_ID = "caseID";

    /**
     * These codes start again at 0 and overlap the release screen codes above, so a receiver must
     * know which group a code belongs to, for example from the key it was read under.
     */
    public static final int MAINTAIN_CASE_TYPE_FUNCTION_CHIEF = 0;//跳转头条
    public static final int MAINTAIN_CASE_TYPE_FUNCTION_MINE = 1;//跳转我的
    public static final int MAINTAIN_CASE_TYPE_FUNCTION_RELEASE = 2;//跳转发布
    public static final int MAINTAIN_CASE_TYPE_FUNCTION_COMMUNICATION = 3;//跳转通讯


    public static final int MAINTAIN_CASE_EVENT_BUS_RELEASE_REFRESH = 1;//通知发布文章页面更新

    public static final int MAINTAIN_CASE_EVENT_BUS_CASE_DELETE = 2;//通知修改或删除文章页面更新

    public static final String DATA_SELECTED = "dataSelected";//选中数据

    public static final String DATA_UNSELECTED = "dataUnselected";//未选中数据

    public static final String USED_COMMON_BRAND = "usedCommonBrand";//常用品牌id

    public static final String USED_UN_COMMON_BRAND = "UnUsedCommonBrand";

    public static final String SEARCH_HISTORY = "searchHistory";//搜索历史

    /**
     * Fixed number of comments asked for per page.
     */
    public static final int COMMENT_PAGE_SIZE = 20;//评论每页的个数

    public static final int MAINTAIN_CASE_USER_TYPE_CUSTOMER = 1;//会话类型，1=客户会话
    // 2=业务代表会话
    public static final int MAINTAIN_CASE_USER_TYPE_OFFICICAL = 2;

    public static final String IS_VIDEO_LIST = "isVideoList";//视频列表

    public static final String MAINTAIN_CASE_ATTACHMENT_SHOW_TYPE = "type";//viewpager展示附件类型

    public static final String MAINTAIN_CASE_ATTACHMENT_SHOW_REMOTE = "remote";//viewpager展示附件来源 默认全路径，除网络

    public static final String CHANNEL_TYPE = "channelType";

    public static final String CHANNEL_CODE = "channelCode";

    public static final String CASE_TYPE_CLASS = "classType";

    public static final String UNSELECTED_CHANNEL_JSON = "unSelectChannelJson";
    public static final String SELECTED_CHANNEL_JSON = "selectedChannelJson";

    public static final String CHANNEL_SEARCH_INFO = "channelSearch";

}
