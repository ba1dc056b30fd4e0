/*
 * Holds the shared constants of the storage API layer: credential types and their map tables,
 * database table names, and numeric ids for modules, components, summaries, port types, hardware
 * types and statuses, plus a registry from device-type keys to poller class names. Loading the
 * class runs a static block that fills the component-name map, the component-table map and the
 * poller registry, so they are ready before any static method runs. The credential-table and
 * test-protocol maps are built on the first call of their getters. getComponentName and
 * getTableName turn an int id into a display name or table name through those maps, and every map
 * handed out is the live shared instance.
 */
package com.me.opstor.utils.storageapi;

import com.adventnet.nms.util.NmsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and no instance state is declared, so the class is used only through its
 * constants and static lookups.
 */
public class StorageAPIConstants {

    /**
     * monitor Ids
     *
     */
    public static final long CUSTOM_MONITORID = 78L;

    /**
     *
     * Credentials Type and their Map Table Names
     *
     */
    public static final String SNMP_CREDENTIAL = "SNMP";
    /**
     * These table names are paired with the credential type strings in
     * getCredentialTypeVsTableMap, so a credential type such as SNMP resolves to its map table
     * SNMPCredentialMap.
     */
    public static final String SNMP_MAP_TABLE = "SNMPCredentialMap";

    public static final String SMI_CREDENTIAL = "SMI";
    public static final String SMI_MAP_TABLE = "SANSMICredentialMap";

    public static final String CLI_CREDENTIAL = "CLI";
    public static final String CLI_MAP_TABLE = "SANCLICredentialMap";

    public static final String STORAGEAPI_CREDENTIAL = "StorageAPI";
    public static final String STORAGEAPI_MAP_TABLE = "SANStorageAPICredentialMap";
    
    public static final String STORAGETOKEN_CREDENTIAL = "StorageToken";
    /**
     * StorageToken shares its map table name with StorageAPI, so both credential types resolve to
     * SANStorageAPICredentialMap and the credential map holds six keys but only five distinct
     * tables.
     */
    public static final String STORAGETOKEN_MAP_TABLE =  "SANStorageAPICredentialMap";
    
    public static final String NETAPPAPI_CREDENTIAL = "NetAppAPI";
    public static final String NETAPPAPI_MAP_TABLE = "SANNetAppAPICredentialMap";

    /**
     * No credential type is paired with this table in the credential-type map, so it is reached
     * only through this constant.
     */
    public static final String SECONDARY_MAP_TABLE = "SANSecondaryCredentialMap";
    /**
     *
     * Common Secondary Constants
     *
     */
    public static final String STORAGE_ADDITIONAL_PROPS_TABLE = "StorageAdditionalProps";
    /**
     * Read as a Java date pattern, this gives a two-digit day, the short month name, a four-digit
     * year and a 24-hour time to the second; the month text follows the locale of the formatter
     * that uses it.
     */
    public static final String STORAGE_DATE_FORMAT = "dd MMM yyyy HH:mm:ss";

    /**
     * Table Name
     *
     */
    public static final String RAID_TABLE = "Raid";

    public static final String PRODUCTINFO_TABLE = "ProductInfo";
    public static final String CHASSIS_TABLE = "STORAGECHASSIS";
    public static final String CONTROLLER_TABLE = "RaidController";
    public static final String HARDWARE_TABLE = "STORAGEHARDWAREDETAILS";
    public static final String MEMORY_TABLE = "STORAGEMEMORYDETAILS";
    public static final String PORTTYPE_TABLE = "STORAGEPORTTYPE";
    public static final String PORT_TABLE = "STORAGEPORTDETAILS";
    public static final String PORTWWN_TABLE = "STORAGEPORTWWN";
    public static final String PORTINITIATOR_TABLE = "STORAGEPORTINITIATOR";
    public static final String STORAGEPOOL_TABLE = "STORAGEPOOLDETAILS";
    public static final String VOLUME_TABLE = "STORAGEVOLUMEINFO";
    public static final String VOLUMEGROUP_TABLE = "STORAGEVOLUMEGROUP";
    public static final String SNAPSHOT_TABLE = "STORAGESNAPSHOTDETAILS";
    public static final String HOST_TABLE = "STORAGEHOSTNAME";
    public static final String HOSTDETAILS_TABLE = "STORAGEHOSTDETAILS";
    public static final String HOSTGROUP_TABLE = "STORAGEHOSTGROUP";
    public static final String HOSTGROUPTOHOST_TABLE = "STORAGEHOSTGROUPTOHOST";
    public static final String HOSTWWN_TABLE = "STORAGEHOSTWWN";
    public static final String STORAGEGROUP_TABLE = "STORAGEGROUPDETAILS";
    public static final String FOLDER_TABLE = "STORAGEFOLDERINFO";
    public static final String NODE_TABLE = "STORAGENODEDETAILS";
    public static final String MONITOR_TABLE = "StorageModelToGraph";
    public static final String SANSEED_TABLE = "SANSeed";

