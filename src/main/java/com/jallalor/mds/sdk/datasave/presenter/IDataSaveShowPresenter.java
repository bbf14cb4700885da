/*
 * Lets the show view list a folder's entries, check whether an entry can be opened, track whether
 * the root is shown and turn folder names into titles.
 */
package com.jallalor.mds.sdk.datasave.presenter;

import com.jallalor.mds.sdk.datasave.model.DataSaveMenu;

import java.util.List;

public interface IDataSaveShowPresenter {

    //获取当前菜单
    List<DataSaveMenu> getDataMenuList();

    //通过文件路径进行解析
    void parseDataSaveMenuForPath(DataSaveMenu mDataSaveMenu, boolean path);

    //设置rootPath值
    void setRootPath(String rootPath);

    //二级菜单标题
    String getSecondTitle(String title);

    //判断是否能点击
    boolean ifCanClickOn(DataSaveMenu mDataSaveMenu);

    //根目录判断
    boolean isbRootPath();

    //设置根目录判断值
    void setbRootPath(boolean bRootPath);



}
