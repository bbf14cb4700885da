/*
 * Drives one whole diagnosis session against VehicleProtocolStandIn, which holds the vehicle's
 * VIN, the menus it answers, live values, ECU information and stored DTCs, and records each
 * protocol function called. writeProgram lays out a vehicle program on disk.
 * LoadVciConfigPresenter loads its VCICfg.xml, AnalysePresenter runs the activation unit, and
 * ChooseFunctionPresenter then runs menu functions whose screens come back to Host. The test
 * parses those screens with ParseDtcPresenter, ShowVehicleInfoPresenter and ParseDataStreamInfo.
 * Host implements every view and callback interface and keeps each result in a volatile field,
 * which the test clears before a step and waits on after it. The steps must run in order, because
 * later ones reuse the quit function, active path and vehicle info delivered by earlier ones.
 */
package com.jallalor.mds.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.jallalor.mds.sdk.active.UIShowData;
import com.jallalor.mds.sdk.active.presenter.AnalysePresenter;
import com.jallalor.mds.sdk.active.presenter.LoadVciConfigPresenter;
import com.jallalor.mds.sdk.active.views.IAnalyseView;
import com.jallalor.mds.sdk.active.views.ILoadVciConfigView;
import com.jallalor.mds.sdk.common.utils.SharedFileUtils;
import com.jallalor.mds.sdk.diagnosis.choosefunction.ChooseFunctionPresenter;
import com.jallalor.mds.sdk.diagnosis.choosefunction.IChooseFunctionView;
import com.jallalor.mds.sdk.diagnosis.choosefunction.MyTreeElement;
import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.diagnosis.vehicleinfo.ShowVehicleInfoPresenter;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.model.ECUInfo;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.ProtocolDataMap;
import com.jallalor.mds.sdk.protocol.ProtocolSo;
import com.jallalor.mds.sdk.scan.bean.AnCheEcuInfo;
import com.jallalor.mds.sdk.scan.bean.DataInfo;
import com.jallalor.mds.sdk.scan.bean.DtcInfo;
import com.jallalor.mds.sdk.scan.bean.ScanFreezeFrameDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.IParseFunctionDataCallback;
import com.jallalor.mds.sdk.scan.presenter.ParseDataStreamInfo;
import com.jallalor.mds.sdk.scan.presenter.ParseDtcPresenter;
import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.utils.Function;
import com.jallalor.mds.sdk.xml.function.FunctionUnit;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.parser.StrTableParse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.protocol.VehicleProtocolStandIn;