    public static final String LUN_TABLE = "STORAGELUNDETAILS";
    public static final String LUNGROUP_TABLE = "STORAGELUNGROUPDETAILS";
    public static final String FILESYSTEM_TABLE = "STORAGEFILESYSTEMDETAILS";
    public static final String SHAREDINFO_TABLE = "STORAGESHAREDINFO";
    public static final String MAPVIEW_TABLE = "STORAGEMAPPINGVIEW";
    public static final String DISKPOOL_TABLE = "STORAGEDISKPOOLDETAILS";
    public static final String QTREE_TABLE = "STORAGEQTREEDETAILS";
    public static final String AGGREGATE_TABLE = "STORAGEAGGREGATEDETAILS";
    public static final String SHELF_TABLE = "STORAGESHELFDETAILS";
    public static final String VSERVER_TABLE = "STORAGEVSERVERDETAILS";
    public static final String STORAGECOMPONENTS_TABLE = "StorageComponents";
    public static final String STORAGECOMPONENTSMAPPING_TABLE = "StorageComponentMapping";
    public static final String UMDSTOAREGDATA_TABLE = "UMDSTORAGEDATA";
    /**
     * DISK_COMPONENT is not paired with this table in componentVsTable, so code that needs the
     * disk table must use this constant directly.
     */
    public static final String DISK_TABLE = "SANDiskDrive";
    public static final String CAPACITY_SUMMARY_TABLE = "StorageCapacitySummary";
    public static final String STATUS_SUMMARY_TABLE = "StorageStatusSummary";
    public static final String STORAGE_IGNORE_INSTANCE = "StorageIgnoredInstance";

    /**
     * Modules
     *
     */
    public static final int DEVICE_COMPONENT = 1001;
    /**
     * Module ids start at 1001 so they cannot clash with component ids 0 to 27 or summary ids 101
     * and 102; all three groups share the key space of storageComponentvsId, where a repeated id
     * would silently overwrite an earlier name.
     */
    public static final int MONITOR_OPERATION = 1002;
    public static final int DB_OPERATION = 1003;
    public static final int COMMUNICATION = 1004;
    public static final int PARSER_OPERATION = 1005;

    /**
     *
     * Components
     *
     */
    public static final int RAID_COMPONENT = 0;
    /**
     * Component ids run without gaps from 0 to 27 and key both componentVsTable and
     * storageComponentvsId; a new component needs a fresh id outside the module and summary
     * values, and an entry in each map that should know it.
     */
    public static final int CONTROLLER_COMPONENT = 1;
    public static final int PORT_COMPONENT = 2;
    public static final int NODE_COMPONENT = 3;
    public static final int CHASSIS_COMPONENT = 4;
    public static final int HARDWARE_COMPONENT = 5;
    public static final int HOST_COMPONENT = 6;
    public static final int DISK_COMPONENT = 7;
    public static final int STORAGEPOOL_COMPONENT = 8;
    public static final int VOLUME_COMPONENT = 9;
    public static final int FOLDER_COMPONENT = 10;
    public static final int VOLUMEGROUP_COMPONENT = 11;
    public static final int SNAPSHOT_COMPONENT = 12;
    public static final int HOSTGROUP_COMPONENT = 13;
    public static final int MEMORY_COMPONENT = 14;
    public static final int LUN_COMPONENT = 15;
    public static final int LUNGROUP_COMPONENT = 16;
    public static final int FILESYSTEM_COMPONENT = 17;
    public static final int SHARED_COMPONENT = 18;
    public static final int DISKPOOL_COMPONENT = 19;
    public static final int AGGREGATE_COMPONENT = 20;
    public static final int QUOTA_COMPONENT = 21;
    public static final int QTREE_COMPONENT = 22;
    public static final int MAPPINGVIEW_COMPONENT = 23;
    public static final int PORTCONNECTION_COMPONENT = 24;
    public static final int SHELF_COMPONENT = 25;
    public static final int VIRTUALSERVER_COMPONENT = 26;
    public static final int STORAGEGROUP_COMPONENT = 27;


