/*
 * Checks StorageAPIConstants' lookups, and that its NON_SI_UNITS_NEEDED flag is taken from a
 * system property when the class is initialised. A loaded class keeps its static fields, so each
 * property value is checked against a copy of the class defined in a fresh class loader. The
 * property is cleared after each test so it never reaches other tests.
 */
package com.me.opstor.utils.storageapi;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class StorageAPIConstantsTest {

    private static final String PARAMETER = "STORAGE_MONITORING_ENABLE_UNITS_NON_SI";

    @AfterEach
    void clearParameter() {
        System.clearProperty(PARAMETER);
    }

    @Test
    void lookUpsGiveTheValuesOfTheFile() {
        assertEquals("Disk", StorageAPIConstants.getComponentName(StorageAPIConstants.DISK_COMPONENT));
        assertEquals("Capacity Summary", StorageAPIConstants.getComponentName(StorageAPIConstants.CAPACITY_SUMMARY));
        // A component's display name need not match its constant: RAID gives "Internal".
        assertEquals("Internal", StorageAPIConstants.getComponentName(StorageAPIConstants.RAID_COMPONENT));
        assertEquals(StorageAPIConstants.PORTINITIATOR_TABLE,
                StorageAPIConstants.getTableName(StorageAPIConstants.PORTCONNECTION_COMPONENT));
        // A component with no table gives null.
        assertNull(StorageAPIConstants.getTableName(StorageAPIConstants.DISK_COMPONENT));
        assertEquals(StorageAPIConstants.STORAGEAPI_MAP_TABLE,
                StorageAPIConstants.getCredentialTypeVsTableMap().get(StorageAPIConstants.STORAGETOKEN_CREDENTIAL));
        // The credential map is built once, and the same instance is returned on every call.
        assertSame(StorageAPIConstants.getCredentialTypeVsTableMap(), StorageAPIConstants.getCredentialTypeVsTableMap());
        assertEquals("com.me.opstor.performance.StorageSMIPoller",
                StorageAPIConstants.getSupportedTestProtocols().get("StorageSMI"));
        assertEquals(InspurAPIPoller.class.getName(), StorageAPIConstants.API_POLLERLIST.get("110"));
        // Two vendor keys share one poller class.
        assertEquals(StorageAPIConstants.API_POLLERLIST.get("73"), StorageAPIConstants.API_POLLERLIST.get("106"));
    }

    @Test
    void nonSiUnitsFollowTheParameterReadWhenTheClassLoads() throws Exception {
        // Only "true", in any case, turns the flag on. "yes" and an absent property both leave it
        // false.
        System.setProperty(PARAMETER, "TRUE");
        assertEquals(true, nonSiUnitsOfNewlyLoadedClass());
        System.setProperty(PARAMETER, "yes");
        assertEquals(false, nonSiUnitsOfNewlyLoadedClass());
        System.clearProperty(PARAMETER);
        assertEquals(false, nonSiUnitsOfNewlyLoadedClass());
    }

    /** Loads StorageAPIConstants anew, so that its static fields are read again. */
    private static Object nonSiUnitsOfNewlyLoadedClass() throws Exception {
        String name = StorageAPIConstants.class.getName();
        ClassLoader loader = new ClassLoader(StorageAPIConstantsTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                // Classes outside StorageAPIConstants go to the parent as usual. The class and its
                // nested classes, whose names share its prefix, are defined here from the parent's
                // class files. They therefore live in one loader, and their static initialisers
                // run again.
                if (!className.startsWith(name)) {
                    return super.loadClass(className, resolve);
                }
                try (InputStream in = getParent().getResourceAsStream(className.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(className, bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(className, e);
                }
            }
        };
        // getField finds only public fields. Field.get initialises the fresh class first, which is
        // when the property is read, and returns the static value boxed.
        return loader.loadClass(name).getField("NON_SI_UNITS_NEEDED").get(null);
    }
}
