/*
 * Converts menu model objects into tree rows for the function list. getTreeItem decides whether a
 * row can expand: a menu with children always can, and a childless menu can if its function id
 * names no FunctionUnit but names another menu in FunctionList that has children.
 * measureTreeElement uses getTreeItem to build the child rows of a selected row when measured data
 * holds a type 21 parameter with a value.
 */
package com.jallalor.mds.sdk.diagnosis.choosefunction;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseFunctionUtils {

    /**
     * 根据菜单项生成树节点，有子菜单时标记为含子项
     */
    public static MyTreeElement getTreeItem(MDSMenu menu, String parent,
                                        int iLevel) {
        if (menu == null) {
            return null;
        }
        boolean isHaveChild = false;
        List<MDSMenu> menuList = menu.getVectorChildren();
        // A childless menu is a leaf when its function string resolves to a FunctionUnit;
        // otherwise that string is checked as the key of another menu.
        if (menuList == null || menuList.size() <= 0) {
            FunctionUnit functionUnit = FunctionList
                    .GetFunctionUnitById(menu.getFunction());
            if (functionUnit == null) {
                Map<String, MDSMenu> mapMenu = FunctionList.getMapMenu();
                if (mapMenu != null) {
                    MDSMenu menuTmp = mapMenu.get(menu
                            .getFunction());
                    if (menuTmp != null) {
                        List<MDSMenu> tmpMenuList = menuTmp
                                .getVectorChildren();
                        if (tmpMenuList != null
                                && tmpMenuList.size() > 0) {
                            isHaveChild = true;
                        }
                    }
                }
            }
        } else {
            isHaveChild = true;
        }
        // The menu ID becomes both the row's first constructor value and its strID, while strData
        // holds the function string that clicks and expansion look up.
        MyTreeElement treeItem = new MyTreeElement(menu.getID(),
                menu.getCaption(), true, isHaveChild, parent, iLevel, false);
        treeItem.setStrData(menu.getFunction());
        treeItem.setStrID(menu.getID());
        treeItem.setTpmsBinPath(menu.getTpmsBinPath());
        return treeItem;
    }
    
    /**
     * 实测数据可能用的是界面展开，所以这里要给实测数据也要加树数据
     */
    public static List<MyTreeElement> measureTreeElement(UIShowData uiShowData, List<MyTreeElement> myElement, int selectItem) {
        List<MyTreeElement> measureItem = new ArrayList<>();

        // A null data object yields an empty list, so the caller inserts nothing.
        if(uiShowData == null)
            return measureItem;

        for(int i=0; i<uiShowData.getVectorValue().size(); i++) {
            ParamInfo pi = Function.analyseParam(uiShowData.getVectorValue().get(i));
            if(pi.getType() == 21) {       // 只针对输出汽车系统类型
                if(pi.getValue() != null) {
                    MyTreeElement tmp = myElement.get(selectItem);
                    // Marks the selected row expanded in place, although the returned rows are
                    // inserted by the caller.
                    tmp.setExpanded(true);

                    int rootLevel = myElement.get(selectItem).getLevel();
                    String id = myElement.get(selectItem).getStrData();
                    // Children take the selected row's strID as their parent.
                    String parentId = myElement.get(selectItem).getStrID();

                    rootLevel++;
                    MDSMenu curMenu = FunctionList.getMapMenu().get(id);
                    if (curMenu != null) {
                        List<MDSMenu> curMl = curMenu.getVectorChildren();
                        if (curMl != null) {
                            for (int m = 0; m < curMl.size(); m++) {
                                MyTreeElement treeItem = getTreeItem(curMl.get(m), parentId, rootLevel);
                                // Only the first type 21 value with a value adds children.
                                measureItem.add(treeItem);
                            }
                        }
                    }
                    break;
                }
            }
        }
        return measureItem;
    }
}