    /**
     *
     * Summary Types
     *
     */
    public static final int STATUS_SUMMARY = 101;
    /**
     * Summary ids sit between the component and module ranges so they can share both lookup maps;
     * for example getTableName(101) gives StorageStatusSummary.
     */
    public static final int CAPACITY_SUMMARY = 102;


    /**
     *
     * Port Types
     *
     */
    public static final long UNKNOWN_PORT = 1L;
    /**
     * Port type codes are long values from 1 to 22 and overlap the hardware type codes below, so
     * 2L means an Ethernet port or a fan depending on which kind of record holds it.
     */
    public static final long ETHERNET_PORT = 2L;
    public static final long SAS_PORT = 3L;
    public static final long FC_PORT = 4L;
    public static final long INFINIBAND_PORT = 5L;
    public static final long FCOE_PORT = 6L;
    public static final long SERIAL_PORT = 7L;
    public static final long LIF_PORT = 8L;
    public static final long ISCSI_PORT = 9L;
    public static final long IFCP_PORT = 10L;
    public static final long AOE_PORT = 11L;
    public static final long VLAN_PORT = 12L;
    public static final long VIRUTALIP_PORT = 13L;
    public static final long INTERFACE_GROUP_PORT = 14L;
    public static final long PHYSICAL_PORT = 15L;
    public static final long SCSI_PORT = 16L;
    public static final long ESCON_PORT = 17L;
    public static final long FICON_PORT = 18L;
    public static final long ENAS_PORT = 19L;
    public static final long EXPANDER_PORT = 20L;
    public static final long NETWORK_PORT = 21L;
    public static final long AGGREGATE_PORT = 22L;

    /**
     *
     * HardWare Types
     *
     */
    public static final long UNKNOWN_HARDWARE = 1L;
    /**
     * Hardware type codes run from 1 to 8, with 1 as the unknown code, as for ports.
     */
    public static final long FAN_HARDWARE = 2L;
    public static final long POWERSUPPLY_HARDWARE = 3L;
    public static final long TEMPERATURE_HARDWARE = 4L;
    public static final long BATTERY_HARDWARE = 5L;
    public static final long SYSTEMCAPACITOR_UNIT = 6L;
    public static final long SFP_UNIT = 7L;
    public static final long UPS_HARDWARE = 8L;

    /**
     * Status Type
     *
     */
    public static final int ONLINE_STATUS = 0;
    /**
     * Status codes start at 0, so an int field left at its Java default value reads as
     * ONLINE_STATUS.
     */
    public static final int OFFLINE_STATUS = 1;
    public static final int SPARE_STATUS = 2;

    /**
     *
     * Credential type Vs Map Table Name
     */
    private static Map<String, String> credentialTypevsMapTable = null;

    /**
     *
     * ApiPoller List
     *
     */
    public static final Map<String, String> API_POLLERLIST = new HashMap<>();

    /**
     *
     * StorageComponent VS ID
     */
    private static Map<Integer, String> storageComponentvsId = null;

    /*
     * Component VS Table
     */
    private static Map<Integer, String> componentVsTable = null;

    /**
     *
     * StorageTestProtocols
     *
     */
    private static Map<String, String> supportedTestProtocol = null;

    /**
     * Read once when the class loads: Boolean.parseBoolean yields true only for the text true in
     * any letter case, so a missing parameter (null) or any other value gives false, and later
     * changes to the parameter are not seen by this field.
     */
    public static final boolean NON_SI_UNITS_NEEDED = Boolean.parseBoolean(NmsUtil.getParameter("STORAGE_MONITORING_ENABLE_UNITS_NON_SI"));

