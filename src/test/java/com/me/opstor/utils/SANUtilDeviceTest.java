/*
 * Checks SANUtil's handling of storage managed objects: telling storage devices and templates
 * apart, creating and updating objects, naming on a probe, deleting a device with its SAN rows,
 * cleaning stale entries, counting devices and reading additional properties. Probe mode is
 * switched on through system properties by onProbe and cleared after each test, so tests that
 * don't call onProbe run without it.
 */
package com.me.opstor.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opmanager.extranet.remote.communication.fw.ITOMEEDataTransfer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.me.opstor.TestHost.child;
import static com.me.opstor.TestHost.device;
import static com.me.opstor.TestHost.insert;
import static com.me.opstor.TestHost.props;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SANUtilDeviceTest {

    @AfterEach
    void standalone() {
        // Clearing both properties after every test keeps probe naming, which appends the probe ID
        // to names, from leaking into later tests.
        System.clearProperty("serverRole");
        System.clearProperty("probeKey");
    }

    private static void onProbe(String probeID) {
        System.setProperty("serverRole", "2");
        System.setProperty("probeKey", probeID);
    }

    private static DataObject rows(String table, String column, Object value) throws Exception {
        return DataAccess.get(table, new Criteria(new Column(table, column), value, 0));
    }

    @Test
    void identifiesStorageDevicesAndTemplates() throws Exception {
        OpManagerObject raid = device("array1", "Inspur Storage", "RAID", "127.0.0.2");
        device("server1", "Linux", "Server", "127.0.0.3");
        child("array1_ctrl", "RAIDController", "array1");
        assertTrue(SANUtil.isStorageDevice("array1"));
        assertTrue(SANUtil.isStorageDevice(raid));
        assertFalse(SANUtil.isStorageDevice("server1"));
        // A child object, here a RAID controller under array1, is not a storage device itself.
        assertFalse(SANUtil.isStorageDevice("array1_ctrl"));
        assertTrue(SANUtil.checkStorageDevice("array1"));
        assertFalse(SANUtil.checkStorageDevice("server1"));
        // checkStorageDevice also answers false for a name that has no managed object.
        assertFalse(SANUtil.checkStorageDevice("unknown"));
        assertEquals("Inspur Storage", SANUtil.getTypeByMoName("array1"));
        assertNull(SANUtil.getTypeByMoName("unknown"));
        assertEquals("array1", SANUtil.getParent("array1_ctrl"));
        // A device created without parentKey has no parent.
        assertNull(SANUtil.getParent("array1"));

        insert("SANSeed", "ID", 200L, "DEVICETYPE", "Tape One", "CATEGORY", "TapeLibrary", "PROVIDER", "SNMP");
        insert("SANSeed", "ID", 201L, "DEVICETYPE", "Switch One", "CATEGORY", "FCSwitch", "PROVIDER", "SNMP");
        insert("SANSeed", "ID", 202L, "DEVICETYPE", "Old Array", "CATEGORY", "RAID", "PROVIDER", "CLI", "DEPRECATED", true);
        Map templates = SANUtil.getDeviceTemplates();
        // Templates are grouped by category under the keys raid, tapeLibrary and fcswitchMap; the
        // deprecated Old Array is absent from the RAID list.
        assertEquals(List.of("Inspur Storage"), templates.get("raid"));
        assertEquals(List.of("Tape One"), templates.get("tapeLibrary"));
        assertEquals(List.of("Switch One"), templates.get("fcswitchMap"));
        // providerMap gives each template's provider string, the form SANDiscoveryUtil splits on
        // "-"; deprecated templates are left out.
        assertEquals("StorageAPI-SNMP", ((Map) templates.get("providerMap")).get("Inspur Storage"));
        assertFalse(((Map) templates.get("providerMap")).containsKey("Old Array"));
    }

    @Test
    void createsAndUpdatesADevice() throws Exception {
        ManagedObject created = device("array2", "Inspur Storage", "RAID", "127.0.0.4");
        assertNotNull(created.getMoID());
        // Creating the device records its name, IP and netmask as one interface in DiscoveryUtil.
        assertTrue(DiscoveryUtil.getInstance().interfaces.stream()
                .anyMatch(added -> List.of(added).equals(List.of("array2", "127.0.0.4", "255.255.255.0"))));

        Properties update = props("name", "array2", "displayName", "Array Two", "type", "Inspur Storage", "category", "RAID");
        // A second createMO with an existing name updates that object: the MoID stays the same and
        // only one ManagedObject row remains.
        ManagedObject updated = SANUtil.createMO(update);
        assertEquals(created.getMoID(), updated.getMoID());
        assertEquals("Array Two", SANUtil.getDisplayName("array2"));
        assertEquals(1, count(rows("ManagedObject", "NAME", "array2"), "ManagedObject"));
        // Off a probe, a display name becomes lower case without spaces, and an IP, when given, is
        // appended after a dot.
        assertEquals("array2", SANUtil.convertToMoName("Array 2"));
        assertEquals("array2.127.0.0.4", SANUtil.convertToMoName("Array 2", "127.0.0.4"));
    }

    @Test
    void namesADiskOnAProbeAndWritesItsAvailability() throws Exception {
        onProbe("7");
        // 120 characters, which with the probe suffix ".7" make 122, more than the 100 that
        // checkAndTrimMOName keeps.
        String longName = "d".repeat(60) + "e".repeat(60);
        ManagedObject disk = SANUtil.createMO(props("MO_TYPE", "DISK", "MO_NAME", longName, "MO_PARENT_NAME", "array3.7",
                "MO_DISPLAY_NAME", "Disk 1", "ONLINE_STATE", "Spare"));
        String expected = SANUtil.checkAndTrimMOName(longName + ".7");
        assertEquals(100, expected.length());
        // The trim drops characters from the middle: it keeps the first 49 and the last 51, so 49
        // d, 49 e and ".7" make 100.
        assertEquals("d".repeat(30) + "d".repeat(19) + "e".repeat(21) + "e".repeat(28) + ".7", expected);
        assertEquals(expected, disk.getName());
        // On a probe the object carries the probe ID and is expected to be unmanaged, and the
        // parent name is kept as given.
        assertEquals("7", disk.getUserProperty("probeID"));
        assertEquals("false", disk.getUserProperty("managed"));
        assertEquals("array3.7", SANUtil.getParent(expected));
        assertFalse(rows("SanAvailabilityState", "DEVICE_ID", disk.getMoID()).isEmpty());
        // Creating a disk also writes its availability rows, keyed by its MoID.
        assertFalse(rows("AvailabilityElementID", "ELEMENTID", disk.getMoID()).isEmpty());
        // On a probe, convertToMoName appends the probe ID instead.
        assertEquals("array4.7", SANUtil.convertToMoName("array4"));
    }

    @Test
    void deletesAHostWithItsHbaEntries() throws Exception {
        device("host1", "Host", "Server", "127.0.0.5");
        insert("SanManagedObject", "NAME", "host1", "DEVICE_ID", 501L);
        // host1_HBA0 goes with host1, but host10, which only shares the prefix, is kept.
        insert("SanManagedObject", "NAME", "host1_HBA0", "DEVICE_ID", 502L);
        insert("SanManagedObject", "NAME", "host10", "DEVICE_ID", 503L);
        assertTrue(SANUtil.deleteMOAndSANEntries("host1"));
        assertNull(TopoAPI.getInstance().getByName("host1"));
        assertTrue(rows("ManagedObject", "NAME", "host1").isEmpty());
        assertTrue(rows("SanManagedObject", "NAME", "host1").isEmpty());
        assertTrue(rows("SanManagedObject", "NAME", "host1_HBA0").isEmpty());
        assertFalse(rows("SanManagedObject", "NAME", "host10").isEmpty());
        // An empty name deletes nothing and returns false.
        assertFalse(SANUtil.deleteMOAndSANEntries(""));
    }

    @Test
    void cleansStaleStorageEntriesAndHandsThemOnFromAProbe() throws Exception {
        OpManagerObject raid = device("array5", "Inspur Storage", "RAID", "127.0.0.6");
        ManagedObject known = SANUtil.createMO(props("MO_TYPE", "DISK", "MO_NAME", "disk_known"));
        ManagedObject orphan = SANUtil.createMO(props("MO_TYPE", "DISK", "MO_NAME", "disk_orphan"));
        insert("SANDiskDrive", "DISK_ID", known.getMoID(), "PARENT_ID", raid.getMoID());
        // A SAN row and a MANAGEDOBJECTID row for ID 900, which has no managed object, make up a
        // stale entry.
        insert("SanManagedObject", "NAME", "gone", "DEVICE_ID", 900L);
        insert("MANAGEDOBJECTID", "MOID", 900L);
        onProbe("7");
        // The number of items handed on before the call, to compare with the number after it.
        int handed = ITOMEEDataTransfer.getInstance().handed.size();

        // disk_known keeps its parent link through SANDiskDrive; disk_orphan, with no such row,
        // loses its ManagedObject and ID rows; the stale ID 900 goes; and four items are handed to
        // ITOMEEDataTransfer.
        SANUtil.checkAndDeleteStorageDeviceInfo(raid);
        assertEquals("array5", SANUtil.getParent("disk_known"));
        assertTrue(rows("ManagedObject", "MOID", orphan.getMoID()).isEmpty());
        assertTrue(rows("MANAGEDOBJECTID", "MOID", orphan.getMoID()).isEmpty());
        assertTrue(rows("MANAGEDOBJECTID", "MOID", 900L).isEmpty());
        assertFalse(rows("MANAGEDOBJECTID", "MOID", known.getMoID()).isEmpty());
        assertEquals(handed + 4, ITOMEEDataTransfer.getInstance().handed.size());

        SANUtil.setManageStorageDisks("array5", false);
        Row disk = rows("ManagedObject", "NAME", "disk_known").getFirstRow("ManagedObject");
        assertEquals("false", disk.get("MANAGED"));
        // Unmanaging the array's disks sets MANAGED to "false" and STATE to 7 on each disk row.
        assertEquals(7, disk.get("STATE"));
    }

    @Test
    void countsDevicesAndRecordsDiskCounts() throws Exception {
        Properties before = new SANUtil().getOpStorDeviceCountsByCategory(1L, null);
        OpManagerObject raid = device("array6", "Inspur Storage", "RAID", "127.0.0.8");
        device("switch6", "Switch One", "FCSwitch", "127.0.0.9");
        child("disk6a", "DISK", "array6");
        child("disk6b", "DISK", "array6");
        Properties after = new SANUtil().getOpStorDeviceCountsByCategory(1L, null);
        // Counts are compared with those taken before, so devices from other tests don't matter;
        // the two DISK children add nothing to RAID.
        assertEquals((int) before.get("RAID") + 1, after.get("RAID"));
        assertEquals((int) before.get("FCSwitch") + 1, after.get("FCSwitch"));
        assertEquals(before.get("TapeLibrary"), after.get("TapeLibrary"));

        SANUtil.addIntoUMDStorageData(Map.of("array6", raid));
        // Calling twice leaves one UMDSTORAGEDATA row for the device, so a repeat updates rather
        // than adds; its COUNT is 2 and its NAME is the device type.
        SANUtil.addIntoUMDStorageData(Map.of("array6", raid));
        DataObject umd = rows("UMDSTORAGEDATA", "MOID", raid.getMoID());
        assertEquals(1, count(umd, "UMDSTORAGEDATA"));
        assertEquals(2L, umd.getFirstValue("UMDSTORAGEDATA", "COUNT"));
        assertEquals("Inspur Storage", umd.getFirstValue("UMDSTORAGEDATA", "NAME"));
    }

    @Test
    void readsTheAdditionalPropertiesOfOneDevice() throws Exception {
        insert("StorageAdditionalProps", "MOID", 71L, "PROPNAME", "firmware", "PROPVALUE", "2.1");
        insert("StorageAdditionalProps", "MOID", 72L, "PROPNAME", "firmware", "PROPVALUE", "3.0");
        DataObject props = SANUtil.getStorageAdditionalProps(71L);
        // Only the row of MOID 71 comes back, not the one of MOID 72.
        assertEquals(1, count(props, "StorageAdditionalProps"));
        assertEquals("2.1", props.getFirstValue("StorageAdditionalProps", "PROPVALUE"));
    }

    private static int count(DataObject dataObject, String table) {
        int count = 0;
        // The loop body only counts; next() in the update part advances the iterator.
        for (Iterator<Row> rows = dataObject.getRows(table); rows.hasNext(); rows.next()) {
            count++;
        }
        return count;
    }
}
