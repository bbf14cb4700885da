/*
 * Builds a BRAND folder with an ENGINE system inside a temporary folder, points DebugState at
 * BRAND, resets FunctionList and parses ENGINE/Main.xml with ScanMainXmlParse. Main.xml only
 * includes ./Function.xml, which is written in BRAND. That file holds one data stream group with
 * two streams and two scan groups. The test then expects FunctionList to keep only group 1, with
 * only the stream its scan group lists.
 */
package com.jallalor.mds.sdk.xml.parser;

import static org.junit.Assert.assertEquals;

import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/** The scan's Main.xml: the data stream groups narrowed to the program's scan lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanMainXmlParseTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the XML files
     * written here do not outlast the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanListOfAGroupTheProgramLacksAddsNoGroup() throws Exception {
        File brand = tmp.newFolder("BRAND");
        File system = new File(brand, "ENGINE");
        system.mkdirs();
        Files.write(new File(system, "Main.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<main>\n  <include file=\"./Function.xml\"/>\n</main>\n").getBytes(StandardCharsets.UTF_8));
        // group 9 is in the scan lists but not among the program's data streams
        Files.write(new File(brand, "Function.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<functions>\n  <data_stream_lib>\n    <group ID=\"1\" caption=\"S8\">\n"
                + "      <data_stream ID=\"0001\" caption=\"S9\"></data_stream>\n"
                + "      <data_stream ID=\"0002\" caption=\"S10\"></data_stream>\n"
                + "    </group>\n  </data_stream_lib>\n  <scan_data_stream_lib>\n"
                + "    <scan_group ID=\"1\"><scan_data_stream>0002</scan_data_stream></scan_group>\n"
                + "    <scan_group ID=\"9\"><scan_data_stream>0001</scan_data_stream></scan_group>\n"
                + "  </scan_data_stream_lib>\n</functions>\n").getBytes(StandardCharsets.UTF_8));
        // Called with the BRAND path before parsing; parseScanMain itself is given only the ENGINE
        // path.
        DebugState.getInstance().getDebugState(brand.getPath());
        FunctionList.init();

        new ScanMainXmlParse().parseScanMain(system.getPath());

        Map<String, DataStreamGroup> groups = FunctionList.getMapDataStreamGroup();
        // Scan group 9 names 0001, but data_stream_lib has no group 9, so no key 9 appears and
        // group 1 is the only key.
        assertEquals(Collections.singleton("1"), groups.keySet());
        // Scan group 1 lists only 0002, so 0001 (caption S9) is dropped even though group 1
        // defines it.
        assertEquals(Collections.singleton("0002"), groups.get("1").getMapDataStream().keySet());
    }
}
