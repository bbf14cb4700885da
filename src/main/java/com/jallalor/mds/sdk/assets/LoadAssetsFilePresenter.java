/*
 * Copies bundled asset files to storage on a background thread and reports progress to the view.
 * startLoading starts a worker thread that runs run: it copies the menu zip and unzips it, then
 * copies the vehicle database. It then reads the MD5 and menu version text assets and stores them
 * through SharedFileUtils. Results travel from the worker thread to the view only as Handler
 * messages, so the view callbacks run on the looper of the thread that built the presenter. The
 * static saveVehicleData is separate: it encrypts text and writes it to the download path.
 */
package com.jallalor.mds.sdk.assets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.common.utils.ImportDataFile;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.utils.FileUtil;
import com.jallalor.mds.sdk.utils.FunctionCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LoadAssetsFilePresenter implements Runnable,ILoadAssetsFilePresenter {

    private Context mContext;
    private SharedFileUtils mSharedFileUtils;
    private Thread mCopyMenuThread;
    /**
     * Holds the download directory first and is then reassigned to the copied menu zip inside it.
     */
    private File mMenuFile;
    private ILoadAssetsFileView mView;

    public LoadAssetsFilePresenter(ILoadAssetsFileView view, SharedFileUtils sharedFileUtils){
        mContext=view.getActivity();
        mView=view;
        mSharedFileUtils=sharedFileUtils;
    }

    /**
     * Built as a field initializer, so it binds to the looper of the thread running the
     * constructor, not the worker thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any code other than the three COPY_ASSETS_MENU codes is ignored.
            switch (msg.what){
                case COPY_ASSETS_MENU_START:
                    mView.showAssetsFileLoading();
                    break;
                case COPY_ASSETS_MENU_COMPLETE:
                    mView.loadAssetsFileResult(true);
                    break;
                case COPY_ASSETS_MENU_FAILE:
                    mView.loadAssetsFileResult(false);
                    break;
            }
        }
    };

    @Override
    public void startLoading(){
        // Each call makes and starts a fresh thread and overwrites the reference to any earlier
        // one.
        mCopyMenuThread=new Thread(this);
        mCopyMenuThread.start();
    }

    @Override
    public void run(){
        // A failed menu copy posts FAILE; the second block posts COMPLETE in its finally only
        // when the menu copy did not fail.
        mHandler.sendEmptyMessage(COPY_ASSETS_MENU_START);
        // Set only when the menu copy or unzip throws; it decides whether the finally block posts
        // COMPLETE.
        boolean menuFailed=false;
        // The zip path is built by plain concatenation, so this path must end with a separator,
        // e.g. ".../" + "menu.zip".
        String menuPath = WorkPath.mDownloadPath;
        mMenuFile=new File(menuPath);
        if (!mMenuFile.exists()) {
            // The mkdirs result is ignored; a directory that could not be made surfaces as an
            // exception when the copy opens its output file.
            mMenuFile.mkdirs();
        }
        try {
            copyAssetsMenuResource(mContext, ASSETS_DEFAULT_MENU_PATH, ASSETS_MENU_ZIP_FILE_NAME, menuPath, ASSETS_MENU_ZIP_FILE_NAME);
            mMenuFile=new File(menuPath+ASSETS_MENU_ZIP_FILE_NAME);
            // The zip is extracted only if the copy left a regular file at the expected path.
            if(mMenuFile!=null&&mMenuFile.isFile()&&mMenuFile.exists()){
                File menuFile=new File(WorkPath.mMenuPath);
                if(!menuFile.exists()){
                    menuFile.mkdirs();
                }
                FileUtil.upZipFile(mMenuFile.toString(), WorkPath.mMenuPath);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            menuFailed=true;
            // Execution goes on to the vehicle database block after this, so that copy is still
            // attempted.
            mHandler.sendEmptyMessage(COPY_ASSETS_MENU_FAILE);
        }
        try {
            // Needs mProjectPath to end with a separator, since "Download" is appended directly.
            String vehicleDBPath=WorkPath.mProjectPath+"Download"+File.separator;
            copyAssetsMenuResource(mContext, ASSETS_DEFAULT_MENU_PATH, ASSETS_VEHICLE_DB_NAME, vehicleDBPath, ASSETS_VEHICLE_DB_NAME);
            // A missing MD5 asset throws IOException here, which skips the version step but is
            // only logged.
            String vehicleDataMd5 = readAssetsFile(mContext, ASSETS_DEFAULT_MENU_PATH, ASSETS_MD5_VEHICEL_FILE_NAME);
            if(TextUtils.isEmpty(vehicleDataMd5)){
                // An empty MD5 file is stored as "0".
                vehicleDataMd5="0";
            }
            //保存默认的md5，区分
            mSharedFileUtils.setNetVehicleDataMd5(vehicleDataMd5);
            String menuVersion = readAssetsFile(mContext, ASSETS_DEFAULT_MENU_PATH, ASSETS_MENU_VERSION_NAME);
            if(!TextUtils.isEmpty(menuVersion)){
                // The version file is expected to hold "master&#second", for example "3&#12" gives
                // 3 and 12. A missing part or a non-number throws, and that exception is caught
                // and only logged.
                String[] splits = menuVersion.split("&#");
                //保存菜单主、次版本号
                mSharedFileUtils.setMenuMasterVersion(Integer.valueOf(splits[0]));
                mSharedFileUtils.setMenuSecondVersion(Integer.valueOf(splits[1]));
            }
        } catch (Exception ex){
            // Failures in this block never reach the view; the view still gets COMPLETE if the
            // menu part succeeded.
            ex.printStackTrace();
        }finally {
            if(!menuFailed){
                mHandler.sendEmptyMessage(COPY_ASSETS_MENU_COMPLETE);
            }
        }
    }

    /**
     * 拷贝assest里面的资源到到SD卡
     * @param context 上下文
     * @param sourceAssestDir assest下的子路径
     * @param fileName 资源名称
     * @param outPath 指定SD卡存储目录
     * @param newFileName 重新命名
     * @throws IOException
     */
    private void copyAssetsMenuResource(Context context, String sourceAssestDir, String fileName, String outPath, String newFileName) throws IOException {
        // Opens the asset at directory plus name, e.g. "menuresource/" + "Vehicle.db"; if the
        // asset is missing this throws before any output file is touched.
        InputStream inputStream = context.getAssets().open(sourceAssestDir + fileName);
        File file=new File(outPath);
        if(!file.exists()){
            file.mkdirs();
        }
        // Any existing target is deleted so the copy always starts from an empty file.
        file=new File(outPath+newFileName);
        if(file!=null&&file.exists()){
            file.delete();
        }
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        byte[] buffer=new byte[1024];
        int count=0;
        // read returns the number of bytes filled, up to 1024, or -1 at end of stream; only that
        // many bytes are written each pass.
        while ((count = inputStream.read(buffer))!=-1){
            fileOutputStream.write(buffer,0,count);
        }
        fileOutputStream.flush();

        if (inputStream != null){
            inputStream.close();
        }
        fileOutputStream.close();
    }

    /**
     * 读取asset里面的资源
     * @param context
     * @param sourceAssestDir
     * @param fileName
     * @return
     * @throws IOException
     */
    private String readAssetsFile(Context context, String sourceAssestDir, String fileName) throws IOException {
        // Decodes the asset as GBK and joins the lines with no separators, so "3&#" and "12" on
        // two lines read back as "3&#12", and a trailing newline is dropped.
        StringBuffer result = new StringBuffer("");
        InputStream inputStream = context.getAssets().open(sourceAssestDir + fileName);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"GBK");
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        while ( (line = reader.readLine())!=null){
            result.append(line);
        }
        // Closing the reader also closes the wrapped asset stream.
        inputStreamReader.close();
        return result.toString();
    }

    /**
     * 保存默认车系数据到SD卡
     * @param allVehicleData
     * @param vehicleDataMD5
     * @param totalFileName
     * @param md5FileName
     */
    public static void saveVehicleData(String allVehicleData, String vehicleDataMD5, String totalFileName, String md5FileName) {
        try {
            // Encrypts with Config.DemoKey and writes two files to the download path, the MD5 as
            // plain text. Any exception is only logged; if encryption fails neither file is
            // written, and if the first write fails the MD5 file is skipped.
            String encryStr = FunctionCrypto.EncryptAuthentication(allVehicleData, Config.DemoKey);
            ImportDataFile.writeToFile(encryStr, totalFileName, WorkPath.mDownloadPath);
            ImportDataFile.writeToFile(vehicleDataMD5, md5FileName, WorkPath.mDownloadPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asset subfolder with a trailing slash, since every asset path is formed by concatenating a
     * file name onto it.
     */
    public static final String ASSETS_DEFAULT_MENU_PATH="menuresource/";
    private static final String ASSETS_MENU_ZIP_FILE_NAME="menu.zip";
    private static final String ASSETS_VEHICLE_DB_NAME="Vehicle.db";

    private static final String ASSETS_MENU_VERSION_NAME="menuversion.dat";

    private static final String ASSETS_MAP_TOTAL_FILE_NAME="MapTotal";

    private static final String ASSETS_MD5_VEHICEL_FILE_NAME="MD5VEHICLE";

    /**
     * Message codes sent from run to mHandler.
     */
    private static final int COPY_ASSETS_MENU_START=0;
    private static final int COPY_ASSETS_MENU_COMPLETE=1;
    private static final int COPY_ASSETS_MENU_FAILE=2;
}
