/*
 * Asks the menu server whether the locally stored vehicle menu is out of date and, for incremental
 * updates, merges each returned StrTable line and Menu.xml entry into both the vehicle's own menu
 * folder and a shared "All" folder beside it. downloadMenu sends the stored master and second
 * version numbers, and its callback picks incremental, full or no update from the response and
 * reports the choice to the view. handleVehicleMenuIncrementalUpdate walks the returned entries,
 * checks that each path stays under WorkPath.mMenuPath via isInsideMenuPath, and appends new
 * content through contentToTxtUpdate. The stored versions advance only after an incremental merge;
 * full updates are handed to the view untouched.
 */
package com.jallalor.mds.sdk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.DownloadMenuIncrementMenuBean;
import com.jallalor.mds.sdk.okhttp.request.DialogOkhttpCallback;
import com.jallalor.mds.sdk.okhttp.request.HttpRespondCode;
import com.jallalor.mds.sdk.view.IDownloadMenuView;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;
import com.jallalor.mds.sdk.xml.parser.VehicleListXmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * @Description 下载车辆菜单业务逻辑层
 */
public class DownloadMenuPresenter extends BasePresenter implements IDownloadMenuPresenter {

    /**
     * Receives every result and also supplies the activity, the progress dialog and the
     * preferences helper used here.
     */
    private IDownloadMenuView mView;
    private SharedFileUtils mSharedFileUtils;
    private Context mContext;

    /**
     * The view must already provide its activity and SharedFileUtils, since both are read once
     * here and kept for the presenter's lifetime.
     */
    public DownloadMenuPresenter(IDownloadMenuView iView) {
        mView = iView;
        mContext = iView.getActivity();
        mSharedFileUtils = iView.getSharedFileUtils();
    }

    @Override
    public void downloadMenu(String urlPath, String customerNo) {
        //本机存在的菜单版本号（以此版本号向服务器询问是否有新版本菜单）
        String menuMasterVersion = "" + mSharedFileUtils.getMenuMasterVersion();
        String menuSecondVersion = "" + mSharedFileUtils.getMenuSecondVersion();

        // Request parameters; the two version strings are the values last saved by
        // handleVehicleMenuIncrementalUpdate through SharedFileUtils.
        Map params = new HashMap<String, String>();
        params.put("serviceno", Config.MDS_SM_MENU);
        params.put("customerno", "" + customerNo);
        params.put("masterversion", menuMasterVersion);
        params.put("secondversion", menuSecondVersion);
        params.put("isnew", "new");

        mOkHttpRequest.get(urlPath, params, new DialogOkhttpCallback<DownloadMenuBean>(mView.getActivity(), mView.getHttpRequestProgress()) {
            @Override
            public void onSuccess(Response response, DownloadMenuBean downloadMenuBean) {
                String code = downloadMenuBean.getResultcode();
                // Only the success code leads to an update; the no-update code, any other code and
                // transport errors below all report NO_UPDATE with a null bean, so the view sees
                // failure and up-to-date the same way.
                if (code.equals(HttpRespondCode.RESPOND_SUCCESS)) { //执行成功
                    // updatestate 0 merges the entries here, 1 hands the whole bean to the view
                    // for a full replacement, and any other value changes nothing.
                    if (downloadMenuBean.getUpdatestate() == 0) { //需要增量更新
                        handleVehicleMenuIncrementalUpdate(downloadMenuBean);
                    } else if (downloadMenuBean.getUpdatestate() == 1) { //需要全量更新
                        //返回全量更新接口数据（整个菜单文件）
                        mView.downloadMenuResult(IDownloadMenuView.RESET_MENU_UPDATE, downloadMenuBean);
                    } else { //不需要更新
                        mView.downloadMenuResult(IDownloadMenuView.NO_UPDATE, null);
                    }
                } else if (code.equals(HttpRespondCode.RESPOND_UPDATE_NO)) {
                    mView.downloadMenuResult(IDownloadMenuView.NO_UPDATE, null);
                } else { //操作失败
                    mView.downloadMenuResult(IDownloadMenuView.NO_UPDATE, null);
                }
            }

            @Override
            public void onTokenError(Response response, int errorCode) {
                super.onTokenError(response, errorCode);
                // A token error asks the view to log in again and reports no menu result.
                mView.loginAgain();
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
            }

            @Override
            public void onRequestComplete(Response resp) {
                super.onRequestComplete(resp);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                mView.downloadMenuResult(IDownloadMenuView.NO_UPDATE, null);
            }
        });
    }

