/*
 * Builds and maintains the tree of diagnostic functions shown on the function-selection screen.
 * startLoadFunctions posts a loading message, then a worker thread parses the string table and
 * main XML under mCurrentPath. That thread fills myElement with top-level menu rows and the VIN
 * from ProtocolDataMap, and initializes protocol configs unless entry was manual. It then posts
 * LOAD_OVER so the handler shows the list. Later clicks expand or collapse nodes by inserting or
 * removing rows in the same flat list, or queue a leaf's FunctionUnit on the AnalysePresenter.
 * myElement is shared by the worker thread and UI calls, so clicks assume loading has finished.
 */
package com.jallalor.mds.sdk.diagnosis.choosefunction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.ProtocolConfigInit;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.Main;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.parser.MainXmlParse;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 选择功能菜单
 */
public class ChooseFunctionPresenter {
    /**
     * 当前功能项xml文件的路径
     */
    private String mCurrentPath = "";
    /**
     * 诊断退出功能key
     */
    private String mQuitFunction;
    /**
     * Built by getVehicleInfo, which appends VIN parts to it.
     */
    private String mVehicleinfo = "";
    private final int LOAD_OVER = 1;
    private final int LOAD_INIT = 2;
    private boolean isManual = false;
    /**
     * Flat list of tree rows in display order; a node's descendants are the rows directly after it
     * with a greater level.
     */
    private List<MyTreeElement> myElement = new ArrayList<>();
    private IChooseFunctionView mView;