    static {
        // Static initialisers run in textual order, so the field initialisers above that set these
        // maps to null have already run; moving this block above those declarations would let the
        // null assignments wipe out the maps it fills.
        populateComponentVsId();
        populateComponentVsTable();
        // Keys are device-type ids written as strings, so a lookup must use the string form, for
        // example "110" rather than the number 110, which finds nothing. Several keys share one
        // poller class, such as 73 and 106 for OntapClusterPoller, and an unlisted key gives null
        // from get.
        API_POLLERLIST.put("72", "com.me.opstor.utils.storageapi.PureStorageAPIPoller");
        API_POLLERLIST.put("71", "com.me.opstor.utils.storageapi.NimbleApiPoller");
        API_POLLERLIST.put("70", "com.me.opstor.performance.DellCompellentPoller");
        API_POLLERLIST.put("73", "com.me.opstor.performance.OntapClusterPoller");
        API_POLLERLIST.put("74", "com.me.opstor.utils.storageapi.HuaweiStorageAPIPoller");
        API_POLLERLIST.put("75", "com.me.opstor.utils.storageapi.HitachiStorageApiPoller");
        API_POLLERLIST.put("76", "com.me.opstor.utils.storageapi.FujitsuStorageApiPoller");
        API_POLLERLIST.put("78", "com.me.opstor.utils.storageapi.HuaweiDeviceSMIPoller");
        API_POLLERLIST.put("79", "com.me.opstor.utils.storageapi.HuaweiClusterAPIPoller");
        API_POLLERLIST.put("80", "com.me.opstor.utils.storageapi.FusionStorageAPIPoller");
        API_POLLERLIST.put("81", "com.me.opstor.utils.storageapi.INFINIStorageAPIPoller");
        API_POLLERLIST.put("34", "com.me.opstor.utils.storageapi.EMCSymmetrixSMIPoller");
        API_POLLERLIST.put("82", "com.me.opstor.performance.HPEStoragePoller");
        API_POLLERLIST.put("83", "com.me.opstor.utils.storageapi.KaminarioAPIPoller");
        API_POLLERLIST.put("86", "com.me.opstor.performance.IBMDSStoragePoller");
        API_POLLERLIST.put("51", "com.me.opstor.performance.HPThreeParPoller");
        API_POLLERLIST.put("85", "com.me.opstor.performance.EMCIsilonAPIPoller");
        API_POLLERLIST.put("84", "com.me.opstor.performance.QNAPStoragePoller");
        API_POLLERLIST.put("87", "com.me.opstor.performance.IBMFS840Poller");
        API_POLLERLIST.put("88", "com.me.opstor.performance.EMCUnityAPIPoller");
        API_POLLERLIST.put("90", "com.me.opstor.IBMSpectrumAPIPoller");
        API_POLLERLIST.put("92", "com.me.opstor.utils.storageapi.HPEStorOnceAPIPoller");
        API_POLLERLIST.put("91", "com.me.opstor.utils.storageapi.HPEPRIMERAAPIPoller");
        API_POLLERLIST.put("93", "com.me.opstor.utils.storageapi.Fusion8xAPIPoller");
        API_POLLERLIST.put("94", "");
        API_POLLERLIST.put("95", "com.me.opstor.utils.storageapi.UnisphereSMIPoller");
        API_POLLERLIST.put("96", "com.me.opstor.utils.storageapi.HPEXP8ApiPoller");
        API_POLLERLIST.put("69", "com.me.opstor.performance.NetappEPoller");
        API_POLLERLIST.put("97", "com.me.opstor.utils.storageapi.DellME4ApiPoller");
        API_POLLERLIST.put("98", "com.me.opstor.performance.TegileAPIPoller");
        API_POLLERLIST.put("100", "com.me.opstor.utils.storageapi.HPEMSAApiPoller");
        API_POLLERLIST.put("99", "com.me.opstor.performance.PowerStoreAPIPoller");
        API_POLLERLIST.put("101", "com.me.opstor.performance.HitachiNASAPIPoller");
        API_POLLERLIST.put("102", "com.me.opstor.performance.LenovoStorageAPIPoller");
        API_POLLERLIST.put("103", "com.me.opstor.performance.IBMDSApiPoller");
        API_POLLERLIST.put("104", "com.me.opstor.performance.OracleZFSStorageAPIPoller");
        API_POLLERLIST.put("105", "com.me.opstor.performance.LenovoStorageAPIPoller");
        API_POLLERLIST.put("106", "com.me.opstor.performance.OntapClusterPoller");
        API_POLLERLIST.put("107", "com.me.opstor.performance.PowerMaxAPIPoller");
        API_POLLERLIST.put("108", "com.me.opstor.utils.storageapi.HPEMSAApiPoller");
        // Key 110 selects InspurAPIPoller, which gathers performance data through InspurUtil and
        // may first rebuild its instance builder from the device's StorageAPI-SNMP details when
        // the given builder has no SNMP version.
        API_POLLERLIST.put("110", "com.me.opstor.utils.storageapi.InspurAPIPoller");
    }