    /**
     * @see 处理车辆菜单增量更新
     * @param downloadMenuBean
     */
    public void handleVehicleMenuIncrementalUpdate(DownloadMenuBean downloadMenuBean) {
        // Each entry's filepath is resolved under WorkPath.mMenuPath; entries that fail the checks
        // are skipped, but the loop goes on and the new versions are still saved afterwards.
        String menuPath = null;
        for (int i = 0; i < downloadMenuBean.getMenu().size(); i++) {
            DownloadMenuIncrementMenuBean downloadMenuIncrementMenuBean = downloadMenuBean.getMenu().get(i);
            menuPath = WorkPath.mMenuPath + downloadMenuIncrementMenuBean.getFilepath();
            File f = new File(menuPath);
            File menuParent = f.getParentFile();
            // The target, its parent folder and the All folder under its grandparent must all
            // resolve inside the menu root, so a filepath containing .. cannot write outside it; a
            // null parent or grandparent also skips the entry.
            if (!isInsideMenuPath(f) || menuParent == null || !isInsideMenuPath(menuParent)
                    || menuParent.getParent() == null
                    || !isInsideMenuPath(new File(menuParent.getParent(), "All"))) {
                continue;
            }
            if (!f.exists() && !f.isDirectory()) {
                // The entry path itself is created as a directory, while StrTable.txt and Menu.xml
                // are written into its parent, filepath, not into it.
                f.mkdirs();
            }
            Map<String, StrTable> oldStrMap = new HashMap<String, StrTable>();
            Map<String, StrTable> newStrMap = new HashMap<String, StrTable>();

            // Example: entry path root/A/B/C gives filepath root/A/B, pf named B, and pfPath
            // root/A/All/, the shared folder beside B.
            String filepath = f.getParent();
            File pf = new File(filepath);
            String pfPath = pf.getParent() + File.separator + "All" + File.separator;

            File Allfile = new File(pfPath);
            if(!Allfile.exists()){
                Allfile.mkdirs();
            }
            //增量更新StrTable
            if (!TextUtils.isEmpty(downloadMenuIncrementMenuBean.getStrtablecontent())) {
                // Only the first tab-separated field is checked as the key; the whole line is
                // appended to each StrTable.txt that lacks that key, so a repeated key is not
                // written twice.
                String[] str = downloadMenuIncrementMenuBean.getStrtablecontent().split("\\t+");
                try {
                    // oldStrMap stays empty when there is no StrTable content, and it is also what
                    // the XML parser below is built with.
                    oldStrMap = StrTableParse.parse(filepath, "StrTable.txt", false);
                    if (oldStrMap.get(str[0]) == null) {
                        contentToTxtUpdate(filepath, "StrTable.txt", downloadMenuIncrementMenuBean.getStrtablecontent(), "txt");
                    }
                    newStrMap = StrTableParse.parse(pfPath, "StrTable.txt", false);
                    if (newStrMap.get(str[0]) == null) {
                        contentToTxtUpdate(pfPath, "StrTable.txt", downloadMenuIncrementMenuBean.getStrtablecontent(), "txt");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //增量更新Menu.xml
            if (!TextUtils.isEmpty(downloadMenuIncrementMenuBean.getMenuxmlcontent())) {
                try {
                    VehicleListXmlParser menuMap = new VehicleListXmlParser(oldStrMap);
                    VehicleMenu vm = menuMap.parseMenu(downloadMenuIncrementMenuBean.getMenuxmlcontent());
                    Map<String, VehicleMenu> menutemptree = menuMap.parseUpdate(filepath, "Menu.xml", false);
                    // The caption of the new menu node is the duplicate key for the vehicle's own
                    // Menu.xml; an empty caption means nothing is appended there.
                    String childVersion = vm.getCaption();
                    if (!TextUtils.isEmpty(childVersion)) {
                        if (menutemptree.get(childVersion) == null) {
                            contentToTxtUpdate(filepath, "Menu.xml", downloadMenuIncrementMenuBean.getMenuxmlcontent(), "menu");
                        }
                    }
                    Map<String, VehicleMenu> menutemptreeAll = menuMap.parseUpdate(pfPath, "Menu.xml", false);
                    // For the shared All/Menu.xml the key comes from parseCaption, and the path
                    // attribute gets the vehicle folder name inserted because that file sits one
                    // level up. Example: path="x" under folder B becomes path="B/x", using the
                    // platform separator.
                    String childMenu = menuMap.parseCaption(downloadMenuIncrementMenuBean.getMenuxmlcontent());
                    if (!TextUtils.isEmpty(childMenu)) {
                        if (menutemptreeAll.get(childMenu) == null) {
                            String content = downloadMenuIncrementMenuBean.getMenuxmlcontent();
                            int index = content.indexOf("path=\"");
                            String value = content.substring(0, index + "path=\"".length());

                            String value2 = content.substring(index + "path=\"".length(), content.length());
                            contentToTxtUpdate(pfPath, "Menu.xml", value + pf.getName() + File.separator + value2, "menu");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Versions are saved after every entry is processed, even if some were skipped or threw,
        // so the next request starts from these values.
        mSharedFileUtils.setMenuMasterVersion(downloadMenuBean.getMasterversion());
        mSharedFileUtils.setMenuSecondVersion(downloadMenuBean.getSecondversion());
        mView.downloadMenuResult(IDownloadMenuView.INCREMENTAL_UPATE, downloadMenuBean);
    }

    /**
     * Compares canonical paths so links and .. segments are resolved first. Example: with root
     * /d/menu, /d/menu/a passes and /d/menu2 fails because the prefix includes the trailing
     * separator. Any IOException counts as outside.
     */
    private static boolean isInsideMenuPath(File file) {
        try {
            String base = new File(WorkPath.mMenuPath).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param filepath   文件保存路径
     * @param fileName   文件名
     * @param content    写入xml内容
     * @param fileFormat 文件格式 txt/menu
     * @see 对xml文件进行增量更新
     */
    private void contentToTxtUpdate(String filepath, String fileName, String content, String fileFormat)
            throws IOException {
        // Appends content to filepath/fileName, creating the file when absent; for Menu.xml it
        // keeps the root element closed by writing a new closing tag after the added node.
        FileInputStream instream = null;
        RandomAccessFile randomFile = null;
        try {
            File file = new File(filepath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }

            instream = new FileInputStream(file);

            // The byte count reported by available() is taken as the file length for the seek
            // below.
            int length = instream.available();
            byte bytes[] = new byte[length];
            instream.read(bytes);

            randomFile = new RandomAccessFile(file, "rw");
            // For txt, writing starts at the last byte so the line break replaces it; for menu it
            // steps back eight bytes over the closing-tag area, then writes the break, the node
            // and a fresh </root>. A menu file of seven bytes or less gets no seek, so writing
            // starts at offset 0, and an empty file gets the content with no leading break.
            if (length > 0) {
                if (fileFormat.equals("txt")) {
                    randomFile.seek(length - 1);
                } else if (fileFormat.equals("menu") && length > 7) {
                    randomFile.seek(length - 8);
                }
                randomFile.writeBytes("\r\n");
            } else {
                randomFile.seek(0);
            }
            if (fileFormat.equals("txt")) {
                randomFile.write(content.getBytes());
            } else if (fileFormat.equals("menu")) {
                randomFile.write((content + "</root>").getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(filepath);
        } finally {
            // The nested finally closes the input stream even if closing the RandomAccessFile
            // throws.
            try {
                if (randomFile != null) {
                    randomFile.close();
                }
            } finally {
                if (instream != null) {
                    instream.close();
                }
            }
        }
    }
}