    public ChooseFunctionPresenter(String currentPath, String quitFunction, boolean isManual, IChooseFunctionView iChooseFunctionView) {
        mCurrentPath = currentPath;
        mQuitFunction = quitFunction;
        this.isManual = isManual;
        mView = iChooseFunctionView;
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the presenter; view calls run on the UI thread only if the presenter is
     * built there.
     */
    private Handler LoadFunctionListHandler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_OVER :
                    mView.showFunctionList(myElement,mVehicleinfo);
                    break;
                case LOAD_INIT :
                    mView.showLoading();
                    break;
            }
        }
    };

    /**
     * 开启加载功能列表的线程
     */
    public void startLoadFunctions() {
        // Sent before the thread starts, so the loading message is queued ahead of LOAD_OVER.
        LoadFunctionListHandler.sendEmptyMessage(LOAD_INIT);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadFunctionList();
            }
        }).start();
    }

    /**
     * 实测数据更新
     */
    public void showMeasuredUpdate(UIShowData uiShowData, int selectItem) {
        // Inserts the measured-data child rows right below the selected row in their order: with
        // selectItem 3 and two rows, they land at 4 and 5.
        List<MyTreeElement> treeItem = ChooseFunctionUtils.measureTreeElement(uiShowData, myElement, selectItem);
        for(int i=0; i<treeItem.size(); i++) {
            myElement.add(selectItem + 1 + i, treeItem.get(i));
        }
        mView.updateFunctionList(myElement);
    }

    /**
     * 功能项点击进入下级
     *
     * @param position 点击的item角标
     */
    public void handleOnItemClick(int position, String vehicleInfo, IntentTitleLeader intentTitleLeader, AnalysePresenter analysePresenter) {
        // A leaf row runs its function; a row with children toggles between expanded and
        // collapsed.
        if (!myElement.get(position).isMhasChild()) {
            // Clears the protocol data left by the previous function before a new analysis starts.
            ProtocolDataMap.clear();
            MyTreeElement element = myElement.get(position);
            FunctionUnit fu = FunctionList.GetFunctionUnitById(element.getStrData());
            // A leaf whose function id resolves to no FunctionUnit does nothing.
            if (fu != null) {
                analysePresenter.setVehicleInfo_VW(vehicleInfo);
                analysePresenter.setFunctionId(element.getStrID());
                analysePresenter.setIntentTitleLeader(intentTitleLeader);
                analysePresenter.putAnalyseQueue(fu);
                analysePresenter.startAnalyse();
            }
        } else {
            if (myElement.get(position).isExpanded()) {
                myElement.get(position).setExpanded(false);
                MyTreeElement element = myElement.get(position);
                List<MyTreeElement> treeChildToRemove = new ArrayList<>();
                // Collects rows until one whose level is equal or lower, which ends the subtree:
                // for a level-0 node followed by rows at levels 1, 2, 1, 0, the first three are
                // removed.
                for (int i = position + 1; i < myElement.size(); i++) {
                    if (element.getLevel() >= myElement.get(i).getLevel()) {
                        break;
                    }
                    treeChildToRemove.add(myElement.get(i));
                }
                myElement.removeAll(treeChildToRemove);
            } else {
                myElement.get(position).setExpanded(true);
                int rootLevel = myElement.get(position).getLevel();
                String id = myElement
                        .get(position).getStrData();
                // The new children receive the clicked row's parent value as their parent.
                String parentId = myElement.get(position).getParent();
                rootLevel++;
                // Children come from the menu map keyed by the row's function string (strData),
                // not its ID; a missing menu or child list adds nothing, but the row stays marked
                // expanded.
                MDSMenu curMenu = FunctionList.getMapMenu().get(id);
                if (curMenu != null) {
                    List<MDSMenu> curMl = curMenu.getVectorChildren();
                    if (curMl != null) {
                        for (int i = 0; i < curMl.size(); i++) {
                            MyTreeElement treeItem = ChooseFunctionUtils.getTreeItem(
                                    curMl.get(i), parentId, rootLevel);
                            myElement.add(position + 1 + i, treeItem);
                        }
                    }
                }
            }
            // Both the expand and the collapse case refresh the view with the updated list.
            mView.updateFunctionList(myElement);
        }
    }

    /**
     * 退出功能
     *
     * @return 返回true 则可以断开连接，false则不可断开连接，需要执行方法6的功能
     */
    public boolean quitFunction(Context context,AnalysePresenter analysePresenter) {
        // The do-while(false) lets each check break out to the shared cleanup; bFlag stays true on
        // any early break.
        boolean bFlag = true;
        do {
            // 手动输入车辆，直接退出诊断
            if (isManual)
                break;

            // 没配置诊断退出功能ID直接退出
            if (TextUtils.isEmpty(mQuitFunction))
                break;

            FunctionUnit fu = FunctionList.GetFunctionUnitById(mQuitFunction);
            if (fu == null)
                break;

            // false tells the caller not to disconnect yet, because a quit function is being
            // queued.
            bFlag = false;
            Vector<Byte> vVwScanSystem = ProtocolDataMap.getProtocolScanDataByLabel("UpdateSystemsInfo");

            // Falls back to the gateway scan data when no UpdateSystemsInfo data was recorded.
            if (vVwScanSystem == null) {
                vVwScanSystem = ProtocolDataMap.getProtocolScanDataByLabel("scan_gateway");
            }
            analysePresenter.setSystemByteVector(vVwScanSystem);
            analysePresenter.putAnalyseQueue(fu);
        } while (false);

        // Runs on every path, including manual entry and a missing quit function.
        ProtocolSo.getInstance().deleteSoFile();
        return bFlag;
    }

    /**
     * Manual vehicle entry skips all protocol config loading.
     */
    private void initProtocolCinfig(boolean isManual) {
        if (isManual)
            return;
        // 初始化各配置文件
        ProtocolConfigInit.InitCommand();
        ProtocolConfigInit.InitDTCConfig();
        ProtocolConfigInit.InitFreezeDTCConfig();
        ProtocolConfigInit.InitFreezeDSConfig();
        ProtocolConfigInit.InitECUInformationFormula();
        ProtocolConfigInit.InitFreezeFrameDSFormula();
    }

    /**
     * 获取车辆VIN信息
     */
    private void getVehicleInfo(Map<String, List<String>> map) {
        if (map == null) {
            return;
        }

        // All VIN entries are concatenated with no separator.
        List<String> list = map.get("VIN");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                mVehicleinfo += list.get(i);
            }
        }
    }

    /**
     * @param main 主title菜单
     */
    private void getMenuList(Main main, Map<String, List<String>> map) {
        if (main == null) {
            return;
        }
        List<String> list = null;
        if (map != null) {
            list = map.get("MAIN_MENU");
        }
        MDSMenu root = main.getMainMenu();
        if (root != null) {
            List<MDSMenu> ml = root.getVectorChildren();
            if (ml != null) {
                for (int i = 0; i < ml.size(); i++) {
                    // With no MAIN_MENU filter every top-level menu is shown; otherwise only menus
                    // whose ID matches a listed id, in menu order rather than list order, and a
                    // menu listed twice is added twice.
                    if (list == null || list.size() == 0) {
                        MyTreeElement treeItem = ChooseFunctionUtils.getTreeItem(ml.get(i), "0", 0);
                        if (treeItem != null) {
                            myElement.add(treeItem);
                        }
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            if (ml.get(i).getID().equals(list.get(j))) {
                                MyTreeElement treeItem = ChooseFunctionUtils.getTreeItem(ml.get(i), "0", 0);
                                if (treeItem != null) {
                                    myElement.add(treeItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void loadFunctionList() {
        // The string table goes into FunctionList before the main XML is parsed; the parser also
        // receives the same map directly.
        Map<String, StrTable> strTableMap = StrTableParse.parse(mCurrentPath, "StrTable.txt", DebugState.getInstance().isEncrypted());
        FunctionList.setMapStrTable(strTableMap);

        MainXmlParse mp = new MainXmlParse(strTableMap);
        Main main = mp.parseMain(mCurrentPath);

        // 获取车辆的信息
        Map<String, List<String>> mapGetProtocol = ProtocolDataMap.mapGetProtocol;
        getMenuList(main, mapGetProtocol); // 功能列表项
        getVehicleInfo(mapGetProtocol); // 车辆信息VIN

        initProtocolCinfig(isManual);
        // Posted to the handler so the list is shown on the handler's thread, not on this worker
        // thread.
        LoadFunctionListHandler.sendEmptyMessage(LOAD_OVER);
    }
}