    /**
     * Called only from the static block, so the map is complete before getComponentName can be
     * reached.
     */
    private static void populateComponentVsId() {
        // This uses double-brace initialisation, an anonymous raw HashMap subclass. The int
        // constants are autoboxed to Integer, so lookups with an int componentType match these
        // keys.
        storageComponentvsId = new HashMap() {
            {
                put(MONITOR_OPERATION, "Performance Monitor");
                put(DEVICE_COMPONENT, "Device");
                put(DB_OPERATION, "DB");
                put(COMMUNICATION, "Communication");
                put(CONTROLLER_COMPONENT, "Controller");
                put(PORT_COMPONENT, "Port");
                put(NODE_COMPONENT, "Node");
                put(CHASSIS_COMPONENT, "Chassis");
                put(HARDWARE_COMPONENT, "Hardware");
                put(HOST_COMPONENT, "Host");
                put(DISK_COMPONENT, "Disk");
                put(STORAGEPOOL_COMPONENT, "Storage Pool");
                put(VOLUME_COMPONENT, "Volume");
                put(FOLDER_COMPONENT, "Folder");
                put(VOLUMEGROUP_COMPONENT, "Volume Group");
                put(SNAPSHOT_COMPONENT, "Snapshot");
                put(HOSTGROUP_COMPONENT, "Host Group");
                put(MEMORY_COMPONENT, "Memory");
                put(LUN_COMPONENT, "Lun");
                put(LUNGROUP_COMPONENT, "Lun Group");
                put(FILESYSTEM_COMPONENT, "File System");
                put(SHARED_COMPONENT, "Shared");
                put(DISKPOOL_COMPONENT, "Diskpool");
                put(AGGREGATE_COMPONENT, "Aggregate");
                put(QUOTA_COMPONENT, "Quota");
                put(QTREE_COMPONENT, "Qtree");
                put(MAPPINGVIEW_COMPONENT, "Mapping View");
                put(PORTCONNECTION_COMPONENT, "Port Connection");
                put(SHELF_COMPONENT, "Shelf");
                put(VIRTUALSERVER_COMPONENT, "Virtual Server");
                put(STORAGEGROUP_COMPONENT, "Storage Group");
                put(STATUS_SUMMARY, "Status Summary");
                put(CAPACITY_SUMMARY, "Capacity Summary");
            }
        };
    }

    /**
     * Builds the map on the first call and returns that same instance on every later call; nothing
     * is copied, so a caller that puts or removes an entry changes it for all callers. With the
     * current pairs, get("CLI") gives SANCLICredentialMap and an unknown type gives null.
     */
    public static Map<String, String> getCredentialTypeVsTableMap() {
        if (credentialTypevsMapTable == null) {
            credentialTypevsMapTable = new HashMap<>();
            credentialTypevsMapTable.put(SNMP_CREDENTIAL, SNMP_MAP_TABLE);
            credentialTypevsMapTable.put(SMI_CREDENTIAL, SMI_MAP_TABLE);
            credentialTypevsMapTable.put(CLI_CREDENTIAL, CLI_MAP_TABLE);
            credentialTypevsMapTable.put(STORAGEAPI_CREDENTIAL, STORAGEAPI_MAP_TABLE);
            credentialTypevsMapTable.put(STORAGETOKEN_CREDENTIAL, STORAGETOKEN_MAP_TABLE);
            credentialTypevsMapTable.put(NETAPPAPI_CREDENTIAL, NETAPPAPI_MAP_TABLE);

        }
        return credentialTypevsMapTable;
    }