/**
 * The diagnosis: the vehicle program's VCI configuration is loaded, the ECU activated, the
 * function list chosen from the menu, DTCs read and cleared, the ECU information and the data
 * streams read through the xml.* interpreter and the protocol stand-in (stubs/protocol), then the quit function ends
 * the diagnosis.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowProtocolJNI.class)
public class DiagnosisJobTest {

    /**
     * Holds the vehicle program written for the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void activatedVehicleIsDiagnosedThroughItsMenu() throws Exception {
        // The protocol state is held statically, so it is cleared first to drop values and
        // recorded calls left by another test.
        VehicleProtocolStandIn.reset();
        // The ECU answers only menus M1 to M4; Main.xml also lists M5, which is why the function
        // list holds four entries.
        VehicleProtocolStandIn.setVehicle("LSVAB4180F2100001", "M1", "M2", "M3", "M4");
        // These live values are the ones read back as 750 rpm and 88 °C in the data-stream step.
        VehicleProtocolStandIn.setLiveValue("0001", "750");
        VehicleProtocolStandIn.setLiveValue("0002", "88");
        // Item 1 matches ECU_information ID 1 in Function.xml, whose caption S7 becomes "Software
        // number".
        VehicleProtocolStandIn.setEcuInfo("1", "0261S04579");
        // Two DTCs are stored; only 0100 has a DTC_lib entry, which gives P0100 its description.
        VehicleProtocolStandIn.storeDtc("4123");
        VehicleProtocolStandIn.storeDtc("0100");
        // The program folder, passed below both as the program path and as the active path.
        File program = tmp.newFolder("DEMO");
        writeProgram(program);
        // With strLanguage set to en_US, the English column of StrTable.txt is used, so the
        // captions checked below are English.
        StrTableParse.strLanguage = "en_US";
        // the brand chosen: a plain (not encrypted) program
        DebugState.getInstance().getDebugState(program.getPath());

        // Host wraps an activity that Robolectric has created and set up, because several
        // presenters need a real Activity.
        Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get());
        // the host hands the protocol loader its context (the library file is copied to files/)
        ProtocolSo.getInstance().setContext(host.activity);
        // The loaded configuration comes back through loadVciConfigSuccess; a failure throws from
        // loadVciConfigFailed instead.
        new LoadVciConfigPresenter(host).startLoad(program.getPath(), program.getPath(), 0);
        // activation is written last in loadVciConfigSuccess, so once it is seen, quitFunction and
        // activePath are set too.
        Wait.until(() -> host.activation != null);

        // A shared instance; it is wired to this Host and passed into every later menu click.
        AnalysePresenter analyse = AnalysePresenter.getmInstance();
        IntentTitleLeader title = new IntentTitleLeader();
        analyse.setAnalysePresenter(title, host, host.quitFunction, host.activePath);
        // The activation unit is queued first, and startAnalyse then runs it; the result arrives
        // through notifyActiveResult.
        analyse.putAnalyseQueue(host.activation);
        analyse.startAnalyse();
        Wait.until(() -> host.activeResult != null);
        // The first vector value of the activation result must be "true".
        assertEquals("true", host.activeResult.getVectorValue().get(0));
        // the ECU's answer to the activation names its VIN and menus
        ProtocolDataMap.mapGetProtocol = Function.analyseReturnStringForProtocol("active_ecu");

        // Uses the active path and quit function from the loaded configuration; the function list
        // arrives through showFunctionList.
        ChooseFunctionPresenter choose = new ChooseFunctionPresenter(host.activePath, host.quitFunction, false, host);
        choose.startLoadFunctions();
        Wait.until(() -> host.functions != null);
        // M5 (actuator test) is in the menu but the ECU does not answer to it
        List<String> ids = new ArrayList<>();
        for (MyTreeElement element : host.functions) {
            ids.add(element.getStrID());
        }
        // The IDs come back in menu order, so menu index i below selects M(i+1).
        assertEquals(Arrays.asList("M1", "M2", "M3", "M4"), ids);
        // The vehicle info passed with the function list is the VIN set on the protocol.
        assertEquals("LSVAB4180F2100001", host.vehicleInfo);

        List<Dtc> dtcs = readDtcs(host, choose, analyse, title);
        // The codes come back in storage order.
        assertEquals(Arrays.asList("C0123", "P0100"), Arrays.asList(dtcs.get(0).getFaultCode(), dtcs.get(1).getFaultCode()));
        // The description is taken from the text of the DTC_lib entry whose ID matches the stored
        // code.
        assertEquals("Mass air flow circuit", dtcs.get(1).getDescription());

        // shown is cleared before each click so the wait sees this step's screen, not the previous
        // one.
        host.shown = null;
        // Index 1 is M2, which runs F_CLEAR_DTC.
        choose.handleOnItemClick(1, host.vehicleInfo, title, analyse);
        Wait.until(() -> host.shown != null);
        // After clearing, a fresh read returns no DTCs, which also adds a second read_dtc to the
        // recorded calls.
        assertTrue(readDtcs(host, choose, analyse, title).isEmpty());

        host.shown = null;
        // Index 2 is M3, which runs F_ECU_INFO.
        choose.handleOnItemClick(2, host.vehicleInfo, title, analyse);
        Wait.until(() -> host.shown != null);
        List<Object> rows = new ArrayList<>();
        // The presenter hands its rows to rows::addAll, so rows holds exactly what it built from
        // the screen.
        new ShowVehicleInfoPresenter(host.activity, rows::addAll).buildVehicleInfoList(host.shown);
        // a title row, then the software number the ECU answered, named from the menu
        ECUInfo software = (ECUInfo) rows.get(1);
        // The caption comes from S7 through the English string table, and the value is the one set
        // for item 1.
        assertEquals("Software number", software.getStrCaption());
        assertEquals("0261S04579", software.getStrInformation());

        // data streams: the stream list is chosen, then its values read in windows until done
        host.shown = null;
        // The parser is built before the click, but it is put into host.streams only after the
        // selection screen has arrived. Until then that screen lands in shown, and afterwards the
        // type-4 value windows go to the parser.
        ParseDataStreamInfo streams = new ParseDataStreamInfo(host.activity, host);
        choose.handleOnItemClick(3, host.vehicleInfo, title, analyse);
        Wait.until(() -> host.shown != null);
        host.streams = streams;
        // Starts the reads; the parsed values arrive through parseDataStreamInfoSuccess.
        streams.parseDataStream(host.shown);
        Wait.until(() -> host.values != null);
        List<String> values = new ArrayList<>();
        // Each value is flattened to "caption value unit" for the checks below.
        for (DataStreamInfo value : host.values) {
            values.add(value.getStrCaption() + " " + value.getStrValue() + " " + value.getStrUnit());
        }
        // contains is used because the order of the values in the list is not checked.
        assertTrue(values.contains("Engine speed 750 rpm"));
        assertTrue(values.contains("Coolant temperature 88 °C"));

        // the program's quit function is run before the link may close
        assertFalse(choose.quitFunction(host.activity, analyse));
        // The quit result reaches notiyQuitResult, possibly after quitFunction has returned, so
        // the test waits for the code.
        Wait.until(() -> host.quitCode == 15);
        // Every protocol function the ECU received, in call order.
        List<String> calls = VehicleProtocolStandIn.calls();
        // Only the first six calls are checked, so any calls made after them, such as the quit
        // function's, are left open.
        assertEquals(Arrays.asList("active_ecu", "read_dtc", "clear_dtc", "read_dtc", "read_ecu_info", "read_data_stream"),
                calls.subList(0, 6));
    }

    /**
     * Reads the DTCs through menu index 0 (M1, F_READ_DTC) and returns the parsed list; both
     * result fields are cleared first so each call waits for its own result.
     */
    private List<Dtc> readDtcs(Host host, ChooseFunctionPresenter choose, AnalysePresenter analyse,
                               IntentTitleLeader title) throws Exception {
        host.shown = null;
        host.dtcs = null;
        choose.handleOnItemClick(0, host.vehicleInfo, title, analyse);
        Wait.until(() -> host.shown != null);
        // The parsed result comes back through parseDtcInfoSuccess, which sets host.dtcs.
        new ParseDtcPresenter(host, "IMS_JBTOBD", host.prefs).parseDtc(null, host.shown);
        Wait.until(() -> host.dtcs != null);
        return host.dtcs.getDtcList();
    }

    /**
     * Lays out the program: VCICfg.xml at the root names the activation, which loads ENGINE and
     * has F_QUIT as its quit function. ENGINE holds the library file, the string table and
     * Main.xml. Function.xml sits at the root, and Main.xml includes it as ./Function.xml.
     */
    private static void writeProgram(File program) throws Exception {
        // Activation calls active_ecu under the label active_ecu, and judge_tip_jump then judges
        // that label's answer.
        write(new File(program, "VCICfg.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<VCICfg>\n"
                + "  <activate file_load_path=\"ENGINE\" quit_function=\"F_QUIT\">\n"
                + "    <call_protocol function=\"active_ecu\" label=\"active_ecu\"></call_protocol>\n"
                + "    <judge_tip_jump use_label=\"active_ecu\"/>\n"
                + "  </activate>\n"
                + "</VCICfg>\n");
        // Named after the file_load_path in VCICfg.xml.
        File engine = new File(program, "ENGINE");
        engine.mkdirs();
        // the protocol library file the program ships with (the stand-in answers in its place)
        write(new File(engine, "libprotocol.so"), "stand-in");
        // Each line is tab-separated: an ID, a Chinese caption and an English caption. S0 and S6
        // have no entry.
        write(new File(engine, "StrTable.txt"), "S1\t读故障码\tRead DTC\nS2\t清故障码\tClear DTC\nS3\t数据流\tData stream\n"
                + "S4\t版本信息\tECU information\nS7\t软件号\tSoftware number\nS5\t动作测试\tActuator test\n"
                + "S8\t发动机\tEngine\nS9\t发动机转速\tEngine speed\nS10\t冷却液温度\tCoolant temperature\n");
        // Menus M1 to M5 each name their function, and F_QUIT, the quit function named in
        // VCICfg.xml, is defined here beside them.
        write(new File(engine, "Main.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<main>\n"
                + "  <include file=\"./Function.xml\"/>\n"
                + "  <main_menu ID=\"M0\" caption=\"S0\" function=\"F0\">\n"
                + "    <menu ID=\"M1\" caption=\"S1\" function=\"F_READ_DTC\">\n"
                + "    </menu>\n"
                + "    <menu ID=\"M2\" caption=\"S2\" function=\"F_CLEAR_DTC\">\n"
                + "    </menu>\n"
                + "    <menu ID=\"M3\" caption=\"S4\" function=\"F_ECU_INFO\">\n"
                + "    </menu>\n"
                + "    <menu ID=\"M4\" caption=\"S3\" function=\"F_DS\">\n"
                + "    </menu>\n"
                + "    <menu ID=\"M5\" caption=\"S5\" function=\"F_ACT\">\n"
                + "    </menu>\n"
                + "  </main_menu>\n"
                + "  <function ID=\"F_QUIT\">\n"
                + "    <call_protocol function=\"quit_ecu\" label=\"quit\"></call_protocol>\n"
                + "  </function>\n"
                + "</main>\n");
        // the brand's functions beside its systems ("./" in a system's Main.xml is the brand folder)
        write(new File(program, "Function.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<functions>\n"
                + "  <DTC_lib>\n"
                + "    <DTC ID=\"0100\" caption=\"P0100\">Mass air flow circuit</DTC>\n"
                + "  </DTC_lib>\n"
                + "  <ECU_informations>\n"
                + "    <group ID=\"G1\" caption=\"S4\">\n"
                + "      <ECU_information ID=\"1\" caption=\"S7\"></ECU_information>\n"
                + "    </group>\n"
                + "  </ECU_informations>\n"
                + "  <data_stream_lib>\n"
                + "    <group ID=\"1\" caption=\"S8\">\n"
                + dataStream("1", "S9", "rpm") + dataStream("2", "S10", "°C")
                + "    </group>\n"
                + "  </data_stream_lib>\n"
                + "  <function ID=\"F_READ_DTC\">\n"
                + "    <call_protocol function=\"read_dtc\" label=\"DTC_DATA\">\n"
                + "      <param type=\"string\" value=\"ENGINE\"/>\n"
                + "    </call_protocol>\n"
                + "    <judge_tip_jump use_label=\"DTC_DATA\"/>\n"
                + "    <show type=\"show_dtc\" label=\"dtc\">\n"
                + "      <param label=\"L1\" type=\"protocol_data\" value=\"DTC_DATA\"/>\n"
                + "    </show>\n"
                + "  </function>\n"
                + "  <function ID=\"F_CLEAR_DTC\">\n"
                + "    <call_protocol function=\"clear_dtc\" label=\"CLEAR_DTC\"></call_protocol>\n"
                + "    <judge_tip_jump use_label=\"CLEAR_DTC\"/>\n"
                + "    <show type=\"show_dtc\" label=\"cleared\">\n"
                + "      <param label=\"L1\" type=\"protocol_data\" value=\"CLEAR_DTC\"/>\n"
                + "    </show>\n"
                + "  </function>\n"
                + "  <function ID=\"F_ECU_INFO\">\n"
                + "    <call_protocol function=\"read_ecu_info\" label=\"ECU_DATA\"></call_protocol>\n"
                + "    <judge_tip_jump use_label=\"ECU_DATA\"/>\n"
                + "    <show type=\"show_Ecu_information\" label=\"ecu\">\n"
                + "      <param label=\"L1\" type=\"protocol_data\" value=\"ECU_DATA\"/>\n"
                + "    </show>\n"
                + "  </function>\n"
                + "  <function ID=\"F_DS\">\n"
                + "    <show type=\"data_stream_select\" label=\"ds_select\">\n"
                + "      <param label=\"read\" type=\"function\" value=\"F_DS_READ\"/>\n"
                + "      <param label=\"data_stream_id\" type=\"ui_data_buffer\" value=\"ids\"/>\n"
                + "      <param label=\"rate\" type=\"int\" value=\"20\"/>\n"
                + "    </show>\n"
                + "  </function>\n"
                + "  <function ID=\"F_DS_READ\">\n"
                + "    <call_protocol function=\"read_data_stream\" label=\"DS_DATA\">\n"
                + "      <param type=\"ui_data_buffer\" value=\"data_stream_id\"/>\n"
                + "    </call_protocol>\n"
                + "    <show type=\"read_data_stream\" label=\"ds\">\n"
                + "      <param label=\"L1\" type=\"protocol_data\" value=\"DS_DATA\"/>\n"
                + "    </show>\n"
                + "  </function>\n"
                + "</functions>\n");
    }

    /** A data stream of the program: the SDK sends its read instructions to the protocol library. */
    private static String dataStream(String id, String caption, String unit) {
        // Builds one data_stream entry; for example dataStream("1", "S9", "rpm") gives ID 1 with
        // command C1, captioned "Engine speed" in rpm. All entries share the same offset, length,
        // formula X and %d format.
        return "      <data_stream ID=\"" + id + "\" caption=\"" + caption + "\" unit=\"" + unit + "\" min=\"0\" max=\"8000\">\n"
                + "        <command_id>C" + id + "</command_id><valid_byte_offset>3</valid_byte_offset>"
                + "<valid_byte_number>2</valid_byte_number><caculate type=\"formula\"/><formula>X</formula><format>%d</format>\n"
                + "      </data_stream>\n";
    }

    private static void write(File file, String text) throws Exception {
        // Encoded as UTF-8 so the Chinese captions and the degree sign are written intact; an
        // existing file is overwritten.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The host's diagnosis screen. */
    private static class Host implements ILoadVciConfigView, IAnalyseView, IChooseFunctionView,
            IParseFunctionDataCallback {
        /**
         * The activity returned by getActivity, which is also used by the parsers and by the quit
         * call.
         */
        final Activity activity;
        /**
         * The shared preferences returned by getSharedFileUtils and also handed to
         * ParseDtcPresenter.
         */
        final SharedFileUtils prefs;
        /**
         * The result fields are volatile so that a write made on whichever thread runs a callback
         * is seen by the test thread polling it.
         */
        volatile FunctionUnit activation;
        volatile String quitFunction;
        volatile String activePath;
        volatile UIShowData activeResult;
        volatile List<MyTreeElement> functions;
        volatile String vehicleInfo;
        /**
         * The latest screen that showUIMsg did not route to the data-stream parser.
         */
        volatile UIShowData shown;
        volatile DtcInfo dtcs;
        /**
         * While this is null, value windows are not routed to the parser and land in shown
         * instead.
         */
        volatile ParseDataStreamInfo streams;
        volatile List<DataStreamInfo> values;
        /**
         * Stays 0 until notiyQuitResult reports a code.
         */
        volatile int quitCode;

        Host(Activity activity) {
            this.activity = activity;
            // Opened under the name "host", the same name FeedbackUploadJobTest uses.
            prefs = SharedFileUtils.getInstance(activity, "host");
        }

        @Override public Activity getActivity() { return activity; }
        @Override public SharedFileUtils getSharedFileUtils() { return prefs; }
        @Override public void loginAgain() { }

        @Override public void startLoadVciConfig() { }
        @Override public void checkConnectAndLogin() { }
        @Override public void showLoadingVciConfig() { }
        @Override public void loadVciConfigSuccess(VCICfg vciCfg, FunctionUnit functionUnit, String quit, String path) {
            quitFunction = quit;
            activePath = path;
            // Set last, because the test waits only on this field.
            activation = functionUnit;
        }
        /**
         * Throws so that a failed load stops the test instead of leaving it waiting.
         */
        @Override public void loadVciConfigFailed() { throw new AssertionError("VCI configuration not loaded"); }

        @Override public void notifyActiveResult(UIShowData ui) { activeResult = ui; }
        @Override public void notiyQuitResult(int errorCode) { quitCode = errorCode; }
        @Override public void showUIMsg(UIShowData ui) {
            // value windows of a data-stream read go to its parser, as ReadFunctionInfoPresenter does
            if (ui.getType() == 4 && streams != null) {
                streams.showDataStreamData(ui);
            } else {
                // Every other screen, and any type-4 screen seen before streams is set, lands here
                // for the waiting step.
                shown = ui;
            }
        }
        @Override public void callEndReadDs(UIShowData showData) { }
        @Override public void callBeginReadDs(UIShowData showData) { }
        @Override public void showDialogMsg(UIShowData showData, int id) { }
        @Override public void closeDialogMsg(Message msg) { }
        @Override public void callFunction(UIShowData ui) { }
        @Override public void showListMsg(UIShowData ui) { }
        @Override public void updateUIMsg(UIShowData ui) { }
        @Override public void updateControlState(UIShowData ui) { }
        @Override public void showDataStreamData(UIShowData ui) { }
        @Override public void getUiShowDataText(UIShowData ui) { }
        @Override public void showMeasuredupdate(UIShowData ui) { }

        @Override public void showLoading() { }
        @Override public void showFunctionList(List<MyTreeElement> elements, String info) {
            vehicleInfo = info;
            // Copied so the IDs checked are the ones present when the list was delivered.
            functions = new ArrayList<>(elements);
        }
        @Override public void updateFunctionList(List<MyTreeElement> elements) { }

        @Override public void parseError(String errorMessage) { }
        @Override public void parseDataProcess(int finishCount, int totalCount) { }
        /**
         * Copied for the same reason; the test waits on this field being non-null.
         */
        @Override public void parseDataStreamInfoSuccess(List<DataStreamInfo> list) { values = new ArrayList<>(list); }
        @Override public void parseVersionInfoDataSuccess(DataInfo data) { }
        @Override public void parseAnCheVersionInfoDataSuccess(AnCheEcuInfo ecuInfo) { }
        @Override public void parseEcuInfoSuccess(List<ECUInfo> ecuInfoList) { }
        /**
         * Set once per read; readDtcs clears it before each read.
         */
        @Override public void parseDtcInfoSuccess(DtcInfo dtcInfo) { dtcs = dtcInfo; }
        @Override public void parseFreezeFrameInfoSuccess(List<DataInfo> freezeList) { }
        @Override public void parseFreezeFrameDataStreamInfoSuccess(ScanFreezeFrameDataStreamInfo info) { }
    }
}
