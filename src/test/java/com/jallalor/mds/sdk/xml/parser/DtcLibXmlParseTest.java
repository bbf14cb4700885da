/*
 * Checks that DtcLibXmlParse looks up a fault code and its language-specific description by ID in
 * the public DTC library file of the brand folder activated through DebugState. The test writes a
 * two-entry XML under a temporary China/BENZ folder, activates that folder, names the file with
 * setLibConfig and then queries by ID.
 */
package com.jallalor.mds.sdk.xml.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jallalor.mds.sdk.diagnosis.dtc.Dtc;
import com.jallalor.mds.sdk.utils.DebugState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DtcLibXmlParseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dtcIdIsLookedUpInThePublicLibraryOfTheActiveBrand() throws Exception {
        // newFolder with two names creates the nested folder China/BENZ.
        File brand = tmp.newFolder("China", "BENZ");
        // IDs are strings, so "0101" keeps its leading zero; the caption is read as the fault
        // code, and the en or cn attribute as the description.
        Files.write(new File(brand, "PublicDtc.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<DTC_lib>\n"
                + "  <DTC ID=\"4123\" caption=\"C0123\" en=\"Wheel speed sensor\" cn=\"轮速传感器\"> </DTC>\n"
                + "  <DTC ID=\"0101\" caption=\"P0101\" en=\"Mass air flow\" cn=\"空气流量\"> </DTC>\n"
                + "</DTC_lib>\n").getBytes(StandardCharsets.UTF_8));
        // activating the brand makes its folder the library's base path
        DebugState.getInstance().getDebugState(brand.getPath() + File.separator);
        DtcLibXmlParse parse = DtcLibXmlParse.getInstance();
        // Only the public library file name is given; the other three arguments are null.
        parse.setLibConfig(null, null, "PublicDtc.xml", null);

        Dtc dtc = parse.getPublicLibDtc("0101", "en");
        assertEquals("P0101", dtc.getFaultCode());
        assertEquals("Mass air flow", dtc.getDescription());
        // The language argument picks the attribute, so "cn" on ID 4123 gives its Chinese text.
        assertEquals("轮速传感器", parse.getPublicLibDtc("4123", "cn").getDescription());
        // An ID with no matching DTC element gives null rather than an exception.
        assertNull(parse.getPublicLibDtc("9999", "en"));
    }
}