    /**
     * Maps a test protocol name to a fully qualified class name, built lazily like the credential
     * map and shared the same way; a name outside the four listed, for example SNMP, gives null.
     */
    public static Map<String, String> getSupportedTestProtocols() {
        if (supportedTestProtocol == null) {
            supportedTestProtocol = new HashMap<>();
            supportedTestProtocol.put("StorageRESTAPI", "com.me.opstor.utils.storageapi.StorageAPIPoller");
            supportedTestProtocol.put("StorageSMI", "com.me.opstor.performance.StorageSMIPoller");
            supportedTestProtocol.put("NETAPP_SMI", "com.me.opstor.performance.NetappSMIPollProvider");
            supportedTestProtocol.put("RAID", "com.me.opstor.performance.RAIDCapacityPollProvider");

        }
        return supportedTestProtocol;
    }

    /**
     * Because the anonymous map is raw, the compiler does not check entry types: putting a long
     * port or hardware code here would box to Long and never match the Integer that an int lookup
     * boxes to.
     */
    private static void populateComponentVsTable() {
        // Port connections are kept in the port initiator table.
        componentVsTable = new HashMap() {
            {
                put(SHELF_COMPONENT, SHELF_TABLE);
                put(HARDWARE_COMPONENT, HARDWARE_TABLE);
                put(CHASSIS_COMPONENT, CHASSIS_TABLE);
                put(PORTCONNECTION_COMPONENT, PORTINITIATOR_TABLE);
                put(VOLUME_COMPONENT, VOLUME_TABLE);
                put(VOLUMEGROUP_COMPONENT, VOLUMEGROUP_TABLE);
                put(SNAPSHOT_COMPONENT, SNAPSHOT_TABLE);
                put(HOST_COMPONENT, HOST_TABLE);
                put(NODE_COMPONENT, NODE_TABLE);
                put(STORAGEPOOL_COMPONENT, STORAGEPOOL_TABLE);
                put(FOLDER_COMPONENT, FOLDER_TABLE);
                put(HOSTGROUP_COMPONENT, HOSTGROUP_TABLE);
                put(MEMORY_COMPONENT, MEMORY_TABLE);
                put(LUN_COMPONENT, LUN_TABLE);
                put(LUNGROUP_COMPONENT, LUNGROUP_TABLE);
                put(MAPPINGVIEW_COMPONENT, MAPVIEW_TABLE);
                put(FILESYSTEM_COMPONENT, FILESYSTEM_TABLE);
                put(SHARED_COMPONENT, SHAREDINFO_TABLE);
                put(DISKPOOL_COMPONENT, DISKPOOL_TABLE);
                put(AGGREGATE_COMPONENT, AGGREGATE_TABLE);
                put(QTREE_COMPONENT, QTREE_TABLE);
                put(VIRTUALSERVER_COMPONENT, VSERVER_TABLE);
                put(STATUS_SUMMARY, STATUS_SUMMARY_TABLE);
                put(CAPACITY_SUMMARY, CAPACITY_SUMMARY_TABLE);
                put(STORAGEGROUP_COMPONENT, STORAGEGROUP_TABLE);
            }
        };
    }

    /**
     * Example: getComponentName(24) gives Port Connection and getComponentName(1002) gives
     * Performance Monitor.
     */
    public static String getComponentName(int componentType) {
        // Ids with no entry, such as 0 or 1005, give "Internal" instead of null.
        return storageComponentvsId.getOrDefault(componentType, "Internal");
    }

    /**
     * A plain get, so ids without an entry give null: RAID (0), controller (1), port (2), disk
     * (7), quota (21) and every module id, even though a PORT_TABLE constant exists.
     * getTableName(24) gives STORAGEPORTINITIATOR, and callers must handle the null case.
     */
    public static String getTableName(int componentType) {
        return componentVsTable.get(componentType);
    }
}
