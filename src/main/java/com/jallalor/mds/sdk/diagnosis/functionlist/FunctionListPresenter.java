/*
 * Builds the list of diagnostic function menus shown to the user and queues the chosen entry, or
 * the quit function, for analysis. The constructor caches the quit function id, vehicle info and
 * title leader from UIShowData. buildFunctionList reads every type-21 parameter, looks up its
 * menu, removes children with the given permission value, filters and orders them by an id list
 * from the protocol data, and passes the combined result to the view. selectItem and exitFunction
 * resolve a FunctionUnit by id and put it on the AnalysePresenter queue.
 */
package com.jallalor.mds.sdk.diagnosis.functionlist;

import android.text.TextUtils;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionListPresenter {
    private IFunctionListView mView;
    private IntentTitleLeader mTitleLeader;
    private String mQuitFunction;
    private String mVehicleInfo;
    private List<MDSMenu> mFunctionMenu;

    public FunctionListPresenter(UIShowData uiShowData, IFunctionListView view) {
        mQuitFunction = uiShowData.getQuitFunction();
        mVehicleInfo = uiShowData.getVehicle_info();
        mTitleLeader = uiShowData.getTitleLeader();
        mView = view;
    }

    /**
     * 生成功能列表
     */
    public void buildFunctionList(UIShowData uiShowData, int perssion) {
        // The list is reset before the null check, so a null uiShowData leaves it empty and
        // returns without calling the view.
        mFunctionMenu = new ArrayList<>();
        if (uiShowData == null)
            return;
        ParamInfo paramInfo;
        for (int i = 0; i < uiShowData.getVectorValue().size(); i++) {
            paramInfo = Function.analyseParam(uiShowData.getVectorValue().get(i));
            // 21: 功能列表类型
            if (paramInfo.getType() == 21) {
                String functionID = paramInfo.getValue();// 得到功能列表有多少条菜单
                Map<String, List<String>> pro = ProtocolDataMap.mapGetProtocol;
                List<String> Functionlst = new ArrayList<>();
                List<String> DTCInfoArray = null;
                // Ids from "scan_function" win over the protocol map, which is used only when the
                // scan result has no entry for this id; for example, scan [A,C] and protocol
                // [A,B,C] give Functionlst [A,C].
                Map<String, List<String>> map = Function.analyseReturnStringForProtocol("scan_function");
                if (map != null) {
                    DTCInfoArray = Function.analyseReturnStringForProtocol("scan_function").get(functionID);
                }
                List<String> list = pro == null ? null : pro.get(functionID);
                if (DTCInfoArray == null && list != null) {
                    Functionlst.addAll(list);
                } else if (DTCInfoArray != null) {
                    Functionlst.addAll(DTCInfoArray);
                }
                MDSMenu pFunctionList = null;
                if (FunctionList.getMapMenu() != null) {
                    pFunctionList = FunctionList.getMapMenu().get(functionID);
                }
                // An id with no menu is skipped; later type-21 parameters are still processed.
                if (pFunctionList == null) {
                    continue;
                }
                List<MDSMenu> vectorChildren = pFunctionList.getVectorChildren();
                // Children are filtered before matching, so a removed child can never be added
                // even if its id is listed.
                screenFunction(vectorChildren, perssion);
                if (vectorChildren != null) {
                    if (Functionlst != null && Functionlst.size() != 0) {
                        // The output follows Functionlst order, not menu order: ids [C,A] with
                        // children [A,B,C] give [C,A]. Unmatched ids add nothing, the break adds
                        // only the first child with a given id, and a repeated id adds that child
                        // again.
                        for (int j = 0; j < Functionlst.size(); j++) {
                            for (int m = 0; m < vectorChildren.size(); m++) {
                                if (vectorChildren.get(m).getID().equals(Functionlst.get(j))) {
                                    mFunctionMenu.add(vectorChildren.get(m));
                                    break;
                                }
                            }
                        }
                    } else {
                        // With no id list, every remaining child is added in menu order.
                        for (int j = 0; j < vectorChildren.size(); j++) {
                            mFunctionMenu.add(vectorChildren.get(j));
                        }
                    }
                }
            }
        }
        // The view gets the children collected from all type-21 parameters together.
        mView.showFunctionList(mFunctionMenu);
    }

    /**
     * 处理菜单选择的条目
     */
    public void selectItem(MDSMenu selectItem, AnalysePresenter presenter) {
        if (selectItem != null) {
            FunctionUnit pFunctionUnit;
            String currentFunctionId = selectItem.getFunction();
            // The unit is looked up by the item's function field, not its menu ID; if none is
            // found, nothing is sent.
            pFunctionUnit = FunctionList.GetFunctionUnitById(currentFunctionId);
            if (pFunctionUnit != null) {
				/*将标题和车辆的信息都传给分析类*/
                presenter.setIntentTitleLeader(mTitleLeader);
                presenter.setFunctionId(currentFunctionId);
                if (mVehicleInfo.length() != 0) {
                    presenter.setVehicleInfo_VW(mVehicleInfo);
                } else {
                    presenter.setVehicleInfo_VW("");
                }
                presenter.putAnalyseQueue(pFunctionUnit);
            }
        }
    }

    /**
     * 移除权限值等于perssion的菜单
     *
     * @param menuList
     * @param perssion
     */
    private void screenFunction(List<MDSMenu> menuList, int perssion) {
        if (menuList == null) {
            return;
        }
        // Removal goes through the iterator; calling remove on the list during this loop would
        // throw ConcurrentModificationException.
        Iterator<MDSMenu> it = menuList.iterator();
        while (it.hasNext()) {
            if (it.next().getPermission() == perssion) {
                it.remove();
            }
        }
    }

    public void exitFunction(AnalysePresenter presenter) {
        // Nothing is queued when no quit function was supplied (null or empty).
        if (!TextUtils.isEmpty(mQuitFunction)) {
            presenter.putAnalyseQueue(FunctionList.GetFunctionUnitById(mQuitFunction));
        }
    }
}
