/*
 * Builds, on a worker thread, the list of locally installed vehicle groups that have a newer
 * version on the network, and hands it to the view. It walks the local menu directories brand by
 * brand, then series, then a third level, producing a flat list where each brand title row comes
 * before its vehicle groups. Network vehicle data from DBVehicleManager is then filtered to
 * entries newer than the local Car_Type_Num.txt version. Those entries are attached to matching
 * local groups. The result is stored in mUpdateVehicleGroups and announced through a Handler
 * message, which calls the view back on the handler's thread.
 */
package com.jallalor.mds.sdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.VersionUtils;
import com.jallalor.mds.sdk.httpbean.VehicleData;
import com.jallalor.mds.sdk.menu.DBVehicleManager;
import com.jallalor.mds.sdk.utils.MapVehicleAnalysis;
import com.jallalor.mds.sdk.view.ILoadLocalVehicleGroupView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;
import com.jallalor.mds.sdk.xml.parser.VehicleGroupListXmlParser;
import com.jallalor.mds.sdk.xml.parser.VehicleListXmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Runnable so the same instance is the worker thread's body; all file parsing and
 * version comparison runs in run(), off the handler's thread.
 */
public class LoadLocalVehicleGroupDataPresenter implements Runnable {

    private static final String TAG = "LoadLocalVehicleGroupDataPresenter";

    private static final int LOAD_MENU_DATA_START = 0;
    private static final int LOAD_MENU_DATA_COMPLETE = 1;
    private static final int LOAD_MENU_DATA_FAILED = 2;
    private static final int LOAD_MENU_DATA_PROGESS_UPDATE = 3;

    private ILoadLocalVehicleGroupView mView;

    private Thread mLoadThread;

    private Context mContext;

    /**
     * Assigned by the worker at the end of each load and read by the handler on COMPLETE; it
     * starts empty, so a read before the first completion sees an empty list.
     */
    private List<VehicleGroup> mUpdateVehicleGroups = new ArrayList<VehicleGroup>();

