package com.belvevia.formaintenance.v4.base.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvevia.formaintenance.v4.base.repository.persistence.db.PropertyDb;
import com.google.gson.reflect.TypeToken;
import com.jallalor.arch.common.extension.GlobalKt;
import com.jallalor.arch.persistence.db.room.dao.PropertyDao;
import com.jallalor.arch.persistence.db.room.dao.PropertyDaoKtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * The app's property store (PropertyDb.open, the store Repository's properties live in): values
 * come back as their type, missing or unreadable ones as the default; a property reads the store
 * once and writes through.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyStoreTest {

    @Test
    public void valuesComeBackAsTheirTypeAndMissingOrUnreadableOnesAsTheDefault() {
        // A second open at 405 must return this same instance.
        PropertyDb db = PropertyDb.Companion.open("");
        PropertyDao dao = db.propertyDao();
        Type ids = new TypeToken<List<String>>() { }.getType();
        PropertyDaoKtKt.insert(dao, "city", "杭州");
        PropertyDaoKtKt.insert(dao, "ids", Arrays.asList("a", "b"));
        // A key stored with null reads back as the caller's default.
        PropertyDaoKtKt.insert(dao, "cleared", null);
        // A list stored under "shop" cannot be read as a String, so the default comes back.
        PropertyDaoKtKt.insert(dao, "shop", Arrays.asList("x"));

        assertEquals("杭州", PropertyDaoKtKt.query(dao, "city", "", String.class));
        // A TypeToken carries the element type, which List.class alone cannot because of erasure.
        assertEquals(Arrays.asList("a", "b"), PropertyDaoKtKt.query(dao, "ids", null, ids));
        assertEquals("none", PropertyDaoKtKt.query(dao, "missing", "none", String.class));
        assertEquals("none", PropertyDaoKtKt.query(dao, "cleared", "none", String.class));
        assertEquals("none", PropertyDaoKtKt.query(dao, "shop", "none", String.class));

        // The store lives in the app's cache folder, and one file is opened once.
        assertTrue(new File(GlobalKt.getAppCacheDir(RuntimeEnvironment.getApplication()) + "jbt/property.db").exists());
        assertSame(db, PropertyDb.Companion.open(""));
    }

    @Test
    public void repositoryPropertiesReadTheStoreOnceAndWriteThrough() {
        PropertyDb store = PropertyDb.Companion.open("");
        // Written before the Repository is built, so its first read finds this value.
        store.writeData("gpsLat", "22.541");
        Repository shared = RepositoryKt.getRepository();
        // a Repository built now, so its properties are bound to this test's store
        Repository repository = new Repository(shared.getCommonService(), shared.getRepairService(),
                shared.getMaintainService(), shared.getWashService(), shared.getInsuranceService(), shared.getBidService());

        assertEquals("22.541", repository.getGpsLat());
        // No city is stored, so the property's own default "北京市" is returned.
        assertEquals("北京市", repository.getCity());

        repository.setGpsLat("22.631");
        // The setter writes straight through to the store.
        assertEquals("22.631", store.readData("gpsLat", String.class));
        // Only the first read goes to the store; later outside writes are not seen.
        store.writeData("gpsLat", "changed elsewhere");
        assertEquals("22.631", repository.getGpsLat());
    }
}
