package com.jallalor.arch.persistence.db.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.jallalor.arch.persistence.IPersistentAble;
import com.jallalor.arch.persistence.db.room.dao.PropertyDao;
import com.jallalor.arch.persistence.db.room.dao.PropertyDaoKtKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PropertyStoreTest {

    private final KProperty<?> guidProperty = new PropertyReference1Impl(PropertyStoreTest.class, "guid", "getGuid()Ljava/lang/String;", 0);
    private File file;
    private PropertyStoreDb db;
    private PropertyDao dao;

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        file = new File(app.getCacheDir(), "jbt/property.db");
        db = RoomManager.INSTANCE.getOrCreate(app, new RoomConfig<>(PropertyStoreDb.class, file.getPath(), "jbt", null));
        dao = db.propertyDao();
    }

    @After
    public void close() {
        RoomManager.INSTANCE.close(db);
    }

    @Test
    public void valuesComeBackAsTheirTypeAndMissingOrUnreadableOnesAsTheDefault() {
        Type ids = new TypeToken<List<String>>() { }.getType();
        PropertyDaoKtKt.insert(dao, "city", "杭州");
        PropertyDaoKtKt.insert(dao, "ids", Arrays.asList("a", "b"));
        PropertyDaoKtKt.insert(dao, "cleared", null);
        PropertyDaoKtKt.insert(dao, "shop", Arrays.asList("x"));

        assertEquals("杭州", PropertyDaoKtKt.query(dao, "city", "", String.class));
        assertEquals(Arrays.asList("a", "b"), PropertyDaoKtKt.query(dao, "ids", null, ids));
        assertEquals("none", PropertyDaoKtKt.query(dao, "missing", "none", String.class));
        assertEquals("none", PropertyDaoKtKt.query(dao, "cleared", "none", String.class));
        assertEquals("none", PropertyDaoKtKt.query(dao, "shop", "none", String.class));

        // The store lives in the file the config names, and one file is opened once.
        assertTrue(file.exists());
        assertSame(db, RoomManager.INSTANCE.getOrCreate(RuntimeEnvironment.getApplication(),
                new RoomConfig<>(PropertyStoreDb.class, file.getPath(), "jbt", null)));
    }

    @Test
    public void persistentPropertyReadsTheStoreOnceAndWritesThrough() {
        IPersistentAble store = new IPersistentAble() {
            @Override
            public <R> R readData(String key, Type type) {
                return PropertyDaoKtKt.query(dao, key, null, type);
            }

            @Override
            public void writeData(String key, Object value) {
                PropertyDaoKtKt.insert(dao, key, value);
            }
        };
        PropertyDaoKtKt.insert(dao, "guid", "g-1");
        PersistentProperty<Object, String> guid = new PersistentProperty<>("guid", "", String.class, store);
        PersistentProperty<Object, String> unset = new PersistentProperty<>("userName", "nobody", String.class, store);

        assertEquals("g-1", guid.getValue(this, guidProperty));
        assertEquals("nobody", unset.getValue(this, guidProperty));

        guid.setValue(this, guidProperty, "g-2");
        assertEquals("g-2", PropertyDaoKtKt.query(dao, "guid", "", String.class));
        // Only the first read goes to the store; later outside writes are not seen.
        PropertyDaoKtKt.insert(dao, "guid", "changed elsewhere");
        assertEquals("g-2", guid.getValue(this, guidProperty));
    }
}
