/*
 * Checks how SANUtil reads the monitor catalogue of a storage template: grouping monitors, listing
 * graphs with their selection and thresholds, minimum intervals, polled data lookups and product
 * metadata. All tests share one catalogue built once, so none of them may change it.
 */
package com.me.opstor.utils;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import static com.me.opstor.TestHost.device;
import static com.me.opstor.TestHost.insert;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SANUtilCatalogueTest {

    /** Two monitors of the Inspur template: CPU (a performance monitor with a threshold) and a custom one. */
    @BeforeAll
    static void catalogue() throws Exception {
        insert("DevicePackage", "DEVICETYPEID", 5L, "DEVICETYPE", "Inspur Storage");
        insert("PROTOCOLDETAILS", "PROTOCOLID", 1L, "PROTOCOLNAME", "SNMP");
        insert("MONITORDETAILS", "MONITORID", 10L, "NAME", "Performance");
        insert("MONITORDETAILS", "MONITORID", 78L, "NAME", "Custom Storage Monitors");
        // Each row is graph ID, graph name, display name, interval and monitor ID; graph 1 falls
        // under Performance (10) and graph 2 under the custom monitor (78).
        Object[][] graphs = {{1L, "InspurCPU", "CPU Utilization", 300L, 10L}, {2L, "InspurCustom", "Custom", 900L, 78L}};
        for (Object[] graph : graphs) {
            insert("GRAPHDETAILS", "GRAPHID", graph[0], "GRAPHNAME", graph[1], "DISPLAYNAME", graph[2], "DESCRIPTION", "of " + graph[1]);
            // The OID is ".1." plus the graph ID, so CPU polls ".1.1", which the polled data below
            // and the profile test use.
            insert("POLLDATATEMPLATE", "GRAPHID", graph[0], "PROTOCOLID", 1L, "TIMEINTERVAL", graph[3], "OID", ".1." + graph[0]);
            insert("StorageModelToGraph", "DEVICETYPEID", 5L, "GRAPHID", graph[0], "MININTERVAL", graph[3]);
            insert("STORAGEGRAPHS", "GRAPHID", graph[0], "MONITORID", graph[4]);
        }
        insert("THRESHOLDTEMPLATE", "GRAPHID", 1L, "PROTOCOLNAME", "true");
        device("inspur31", "Inspur Storage", "RAID", "127.0.0.31");
        // Only CPU is polled on inspur31, with polled data ID 31; this is what marks it selected
        // and what getPD finds.
        PollAPI.getInstance().addPolledData(new PolledData(31, "InspurCPU", "inspur31", "SNMP", ".1.1"));
    }

    @Test
    void groupsTheMonitorsOfATemplate() throws Exception {
        Map monitors = new SANUtil().getAllStorageMonitors("Inspur Storage", "inspur31");
        // Monitors are grouped by monitor name, IDs come back as strings, and isSelected follows
        // whether the device has polled data for the graph.
        assertEquals(List.of(Map.of("ID", "1", "DisplayName", "CPU Utilization", "isSelected", "true")), monitors.get("Performance"));
        assertEquals(List.of(Map.of("ID", "2", "DisplayName", "Custom", "isSelected", "false")),
                monitors.get("Custom Storage Monitors"));

        Properties selected = new Properties();
        // Selection here is keyed by the graph ID as a Long, so graph 2 is marked selected, while
        // CPU, absent from it, is not.
        selected.put(2L, "InspurCustom");
        Map graphs = new SANUtil().getStorageTemplateGraphs(selected, "Inspur Storage");
        Map cpu = (Map) ((List) graphs.get("Performance")).get(0);
        assertEquals(Map.of("DISPLAYNAME", "CPU Utilization", "Description", "of InspurCPU", "GRAPHID", 1L, "Protocol", "SNMP",
                "interval", 300L, "isCustomGraph", "false", "isSelected", "false", "name", "InspurCPU"), cpu);
        Map custom = (Map) ((List) graphs.get("Custom Storage Monitors")).get(0);
        assertEquals("true", custom.get("isCustomGraph"));
        assertEquals("true", custom.get("isSelected"));
        // An unknown template yields an empty map rather than null.
        assertTrue(new SANUtil().getStorageTemplateGraphs(selected, "Unknown").isEmpty());
    }

    @Test
    void showsThresholdsForAMonitorProfile() {
        Map graphs = new SANUtil().getStorageTemplateGraphs(new Properties(), "Inspur Storage", true);
        Map cpu = (Map) ((List) graphs.get("Performance")).get(0);
        // With the profile flag, the same CPU graph reports interval 5 where the plain form gave
        // 300, and it also carries its OID and threshold state.
        assertEquals(5L, cpu.get("interval"));
        assertEquals(".1.1", cpu.get("oid"));
        assertEquals("true", cpu.get("thresholdEnabled"));
        assertEquals("false", ((Map) ((List) graphs.get("Custom Storage Monitors")).get(0)).get("thresholdEnabled"));
    }

    @Test
    void findsIntervalsAndPolledData() {
        assertEquals(900L, SANUtil.getMinimumInterval("inspur31", "InspurCustom"));
        // Minimum intervals come from StorageModelToGraph, 900 for the custom graph; a graph with
        // no row gives -1.
        assertEquals(-1L, SANUtil.getMinimumInterval("inspur31", "Unknown"));
        assertEquals(31L, SANUtil.getPD("inspur31", "InspurCPU").getId());
        // The custom graph has a template but no polled data on the device, so getPD finds
        // nothing.
        assertNull(SANUtil.getPD("inspur31", "InspurCustom"));
    }

    @Test
    void readsTheProductMetadataFiles() throws Exception {
        Map details = new SANUtil().getSupportedModelsAndPrerequisites("Inspur Storage");
        // An unknown template gives null here, not an empty map.
        assertEquals("Inspur storage arrays with an SNMP agent", details.get("SupportedModels"));
        assertEquals(List.of("opstor.prerequisite.information", "opstor.prerequisite.inspur.snmp.enabled",
                "opstor.prerequisite.inspur.snmp.credential"), details.get("Prerequisites"));
        assertNull(new SANUtil().getSupportedModelsAndPrerequisites("Unknown"));

        assertEquals("StorageStatsData", SANUtil.loadStatsDataTableList().getProperty("Inspur Storage"));
        assertEquals("%", SANUtil.storageMatchProps().getProperty("oid"));
    }
}
