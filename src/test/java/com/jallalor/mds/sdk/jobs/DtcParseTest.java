/*
 * Two Robolectric tests of DTC handling that both work through global state: each calls
 * FunctionList.init() and fills its tables before acting. The first stores a byte reply in
 * ProtocolDataMap's static map under DTC_DATA, adds one known code to the DTC table, and hands
 * ParseDtcPresenter a UIShowData that points at that key. The parsed DtcInfo is not returned; it
 * arrives through the callback, which stores it in a field the test waits on. The second links a
 * menu, a read-DTC bean and a function unit by the id F_READ_DTC and starts
 * ExitAndReadDtcPresenter.readDtc. It then feeds an empty DTC window through AnalysePresenter's
 * shared scan callback and waits for ReadDtcFinish.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcelable;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.scan.bean.ActivateInfo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.ExitAndReadDtcPresenter;
import com.jallalor.mds.sdk.scan.presenter.IExitAndReadDtcCallback;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDtcPresenter;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MainScanMenu;
import com.jallalor.mds.sdk.xml.model.ReadDtcFunctionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * DTC parsing: the DTC ids of a protocol reply become P/C/B/U codes unless the menu's table names
 * them; a read of all DTCs labels them with the menu of the function that read them.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class DtcParseTest {

    /**
     * Set only by parseDtcInfoSuccess in callback(). JUnit makes a new instance for each test, so
     * the field starts null and the wait ends only when a parse succeeds.
     */
    private DtcInfo parsed;

    @Test
    public void dtcIdsOfAProtocolReplyAreNamedFromTheMenuTableOrAsPcbuCodes() throws Exception {
        // header (success, jump, tip, total length), two empty blocks, then id/state pairs; the
        // ids are hex text
        byte[] reply = {0, 0, 0, 0, 0, 0, 29, 0, 0, 0, 0,
                0, 4, '4', '1', '2', '3', 0, 1, 0x08,
                0, 4, '0', '1', '0', '0', 0, 1, 0x08};
        // The header's 29 is the reply's whole length: 11 header and empty-block bytes plus two
        // 9-byte entries. Adding or removing an entry means changing that byte too. The bytes are
        // copied into a Vector<Byte> because that is the map's value type.
        Vector<Byte> data = new Vector<>();
        for (byte b : reply) {
            data.add(b);
        }
        // A fresh map replaces the static one, so data left by another test cannot be read in
        // place of this reply.
        ProtocolDataMap.protocolDataMap = new HashMap<>();
        ProtocolDataMap.protocolDataMap.put("DTC_DATA", data);
        FunctionList.init();
        Dtc known = new Dtc();
        known.setFaultCode("P0100");
        known.setDescription("Mass air flow circuit");
        // Only 0100 is in the table; 4123 has no entry and must be converted. Its first hex digit
        // 4 is binary 0100, whose top bits 01 pick C and whose next bits 00 give the digit 0, so
        // 4123 becomes C0123. Converted the same way, 0100 would also give P0100, so only the
        // description proves the table was used.
        FunctionList.getMapDTC().put("0100", known);
        UIShowData show = new UIShowData();
        // The third comma field is the same DTC_DATA key the reply was stored under above.
        show.setVectorValue(Collections.singletonList("L1,0,DTC_DATA"));

        new ParseDtcPresenter(callback(), "IMS_JBTOBD",
                SharedFileUtils.getInstance(RuntimeEnvironment.getApplication(), "host")).parseDtc(null, show);
        // parseError in callback() does nothing, so a failed parse shows only as parsed staying
        // null.
        Wait.until(() -> parsed != null);

        List<Dtc> dtcs = parsed.getDtcList();
        assertEquals(2, dtcs.size());
        assertEquals("C0123", dtcs.get(0).getFaultCode());
        assertEquals("P0100", dtcs.get(1).getFaultCode());
        assertEquals("Mass air flow circuit", dtcs.get(1).getDescription());
        // The ids are expected to number the codes 1 and 2 in the order they appear in the reply.
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(dtcs.get(0).getId(), dtcs.get(1).getId()));
    }

    @Test
    public void dtcsReadAfterATimeoutAreLabelledWithTheMenuOfTheFunctionThatReadThem() throws Exception {
        FunctionList.init();
        // The menu, the bean and the unit all carry the function id F_READ_DTC. That shared id is
        // what ties the menu's caption and sid to the DTCs the function reads.
        MainScanMenu engine = new MainScanMenu();
        engine.setCaption("Engine");
        engine.setSid("7E0");
        engine.setFunction("F_READ_DTC");
        FunctionList.getMainScanMenuList().add(engine);
        ReadDtcFunctionBean read = new ReadDtcFunctionBean();
        read.setFunction("F_READ_DTC");
        FunctionList.getReadDtcFunctionBeans().add(read);
        FunctionUnit unit = new FunctionUnit();
        unit.setStrId("F_READ_DTC");
        FunctionList.getMapFunction().put("F_READ_DTC", unit);
        final List<ActivateInfo> done = new ArrayList<>();
        // ExitAndReadDtcPresenter takes an Activity, so Robolectric builds one and runs it through
        // setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ExitAndReadDtcPresenter(activity, "IMS_JBTOBD", new IExitAndReadDtcCallback() {
            // Failure is ignored, so a failed read shows only as done staying empty.
            @Override public void ReadDtcFailed() { }
            @SuppressWarnings("unchecked")
            @Override public void ReadDtcFinish(ArrayList<? extends Parcelable> data) { done.addAll((List<ActivateInfo>) data); }
        }).readDtc();
        // Runs the tasks queued on the main looper, so work that readDtc posted there happens
        // before the DTC window is handed over.
        ShadowLooper.idleMainLooper();
        // the DTC window the read function shows (no DTCs stored), as the analysis hands it on
        UIShowData show = new UIShowData();
        // The test relies on this id matching the menu's F_READ_DTC for the read DTCs to be
        // labelled Engine and 7E0.
        show.setCallFunctionID("F_READ_DTC");
        show.setVectorValue(Collections.<String>emptyList());
        AnalysePresenter.getmInstance().getScanActionEcuCallback().showUIMsg(show);
        Wait.until(() -> !done.isEmpty());
        // AnalysePresenter is reached through getmInstance(), a shared instance, so its queue is
        // cleared here to keep this read out of later tests.
        AnalysePresenter.getmInstance().clearAnalyseQueue();
        DtcInfo dtcs = done.get(0).getDtcInfoList().get(0);
        // Caption and sid are joined with a space, so one assertion checks both, giving "Engine
        // 7E0".
        assertEquals("Engine 7E0", dtcs.getDtcCaption() + " " + dtcs.getSid());
    }

    /**
     * Only parseDtcInfoSuccess acts; every other result and parseError are dropped.
     */
    private IParseFunctionDataCallback callback() {
        return new IParseFunctionDataCallback() {
            @Override public void parseError(String errorMessage) { }
            @Override public void parseDataProcess(int finishCount, int totalCount) { }
            @Override public void parseDataStreamInfoSuccess(List<com.jallalor.mds.sdk.model.DataStreamInfo> list) { }
            @Override public void parseVersionInfoDataSuccess(DataInfo data) { }
            @Override public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo ecuInfo) { }
            @Override public void parseEcuInfoSuccess(List<com.jallalor.mds.sdk.model.ECUInfo> ecuInfoList) { }
            @Override public void parseDtcInfoSuccess(DtcInfo dtcInfo) { parsed = dtcInfo; }
            @Override public void parseFreezeFrameInfoSuccess(List<DataInfo> freezeList) { }
            @Override public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo info) { }
        };
    }
}
