/*
 * Turns received fault-code protocol data into a DtcInfo and hands it to
 * IParseFunctionDataCallback. parseDtc resets the result holders and runs parseData on the shared
 * thread pool. parseData walks the type-0 parameters of the UIShowData, splits each labelled
 * protocol block into bodies and reads one DTC ID per body. For the IMS_ANCHE, IMS_JBTOBD and
 * IMS_ANCHE_D92 flavors, searchDtc resolves each ID against the fault libraries into a Dtc; other
 * flavors keep the distinct raw IDs. When parsing ends, a LOADING_OVER message lets ParseHandler
 * deliver mDtcInfo to the callback on the handler's thread.
 */
package com.jallalor.mds.sdk.scan.presenter;

import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.base.BaseFunctionPresenter;
import com.jallalor.mds.sdk.base.BaseHandler;
import com.jallalor.mds.sdk.common.utils.Hex2StrUtils;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolHeader;
import com.jallalor.mds.sdk.protocol.ProtocolTwoBody;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ParamInfo;
import com.jallalor.mds.sdk.xml.parser.DtcLibXmlParse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ParseDtcPresenter extends BaseFunctionPresenter {

    private MainScanMenu mMainScanMenu;
    private UIShowData mUIShowData;
    private DtcInfo mDtcInfo;
    /**
     * Filled only by searchDtc, which runs only for the three named flavors; parseDtc replaces it
     * with a new list on each call.
     */
    private List<Dtc> listItems;
    private static final int LOADING_OVER = 1;
    /**
     * Receives LOADING_OVER from the worker thread, so the callback runs on the handler's thread
     * rather than inside the thread-pool task.
     */
    private Handler mHandler = new ParseHandler(this);
    private IParseFunctionDataCallback mDataCallback;
    private String buildConfigFlavor;
    private SharedFileUtils mSharedFileUtils;

    public ParseDtcPresenter(IParseFunctionDataCallback mDataCallback, String buildConfigFlavor, SharedFileUtils mSharedFileUtils) {
        this.mDataCallback = mDataCallback;
        this.buildConfigFlavor = buildConfigFlavor;
        this.mSharedFileUtils = mSharedFileUtils;
    }

    /**
     * Resets mDtcInfo and listItems before queueing the work, so each call starts empty. The
     * result is not returned here; it reaches mDataCallback later through mHandler.
     */
    public void parseDtc(MainScanMenu mainScanMenu, UIShowData uiShowData) {
        this.mMainScanMenu = mainScanMenu;
        this.mUIShowData = uiShowData;
        mDtcInfo = new DtcInfo();
        listItems = new ArrayList<>();

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                parseData();
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData() {

        // The menu is optional; without it the DTC type id is left unset.
        if (mMainScanMenu != null) {
            mDtcInfo.setDtcTypeId(mMainScanMenu.getId());
        }

        if (mUIShowData != null) {
            List<String> vector = mUIShowData.getVectorValue();
            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < vector.size(); i++) {
                String p = vector.get(i);
                ParamInfo paramInfo = Function.analyseParam(p);
                // Only type-0 parameters are read. Their value is a label that names a block of
                // received protocol data.
                if (paramInfo.getType() == 0) {
                    String protocolData = paramInfo.getValue();

                    // 通过标识名从数据中获取对应的内容
                    Vector<Byte> vectorProtocolData = ProtocolDataMap.getProtocolDataByLabel(protocolData);
                    ProtocolHeader tempHeader = new ProtocolHeader();
                    Vector<ProtocolTwoBody> outTwoBody = new Vector<>();

                    // 分解数据
                    if (Function.getTwoDataByProtocolData(vectorProtocolData, tempHeader, outTwoBody)) {
                        int nSize = outTwoBody.size();
                        for (int j = 0; j < nSize; j++) {
                            String strDtcId = Function.byteArrayToString(outTwoBody.get(j).getIDData().getVectorValue());
                            // tempList grows only in the else branch below, so this check drops
                            // repeated IDs only for builds outside the three named flavors.
                            if (!tempList.contains(strDtcId)) {
                                if ("IMS_ANCHE".equals(buildConfigFlavor) ||
                                        "IMS_JBTOBD".equals(buildConfigFlavor) ||
                                        "IMS_ANCHE_D92".equals(buildConfigFlavor)) {

                                    Dtc mDtc = new Dtc();
                                    // The id is the 1-based position of the body within this
                                    // block, e.g. the third body gets "3".
                                    mDtc.setId(String.valueOf(j + 1));

                                    // 根据DTC ID搜索自定义DTC故障表
                                    //DTC  使用SystemLanguage进行判断
                                    searchDtc(strDtcId, mSharedFileUtils.getSystemLanguage(), mDtc);

                                } else {
                                    // Other builds keep just the raw ID strings, in the order they
                                    // were first seen.
                                    tempList.add(strDtcId);
                                }

                            }
                        }
                    }
                }
            }

            // This flavor test matches the one in the loop: those builds report the looked-up Dtc
            // list, and other builds report the raw ID list.
            if ("IMS_ANCHE".equals(buildConfigFlavor) ||
                    "IMS_JBTOBD".equals(buildConfigFlavor) ||
                    "IMS_ANCHE_D92".equals(buildConfigFlavor)) {
                mDtcInfo.setDtcList(listItems);
            } else {
                mDtcInfo.setDtcIdCodeList(tempList);
            }
        }
        // Also sent when mUIShowData is null; in that case the callback gets a DtcInfo with at
        // most the type id set.
        mHandler.sendEmptyMessage(LOADING_OVER);
    }

    //根据DTC ID搜索自定义DTC故障表
    private void searchDtc(String tempStr, String lang, Dtc mDtc) {
        // Lookup order: the private library if it is enabled, otherwise the local XML map. The
        // public library is tried only when that first lookup finds nothing and the public library
        // is enabled.
        DtcLibXmlParse mDtcLibXmlParse = DtcLibXmlParse.getInstance();
        Dtc dtc = null;
        //优先私有库
        if (mDtcLibXmlParse.usePrivateLibDtc()) {
            dtc = mDtcLibXmlParse.getPrivateLibDtc(tempStr, lang);
        } else {//再搜索本地的xml
            dtc = FunctionList.getMapDTC().get(tempStr);
        }
        if (dtc == null && mDtcLibXmlParse.usePubicLibDtc()) {//都匹配不到就后搜索公共库
            dtc = mDtcLibXmlParse.getPublicLibDtc(tempStr, lang);
        }

        // Only the fault code and the description are copied; the id set by the caller is kept.
        if (dtc != null) {
            mDtc.setFaultCode(dtc.getFaultCode());
            mDtc.setDescription(dtc.getDescription());
        } else {
            // With no match, an ID longer than two characters gets a code built from its bytes;
            // shorter IDs leave the fault code unset. The Dtc is appended to listItems in every
            // case.
            if (tempStr != null && tempStr.length() > 2) {
                mDtc.setFaultCode(changeDtcIdToPcbuStr(tempStr));
            }
        }
        listItems.add(mDtc);
    }

    /**
     * The top two bits of the first byte pick the letter: 0–63 gives P, 64–127 C, 128–191 B,
     * 192–255 U. For an ID starting "41", 0x41 is 65 and 65/64 = 1, giving 'C'. Then come the low
     * six bits (0x01) as hex text, then the ID text from index 2 onward, all upper-cased.
     */
    private String changeDtcIdToPcbuStr(String modelStr) {
        if (modelStr == null) {
            return "";
        }
        byte bytes[] = Hex2StrUtils.hexStringToByte(modelStr);
        char pToSearch[] = {'P', 'C', 'B', 'U'};
        char canModelChar = pToSearch[(bytes[0] & 0xFF) / 64];
        String s = canModelChar + Hex2StrUtils.toHexString1((byte) (bytes[0] & 0x3F)) + modelStr.substring(2);
        return s.toUpperCase();
    }

    private static class ParseHandler extends BaseHandler<ParseDtcPresenter> {

        /**
         * This field initializer runs after super(presenter), so getRef() is called once the base
         * class already holds the presenter.
         */
        ParseDtcPresenter mDtcPresenter = getRef();

        ParseHandler(ParseDtcPresenter presenter) {
            super(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // LOADING_OVER is the only message handled; any other message is ignored.
            switch (msg.what) {
                case LOADING_OVER:
                    mDtcPresenter.mDataCallback.parseDtcInfoSuccess(mDtcPresenter.mDtcInfo);
                    break;
            }
        }
    }

}
