/*
 * Loads a vehicle's VCI configuration on a background thread and reports the result to an
 * ILoadVciConfigView. startLoad records the paths, queues a LOADING message and runs loadVciConfig
 * on the inherited thread pool. loadVciConfig resets the global protocol and function tables,
 * parses VCICfg.xml, picks the function unit for the chosen activation method, loads the native
 * library, and sets up protocol settings and the string table. Results reach the view only through
 * LoadHandler messages, which read the fields the worker filled in.
 */
package com.jallalor.mds.sdk.active.presenter;

import android.content.Context;
import android.os.Message;

import com.jallalor.mds.sdk.active.views.ILoadVciConfigView;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.protocol.ProtocolConfigInit;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.SystemActivationDecrypt;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;
import com.jallalor.mds.sdk.xml.parser.VCICfgXmlParse;

import java.io.File;
import java.util.HashMap;

public class LoadVciConfigPresenter extends BasePresenter {
    private static final int LOADING = 0;
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAILED = 2;
    private LoadHandler mLoadHandler = new LoadHandler(this);
    private Thread mLoadThread;
    private Context mContext;

    private String mDiagnosisProgramPath;

    private VCICfg mVciCfg;

    private FunctionUnit mFunctionUnit;

    /**
     * Starts as the base folder passed to startLoad. During loading it is replaced by the folder
     * of the chosen activation, and that folder is what the view receives on success.
     */
    private String mActivePath;

    private String mQuitFunction;

    private int mCurrentActiveMethod;

    private ILoadVciConfigView mLoadVciCinfigView;

    public LoadVciConfigPresenter(ILoadVciConfigView view) {
        this.mContext = view.getActivity();
        this.mLoadVciCinfigView = view;
    }

    public void startLoad(String diagnosisProgramPath, String activePath, int currentActiveMethod) {
        this.mDiagnosisProgramPath = diagnosisProgramPath;
        this.mActivePath = activePath;
        this.mCurrentActiveMethod = currentActiveMethod;
        // Sent before the task is queued, so the loading message is handled before any success or
        // failure message from the worker.
        mLoadHandler.sendEmptyMessage(LOADING);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                loadVciConfig(mCurrentActiveMethod);
            }
        });
    }

    /**
     * [加载VCI配置]
     */
    private void loadVciConfig(int currentActiveMethod) {
        try {
            //初始化加密状态
            SystemActivationDecrypt.getInstance().initEncryptState(mDiagnosisProgramPath);
            //初始化协议管理的数据map集合
            ProtocolDataMap.protocolDataMap = new HashMap<>();
            // The protocol map is replaced and then cleared along with its active entries, so no
            // protocol data from an earlier load carries into this one.
            ProtocolDataMap.clear();
            ProtocolDataMap.clearActive();
            //初始化功能管理的数据map集合
            FunctionList.init();
            // Function tables are emptied before parsing, so menus, DTCs or strings from a
            // previous load do not mix with the new ones.
            clearFunctionList();
            mVciCfg = new VCICfgXmlParse().parse(mActivePath + File.separator + "VCICfg.xml");
            if (mVciCfg != null) {
                // currentActiveMethod is a list index; for example, 1 picks the second function
                // unit. An index past the end throws, and the catch below turns that into
                // LOAD_FAILED.
                mFunctionUnit = mVciCfg.getFunctionUintList().get(currentActiveMethod);
                String strCurActivePath = mFunctionUnit.getEcuActivate().getFilePath();

                // 获取激活文件路径
                mActivePath = mActivePath + File.separator + strCurActivePath;

                // 设置路径
                Config.System_PATH = mActivePath;

                // 加载so
                if (!ProtocolSo.getInstance().loadSo(mVciCfg, mDiagnosisProgramPath, mActivePath)) {
                    // A failed native library load ends the task here, before any protocol setup.
                    mLoadHandler.sendEmptyMessage(LOAD_FAILED);    //加载方法文件失败
                    return;
                }
            }

            // A null parse result skips all setup and reports failure instead.
            if (mVciCfg != null) {
                ProtocolConfigInit.InitProcessFunctionCfgs(mVciCfg);            //获取处理类名
                ProtocolConfigInit.InitVCIParamConfig(mVciCfg);                //初始化VCI参数
                ProtocolConfigInit.InitIdleLinksCfg(mVciCfg);                    //初始化空闲链接配置
                ProtocolConfigInit.InitActiveParam(mVciCfg);                    //初始化激活参数
                ProtocolConfigInit.InitProtocolCfg(mVciCfg);                    //初始化协议配置
                ProtocolConfigInit.InitSecurityAccessConfig(mVciCfg);            //初始化安全进入算法配置

                //获取退出功能
                this.mQuitFunction = mFunctionUnit.getEcuActivate().getQuitFunction();
                FunctionList.setMapStrTable(StrTableParse.parse(mActivePath,
                        "StrTable.txt", DebugState.getInstance().isEncrypted()));

                // Sent only after every field the handler reads has been assigned, so the success
                // callback sees this load's values.
                mLoadHandler.sendEmptyMessage(LOAD_SUCCESS);
            } else {
                mLoadHandler.sendEmptyMessage(LOAD_FAILED);    //加载方法文件失败
            }
        } catch (Exception e) {
            // Any exception from parsing or setup becomes a failure message.
            mLoadHandler.sendEmptyMessage(LOAD_FAILED);
            e.printStackTrace();
        }
    }

    /**
     * [清空功能列表]
     */
    private void clearFunctionList() {
        // Each table is cleared in place, so any other holder of these map objects also sees them
        // empty.
        FunctionList.getMapMenu().clear();
        FunctionList.getMapDataStreamGroup().clear();
        FunctionList.getMapDTC().clear();
        FunctionList.getMapECUInformation().clear();
        FunctionList.getMapFunction().clear();
        FunctionList.getMapStrTable().clear();
    }

    /**
     * Static nested handler, so it holds no implicit reference to the outer presenter and reaches
     * it through BaseHandler instead. It maps each message code to one view callback and ignores
     * unknown codes.
     */
    private static class LoadHandler extends BaseHandler<LoadVciConfigPresenter> {

        /**
         * Read from getRef once, right after super(ref) has run, and kept for every later message.
         */
        LoadVciConfigPresenter mPresenter = getRef();

        LoadHandler(LoadVciConfigPresenter ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOADING:
                    mPresenter.mLoadVciCinfigView.showLoadingVciConfig();
                    break;
                case LOAD_SUCCESS:
                    mPresenter.mLoadVciCinfigView.loadVciConfigSuccess(
                            mPresenter.mVciCfg,
                            mPresenter.mFunctionUnit,
                            mPresenter.mQuitFunction,
                            mPresenter.mActivePath
                    );
                    break;
                case LOAD_FAILED:
                    mPresenter.mLoadVciCinfigView.loadVciConfigFailed();
                    break;
            }
        }
    }
}
