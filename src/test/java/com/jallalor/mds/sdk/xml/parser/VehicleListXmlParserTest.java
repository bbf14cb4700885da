package com.jallalor.mds.sdk.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VehicleListXmlParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void plainMenuFilesGiveMenusWithCaptionsFromTheStringTable() throws Exception {
        File dir = tmp.newFolder("menu");
        write(new File(dir, "StrTable.txt"), "S1\t奔驰\tBenz\nS2\tC级\tC-Class\nbad line\n");
        write(new File(dir, "Menu.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<root>\n"
                + "  <menu id=\"1\" caption=\"S1\" path=\"BENZ\" icon=\"benz.png\">\n"
                + "    <menu id=\"2\" caption=\"S2\" path=\"BENZ/C\"/>\n"
                + "  </menu>\n"
                + "</root>\n");

        // asked to decrypt, but the files are plain, so they are read as they are
        Map<String, StrTable> strTable = StrTableParse.parse(dir.getPath(), "StrTable.txt", true);
        assertEquals(2, strTable.size());

        List<VehicleMenu> menus = new VehicleListXmlParser(strTable).parseMenuList(dir.getPath(), "Menu.xml", true);
        assertEquals(1, menus.size());
        VehicleMenu benz = menus.get(0);
        assertEquals("BENZ", benz.getPath());
        assertEquals("benz.png", benz.getIcon());
        assertEquals("Benz", benz.getCaptionStrTable().getStrEnglish());
        assertEquals("奔驰", benz.getCaptionStrTable().getStrChinese());
    }

    @Test
    public void noMenuDirectoryGivesNull() {
        assertNull(new VehicleListXmlParser(null).parseMenuList("", "Menu.xml", false));
    }
}