    public LoadLocalVehicleGroupDataPresenter(ILoadLocalVehicleGroupView view) {
        mView = view;
        mContext = mView.getActivity();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * construction must happen on a looper thread and every view callback runs on it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MENU_DATA_START:
                    mView.showLoadProgress();
                    break;
                case LOAD_MENU_DATA_COMPLETE:
                    mView.loadLocalVehicleGroupResult(true, mUpdateVehicleGroups);
                    // Dismissal is queued behind the result callback, so the view receives the
                    // list before the progress indicator is hidden.
                    mHandler.sendEmptyMessage(LOAD_MENU_DATA_PROGESS_UPDATE);
                    break;
                case LOAD_MENU_DATA_FAILED:
                    mView.loadLocalVehicleGroupResult(false, mUpdateVehicleGroups);
                    break;
                case LOAD_MENU_DATA_PROGESS_UPDATE:
                    mView.LoadProgressDismiss();
                    break;
            }
        }
    };

    /**
     * START is posted before the worker starts, so showLoadProgress is queued ahead of the
     * worker's COMPLETE message; each call starts a new thread.
     */
    public void loadLocalVehicleGroup() {
        mHandler.sendEmptyMessage(LOAD_MENU_DATA_START);
        mLoadThread = new Thread(this);
        mLoadThread.start();
    }

    @Override
    public void run() {
        A90ParseXmlDate();
    }

    /**
     * Title rows and groups are appended in walk order, and getUpdateVehicleGroups relies on each
     * title preceding its own groups.
     */
    private void A90ParseXmlDate() {
        List<VehicleGroup> vehicleGroups = new ArrayList<>();

        // Any exception thrown during the directory walk is caught and dropped; groups added
        // before it still go on to the version comparison below.
        try {
            Map<String, StrTable> strTableMap = new HashMap<String, StrTable>();
            List<VehicleGroup> vehiclesList = new ArrayList<VehicleGroup>();
            List<VehicleData> localJsonCar = new ArrayList<VehicleData>();

            //首先把品牌节点名字读取出来，作为标题显示
            strTableMap = StrTableParse.parse(WorkPath.mMenuPath, "StrTable.txt", false);
            // sideParse of the root Menu.xml yields the brand nodes; a null result makes the
            // size() call below throw inside this try, leaving the list empty.
            List<VehicleGroup> vehicleGroupList = new VehicleGroupListXmlParser(strTableMap).sideParse(WorkPath.mMenuPath+"Menu.xml");
            //遍历有多少个品牌节点
            for (int i = 0; i < vehicleGroupList.size(); i++) {
                // The title row is a fresh VehicleGroup that carries only the brand caption and
                // the TITLE item type.
                VehicleGroup vehicleTitle = new VehicleGroup();
                vehicleTitle.setCaption(vehicleGroupList.get(i).getCaption());
                vehicleTitle.setGourpItemType(VehicleGroup.ITEM_TYPE_TITLE);
                vehicleGroups.add(vehicleTitle);
                //每个品牌节点下的子节点路径
                String path = WorkPath.mMenuPath + vehicleGroupList.get(i).getPath() + "/";
                strTableMap = new HashMap<>();
                strTableMap = StrTableParse.parse(path, "StrTable.txt", false);
                //解析Menu.xml文件，获取节点标题
                vehiclesList = new VehicleGroupListXmlParser(strTableMap).parse(path + "Menu.xml");
                // Stopping the walk here still compares and reports the groups gathered so far.
                if (null == vehiclesList) {// 如果解析失败，则直接跳出解析
                    break;
                }
                //遍历所有的子节点
                for (int j = 0; j < vehiclesList.size(); j++) {
                    // Each series inherits its brand's type, which getUpdateVehicleGroups later
                    // compares with the start of a network entry's clientpath.
                    vehiclesList.get(j).setType(vehicleGroupList.get(i).getType());
                    //拼接路径获取车型节点具体信息
                    String trmpPath = path+vehiclesList.get(j).getPath()+"/";
                    //获取icon，标题等信息
                    Map<String, StrTable> map = StrTableParse.parse(trmpPath, "StrTable.txt", false);
                    //解析Menu.xml文件，获取节点具体信息
                    VehicleListXmlParser vehicleListXmlParser = new VehicleListXmlParser(map);
                    List<VehicleMenu> vehicleVehicleMenus = vehicleListXmlParser.parseMenuList(trmpPath, "Menu.xml", false);
                        for (int k = 0; k < vehicleVehicleMenus.size(); k++) {
                            String localThirdPath = trmpPath + vehicleVehicleMenus.get(k).getPath() + "/";
                            // contains checks the whole accumulated path, so any third-level entry
                            // whose path includes "All/" anywhere is skipped and its menus are not
                            // merged.
                            if (localThirdPath.contains("All/")) {
                                continue;
                            }
                            Map<String, StrTable> map_3 = StrTableParse.parse(localThirdPath, "StrTable.txt", false);
                            VehicleListXmlParser vehicleListXmlParser_3 = new VehicleListXmlParser(map_3);
                            List<VehicleMenu> vehicleMenus_3 = vehicleListXmlParser_3.parseMenuList(localThirdPath, "Menu.xml", false);
                            // Third-level menus are appended to the series group's own menu list;
                            // getUpdateVehicleGroups searches that list to map a network brand
                            // name to a local icon and caption.
                            vehiclesList.get(j).getVehicleVehicleMenus().addAll(vehicleMenus_3);
                        }
                    //添加节点信息为类别类型，此处不董有什么意义
                    vehiclesList.get(j).setGourpItemType(VehicleGroup.ITEM_TYPE_VEHICLE);
                    vehicleGroups.add(vehiclesList.get(j));
                }
            }
        }catch (Exception e ) {
        }
        //将本地可诊断车型解析到网络车型列表数据结构中，查询最新版本后返回待显示列表
        //读取网络车型列表信息
        List<VehicleData> netVehicleDatas = DBVehicleManager.getInstance().getNetVehicleData();

        //通过本地可诊断车型的版本号，与网络列表的版本号做对比，获取最终待显示的可更新车型列表数据
        netVehicleDatas = getNewVehicleData(netVehicleDatas);

        //通过最终的待显示可更新车型列表，解析出待显示车型列表
        mUpdateVehicleGroups = getUpdateVehicleGroups(netVehicleDatas, vehicleGroups);

        // Sent after mUpdateVehicleGroups is assigned, even when the walk produced nothing, in
        // which case the view receives true with an empty list.
        mHandler.sendEmptyMessage(LOAD_MENU_DATA_COMPLETE);

    }

    /**
     *@description:获取需要显示的可更新车型数据
     */
    private List<VehicleData> getNewVehicleData(List<VehicleData> vehicles){
        List<VehicleData> newVehicleDatas = new ArrayList<VehicleData>();
        // A null network list yields an empty result rather than an exception.
        if (null == vehicles) {
            return newVehicleDatas;
        }
         for (int i = 0; i < vehicles.size(); i++) {
             String path = vehicles.get(i).getClientpath();
             // Backslash separators from clientpath are turned into forward slashes, so "A\\B"
             // resolves to A/B under mDiagnosisProgramPath.
             path = path.replace("\\", "/");
             File carTypeNumFile = new File(WorkPath.mDiagnosisProgramPath+File.separator+path+File.separator+"Car_Type_Num.txt");
             //本地版本号
             String maxver = "";
             // When the file is missing, the empty local version is what checkVersionNew receives.
             if (carTypeNumFile.exists()) {
                 // The local version is the third comma-separated field of the file's first entry;
                 // a line with fewer than three fields leaves the local version empty.
                 String[] fields = MapVehicleAnalysis.TxtFileParse(carTypeNumFile).get(0).split(",");
                 if (fields.length > 2) {
                     maxver = fields[2];
                 }
             }
             // An entry is kept only when VersionUtils.checkVersionNew(local, network maxver)
             // returns true; the kept item comes from clone(), and a null clone is skipped.
             if (VersionUtils.checkVersionNew(maxver, vehicles.get(i).getMaxver())) {
                 VehicleData svd = (VehicleData) vehicles.get(i).clone();
                 if (null != svd)
                     newVehicleDatas.add(svd);
             }
         }
        return newVehicleDatas;
    }

    /**
     *@description:通过本地车型与更新车型做对比，获取最终的应该显示的更新车型数据结构
     */
    private List<VehicleGroup> getUpdateVehicleGroups(List<VehicleData> netVehicleDatas, List<VehicleGroup> localVehicles) {
        List<VehicleGroup> vehicleGroups = new ArrayList<VehicleGroup>();
        // Buffers the matched groups under the current title until the next title or the last
        // element flushes them together with that title.
        List<VehicleGroup> tmpVehicleGroups = new ArrayList<VehicleGroup>();
        //将标题放到集合头部
        VehicleGroup vehicleTitle = null;
        for (int i = 0; i < localVehicles.size(); i++) {
            VehicleGroup localVehicleGroups = localVehicles.get(i);
            //如果是标题类型
            if (localVehicleGroups.getGourpItemType() == VehicleGroup.ITEM_TYPE_TITLE) {
                // The buffer is flushed only when it holds at least one group, so titles without
                // any updatable group are dropped; [T1, G1 matched, G2 unmatched, T2, G3
                // unmatched] yields [T1, G1].
                if (tmpVehicleGroups.size() != 0) {
                    // Guards groups that appear before any title row; they are flushed without a
                    // title.
                    if (null != vehicleTitle) {
                        vehicleGroups.add(vehicleTitle);
                    }
                    vehicleGroups.addAll(tmpVehicleGroups);
                    tmpVehicleGroups.clear();
                }
                vehicleTitle = localVehicles.get(i);
            } else {
                //如果不是标题类型
                List<VehicleData> tmpVehicleDatas = new ArrayList<VehicleData>();
                VehicleGroup localVehicleGroup = localVehicles.get(i);
                List<VehicleMenu> localMenus = localVehicles.get(i).getVehicleVehicleMenus();

                //获取本地车型显示名称
                String localVehicleCaption = localVehicles.get(i).getCaptionStr().getStrChinese();
                //获取车型类别
                String type = localVehicles.get(i).getType();
                int countNewLoad = 0, countUpLoad = 0;
                //遍历多个车型版本，并和本地车型做匹配
                for (int j = 0; j < netVehicleDatas.size(); j++) {
                    // A network entry matches only when getCn() equals the local caption and the
                    // first type.length() characters of its clientpath equal the group's type
                    // ignoring case; type "abc" matches clientpath "ABC\\x1".
                    VehicleData netVehicleData = netVehicleDatas.get(j);
                    //对比显示车型是否相同
                    if (netVehicleData.getCn().equals(localVehicleCaption)) {
                        //判断显示车型类型是否相同
                        if (type.equalsIgnoreCase(netVehicleData.getClientpath().substring(0, type.length()))) {
                            // Logging limited to this one caption; it does not affect matching.
                            if (localVehicleCaption.equals("新能源诊断")) {
                                Log.i("LoadLocalVehicle", "vehicleData.getVehicleBrand():"+netVehicleData.getVehicleBrand());
                            }
                            for (int k = 0; k < localMenus.size(); k++) {
                                VehicleMenu localMenu = localMenus.get(k);
                                if (localVehicleCaption.equals("新能源诊断")) {
                                    Log.i("LoadLocalVehicle", "localMenu.getCaptionStrTable().getStrChinese():"+localMenu.getCaptionStrTable().getStrChinese());
                                }
                                // The first local menu whose Chinese caption equals the network
                                // brand supplies the icon and replaces the brand with the menu's
                                // caption; without such a menu the entry keeps its brand and no
                                // icon is set.
                                if (localMenu.getCaptionStrTable().getStrChinese().equals(netVehicleData.getVehicleBrand())) {
                                    netVehicleData.setIconName(localMenu.getIcon());
                                    netVehicleData.setVehicleBrand(localMenu.getCaption());
                                    break;
                                }
                            }
                            // Added whether or not a menu matched; the entry objects from
                            // netVehicleDatas are modified in place above.
                            tmpVehicleDatas.add(netVehicleData);
                            //根据clientpath获取本地版本信息
                            String path = netVehicleData.getClientpath();
                            path = path.replace("\\", "/");
                            File carTypeNumFile = new File(WorkPath.mDiagnosisProgramPath+File.separator+path+File.separator+"Car_Type_Num.txt");
                            // An existing Car_Type_Num.txt counts the entry as an update of an
                            // installed vehicle; otherwise it counts as a new download.
                            if (carTypeNumFile.exists()) {
                                countUpLoad++;
                            } else {
                                countNewLoad++;
                            }
                        }
                    }
                }
                // A group is kept only when at least one network entry matched, and its previous
                // vehicle data is replaced by the matches.
                if (tmpVehicleDatas.size() > 0) {
                    localVehicleGroup.getVehicleDatas().clear();
                    localVehicleGroup.getVehicleDatas().addAll(tmpVehicleDatas);
                    localVehicleGroup.setCountNewLoad(countNewLoad);
                    localVehicleGroup.setCountUpLoad(countUpLoad);
                    tmpVehicleGroups.add(localVehicleGroup);
                }
                // The last element needs its own flush because no later title triggers one; if the
                // last element is a title, the buffer was already flushed when that title was
                // reached.
                if (i == localVehicles.size() - 1) {
                    if (tmpVehicleGroups.size() != 0) {
                        if (null != vehicleTitle) {
                            vehicleGroups.add(vehicleTitle);
                        }
                        vehicleGroups.addAll(tmpVehicleGroups);
                        tmpVehicleGroups.clear();
                    }
                }
            }

        }
        // The returned list holds the title and group objects taken from localVehicles, not
        // copies.
        return vehicleGroups;
    }

}
