package com.jallalor.mds.sdk.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.utils.DebugState;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.StrTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainXmlParseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void systemMenuOfABrandWithVehicleNumberFileIsReadFromItsPlainMainXml() throws Exception {
        File system = tmp.newFolder("BENZ", "ENGINE");
        // a brand with a vehicle-number file counts as encrypted; its files here are plain
        Files.write(new File(system.getParentFile(), "Car_Type_Num.txt").toPath(),
                "1,2,30001\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(system, "Main.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<main>\n"
                + "  <main_menu ID=\"M0\" caption=\"S0\" function=\"F0\">\n"
                + "    <menu ID=\"M1\" caption=\"S1\" function=\"F1\">\n"
                + "    </menu>\n"
                + "    <menu ID=\"M2\" caption=\"S2\" function=\"F2\">\n"
                + "    </menu>\n"
                + "  </main_menu>\n"
                + "</main>\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(DebugState.getInstance().getDebugState(system.getParent() + File.separator));

        Map<String, StrTable> strings = new HashMap<>();
        strings.put("S0", entry("发动机", "Engine"));
        strings.put("S1", entry("读故障码", "Read DTC"));
        strings.put("S2", entry("清故障码", "Clear DTC"));
        StrTableParse.strLanguage = "en_US";

        MDSMenu main = new MainXmlParse(strings).parseMain(system.getPath()).getMainMenu();

        assertEquals("M0", main.getID());
        assertEquals("Engine", main.getCaption());
        List<MDSMenu> children = main.getVectorChildren();
        assertEquals(2, children.size());
        assertEquals("Read DTC", children.get(0).getCaption());
        assertEquals("F2", children.get(1).getFunction());
    }

    @Test
    public void dotSegmentOfAnIncludePathDropsTheFolderBeforeIt() {
        MainXmlParse parse = new MainXmlParse(new HashMap<>());
        // "./x" next to a system's Main.xml names a file of the brand folder above it
        assertEquals("/DEMO/Function.xml", parse.parsePath("/DEMO/ENGINE/./Function.xml"));
        assertEquals("/c", parse.parsePath("/a/b/../../c"));
    }

    private static StrTable entry(String chinese, String english) {
        StrTable table = new StrTable();
        table.setStrChinese(chinese);
        table.setStrEnglish(english);
        return table;
    }
}
