/*
 * Static helpers for storage-device monitoring. They classify managed objects as storage by
 * category, create topology objects with length-trimmed and optionally probe-suffixed names, and
 * build SNMP targets and tables from property maps. They also add instance-data rows, query graph
 * and monitor metadata, test and associate device credentials, clean up stale disk and SAN rows,
 * and run external commands. Most database changes go through DataAccess and are often forwarded
 * with ITOMEEDataTransfer, usually only when the server role is 2. Shared state lives in the
 * public static lists and maps and in statsDataProperties, which only loadStatsDataTableList
 * fills. Cleanup runs in a fixed order: the disk-to-RAID map is built, disk parent keys are
 * repaired, then stale SAN rows are removed.
 */
package com.me.opstor.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.api.APIDBUtil;
import com.adventnet.me.opmanager.server.api.APIUtil;
import com.adventnet.me.opmanager.server.devicetype.DevicePackageHandler;
import com.adventnet.me.opmanager.server.discovery.DiscoveryUtil;
import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.me.opmanager.server.discovery.SnmpV3CredentialManager;
import com.adventnet.me.opmanager.server.util.BulkOperationsUtil;
import com.adventnet.me.opmanager.server.util.CredentialTest;
import com.adventnet.me.opmanager.server.util.CredentialsUtil;
import com.adventnet.me.opmanager.server.util.GroupUserUtil;
import com.adventnet.me.opmanager.server.util.OpManagerDBUtil;
import com.adventnet.me.opmanager.server.util.UserScopeUtil;
import com.adventnet.me.opmanager.server.util.UserUtil;
import com.adventnet.me.opmanager.server.util.XmlUtil;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDBackgroundActions;
import com.adventnet.me.opmanager.watchdog.dc.FailedPDUtil;
import com.adventnet.me.opmanager.watchdog.dc.Protocols;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.DBServer;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.nms.util.AccessDeniedException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTable;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opmanager.extranet.remote.communication.fw.ITOMEEDataTransfer;
import com.me.opmanager.extranet.remote.services.noc.CustomerHandler;
import com.me.opmanager.server.cache.DeviceCache;
import com.me.opmanager.server.cache.DeviceCacheHandler;
import com.me.opstor.common.SANLogger;
import com.me.opstor.common.SANSeed;
import com.me.opstor.common.SANSeedParser;
import com.me.opstor.discovery.util.SANDiscoveryUtil;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.storageapi.StorageAPIConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SANUtil {

    /**
     * Shared number format with up to three fraction digits and English symbols, so the decimal
     * separator is always a dot whatever the default locale; for example 12.34567 formats as
     * "12.346" and 5.0 as "5".
     */
    public static DecimalFormat formatter = new DecimalFormat ("###.###", new DecimalFormatSymbols(Locale.ENGLISH));

    public static final String UNKNOWN="Unknown";
    /**
     * Default text returned by many helpers here when a value is missing, blank or cannot be read.
     */
    public static final String NOT_AVAILABLE="Not Available";

    public static final String YES="Yes";
    public static final String NO="No";
    /**
     * Lookup from one storage template name to another. One value also appears as a key, so a
     * single get() moves only one step along that chain.
     */
    public static Map<String,String> alternateStorageTemplates = new HashMap() {{
         put("NetApp Storage", "Netapp ONTAP(Cluster)");
         put("HP MSA", "HP MSA Storage");
         put("HP MSA2312", "HP MSA Storage");
         put("HP MSAP2000", "HP MSA Storage");
         put("IBM DS8000", "IBM DS Series");
         put("NetApp ONTAP", "Netapp ONTAP(Cluster)");
         put("HP 3PAR", "HPE Storage Device(WSAPI)");
         put("IBM V7000", "IBM Spectrum Virtualize");
         put("EMC Isilon", "EMC Isilon Storage");
         put("IBM SVC-CLI","IBM Spectrum Virtualize");
         put("EMC UNITY SERIES", "EMC Unity Storage");
         put("IBM V3X00/V5000/V7000", "IBM Spectrum Virtualize");
         put("EMC Symmetrix", "EMC Unisphere(Symmetrix)");
         put("HP MSA Storage", "HPE MSA(API)");
    }};


	/**
	 * Class-wide logger; most helpers report failures through it and then return a fallback value
	 * instead of rethrowing.
	 */
	private static SANLogger out = new SANLogger(SANUtil.class.getName());

	/**
	 * SimpleDateFormat keeps internal state and is not thread-safe, so each thread gets its own
	 * instance. The pattern gives abbreviated month, day, four-digit year and 24-hour time, with
	 * month names in the default locale.
	 */
	private static final ThreadLocal<SimpleDateFormat> TIME_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
		@Override
		public SimpleDateFormat initialValue() {
			return new SimpleDateFormat("MMM d, yyyy HH:mm:ss");
		}
	};
	
	/**
	 * Filled only by loadStatsDataTableList; repeated loads add or overwrite keys and never clear
	 * old ones.
	 */
	public static Properties statsDataProperties = new Properties();
	
	/**
	 * Resolves the name through APIUtil and delegates. A name with no object gives null, which the
	 * overload treats as not storage.
	 */
	public static boolean isStorageDevice(String moName)
	{
		return isStorageDevice(APIUtil.getInstance().getMO(moName));
	}


	/**
	 * Returns true only when the object's lowercased category is one of storageTypes. A null
	 * object gives false without logging. Any exception, such as a null category, is logged and
	 * leaves the result false.
	 */
	public static boolean isStorageDevice(OpManagerObject opObj)
	{
		boolean isStorage=false;


		if(opObj!=null)
		{
			try{

				// storageTypes holds lowercase strings, so the category is lowercased first; a
				// category of "RAID" becomes "raid" and matches.
				if(storageTypes.contains(opObj.getCategory().toLowerCase())) 
				{
					isStorage=true;
				}

			}catch(Exception e)
			{
				out.throwing(e);
			}


			// Logged only for non-null objects, after the classification is settled.
			out.fine("isStorageDevice  : "+opObj.getName() +" : "+opObj.getCategory()+" : "+isStorage);
		}


		return isStorage;
	}
	
	/**
	 * Reads conf/perf/statsTable.properties under the product root into the shared
	 * statsDataProperties and returns that same object. A missing file or read error is only
	 * logged, so callers get whatever was loaded before, possibly nothing.
	 */
	public static Properties loadStatsDataTableList() {
        File file = new File(PureUtils.rootDir + "conf" + File.separator + "perf" + File.separator
                + "statsTable.properties");
        try (InputStream propStream = new FileInputStream(file)) {
            statsDataProperties.load(propStream);
        } catch (FileNotFoundException e) {
            out.throwing(e);
        } catch (IOException e) {
            out.throwing(e);
        }
        return statsDataProperties;
    }

	/**
	 * Lowercase category names that isStorageDevice and checkStorageDevice treat as storage;
	 * entries must stay lowercase for those lookups to match.
	 */
	public static List storageTypes = new ArrayList()
			{{
				add("raid");
				add("tapelibrary");
				add("fcswitch");
			}};


	public static List haStorageDevices = new ArrayList(){{		 
		    add("HPE MSA(API)");
	}};






	/**
	 * Managed-object types for which createMO also writes SanAvailabilityState and
	 * AvailabilityElementID rows. List.contains is case-sensitive, so an object typed "disk" would
	 * not match "DISK".
	 */
	public static List storageChildComponents=new ArrayList()
			{
		{
			add("LibraryTapeDrive");
			add("TapeLibraryDrivePort");
			add("TapeLibraryDrive");
			add("TapeLibraryBlade");			
			add("FCSwitchPort");
			add("FCSwitchTemperatureSensor");
			add("FCSwitchFan");
			add("FCSwitchPowerSupply");
			add("SECluster");
			add("ClusterController");
			add("RAIDController");
			add("RAIDControllerPort");
			add("Host");
			add("Node");
			add("DISK");
			add("StoragePool");
			add("StorageVolume");
			add("RAIDHardware");
			add("RAIDPort");
			
		}
			};
			
			/**
			 * Three parallel arrays of 41 entries each. The first two hold the same group names
			 * and the third holds an empty string for every position, so index i refers to the
			 * same group in all three.
			 */
			public static Object[] storageReportModuleGroups = new Object[] {   new String[]{"General", "Luns","Disks","Capacity","RAIDController","RAIDControllerPort","Volume","File Systems","Front End Adapter","Back End Adapter","Ports","VDisk","Array","Controller","Brick","BrickNode","BrickComponent","BrickController","Pilot","VolumeGroup","Host","HostGroup","Hardware","Cluster","Cluster Snapshot","Node","Node Protocol","Fan","Power Sensor","Temperature Sensor","Storage Pool","Power Supply","Temperature","Aggregates","Qtrees","TapeLibrary","TapeDrive","Slammer","DiskGroup","Custom Storage Monitors","Chassis"},
			new String[]{"General", "Luns","Disks","Capacity","RAIDController","RAIDControllerPort","Volume","File Systems","Front End Adapter","Back End Adapter","Ports","VDisk","Array","Controller","Brick","BrickNode","BrickComponent","BrickController","Pilot","VolumeGroup","Host","HostGroup","Hardware","Cluster","Cluster Snapshot","Node","Node Protocol","Fan","Power Sensor","Temperature Sensor","Storage Pool","Power Supply","Temperature","Aggregates","Qtrees","TapeLibrary","TapeDrive","Slammer","DiskGroup","Custom Storage Monitors","Chassis"},
			new String[]{"","","","","","","","","","", "","","","","","","","","","", "","","","","","","","","","", "","","","","","","","","","", ""}
			};

	/**
	 * A fresh Properties is built on every call, so callers can add keys without affecting later
	 * calls; it starts with only the "oid" key set to "%".
	 */
	public static Properties storageMatchProps()
	{
		Properties matchProps = new Properties();
		matchProps.put("oid", "%");

         
		return matchProps;
	}

	/**
	 * Reads the ManagedObject rows whose NAME matches and takes DISPLAYNAME from the first one.
	 * Any exception is logged and NOT_AVAILABLE is returned instead.
	 */
	public static String getDisplayName(String name) {
		String displayName = NOT_AVAILABLE;
		try{
			DataObject dObj = DataAccess.get("ManagedObject",new Criteria(new Column("ManagedObject","NAME"), name,0));
			displayName = (String)dObj.getFirstValue("ManagedObject", "DISPLAYNAME");
		}catch(Exception e){
			out.warning("[ SANUtil - getDisplayName ] Exception while fetching the displayname for MO Name = "+name +". Message = "+e.getMessage());
		}
		return displayName;
	}


	public static String formatTime(long time) {
		// Wraps epoch milliseconds in a Date and uses the calling thread's formatter.
		return formatTime(new Date(time));
	}

	public static String formatTime(Date time) {
		return TIME_FORMATTER.get().format(time);
	}

	/**
	 * Returns false at once for a null or empty name, before any lookup or deletion. Otherwise the
	 * topology object is deleted, then its SanManagedObject rows, and each delete criteria is
	 * forwarded with ITOMEEDataTransfer. The result is TopoUtil.deleteObject's result. The SAN
	 * rows are removed even when that result is false, and any exception is logged and rethrown.
	 */
	public static boolean deleteMOAndSANEntries(String deviceName) throws Exception{
		try{
			TopoUtil tu = new TopoUtil();
			boolean success = false;
			if(deviceName==null || deviceName.equals("")){
				return false;
			}

			TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
			// Fetched before deleteObject runs, because the object's type is still needed after it
			// leaves the topology.
			ManagedObject mObj=api.getByName(deviceName);
			success = tu.deleteObject(deviceName);

			// Host objects also own SanManagedObject rows named with the device name plus an
			// "_HBA" suffix pattern; those are removed first.
			if(mObj.getType().equalsIgnoreCase("Host")){
				Criteria criteria = new Criteria(new Column("SanManagedObject", "NAME"),
						deviceName+"_HBA*",2);
				DataAccess.delete("SanManagedObject",criteria );
				ITOMEEDataTransfer.getInstance().sendDeleteCriteria(criteria, 376); 
			}

			// The row for the device itself is deleted on every path, whatever deleteObject
			// returned.
			Criteria criteria = new Criteria(new Column("SanManagedObject", "NAME"),
					deviceName, 0);
			DataAccess.delete("SanManagedObject", criteria);
			ITOMEEDataTransfer.getInstance().sendDeleteCriteria(criteria, 376);

			return success;
		}
		catch(Exception e){
			out.throwing(e);
			throw e;	
		}
	}


	/**
	 * Parses the text and divides by 1000, so "2400" gives 2.4. A null or non-numeric value is
	 * logged and the parse exception is rethrown to the caller.
	 */
	public static double convertMHzToGHz (String mHz) throws Exception
	{
		double ghz=0;

		try {
			ghz=Double.parseDouble(mHz) / 1000;
		}
		catch(Exception e){
			out.warning( "[ SANUtil - convertMHzToGHz ] Exception while converting MHz to GHz. Message = "+e.getMessage());
			out.throwing(e);
			throw e;
		}

		return ghz;
	}

	/**
	 * Non-digit, non-dot characters are stripped only to check that the value holds any digits.
	 * The parse then uses the original trimmed text in base 16, dropping a leading "0x" in any
	 * case. For example "0x1A" parses "1A" and returns "26", and "ff" returns "-1" because no
	 * decimal digit remains after filtering. Any parse failure also returns "-1". A null value
	 * fails in replaceAll, outside the try block.
	 */
	public static String convertToBigInt(String value) {

		String filteredValue = value.replaceAll("[^\\d.]", "").trim();

		// replaceAll never returns null, so only the empty check matters here.
		if(filteredValue!=null && !filteredValue.equals(""))
		{
			try{
				BigInteger b=null;

				if(value.toLowerCase().trim().startsWith("0x"))
					b = new BigInteger(value.trim().substring(2), 16);
				else
					b = new BigInteger(value.trim(), 16);

				return b+"";  	
			}
			catch(Exception e)
			{
				out.throwing(e);
				out.warning("[ SANUtil convertToBigInt] Exception while converting to bigint. Error : "+e.getMessage());
				return "-1";
			}
		}
		return "-1";
	}

	public static String getStringValueFromArray(String[] stringArray,int index){
		// Uses NOT_AVAILABLE as the fallback.
		return getStringValueFromArray(stringArray, index, NOT_AVAILABLE);
	}

	/**
	 * A null array, a negative index, an out-of-range index, or an entry that is null, blank or
	 * the text "null" all give the default. A blank or "null" default becomes NOT_AVAILABLE. For
	 * example ({"a",""}, 1, "x") gives "x" and ({"a"}, 5, null) gives "Not Available". An
	 * out-of-range index is caught and logged, and the default is kept because the assignment
	 * never happened.
	 */
	public static String getStringValueFromArray(String[] stringArray,int index, String defaultValue){

		if(defaultValue==null || defaultValue.trim().equals("") || defaultValue.trim().equals("null"))
			defaultValue=NOT_AVAILABLE;

		String value=defaultValue;

		if(stringArray!=null && index > -1){
			try{
				//if the array has values then get the value from the array else return defaultValue 
				value=stringArray[index];
				if(value==null || value.trim().equals("") || value.trim().equals("null"))
					value=defaultValue;
			}
			catch(Exception e){
				out.warning("[ SANUtil - getStringValueFromArray ] Exception while fetching the index = "+index+" from String Array = "+stringArray+". Message = "+e.getMessage());
				out.throwing(e);
			}
		}

		return value;
	}

	/**
	 * Builds an OpManagerObject when a "category" key is present and a plain ManagedObject
	 * otherwise. Names and parents come from MO_* keys for DISK objects, or from the property map
	 * itself for others. The object is then added, or updated if the name already exists, and the
	 * result is returned. Every exception is passed to the caller unchanged.
	 */
	public static ManagedObject createMO(Properties moProps) throws Exception{


		//to create the ManagedObject and add to DB
		TopoAPI topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
		boolean added = false;
		ManagedObject mo = null;
		boolean isOPMObj = false;


		try{
			//if a category is given create an OpManagerObject else a plain ManagedObject

				if (moProps.containsKey("category")) { // OpManagerObject

					// Objects with a category are polled by IP address.
					mo = new OpManagerObject();
					((OpManagerObject)mo).setPollUsingIPAddress("true");
					isOPMObj = true;

					// Boolean.parseBoolean treats anything but "true" (any case) as false. The
					// community is applied only when isSNMP is present.
					if(moProps.get("isSNMP")!=null)
					{
					  ((TopoObject)mo).setIsSNMP(Boolean.parseBoolean(moProps.get("isSNMP").toString()));
						if(moProps.get("COMMUNITY")!=null)
						{
					        out.fine("Setting community in TopoObject for SNMPDevice");
						    ((TopoObject)mo).setCommunity(moProps.get("COMMUNITY").toString());
						}
					}

				} else { // Simple ManagedObject

					mo = new ManagedObject();
				}

				// DISK objects take name, parent, display name, type and container flag from MO_*
				// keys and do not copy the property map.
				if(moProps.get("MO_TYPE")!=null && "DISK".equalsIgnoreCase(String.valueOf(moProps.get("MO_TYPE"))))
				{
					String moName = (String)moProps.get("MO_NAME");
					// With server role 2 the name gets ".<probeID>" appended and the probe and
					// site IDs are set. The check tests only that the name ends in the probe
					// digits: with probe 12, "d1" becomes "d1.12" while "d12" is left as is.
					if(NmsUtil.getServerRole() == 2) 
					{
						long probeID = Long.parseLong(NmsUtil.getProbeKey());
						if(!moName.endsWith(""+probeID)){
							moName = checkAndTrimMOName(moName + "." + probeID);
						}else{
							moName = checkAndTrimMOName(moName);
						}
						mo.setName(moName);
						// Here the parent is set only when MO_PARENT_NAME exists. In the other
						// role branch it is always set, to null when the key is absent.
						if(moProps.get("MO_PARENT_NAME")!=null)
						{
							String parentKey = (String)moProps.get("MO_PARENT_NAME");
							parentKey = checkAndTrimMOName(parentKey);
							mo.setParentKey(parentKey);
						}
						mo.setProbeID(probeID);
						mo.setSiteID(DBServer.topodb.getSiteID());
					}else{
						moName = checkAndTrimMOName(moName);
						mo.setName(moName);
						String parentKey = (String)moProps.get("MO_PARENT_NAME");
						parentKey = checkAndTrimMOName(parentKey);
						mo.setParentKey(parentKey);
					}
					mo.setDisplayName((String)moProps.get("MO_DISPLAY_NAME"));
					mo.setType((String)moProps.get("MO_TYPE"));
					mo.setIsContainer(Boolean.parseBoolean((String)moProps.get("MO_IS_CONTAINER")));

					// Disks reported as spare, unbound or "hot spare ready" (any case) are created
					// unmanaged. Every other state, including a missing one, leaves the managed
					// flag at the object's default.
					String managed= moProps.getProperty("ONLINE_STATE", NOT_AVAILABLE); 
					if(managed.equalsIgnoreCase("spare") || (managed.equalsIgnoreCase("unbound")) || (managed.equalsIgnoreCase("hot spare ready")))
						mo.setManaged(false);

				}
				else{
					// Non-DISK objects: the caller's moProps is changed in place and then applied
					// wholesale with setProperties, so the edits to name, displayName and
					// parentKey must happen before that call.
					if(NmsUtil.getServerRole() == 2) 
					{
						long probeID = Long.parseLong(NmsUtil.getProbeKey());	
						String name = (String) moProps.get("name");
						if(!name.endsWith(""+probeID)){
							name = checkAndTrimMOName(name + "." + probeID);
						}else{
							name = checkAndTrimMOName(name);
						}
						mo.setName(name);
						// The suffixed name is written back into moProps so that setProperties
						// does not restore the original name.
						moProps.put("name", name);
						if(!moProps.containsKey("displayName")){
							moProps.put("displayName", name);
						}
						// parentKey is removed and put back only when present, trimmed to the name
						// length limit; an absent key stays absent.
						String parentKey = (String) moProps.remove("parentKey");
						if(parentKey != null){
							parentKey = checkAndTrimMOName(parentKey);
							moProps.put("parentKey", parentKey);
						}
						mo.setProperties(moProps);
						mo.setProbeID(probeID);
						mo.setSiteID(DBServer.topodb.getSiteID());
					}else{
						// Outside role 2 the name is only trimmed, and displayName is not
						// defaulted.
						String moName = moProps.getProperty("name");
						moName = checkAndTrimMOName(moName);
						mo.setName(moName);
						String parentKey = (String) moProps.remove("parentKey");
						if(parentKey != null){
							parentKey = checkAndTrimMOName(parentKey);
							moProps.put("parentKey", parentKey);
						}
						mo.setProperties(moProps);
					}
				}

				// Applied after the properties, so these fixed tester and poller values are what
				// the object ends up with.
				mo.setTester("usertest");
				mo.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");

				// Status polling is turned off for every object created here.
				mo.setStatusPollEnabled(false);

				//if it is a new ManagedObject, then add to DB
				//else update DB with values from the Properties

				ManagedObject topoObj = topoApi.getByName(mo.getName());

				if(topoObj!=null){//managed object exists
					added = topoApi.updateObject(mo, false, true);
				}
				else {
						added = topoApi.addObject(mo);
				}

				// The default interface is added only for OpManagerObject instances whose add or
				// update succeeded. A failure there is logged and does not undo the creation.
				if (isOPMObj && added) {

					try {

						String netMask = ((SnmpNode) mo).getNetmask();
						DiscoveryUtil.getInstance().addDefaultInterface(
								mo.getName(), ((SnmpNode)mo).getIpAddress(),
								netMask);
					}  catch (Exception e) {
						out.throwing(e);
					}

				}
				// Availability rows are built and forwarded on every call for these types,
				// including updates of objects that already exist. PREVSTATE starts at 1.
				if(storageChildComponents.contains(mo.getType())){
				    DataObject dataObject = DataAccess.constructDataObject();
				    Row sanAvailabilityStateRow = new Row("SanAvailabilityState");
				    sanAvailabilityStateRow.set("DEVICE_ID", mo.getMoID());
				    sanAvailabilityStateRow.set("PREVSTATE", 1);
				    dataObject.addRow(sanAvailabilityStateRow);
				    Row availRow = new Row("AvailabilityElementID");
				    availRow.set("ELEMENTID",mo.getMoID());
				    dataObject.addRow(availRow);
	                DataAccess.add(dataObject);
	                ITOMEEDataTransfer.getInstance().sendData(dataObject,376,0,1);
	            }

				out.info("[ SANUtil - createMO ] Is ManagedObject Created ? "+added);

		}
		catch(RemoteException | NmsStorageException | UserTransactionException | AccessDeniedException | DataAccessException e){
			
			throw e;
		}
		catch(Exception e){
			
			throw e;
		}

		return mo;
	}
	
	/**
	 * Names longer than 100 characters become exactly 100: the first 30, 40 from around the
	 * middle, and the last 30. For a 150-character name the middle is 75, so characters 55 to 94
	 * are kept, followed by 120 to 149. Null or shorter names are returned unchanged.
	 */
	public static String checkAndTrimMOName(String moName)
	{
	    if(moName != null && moName.length() > 100) {
	        int midIndexStart = ((moName.length() / 2) - 20);
	        int midIndexEnd = ((moName.length() / 2) + 20);
	        moName = moName.substring(0, 30) + moName.substring(midIndexStart,midIndexEnd) + moName.substring((moName.length()-30), moName.length());
	    }
	    return moName;
	}

	
	/**
	 * Null or whitespace-only values become NOT_AVAILABLE; any other value is returned as given,
	 * without trimming.
	 */
	public static String sanitizeString(String value)
	{
		if ( value != null && !value.trim().equals(""))
			return value;
		
		return NOT_AVAILABLE;
	}
	
	/**
	 * Units are matched after trimming and lowercasing, checking gb, then tb, then mb. "2 TB"
	 * gives "2048.0" and "512MB" gives "0.5". "100 GB" only has the unit removed, giving "100 "
	 * with its space kept. Text without a unit is returned unchanged, in its original case. A tb
	 * or mb value that is not numeric throws NumberFormatException to the caller. Null or blank
	 * input is returned as is.
	 */
	public synchronized static String getSizeInGB(String capacityInfo) {
        String capacityInGB = capacityInfo;
        if ((capacityInfo != null) && (capacityInfo.trim().length() > 0)) {
            capacityInfo = capacityInfo.trim().toLowerCase();
            if (capacityInfo.indexOf("gb") != -1) {
                capacityInGB = (capacityInfo.replace("gb", ""));
            } else if (capacityInfo.indexOf("tb") != -1) {
                Double capacityInTB = Double.valueOf(capacityInfo.replace("tb", ""));
                capacityInGB = (capacityInTB * 1024) + "";
            } else if (capacityInfo.indexOf("mb") != -1) {
                Double capacityInMB = Double.valueOf(capacityInfo.replace("mb", ""));
                capacityInGB = (capacityInMB / 1024) + "";
            }
        }
        return capacityInGB;
    }
	
	/**
	 * Reads PARENTKEY for the given NAME from the first matching row. No row, a null key or an
	 * empty key all return null. Query errors are rethrown, and the DataSet and connection are
	 * always closed in finally, with close errors only logged.
	 */
	public static String getParent(String name) throws Exception{

		//To get the parent of the device from its name
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ManagedObject"));
		
		selectQuery.addSelectColumn(new Column("ManagedObject","PARENTKEY"));

		Criteria criteria = new Criteria(new Column("ManagedObject","NAME"),name, 0);

		selectQuery.setCriteria(criteria);

		RelationalAPI relApi = RelationalAPI.getInstance();    		    		

		Connection con = relApi.getConnection();

		DataSet ds = null;

		String parent=null;

			try {
				ds = relApi.executeQuery(selectQuery, con);

				if(ds.next() != false) {
					parent=(String)ds.getValue(1);
					if(parent==null||parent.equals(""))
						parent=null;
				}
			}catch(Exception e){
				throw e;
			}
			finally{		
				try{
					if(ds!=null)
						ds.close();
					if(con!=null)
						con.close();
				}catch(Exception e){
					out.throwing(e);
				}

			}

		return parent;
	}

	/**
	 * Whole numbers print with no decimals and others with two, rounded in the default locale: 3.0
	 * gives "3" and 3.456 gives "3.46".
	 */
	public static String formatValue(double d)
	{
	    if(d-(int)d!=0)
	    {
	    	return String.format("%.2f",d);
	    }
	    else
	    {
	    	return String.format("%.0f",d);
	    }
	}

	/**
	 * Counts managed objects per storage category, limited to the user's scope. SQL fragments are
	 * appended in a fixed order, so the scope filters land between the joins and the WHERE clause.
	 * RAID, TapeLibrary and FCSwitch are seeded with 0 after the query runs, so categories with no
	 * rows still appear. Any exception is logged and whatever has been collected is returned.
	 */
	public Properties getOpStorDeviceCountsByCategory(long userId, String customerId)
	{
		Properties tempMap = new Properties();
		ResultSet rs = null;
		PreparedStatement ps = null;
		try
		{
            String selectStmt = " OpManagerObject.CATEGORY, COUNT(ManagedObject.NAME) as COUNT ";
            String endStmt = " where OpManagerObject.CATEGORY IN('RAID','TapeLibrary','FCSwitch') GROUP BY OpManagerObject.CATEGORY";

            String query = "SELECT " + selectStmt + " from ManagedObject INNER JOIN OpManagerObject on ManagedObject.NAME=OpManagerObject.NAME";
			// The probe filter comes right after the inner join and uses AND_CRITERIA, so it
			// extends that join's ON condition rather than starting a WHERE.
			if(UserUtil.getInstance().isProbeScopedUser(userId))
			{
				query += UserScopeUtil.getInstance().getProbeScopeFilter(UserScopeUtil.AND_CRITERIA);
			}
			query += " LEFT JOIN VENDORDETAILS on VENDORDETAILS.vendorid=OpManagerObject.VENDORID LEFT JOIN CategoryDefinition ON CategoryDefinition.CATEGORYNAME=OpManagerObject.CATEGORY";
			if(UserUtil.getInstance().isBVScopedUser(userId))
            {
				query += OpManagerDBUtil.getInstance().getDistinctQueryFilterIfBVuser_Mod("ManagedObject.NAME", userId);
            }
			else if(UserUtil.getInstance().isDeviceGroupScopedUser(userId))
			{
				query += GroupUserUtil.getInstance().getQueryFilterForDevGroupUser("ManagedObject.MOID");
			}
			if(NmsUtil.isMSPCentral)
			{
				// A null customerId uses the default customer filter. A non-numeric one throws
				// before the query runs, leaving the map empty with no zero seeds.
				query += customerId == null ? CustomerHandler.getInstance().getCustomerFilter() : CustomerHandler.getInstance().getCustomerFilter("ManagedObject",Long.valueOf(customerId).longValue());
			}
			query += endStmt + " ORDER BY Count DESC";
			ps = NmsUtil.relapi.getPreparedStatement(query);
			rs =  NmsUtil.relapi.executeQuery(ps);
            tempMap.put("RAID", 0);
            tempMap.put("TapeLibrary", 0);
            tempMap.put("FCSwitch", 0);

			while(rs.next()) {
				// The category name is read by column label and the count by position 2, which
				// matches the COUNT alias in the select list.
				tempMap.put(rs.getString("CATEGORY"), rs.getInt(2));
			}
		}
		catch (Exception e)
		{
			out.throwing(e);
		}
		finally{
			if(rs!=null)
			{
				try{rs.close();}catch(SQLException e){ }
			}
			if(ps!=null)
			{
				try{ps.close();}catch(SQLException e){ }
			}
		}
		return  tempMap;
	}
	
	/**
	 * Null properties, a null key, a missing value or a blank value all give null and log a
	 * warning. Other values are converted with String.valueOf and trimmed, so " public " gives
	 * "public".
	 */
	private static String getProp(Properties props, String key) {
        Object value = props == null || key == null ? null : props.get(key);
        if (value == null) {
            out.warning("[ SANUtil - getProp ] Property value is null for key = " + key);
            return null;
        }
        String str = String.valueOf(value).trim();
        if (str.isEmpty()) {
            out.warning("[ SANUtil - getProp ] Property value is empty for key = " + key);
            return null;
        }
        return str;
    }

    /**
     * Missing, blank or non-integer values fall back to the default; "abc" for PORT yields 161 in
     * buildSNMPTarget.
     */
    private static int getIntProp(Properties props, String key, int defaultValue) {
        String str = getProp(props, key);
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);  //No I18N
        } catch (Exception ignore) {}
        return defaultValue;
    }
    
	/**
	 * The version comes from "snmpversion", or "version" when that is absent. Text containing v1
	 * or v2 builds a community target, and text containing v3 builds a user-based target. Any
	 * other text, or no version, returns null. Port, timeout and retries default to 161, 30 and 0.
	 * validateUser(true) is the last step in both branches.
	 */
	public SnmpTarget buildSNMPTarget(Properties moProps)
	{
		SnmpTarget target=null;
		if(moProps != null){
			String dpType = getProp(moProps, "snmpversion");
            if(dpType == null){
                dpType = getProp(moProps, "version");
			}
            out.info("SANUtil || buildSNMPTarget || dpType : " + dpType);
			out.info("SANUtil || buildSNMPTarget || moProps - AuthProtocol : " + getProp(moProps, "AUTHPROTOCOL"));
			out.info("SANUtil || buildSNMPTarget || moProps - PrivProtocol : " + getProp(moProps, "PRIVPROTOCOL"));
			if(dpType == null){
				return null;
			}
			dpType = dpType.toLowerCase(Locale.ENGLISH);
			 out.info("SANUtil || buildSNMPTarget || dpType New : " + dpType);
			// Substring matching means "SNMP v1/v2" takes this branch. A value containing both v2
			// and v3 also lands here, because this branch is tested first.
			if((dpType.indexOf("v1")!=-1 || dpType.indexOf("v2")!=-1 )){
				target = new SnmpTarget();
				target.setCommunity(getProp(moProps, "COMMUNITY"));
				//SNMP version is set in case of V1/V2
				target.setSnmpVersion(1);
				target.setTargetHost(getProp(moProps, "ipAddress"));
				target.setTargetPort(getIntProp(moProps, "PORT", 161));
				target.setTimeout(getIntProp(moProps, "TIMEOUT", 30));
				target.setRetries(getIntProp(moProps, "RETRIES", 0));
				target.validateUser(true);
			}
			else if((dpType.indexOf("v3")!=-1)){
				target = new SnmpTarget();
				target.setTargetHost(getProp(moProps, "ipAddress"));
				target.setPrincipal(getProp(moProps, "USERNAME"));

				target.setTargetPort(getIntProp(moProps, "PORT", 161));
				target.setTimeout(getIntProp(moProps, "TIMEOUT", 30));
				target.setRetries(getIntProp(moProps, "RETRIES", 0));
				target.setSnmpVersion(3);
				//find the prefix version of security level as in DEC it comes as 3 or 1 or 0
				String securityLevel = getProp(moProps, "SECURITYLEVEL");
				if(securityLevel != null){
					if(String.valueOf(3).equalsIgnoreCase(securityLevel)){
						//set User Authentication auth protocol
						String authProtocol = getProp(moProps, "AUTHPROTOCOL");
						// Auth names are matched ignoring case. An unrecognised or missing name
						// leaves the auth protocol unset, but the password is still applied.
						if("MD5".equalsIgnoreCase(authProtocol)){
							target.setAuthProtocol(21);
						}
						else if("SHA".equalsIgnoreCase(authProtocol)){
							target.setAuthProtocol(22);
						} 
						else if("SHA-256".equalsIgnoreCase(authProtocol)){
                                                    target.setAuthProtocol(23);
						}
						else if("SHA-512".equalsIgnoreCase(authProtocol)){
                                                    target.setAuthProtocol(24);
						}
						target.setAuthPassword(getProp(moProps, "AUTHPASSWORD"));
						//set User Priv Protocol
						String privProtocol = getProp(moProps, "PRIVPROTOCOL");
						if("DES".equalsIgnoreCase(privProtocol)){
							target.setPrivProtocol(50);
						}
						else if("AES".equalsIgnoreCase(privProtocol) || "AES-128".equalsIgnoreCase(privProtocol)){
							target.setPrivProtocol(49);
						} else if("AES-192".equalsIgnoreCase(privProtocol)){ 
                            target.setPrivProtocol(48);
						} else if("AES-256".equalsIgnoreCase(privProtocol)){
                            target.setPrivProtocol(47);
						}
						target.setPrivPassword(getProp(moProps, "PRIVPASSWORD"));
						//set Security Level
						target.setSecurityLevel((byte) 3);
					}
					else if(String.valueOf(1).equalsIgnoreCase(securityLevel)){
						//set User Authentication auth protocol
						String authProtocol = getProp(moProps, "AUTHPROTOCOL");
						if("MD5".equalsIgnoreCase(authProtocol)){
							target.setAuthProtocol(21);
						}
						else if("SHA".equalsIgnoreCase(authProtocol)){
							target.setAuthProtocol(22);
						} else if("SHA-256".equalsIgnoreCase(authProtocol)){
							target.setAuthProtocol(23);
						} else if("SHA-512".equalsIgnoreCase(authProtocol)){
							target.setAuthProtocol(24);
						}
						target.setAuthPassword(getProp(moProps, "AUTHPASSWORD"));
						//set Security Level
						target.setSecurityLevel((byte) 1);
					}
					else{
						target.setSecurityLevel((byte) 0);
					}
				}else{
					// Without a level the target keeps version 3, principal and port settings, but
					// no authentication values.
					out.warning("[ SANUtil - buildSNMPTarget ] Security Level is null");
				}
				// The context name is applied only when non-blank, since getProp returns null for
				// blank values.
				String contextname = getProp(moProps , "CONTEXTNAME");
				if(contextname != null){
					target.setContextName(contextname);
				}
				//create the table first
				int v3_tables = target.create_v3_tables();
				if(v3_tables==-3) {//table already exists
					out.info("SNMPV3 table already created for the snmp Target, hence modyfying it");
					target.manage_v3_tables();
				}

				target.validateUser(true);
			}
		}else{
			out.warning("SANUtil || buildSNMPTarget || moProps are null, Hence returning target as null");
		}		

		return target;
		}

	/**
	 * Unlike buildSNMPTarget, this needs an exact version text, "snmp v1/v2" or "snmp v3" in any
	 * case, and any other text returns null. A missing snmpversion throws NullPointerException.
	 * PORT and TIMEOUT, plus RETRIES for v3, must be numeric, because there are no defaults.
	 */
	public SnmpTable buildSNMPTable(Properties moProps){

		SnmpTable snmpTable=null;

		String dpType = moProps.getProperty("snmpversion").toLowerCase();

		if(dpType.equalsIgnoreCase("snmp v1/v2"))
		{
			snmpTable = new SnmpTable();
			snmpTable.setCommunity(moProps.getProperty("COMMUNITY"));
			snmpTable.setSnmpVersion(0);
			snmpTable.setTargetHost(moProps.getProperty("ipAddress"));
			snmpTable.setTargetPort(Integer.parseInt(moProps.getProperty("PORT")));
			snmpTable.setTimeout(Integer.parseInt(moProps.getProperty("TIMEOUT")));
		}
		else if(dpType.equalsIgnoreCase("snmp v3")){

			snmpTable = new SnmpTable();

			snmpTable.setTargetHost(moProps.getProperty("ipAddress"));
			snmpTable.setPrincipal(moProps.getProperty("USERNAME"));

			snmpTable.setTargetPort(Integer.parseInt(moProps.getProperty("PORT")));
			snmpTable.setTimeout(Integer.parseInt(moProps.getProperty("TIMEOUT")));
			snmpTable.setRetries(Integer.parseInt(moProps.getProperty("RETRIES")));
			snmpTable.setSnmpVersion(3);
			//find the prefix verion of security level as in DEC it comes as 3 or 1 or 0

			if(moProps.getProperty("SECURITYLEVEL")!=null){//security level is not null

				if(String.valueOf(3).equalsIgnoreCase(moProps.getProperty("SECURITYLEVEL"))){

					//set Authentication auth protocol
					snmpTable.setAuthProtocol(moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5") ? 21 : 22);
					snmpTable.setAuthPassword(moProps.getProperty("AUTHPASSWORD"));

					//set Priv Protocol
					snmpTable.setPrivProtocol(moProps.getProperty("PRIVPROTOCOL").indexOf("DES")!=-1?50 : 49);

					snmpTable.setPrivPassword(moProps.getProperty("PRIVPASSWORD"));
					//set Security Level
					snmpTable.setSecurityLevel((byte) 3);

				}
				else if(String.valueOf(1).equalsIgnoreCase(moProps.getProperty("SECURITYLEVEL"))){

					snmpTable.setAuthProtocol(moProps.getProperty("AUTHPROTOCOL").equalsIgnoreCase("MD5") ? 21 : 22); //AUTH NPRIV
					snmpTable.setAuthPassword(moProps.getProperty("AUTHPASSWORD"));

					//set Security Level
					snmpTable.setSecurityLevel((byte) 1);
				}
				else
					snmpTable.setSecurityLevel((byte) 0);


			}else
				out.warning("[ SANUtil - buildSNMPTable ] Security Level is null");

			// Set even when CONTEXTNAME is absent, which passes null to the table.
			snmpTable.setContextName(moProps.getProperty("CONTEXTNAME"));
		}
		return snmpTable;
	}	
	
	/**
	 * Passes a null object and a null target, so the helper stores the instance text unchanged in
	 * both instance columns. The row is then saved and forwarded, and any failure is only logged.
	 */
	public static void addInstanceData(PolledData pd, String value, String instance) { 
        try {
            DataObject data = DataAccess.constructDataObject();
            Row row = new Row("InstanceData");
            row.set("POLLID", new Long(pd.getId()));
            addInstanceDataForStorage(null,row,data, value, instance, pd, null, false);
            DataAccess.add(data);
            ITOMEEDataTransfer.getInstance().sendData(data,376,0,2);
        } catch (Exception e) {
            out.throwing(e);
        }
    }
	
	/**
	 * Fills the caller's row with INSTANCE, FULL_INSTANCE and VALUE and adds it to data, choosing
	 * one of three branches: switch category, SNMP protocol, or neither. Instance strings over 255
	 * characters are shortened to the first 100, "..." and the last 152, which is exactly 255,
	 * while FULL_INSTANCE keeps the full text. Exceptions are logged and null is returned. A
	 * non-OpManagerObject mo fails the cast and gets the same result.
	 */
	public static DataObject addInstanceDataForStorage(ManagedObject mo, Row row, DataObject data, String value,
	                                                   String indxval, PolledData pd, SnmpTarget target,
	                                                   boolean enableDispPortIndex)
	{

	    try{

            if(mo!=null && ((OpManagerObject)mo).getCategory().equalsIgnoreCase("fcswitch")){

	            // Temperature and fan graphs need an SNMP read to classify the sensor. The row is
	            // added only when a temperature graph meets a "board" sensor or a fan graph meets
	            // a "fan" sensor. Otherwise data comes back without a new row.
	            if(pd.getName().indexOf("Switch Temperature")!=-1 || pd.getName().indexOf("Fan Speed")!=-1)
	            {
	                String sensorOid = ".1.3.6.1.3.94.1.8.1.7" + "." + mo.getUserProperty("instance")+"."+indxval;
	                target.setObjectID(sensorOid);
	                String sensorID = target.snmpGet();
	                String sensorType = FcFaUtil.getSensorType(sensorID);

	                if(!sensorType.equals(""))
	                {
	                    // For sensors the full sensor OID, not the bare index, becomes the
	                    // instance.
	                    indxval = sensorOid;
	                    String instance=null;
	                    if(indxval.length()>255){
	                        instance = indxval.substring(0, 100)+ "..."+ indxval.substring(indxval.length()-152, indxval.length());
	                    }else{
	                        instance = indxval;
	                    }
	                    if((pd.getName().indexOf("Switch Temperature")!=-1 && sensorType.equalsIgnoreCase("board")) || (pd.getName().indexOf("Fan Speed")!=-1 && sensorType.equalsIgnoreCase("fan"))){
	                        row.set("INSTANCE", instance);
	                        row.set("FULL_INSTANCE", indxval);
	                        row.set("VALUE", value);
	                        data.addRow(row);
	                    }
	                }
	            }
	            else
	            {    
	                // A blank value is replaced by the display name plus "_PORT" and the index.
	                // With enableDispPortIndex the index is shown one lower, so index "5" gives
	                // "<display>_PORT4". A non-numeric index in that mode fails parsing and the
	                // method returns null.
	                if(value==null || value.trim().equals("")){
	                    if(enableDispPortIndex){
	                        int portIndexIntVal = Integer.parseInt(indxval);
	                        int dispPortIndex = portIndexIntVal - 1;
	                        value =  mo.getDisplayName() + "_PORT"+dispPortIndex;
	                    }else {
	                        value =  mo.getDisplayName() + "_PORT"+indxval;
	                    }

	                }
	                // The instance property, when set, becomes a prefix: property "7" and index
	                // "3" give ".7.3". Without it the result is ".3".
	                String instanceUserProp = mo.getUserProperty("instance");
	                if(instanceUserProp!=null) {
	                    indxval="."+instanceUserProp+"."+indxval;
	                } else{
	                    indxval="."+indxval;
	                }
	                String instance=null;
	                if(indxval.length()>255){
	                    instance = indxval.substring(0, 100) + "..." + indxval.substring(indxval.length() - 152, indxval.length());
	                }else{
	                    instance = indxval;
	                }
	                row.set("INSTANCE", instance);		
	                row.set("FULL_INSTANCE", indxval);
	                row.set("VALUE", value);
	                data.addRow(row);
	            }

	        }else if(mo!=null && pd.getProtocol().equalsIgnoreCase("snmp")){

	            // Non-switch SNMP data always gets the instance-property prefix, using the same
	            // format as above.
	            indxval="."+mo.getUserProperty("instance")+"."+indxval;
	            String instance=null;
	            if(indxval.length()>255){
	                instance = indxval.substring(0, 100) + "..." + indxval.substring(indxval.length() - 152, indxval.length());
	            }else{
	                instance = indxval;
	            }
	            row.set("INSTANCE", instance);
	            row.set("FULL_INSTANCE", indxval);
	            row.set("VALUE", value);
	            data.addRow(row);
	        }else{ 
	            // No prefix and no truncation in this branch; the given index is stored in both
	            // columns.
	            row.set("INSTANCE", indxval);
	            row.set("FULL_INSTANCE", indxval);
	            row.set("VALUE", value);
	            data.addRow(row);
	        }
	        return data;
	    }catch(Exception e){
	        out.throwing(e);
	    }
	    return null;
	}
	
	/**
	 * Returns a new HashMap holding the same entries as the credential Properties, so callers can
	 * change the map without changing those Properties.
	 */
	public static Map getStorageCredentialInfo(Long moID)
	{
		Properties props=CredentialsUtil.getInstance().getOpStorCLIDeviceCredentials(moID);
		
		Map credMap= new HashMap();
		
		credMap.putAll(props);
		
		return credMap;
		
	}
	
	/**
	 * The name is bound as a statement parameter. The first row's TYPE is returned; no row or any
	 * error returns null, and errors are printed with printStackTrace rather than logged.
	 */
	public static String getTypeByMoName(String moName) {

        String query = "SELECT TYPE  from ManagedObject where NAME = ?";

        ResultSet rs = null;
        PreparedStatement ps = null;

        try {

            ps = NmsUtil.relapi.getPreparedStatement(query);
            ps.setString(1, moName);
            rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;

    }
	
	public static String convertToMoName(String moName) {
        // Same conversion with no IP address added.
        return convertToMoName(moName, null);
    }

    /**
     * Appends ".ip" when the name does not already contain the address, and appends ".<probeID>"
     * under server role 2 unless already present. It then removes spaces, trims the name to 100
     * characters and lowercases it, in that order. With probe 7, "Array A" becomes "arraya.7". A
     * null name returns null.
     */
    public static String convertToMoName(String name, String ipAddress) {
        if (name != null) {
            if ((ipAddress != null) && (!name.contains(ipAddress))) {
                name = name + "." + ipAddress;
            }
            if (NmsUtil.getServerRole() == 2) {
                long probeID = Long.parseLong(NmsUtil.getProbeKey());
                name = name.endsWith("." + probeID) ? name : name + "." + probeID;
            }
            if (name.contains(" ")) {
                name = name.replaceAll(" ", "");
            }
            name=checkAndTrimMOName(name);
            name = name.toLowerCase();
        }
        return name;
    }
    
	/**
	 * Integer division truncates: 1500 gives 1, 999 gives 0, and -1500 gives -1.
	 */
	public int milliwattstoWatts(int value)
	{
		if(value != 0)
		{
	     	value = value/1000;
		}
	    return value;
	}
	
	/**
	 * Searches the Device elements of conf/metadata/supportedModelsAndPrereqs.xml for the one
	 * named deviceTemplate. The prerequisite list is created once before the loop, so info text
	 * from every "information" element met before the match comes first, followed by the match's
	 * own prerequisite entries. Text is passed through NmsUtil.GetString. The method returns at
	 * the first match, or null if none matches.
	 */
	public Map getSupportedModelsAndPrerequisites(String deviceTemplate) throws Exception{
        String filePath = PureUtils.rootDir+File.separator+"conf"+File.separator+"metadata"+File.separator+"supportedModelsAndPrereqs.xml";
        Document doc=XmlUtil.parseXML(filePath);
        NodeList deviceTemplates=doc.getElementsByTagName("Device");
        
        List preRequisites=new ArrayList();
        
        for(int i=0;i<deviceTemplates.getLength();i++){
            Map detailsAndPrereqs=new HashMap();
            
            Node n=deviceTemplates.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) n;
                if("information".equals(e.getAttribute("name"))){
                    preRequisites.add(NmsUtil.GetString(e.getElementsByTagName("info").item(0).getTextContent()));
                }
                if(deviceTemplate.equals(e.getAttribute("name"))){
                    
                    NodeList supportedModelList=e.getElementsByTagName("SupportedModels");
                    if(supportedModelList != null && supportedModelList.getLength() != 0){
                        String supportedModels=supportedModelList.item(0).getTextContent();
                        detailsAndPrereqs.put("SupportedModels", supportedModels);
                    }
                    
                    NodeList preReqs=e.getElementsByTagName("Prerequisites");
                    if(preReqs != null && preReqs.getLength() != 0){
                        NodeList elementsByTagName = ((Element)preReqs.item(0)).getElementsByTagName("prerequisite");
                        for (int j = 0; j < elementsByTagName.getLength(); j++) {
                            String s=elementsByTagName.item(j).getTextContent().trim();
                            preRequisites.add(NmsUtil.GetString(s));
                        }
                        // The key is set only when a Prerequisites element exists. Without one,
                        // earlier information text is not returned at all.
                        detailsAndPrereqs.put("Prerequisites", preRequisites);
                    }
                    
                    return detailsAndPrereqs;
                }
            }      
        }
        
        return null;
    }
	
	/**
	 * Loads the graph IDs already associated with the device, then lists every graph linked to the
	 * device type through StorageModelToGraph, GRAPHDETAILS, STORAGEGRAPHS and MONITORDETAILS. The
	 * type ID comes from a DevicePackage subquery. The result maps each monitor-group name to a
	 * list of {ID, DisplayName, isSelected} maps. Errors are logged and the partly built map is
	 * returned.
	 */
	public Map getAllStorageMonitors(String deviceType, String deviceName) throws Exception {
        Map returnMap = new HashMap();
        Connection con = null;
        DataSet ds = null;
        try {
            Properties graphvec = APIDBUtil.getInstance().getGraphIDSAssociatedWithAgent(deviceName);
            SelectQuery query = new SelectQueryImpl(new Table("StorageModelToGraph"));
            SelectQuery subQuery = new SelectQueryImpl(new Table("DevicePackage"));
            Column subColumn = new Column("DevicePackage", "DEVICETYPEID");
            subQuery.addSelectColumn(subColumn);
            subQuery.setCriteria(new Criteria(new Column("DevicePackage", "DEVICETYPE"), deviceType, 0));
            DerivedColumn column = new DerivedColumn("DEVICETYPEID", subQuery);
            Column graphId = new Column("StorageModelToGraph", "GRAPHID");
            Column displayName = new Column("GRAPHDETAILS", "DISPLAYNAME");
            Column groupName = new Column("MONITORDETAILS", "NAME");
            Column gIdFrmGD = new Column("GRAPHDETAILS", "GRAPHID");
            query.addSelectColumn(graphId);
            query.addSelectColumn(displayName);
            query.addSelectColumn(groupName);
            Criteria joinOne = new Criteria(graphId, gIdFrmGD, 0);
            Criteria joinTwo = new Criteria(gIdFrmGD, new Column("STORAGEGRAPHS", "GRAPHID"), 0);
            Criteria joinThree = new Criteria(new Column("STORAGEGRAPHS", "MONITORID"), new Column("MONITORDETAILS", "MONITORID"), 0);
            query.addJoin(new Join("StorageModelToGraph", "GRAPHDETAILS", joinOne, 2));
            query.addJoin(new Join("GRAPHDETAILS", "STORAGEGRAPHS", joinTwo, 2));
            query.addJoin(new Join("STORAGEGRAPHS", "MONITORDETAILS", joinThree, 2));
            Criteria finalCriteria = new Criteria(new Column("StorageModelToGraph", "DEVICETYPEID"), column, 0);
            query.setCriteria(finalCriteria);

            RelationalAPI relapi = RelationalAPI.getInstance();
            con = relapi.getConnection();
            ds = relapi.executeQuery(query, con);
            while (ds.next()) {
                String  monitorGroup = String.valueOf(ds.getValue("NAME"));
                Long graphID = (Long)ds.getValue("GRAPHID");
                String graphDisplayName = String.valueOf(ds.getValue("DISPLAYNAME"));
                // The first row for a group creates its list; later rows append to it, with
                // identical map contents in both branches.
                if (returnMap.containsKey(monitorGroup)) {
                    List maps = (List)returnMap.get(monitorGroup);
                    Map<String, String> innerMap = new HashMap();
                    innerMap.put("ID", graphID.toString());
                    innerMap.put("DisplayName", graphDisplayName);
                    // Selection is looked up with the Long graph ID itself as the key, and stored
                    // as the text "true" or "false".
                    if (graphvec.containsKey(graphID)) {
                        innerMap.put("isSelected", "true");
                    } else {
                        innerMap.put("isSelected", "false");
                    }
                    maps.add(innerMap);
                    continue;
                } else {
                    Map<String, String> innerMap = new HashMap();
                    innerMap.put("ID", graphID.toString());
                    innerMap.put("DisplayName", graphDisplayName);
                    if (graphvec.containsKey(graphID)) {
                        innerMap.put("isSelected", "true");
                    } else {
                        innerMap.put("isSelected", "false");
                    }
                    List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
                    maps.add(innerMap);
                    returnMap.put(monitorGroup, maps);
                }
            }
        } catch (Exception e) {
            out.warning("Exception while fetching storage monitors for the deviceType " 
                    + deviceType + "Message :" + e.getMessage());
            out.throwing(e);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception ex) {
                    out.throwing(ex);
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (Exception exx) {
                    out.throwing(exx);
                }
            }
        }
        return returnMap;
    }
	
	/**
	 * Maps status codes "1" to "20" to names; any other text gives "Unknown". A null status throws
	 * NullPointerException, because a switch on a null String throws.
	 */
	public static String getSynologyRaidStatus(String status) {
        switch (status) {
            case "1":
                return "Normal";
            case "2":
                return "Repairing";
            case "3":
                return "Migrating";
            case "4":
                return "Expanding";
            case "5":
                return "Deleting";
            case "6":
                return "Creating";
            case "7":
                return "RaidSyncing";
            case "8":
                return "RaidParityChecking";
            case "9":
                return "RaidAssembling";
            case "10":
                return "Canceling";
            case "11":
                return "Degrade";
            case "12":
                return "Crashed";
            case "13":
                return "DataScrubbing";
            case "14":
                return "RaidDeploying";
            case "15":
                return "RaidUnDeploying";
            case "16":
                return "RaidMountCache";
            case "17":
                return "RaidUnmountCache";
            case "18":
                return "RaidExpandingUnfinishedSHR";
            case "19":
                return "RaidConvertSHRToPool";
            case "20":
                return "RaidMigrateSHR1ToSHR2";
            default:
                return "Unknown";
        }
    }
    
    /**
     * Codes "1" to "5" map to names and anything else gives "Unknown"; null throws as in the
     * status method above.
     */
    public static String getSynologyDiskStatus(String status)
    {
        switch (status)
        {
            case "1":
                return "Normal";
            case "2":
                return "Initialized";
            case "3":
                return "NotInitialized";
            case "4":
                return "SystemPartitionFailed";
            case "5":
                return "Crashed";
            default:
                return "Unknown";
        }
    }
    
    /**
     * The fallback here is "Not-Available" with a hyphen, which differs from the NOT_AVAILABLE
     * constant.
     */
    public static String getSynologyPowerSupplyStatus(String status) {
        switch (status) {
            case "1":
                return "Normal";
            case "2":
                return "Poor";
            case "3":
                return "Disconnected";
            default:
                return "Not-Available";
        }
    }
    
    /**
     * Takes the device's type from the topology, then reads MININTERVAL from the
     * StorageModelToGraph row whose type ID and graph ID both come from subqueries. The graph ID
     * is looked up by graph name. No row returns -1. An unknown device or any query error is
     * logged and also returns -1.
     */
    public static long getMinimumInterval(String deviceName, String graphName) {
        long minInterval = -1;
        try {
            TopoAPI topoAPI = (TopoAPI) NmsUtil.getAPI("TopoAPI");
            ManagedObject obj = topoAPI.getByName(deviceName);
            String deviceType = obj.getType();
            SelectQuery query = new SelectQueryImpl(new Table("StorageModelToGraph"));
            query.addSelectColumn(new Column("StorageModelToGraph", "MININTERVAL"));
            query.addSelectColumn(new Column("StorageModelToGraph", "DEVICETYPEID"));
            query.addSelectColumn(new Column("StorageModelToGraph", "GRAPHID"));

            SelectQuery subQuery = new SelectQueryImpl(new Table("DevicePackage"));
            subQuery.addSelectColumn(new Column("DevicePackage", "DEVICETYPEID"));

            subQuery.setCriteria(new Criteria(new Column("DevicePackage", "DEVICETYPE"), deviceType, 0));

            DerivedColumn column = new DerivedColumn("DERIVEDCOLUMN", subQuery);
            SelectQuery subQuery1 = new SelectQueryImpl(new Table("GRAPHDETAILS"));
            subQuery1.addSelectColumn(new Column("GRAPHDETAILS", "GRAPHID"));

            subQuery1.setCriteria(new Criteria(new Column("GRAPHDETAILS", "GRAPHNAME"), graphName, 0));

            DerivedColumn column1 = new DerivedColumn("DERIVEDCOLUMN1", subQuery1);

            Criteria deviceTypeID = new Criteria(new Column("StorageModelToGraph", "DEVICETYPEID"), column, 0);
            Criteria graphID = new Criteria(new Column("StorageModelToGraph", "GRAPHID"), column1, 0);
            Criteria finalCriteria = deviceTypeID.and(graphID);
            query.setCriteria(finalCriteria);
            DataObject db = DataAccess.get(query);
            if (db == null || db.isEmpty()) {
                return minInterval;
            }
            Row firstRow = db.getFirstRow("StorageModelToGraph");
            // The stored value is boxed, so the cast unboxes it; a null MININTERVAL would throw
            // and end in the -1 fallback.
            minInterval = (long) firstRow.get("MININTERVAL");
        } catch (Exception e) {
            out.warning("Exception occured while fetching minimum polling time for a graph of the device " + deviceName
                    + "Message is " + e.getMessage());
            out.throwing(e);
        }
        return minInterval;
    }
    
    /**
     * Reads the whole UMDSTORAGEDATA table, then counts DISK objects per parent, limited to
     * parents named in moNames. A row keyed by the parent's type and MOID is added only when none
     * exists yet, so existing counts are never refreshed. The table is then saved, and forwarded
     * under server role 2. Errors are logged, and no partial save happens if they occur before the
     * update.
     */
    public static void addIntoUMDStorageData(Map<String, OpManagerObject> moNames) {
        Connection con = null;
        DataSet ds = null;
        try {
            SelectQuery umdTableQuery = new SelectQueryImpl(new Table("UMDSTORAGEDATA"));
            umdTableQuery.addSelectColumn(new Column("UMDSTORAGEDATA", "*"));
            DataObject umdObject = DataAccess.get(umdTableQuery);

            SelectQuery query = new SelectQueryImpl(new Table("ManagedObject"));
            Column nameColumn = new Column("ManagedObject", "NAME").count();
            nameColumn.setColumnAlias("DiskCount");
            query.addSelectColumn(nameColumn);
            Column parentKey = new Column("ManagedObject", "PARENTKEY");
            query.addSelectColumn(parentKey);

            Criteria typeCrit = new Criteria(new Column("ManagedObject", "TYPE"), "DISK", 0);
            typeCrit = typeCrit.and(new Criteria(parentKey, moNames.keySet().toArray(), 8));
            query.setCriteria(typeCrit);
            List groupByColumns = new ArrayList();
            groupByColumns.add(parentKey);

            query.setGroupByClause(new GroupByClause(groupByColumns));

            RelationalAPI relApi = RelationalAPI.getInstance();
            con = relApi.getConnection();
            ds = relApi.executeQuery(query, con);
            long diskCount = -1;
            while (ds.next()) {
                // diskCount is always taken from the current row, so the -1 check below passes for
                // every grouped row.
                diskCount = ds.getAsLong("DiskCount");
                OpManagerObject obj = moNames.get(ds.getAsString("PARENTKEY"));
                String templateName = obj.getType();
                Long moId = obj.getMoID();
                Criteria templateNameCriteria = new Criteria(new Column("UMDSTORAGEDATA", "NAME"), templateName,
                        0);
                templateNameCriteria = templateNameCriteria.and(new Criteria(new Column("UMDSTORAGEDATA", "MOID"), moId,
                        0));
                Iterator rows = umdObject.getRows("UMDSTORAGEDATA", templateNameCriteria);
                // An existing row is left exactly as it is.
                if (rows != null && rows.hasNext()) {
                    // row is already present, so nothing to insert
                } else if(diskCount != -1) {
                    Row row = new Row("UMDSTORAGEDATA");
                    row.set("NAME", templateName);
                    row.set("COUNT", diskCount);
                    row.set("MOID", moId);
                    umdObject.addRow(row);
                }
            }
            //now update the DB
            DataAccess.update((DataObject) umdObject.clone());
            if (NmsUtil.getServerRole() == 2) {
                ITOMEEDataTransfer.getInstance().sendData(umdObject, 376, 1, 1);
            }

        } catch (Exception e) {
            out.warning(
                    "Exception occurred while dumping into UMDSTORAGEDATA , Message : " + e.getMessage());
            out.throwing(e);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Checks the supplied credential names, tests connectivity using the template's provider list
     * (for example "SNMP-CLI"), and replaces the device's credential associations only when every
     * test passes. It returns a map with a "result" message map and, on any failed or missing
     * protocol, a "protocol" map of protocol name to false. Any exception yields the
     * association-failure message.
     */
    public static Map testStorageDeviceConnection(String deviceName, Properties credentialsFromAPI, Boolean updateCredential){
        Map toRet=new HashMap();
        Map protocolMap = new HashMap();
        Map messageMap = new HashMap();
        List<Criteria> criteriaListToDelete = new ArrayList<>();
        // Default error, overwritten on each path that returns.
        messageMap.put("error",NmsUtil.GetString("webclient.admin.pwd.association.failure"));
        try{
            OpManagerObject opmObj=APIUtil.getInstance().getMO(deviceName);
            String deviceTemplate=opmObj.getType();
            SANSeed deviceProp=SANSeedParser.getInstance().getStorageDeviceByType(deviceTemplate);
            String mandatoryCredentialListFromSanSeed=(String)deviceProp.getProperty("provider");
            String credName = checkPropertiesForValidCredentials(protocolMap,credentialsFromAPI,mandatoryCredentialListFromSanSeed);
            // Both spellings of each key are accepted, and the lowercase-first form wins when both
            // are present.
            String snmpCredentialName = credentialsFromAPI.containsKey("snmpCredentialName")?credentialsFromAPI.getProperty("snmpCredentialName"):credentialsFromAPI.getProperty("SnmpCredentialName");
            FillCredentialDetails fcd = new FillCredentialDetails();
            // checkName returning true is treated as the credential not existing. A null name,
            // which happens when no mandatory credential was supplied, reports the same error.
            if(credName == null || fcd.checkName(credName)){
                messageMap.put("error",NmsUtil.GetString("webclient.api.adddevice.crednotexist").replace("[{0}]", " "+credName));
                toRet.put("result",messageMap);
                return toRet;
            }else if(snmpCredentialName != null && !snmpCredentialName.equalsIgnoreCase("none") && fcd.checkName(snmpCredentialName)){
                messageMap.put("error",NmsUtil.GetString("webclient.api.adddevice.crednotexist").replace("[{0}]", " "+snmpCredentialName));
                toRet.put("result",messageMap);
                return toRet;
            }else if(mandatoryCredentialListFromSanSeed.toLowerCase().contains("snmp") && snmpCredentialName != null && snmpCredentialName.equalsIgnoreCase("none")){
                messageMap.put("error",NmsUtil.GetString("opstor.inventory.snmp.credential.select"));
                toRet.put("result",messageMap);
                return toRet;
            }
            if(!toRet.isEmpty()){
                return toRet;
            }
            Properties props = new Properties();
            // StorageAPI templates pass the mandatory credential name, and CLI templates pass the
            // storage CLI credential name.
            if(mandatoryCredentialListFromSanSeed.contains("StorageAPI")){
                props.setProperty("credentialName", credName);
            }else if(mandatoryCredentialListFromSanSeed.contains("CLI")){
                props.setProperty("cli", credentialsFromAPI.containsKey("storageCliCredentialName")?credentialsFromAPI.getProperty("storageCliCredentialName"):credentialsFromAPI.getProperty("StorageCliCredentialName"));
            }


            // A credential found in the v3 table, or whose VERSION lacks "v1/v2", is passed as
            // snmpv3; otherwise as snmpv1.
            Row row = CredentialsUtil.getInstance().getOpStorCredentials("SNMP",snmpCredentialName);
            if(row!=null) {

                if("SNMPV3CREDENTIALDETAILS".equalsIgnoreCase(row.getTableName())) {
                    props.setProperty("snmpv3", snmpCredentialName);
                }else {
                    String snmpVersion = ((String)row.get("VERSION")).toLowerCase();
                    if(snmpVersion.contains("v1/v2")) {
                        props.setProperty("snmpv1", snmpCredentialName);
                    } else {
                        props.setProperty("snmpv3", snmpCredentialName);
                    }
                }

            }
            StorageException exception=new StorageException();
            // Collects new association rows; nothing is written until every test has passed.
            DataObject dataObject=DataAccess.constructDataObject();
            boolean testConnection=new SANDiscoveryUtil().testConnection(props,opmObj.getIpAddress(),mandatoryCredentialListFromSanSeed,deviceTemplate,credName,exception);
            long mandatoryCredentialId = fcd.getCredentialID(credName);
            // A hyphenated provider is tested in one call, so that single result applies to SNMP
            // and to the CLI or StorageAPI part together.
            if(mandatoryCredentialListFromSanSeed.contains("-")){
                if(testConnection){
                    long snmpCredentialId = fcd.getCredentialID(snmpCredentialName);
                    criteriaListToDelete.add(associateStorageCredentials(dataObject,opmObj.getMoID(),snmpCredentialId,"SNMP"));
                    if(mandatoryCredentialListFromSanSeed.contains("CLI")){
                        criteriaListToDelete.add(associateStorageCredentials(dataObject,opmObj.getMoID(),mandatoryCredentialId,"CLI"));
                    }else if(mandatoryCredentialListFromSanSeed.contains("StorageAPI")){
                        criteriaListToDelete.add(associateStorageCredentials(dataObject,opmObj.getMoID(),mandatoryCredentialId,"StorageAPI"));
                    }
                }else{
                    protocolMap.put("SNMP",testConnection);
                    if(mandatoryCredentialListFromSanSeed.contains("CLI")){
                        protocolMap.put("CLI",testConnection);
                    }else if(mandatoryCredentialListFromSanSeed.contains("StorageAPI")){
                        protocolMap.put("StorageAPI",testConnection);
                    }
                }
            }else{
                if(testConnection){
                    criteriaListToDelete.add(associateStorageCredentials(dataObject,opmObj.getMoID(),mandatoryCredentialId,mandatoryCredentialListFromSanSeed));
                }else{
                    protocolMap.put(mandatoryCredentialListFromSanSeed,testConnection);
                }
            }
            // A separate SNMP test runs only when an SNMP credential was given, SNMP was not
            // already marked, and the provider does not include SNMP.
            if(snmpCredentialName != null && !snmpCredentialName.equalsIgnoreCase("none") && !protocolMap.containsKey("SNMP") && !mandatoryCredentialListFromSanSeed.contains("SNMP")) {
                CredentialTest snmpTest = new CredentialTest();
                boolean snmpTestConnection = Boolean.valueOf(snmpTest.checkSnmp(opmObj.getIpAddress(), snmpCredentialName));
                if (snmpTestConnection) {
                    long snmpCredentialId = fcd.getCredentialID(snmpCredentialName);
                    criteriaListToDelete.add(associateStorageCredentials(dataObject, opmObj.getMoID(), snmpCredentialId, "SNMP"));
                    DataObject snmpCredentialDO = CredentialsUtil.getInstance().getSnmpCredentialDO(snmpCredentialName);
                    Iterator ite = snmpCredentialDO.getRows("SnmpCredentialDetails");
                    Properties moSnmpProps = new Properties();
                    // A v1/v2 credential has a SnmpCredentialDetails row. Otherwise the v3 row is
                    // used, and the SNMP settings are pushed to the device and its child elements.
                    if (ite.hasNext()) {
                        final Row credRow = (Row) ite.next();
                        moSnmpProps.setProperty("community", credRow.getOriginalValue("READCOMMUNITY").toString());
                        moSnmpProps.setProperty("writeCommunity", credRow.getOriginalValue("WRITECOMMUNITY").toString());
                        moSnmpProps.setProperty("snmpport", credRow.getOriginalValue("PORT").toString());
                        moSnmpProps.setProperty("snmpTimeout", credRow.getOriginalValue("TIMEOUT").toString());
                        moSnmpProps.setProperty("snmpRetries", credRow.getOriginalValue("RETRIES").toString());
                        moSnmpProps.setProperty("version", credRow.getOriginalValue("VERSION").toString());
                        moSnmpProps.setProperty("isSNMP", "true");
                        BulkOperationsUtil.getInstance().updateSnmpPropForMOandChildElements(deviceName, moSnmpProps);
                    } else {
                        ite = snmpCredentialDO.getRows("SNMPV3CREDENTIALDETAILS");
                        final Row v3Row = (Row) ite.next();
                        Properties moSnmpV3Props = new Properties();
                        moSnmpV3Props.put("NEWCREDPROPS", v3Row);
                        moSnmpV3Props.setProperty("username", v3Row.getOriginalValue("USERNAME").toString());
                        moSnmpV3Props.setProperty("contextname", v3Row.getOriginalValue("CONTEXTNAME").toString());
                        moSnmpV3Props.setProperty("port", v3Row.getOriginalValue("PORT").toString());
                        moSnmpV3Props.setProperty("timeout", v3Row.getOriginalValue("TIMEOUT").toString());
                        moSnmpV3Props.setProperty("retries", v3Row.getOriginalValue("RETRIES").toString());
                        moSnmpV3Props.setProperty("isSNMP", "true");
                        long credId = (Long) snmpCredentialDO.getRow("SNMPV3CREDENTIALDETAILS").get("CREDENTIALID");
                        // 1 : new credential associated, 0 : users changed
                        final int action = CredentialsUtil.getInstance().isItNewSnmpCredentialForDevice(Long.valueOf(opmObj.getMoID()),Long.valueOf(credId)) ? 1 : 0; //No I18N
                        // For a credential already associated with the device, properties rebuilt
                        // from the v3 row replace the collected ones before the update.
                        if (action == 0) {
                            moSnmpV3Props.put("NEWPROPS",SnmpV3CredentialManager.getInstance().getV3Props(v3Row));
                        }
                        SnmpV3CredentialManager.getInstance().updateMOandChildElements(opmObj.getMoID(),(moSnmpV3Props.containsKey("NEWPROPS") ? (Properties) moSnmpV3Props.get("NEWPROPS") : moSnmpV3Props));
                    }
                    new FillCredentialDetails().doSNMPGlobalrelatedChanges(snmpCredentialId, opmObj.getMoID());
                } else {
                    out.fine("SNMP test connection failed for credential : " + snmpCredentialName);
                    protocolMap.put("SNMP",snmpTestConnection);
                }
            }


            if(!protocolMap.isEmpty()){
                toRet.put("protocol",protocolMap);
            }
            // Any protocol marked false skips every database change. On success the old
            // associations for this MOID are deleted before the new rows are added, so each
            // credential table ends with only the new link.
            if(toRet.isEmpty()){
                for(Criteria criteria : criteriaListToDelete){
                    DataAccess.delete(criteria);
                }
                messageMap = new HashMap();
                DataAccess.add(dataObject);
                messageMap.put("message",NmsUtil.GetString("webclient.fwa.credential.update.success"));
                toRet.put("result",messageMap);
                if(FailedPDUtil.isWatchDogEnabled() && updateCredential){
                    // Each provider token, uppercased, must name a Protocols constant so that the
                    // watchdog reaction for it can be triggered.
                    for(String provider : mandatoryCredentialListFromSanSeed.split("-")){
                        FailedPDUtil.getInstance().reactForBackgroundAction( new FailedPDBackgroundActions(deviceName, Protocols.valueOf(provider.toUpperCase()), "_CredentialUpdated")) ;
                    }
                }

            }else{
                messageMap.put("error", NmsUtil.GetString("webclient.testconnection.failed"));
                toRet.put("result",messageMap);
            }
        }catch(Exception e){
            out.throwing(e);
            messageMap.put("error",NmsUtil.GetString("webclient.admin.pwd.association.failure"));
            toRet.put("result",messageMap);
        }
        return toRet;
    }
    
    /**
     * Splits the provider list on "-" and maps each known token to its two accepted key spellings.
     * Tokens with neither key present are recorded in toRet as "false", and unknown tokens are
     * ignored. The first credential found, in provider order, is returned. For "SNMP-CLI" with
     * only storageCliCredentialName set, toRet gets SNMP=false and the CLI name is returned.
     */
    public static String checkPropertiesForValidCredentials(Map toRet,Properties credentialsFromAPI,String mandatoryCredentialListFromSanSeed){
        String credentialName=null;
        for(String mandatoryCredential: mandatoryCredentialListFromSanSeed.split("-")){
            String credentialKey=null;
            String credentialKeyDcm=null;
            switch(mandatoryCredential){
                case "SNMP" :
                    credentialKey="snmpCredentialName";
                    credentialKeyDcm="SnmpCredentialName";
                    break;
                case "SMI" :
                    credentialKey="smiCredentialName";
                    credentialKeyDcm="SmiCredentialName";
                    break;
                case "CLI" :
                    credentialKey="storageCliCredentialName";
                    credentialKeyDcm="StorageCliCredentialName";
                    break;
                case "StorageAPI" :
                    credentialKey="storageApiCredentialName";
                    credentialKeyDcm="StorageApiCredentialName";
                    break;
                case "NetAppAPI" :
                    credentialKey="netappApiCredentialName";
                    credentialKeyDcm="NetappApiCredentialName";
                    break;
                default:
                    break;
            }
            if(credentialKey !=null) {
                if (!credentialsFromAPI.containsKey(credentialKey) && !credentialsFromAPI.containsKey(credentialKeyDcm)) {
                    toRet.put(mandatoryCredential,"false");
                } else {
                    if (credentialName == null) {
                        credentialName = String.valueOf(credentialsFromAPI.containsKey(credentialKey) ? credentialsFromAPI.get(credentialKey) : credentialsFromAPI.get(credentialKeyDcm));
                    }
                }
            }
        }
        return credentialName;
    }
    
    /**
     * Adds a MOID-to-credential row to the caller's DataObject, in the table that
     * StorageAPIConstants maps the credential type to. It returns criteria matching every row of
     * that table for the device, which the caller deletes before saving, so the new row replaces
     * older links.
     */
    public static Criteria associateStorageCredentials(DataObject dataObject,long deviceId,long credentialId,String credentialType) throws Exception{
        String tableName=StorageAPIConstants.getCredentialTypeVsTableMap().get(credentialType);
        Criteria criteria=new Criteria(new Column(tableName,"MOID"),Long.valueOf(deviceId),0);

        Row row=new Row(tableName);
        row.set("MOID",deviceId);
        row.set("CREDENTIALID",credentialId);
        dataObject.addRow(row);
        return criteria;
    }

    /**
     * Whole minutes and leftover seconds, with milliseconds dropped and no hours: 125000 gives "2
     * minutes and 5 seconds." and 3725000 gives "62 minutes and 5 seconds."
     */
    public static String getTotalTime(long totalTimeInMs) {
        long minutes = totalTimeInMs / 1000 / 60;
        long remainingSeconds = totalTimeInMs / 1000 % 60;
        return minutes + " minutes and " + remainingSeconds + " seconds.";  //No i18N
    }
    
    public Map getStorageTemplateGraphs(Properties prop,String templatename)
    {
    	// Ordinary listing, without threshold data.
    	return getStorageTemplateGraphs(prop,templatename,Boolean.FALSE);
    }
    
    /**
     * Lists every graph mapped to the template's device type, grouped by monitor-group name. Each
     * graph carries display name, description, ID, protocol, interval, custom flag, selection and
     * graph name. An unknown template gives an empty map, and any error is logged with the partly
     * built map returned.
     */
    public Map getStorageTemplateGraphs(Properties prop,String templatename, boolean isMonitorProfile)
    {
    	Map toRet = new HashMap();

        try{
        DevicePackageHandler handler=DevicePackageHandler.getInstance();
        Map<String,Long> deviceTypeMap=handler.getDeviceTypeMap();

        long deviceTypeId=deviceTypeMap.getOrDefault(templatename,-1L);

        if(deviceTypeId!=-1){
            SelectQuery query= new SelectQueryImpl(new Table("GRAPHDETAILS"));
            query.addSelectColumn(new Column("GRAPHDETAILS","*"));
            query.addSelectColumn(new Column("POLLDATATEMPLATE","*"));
            query.addSelectColumn(new Column("StorageModelToGraph","*"));
            query.addSelectColumn(new Column("STORAGEGRAPHS","*"));
            query.addSelectColumn(new Column("MONITORDETAILS","*"));
            query.addSelectColumn(new Column("PROTOCOLDETAILS","*"));
            // Threshold data is selected and joined only for monitor profiles. Its join uses a
            // different join type from the others, so graphs without a threshold template are
            // still expected to appear.
            if (isMonitorProfile) {
            	query.addSelectColumn(new Column("THRESHOLDTEMPLATE", "*"));
            }
            
            Column graphId=new Column("StorageModelToGraph","GRAPHID");
            Column gIdFrmGD = new Column("GRAPHDETAILS", "GRAPHID");
            Criteria gdToPdt= new Criteria(gIdFrmGD,new Column("POLLDATATEMPLATE","GRAPHID"),0);
            Criteria gdToSmg= new Criteria(gIdFrmGD,graphId,0);
            Criteria gdToSg= new Criteria(gIdFrmGD,new Column("STORAGEGRAPHS","GRAPHID"),0);
            Criteria gdToTt = null;
            if (isMonitorProfile) {
            	gdToTt = new Criteria(gIdFrmGD, new Column("THRESHOLDTEMPLATE", "GRAPHID"), 0);
            }
            
            Criteria sgToMd=new Criteria(new Column("STORAGEGRAPHS","MONITORID"),new Column("MONITORDETAILS","MONITORID"),0);
            Criteria pdtTopd= new Criteria(new Column("POLLDATATEMPLATE","PROTOCOLID"),new Column("PROTOCOLDETAILS","PROTOCOLID"),0);

            query.addJoin(new Join("GRAPHDETAILS","POLLDATATEMPLATE",gdToPdt,2));
            query.addJoin(new Join("POLLDATATEMPLATE","PROTOCOLDETAILS",pdtTopd,2));
            query.addJoin(new Join("GRAPHDETAILS","StorageModelToGraph",gdToSmg,2));
            query.addJoin(new Join("GRAPHDETAILS","STORAGEGRAPHS",gdToSg,2));
            query.addJoin(new Join("STORAGEGRAPHS","MONITORDETAILS",sgToMd,2));
            if (isMonitorProfile) {
            	query.addJoin(new Join ("GRAPHDETAILS", "THRESHOLDTEMPLATE", gdToTt, 1));
            }
            Criteria finalCriteria = new Criteria(new Column("StorageModelToGraph", "DEVICETYPEID"), Long.valueOf(deviceTypeId), 0);
            query.setCriteria(finalCriteria);
            DataObject dataObject = DataAccess.get(query);
            if(dataObject!= null && !dataObject.isEmpty()){
                Iterator<Row> iter= dataObject.getRows("GRAPHDETAILS");

                while(iter.hasNext())
                {
                    Row gdRow=iter.next();
                    // Related rows are reached through the join graph of the fetched DataObject,
                    // from graph to storage graph to monitor and from poll template to protocol.
                    Row sgRow=dataObject.getRow("STORAGEGRAPHS",gdRow);
                    Row mdRow=dataObject.getRow("MONITORDETAILS",sgRow);
                    Row pdtRow= dataObject.getRow("POLLDATATEMPLATE",gdRow);
                    Row pdRow= dataObject.getRow("PROTOCOLDETAILS",pdtRow);


                    String monitorGroup=(String)mdRow.get("NAME");
                    long monitorId=(long)mdRow.get("MONITORID");


                    // getOrDefault does not store the new list, so it is put back after each add.
                    List monitorList=(List)toRet.getOrDefault(monitorGroup,new ArrayList());
                    long graphid=(long)gdRow.get("GRAPHID");

                    Map graphMap= new HashMap();
                    graphMap.put("DISPLAYNAME",(String)gdRow.get("DISPLAYNAME"));
                    graphMap.put("Description",(String)gdRow.get("DESCRIPTION"));
                    graphMap.put("GRAPHID",graphid);
                    graphMap.put("Protocol",(String)pdRow.get("PROTOCOLNAME"));
                    if (isMonitorProfile) {
                    	// Monitor profiles report the interval divided by 60 with long division,
                    	// so 300 gives 5 and 90 gives 1. The other path returns the stored value
                    	// unchanged.
                    	graphMap.put("interval",(Long)pdtRow.get("TIMEINTERVAL")/60);
                    	graphMap.put("oid", (String)pdtRow.get("oid"));
                    	Row thresholdTempRow = dataObject.getRow("THRESHOLDTEMPLATE",gdRow);
                    	// thresholdEnabled is the text of the template's PROTOCOLNAME column when
                    	// a row exists, otherwise "false".
                    	if(thresholdTempRow !=  null) {
                    		graphMap.put("thresholdEnabled",thresholdTempRow.get("PROTOCOLNAME").toString());
                    	}else {
                    		graphMap.put("thresholdEnabled","false");
                    	}
                    }else
                    {
                    	graphMap.put("interval",((long)pdtRow.get("TIMEINTERVAL")));
                    }
                    graphMap.put("isCustomGraph",monitorId==StorageAPIConstants.CUSTOM_MONITORID?"true":"false");
                    // Selection is looked up with the boxed long graph ID as the key.
                    graphMap.put("isSelected",prop.containsKey(graphid)+"");
                    graphMap.put("name",(String)gdRow.get("GRAPHNAME"));

                    monitorList.add(graphMap);
                    toRet.put(monitorGroup,monitorList);
                }
            }

        }


        }catch(Exception ex){
            out.throwing(ex);
        }

        return toRet;
    }


    /**
     * Only storage devices trigger cleanup. The disk-to-RAID map is read before parent keys are
     * repaired, and stale SAN rows are removed last.
     */
    public static void checkAndDeleteStorageDeviceInfo(OpManagerObject opmObject){
        if(SANUtil.isStorageDevice(opmObject)) {
            Map<Long, Long> diskMoidvsRaidMoidMap = getDiskVsRAIDMap();
            updateNullParentKeyDisk(diskMoidvsRaidMoidMap);
            deleteStorageStaleInfo();
        }
    }

    /**
     * Maps each SANDiskDrive DISK_ID to its PARENT_ID; a repeated DISK_ID keeps the last row read.
     * Errors are logged and whatever was collected is returned.
     */
    public static Map<Long,Long> getDiskVsRAIDMap() {
        Map<Long, Long> toRet = new HashMap<>();
        try {
            SelectQuery sq = new SelectQueryImpl(new Table("SANDiskDrive"));
            sq.addSelectColumn(new Column("SANDiskDrive", "PARENT_ID"));
            sq.addSelectColumn(new Column("SANDiskDrive", "DISK_ID"));
            DataObject dataObj = DataAccess.get(sq);

            if(dataObj!=null && !dataObj.isEmpty()){
                Iterator<Row> iter =dataObj.getRows("SANDiskDrive");

                while(iter.hasNext()){
                    Row diskRow=iter.next();
                    toRet.put((long)diskRow.get("DISK_ID"),(long)diskRow.get("PARENT_ID"));
                }
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
        return toRet;
    }

    /**
     * A DISK object whose parent key is null, blank or the text "null" is re-parented when its
     * RAID is known and present in the device cache. Otherwise it is deleted. Deletion runs before
     * the updates, and each RAID name gets its own PARENTKEY update over its disk MOIDs. A null
     * map does nothing.
     */
    public static void updateNullParentKeyDisk(Map<Long,Long> diskMoidvsRaidMoidMap){
        if(diskMoidvsRaidMoidMap!=null){
            List<Long> toDeleteMoid = new ArrayList<>();
            Map<String,List<Long>> updateKeyMap = new HashMap<>();
            try{
                SelectQuery sq = new SelectQueryImpl(new Table("ManagedObject"));
                sq.addSelectColumn(new Column("ManagedObject","NAME"));
                sq.addSelectColumn(new Column("ManagedObject","OWNERNAME"));
                sq.addSelectColumn(new Column("ManagedObject","PARENTKEY"));
                sq.addSelectColumn(new Column("ManagedObject","TYPE"));
                sq.addSelectColumn(new Column("ManagedObject","MOID"));
                sq.setCriteria(new Criteria(new Column("ManagedObject","TYPE"),"DISK",0));

                DataObject dataObj = DataAccess.get(sq);

                if(dataObj!=null && !dataObj.isEmpty()){
                    Iterator<Row> iter =dataObj.getRows("ManagedObject");
                    while(iter.hasNext()){
                        Row row = iter.next();
                        Object parentKey = row.get("PARENTKEY");
                        // Disks that already have a real parent key are left untouched.
                        if(parentKey != null && !parentKey.toString().trim().isEmpty() && !"null".equalsIgnoreCase(parentKey.toString())){
                            continue;
                        }
                        long diskMoid =(long) row.get("MOID");
                        if(diskMoidvsRaidMoidMap.containsKey(diskMoid)){
                            DeviceCache dc = null;
                            long raidMoid = diskMoidvsRaidMoidMap.get(diskMoid);
                            dc = DeviceCacheHandler.getInstance().getDevice(Long.valueOf(raidMoid));
                            if(dc != null){
                                List<Long> moidList = updateKeyMap.getOrDefault(dc.getName(),new ArrayList<Long>());
                                moidList.add(diskMoid);
                                updateKeyMap.put(dc.getName(),moidList);
                                continue;
                            }
                        }
                        // Reached when the disk has no known RAID or the RAID is not cached.
                        toDeleteMoid.add(diskMoid);
                    }
                }
            }catch(Exception ex){
                out.throwing(ex);
            }
            try{
                // Removes the collected disks from MANAGEDOBJECTID and ManagedObject, even if the
                // scan above failed part way.
                deleteStaleFromMOIDandSANMO(toDeleteMoid.toArray(new Long[toDeleteMoid.size()]));
            }catch(Exception ex){
                out.throwing(ex);
            }
            for(String moName: updateKeyMap.keySet()){
                try{
                    List<Long> moidList = updateKeyMap.get(moName);
                    UpdateQuery upq = new UpdateQueryImpl("ManagedObject");
                    upq.setUpdateColumn("PARENTKEY",moName);
                    Criteria criteria = new Criteria(new Column("ManagedObject","MOID"),moidList,8);
                    upq.setCriteria(criteria);
                    DataAccess.update(upq);
                    // Under server role 2 each update query is also forwarded.
                    if(NmsUtil.getServerRole() == 2)     {
                        ITOMEEDataTransfer.getInstance().sendUpdateQuery(upq,376,1,null,null,null);
                    }
                }catch(Exception ex){
                    out.throwing(ex);
                }
            }
        }
    }

    /**
     * Selects SanManagedObject rows by comparing NAME against a subquery of all ManagedObject
     * names. The DEVICE_ID values found are removed from MANAGEDOBJECTID; the SanManagedObject
     * rows themselves are left in place.
     */
    public static void deleteStorageStaleInfo(){

        try{
            SelectQuery subQuery = new SelectQueryImpl(new Table("ManagedObject"));
            subQuery.addSelectColumn(new Column("ManagedObject","NAME"));

            DerivedColumn column= new DerivedColumn("NAME",subQuery);

            SelectQuery sq = new SelectQueryImpl(new Table("SanManagedObject"));
            sq.addSelectColumn(new Column("SanManagedObject","*"));

            Criteria joinOne= new Criteria(new Column("SanManagedObject","NAME"),column,9);


            sq.setCriteria(joinOne);
            DataObject dataObj= DataAccess.get(sq);

            if(dataObj!=null && !dataObj.isEmpty()){
                Iterator<Row> iter = dataObj.getRows("SanManagedObject");
                List<Long> toDelete= new ArrayList<>();
                while(iter.hasNext()){
                    Row sanRow=iter.next();
                    toDelete.add((long)sanRow.get("DEVICE_ID"));
                }

                deleteFromManagedobjectID(toDelete.toArray(new Long[toDelete.size()]));
            }
        }catch(Exception ex){
            out.throwing(ex);
        }

    }

    /**
     * MANAGEDOBJECTID rows are removed before ManagedObject rows, and each step logs its own
     * failure without stopping the other.
     */
    public static void deleteStaleFromMOIDandSANMO(Long[] moid){
        deleteFromManagedobjectID(moid);
        deleteFromManagedobject(moid);
    }

    /**
     * Errors are logged and the criteria is forwarded only under server role 2 after a successful
     * delete.
     */
    public static void deleteFromManagedobjectID(Long[] moid){
        try{
            Criteria criteria=new Criteria(new Column("MANAGEDOBJECTID","MOID"),moid,8);
            DataAccess.delete("MANAGEDOBJECTID",criteria);
            if(NmsUtil.getServerRole() == 2) {
                ITOMEEDataTransfer.getInstance().sendDeleteCriteria(criteria,376);
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
    }

    public static void deleteFromManagedobject(Long[] moid){
        try{
            Criteria criteria=new Criteria(new Column("ManagedObject","MOID"),moid,8);
            DataAccess.delete("ManagedObject",criteria);
            if(NmsUtil.getServerRole() == 2) {
                ITOMEEDataTransfer.getInstance().sendDeleteCriteria(criteria,376);
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
    }

    /**
     * Runs stale cleanup first, then updates every object whose PARENTKEY equals moName. MANAGED
     * is set to "true" or "false" and STATE to 1 when managed or 7 when not. The parent object
     * itself is not changed.
     */
    public static void setManageStorageDisks(String moName,boolean managedState){
        deleteStorageStaleInfo();
        try{
            UpdateQuery raidUpdate= new UpdateQueryImpl("ManagedObject");
            raidUpdate.setUpdateColumn("MANAGED", String.valueOf(managedState));
            if(managedState) {
                raidUpdate.setUpdateColumn("STATE",1);
            } else {
                raidUpdate.setUpdateColumn("STATE",7);
            }
            Criteria raidCrit= new Criteria(new Column("ManagedObject","PARENTKEY"),moName,0);
            raidUpdate.setCriteria(raidCrit);
            DataAccess.update(raidUpdate);
            if(NmsUtil.getServerRole() == 2) {
                ITOMEEDataTransfer.getInstance().sendUpdateQuery(raidUpdate,376,1,null,null,null);
            }
        }catch(Exception ex){
            out.throwing(ex);
        }
    }



    /**
     * Returns all StorageAdditionalProps rows for the MOID, or null after logging an error.
     */
    public static DataObject getStorageAdditionalProps(long moid)
    {
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("StorageAdditionalProps"));
            sq.addSelectColumn(new Column("StorageAdditionalProps","*"));
            sq.setCriteria(new Criteria(new Column("StorageAdditionalProps","MOID"),Long.valueOf(moid),0));

            return DataAccess.get(sq);
        }catch(Exception ex){
            out.throwing(ex);
        }

        return null;
    }

    public static String getProcessResponse(String cmd){
        // Splits on runs of whitespace.
        return getProcessResponse(cmd,"\\s+");
    }

    /**
     * The command is trimmed and split with delim as a regex, so "cmd -h  x" becomes [cmd, -h, x].
     * Arrays.asList gives a fixed-size list that still allows set(), which the path prefixing
     * below needs.
     */
    public static String getProcessResponse(String cmd,String delim){
        String[] arr = cmd.trim().split(delim);
        return getProcessResponse(Arrays.asList(arr),delim);
    }

    public static String getProcessResponse(List<String> cmdList){
        return getProcessResponse(cmdList,"\\s+");
    }

    /**
     * Starts the process with stderr merged into stdout and reads output one character at a time.
     * If a certificate prompt appears, the matching choice is typed in. Otherwise the full output
     * is returned, and null is returned after any start or read error. The process is destroyed in
     * finally, even after a normal finish.
     */
    public static String getProcessResponse(List<String> cmdList,String delim){

        Process p = null;
        BufferedReader reader=null;
        // ProcessBuilder keeps a reference to cmdList instead of copying it, so the set() call
        // below still changes the command that will run.
        ProcessBuilder pb = new ProcessBuilder(cmdList);
        try {
            String pathToNaviseccli = NmsUtil.getParameter("PATH_TO_NAVISECCLI");
            // Environment and directory changes apply only when the tool path parameter is
            // configured, and each needs its own extra parameter as well.
            if (pathToNaviseccli != null) {
                Map<String, String> pbEnvironment = pb.environment();
                if (pbEnvironment == null || pbEnvironment.isEmpty()) {
                    pbEnvironment = new HashMap<>();
                }
                if (NmsUtil.getParameter("CHANGE_SAN_PB_PATH") != null) {
                    String path = pbEnvironment.get("PATH");
                    out.fine("Current path " + path);
                    if (path == null) {
                        path = pathToNaviseccli;
                    } else {
                        path = path + ":" + pathToNaviseccli;
                    }
                    pbEnvironment.put("PATH", path); // Adding path to naviseccli in the PATH variable since naviseccli needs to be directly runnable
                    out.fine("Updated path " + pbEnvironment.get("PATH"));
                }

                if (NmsUtil.getParameter("CHANGE_SAN_PB_DIR") != null) {
                    pb.directory(new File(pathToNaviseccli)); // Setting directory to the dir where naviseccli is located.
                    out.fine("Updated directory " + pb.directory());
                }

                // The tool path is prefixed only when the first token is exactly "naviseccli",
                // with a "/" added if the path lacks one.
                if (cmdList.get(0).equals("naviseccli")) {
                    if (!pathToNaviseccli.endsWith("/")) {
                        pathToNaviseccli += "/";
                    }
                    cmdList.set(0, pathToNaviseccli + cmdList.get(0)); // if path to naviseccli is not null, add path to the command
                }
            }
        } catch (Exception e) {
            out.warning("Exception in getProcessResponse Environment Modifications");
            out.throwing(e);
        }
        OutputStream writer = null;
        boolean acceptCertificate = false;
        boolean acceptAndStoreCertificate= false;
        try{
            // stderr is merged so that prompts written to either stream are seen by the single
            // reader.
            pb.redirectErrorStream(true);
            p = pb.start();
            reader= new BufferedReader(new InputStreamReader(p.getInputStream()));
            String output="";
            int i;
            while((i=reader.read())!=-1)
            {
                output+=(char)i;
                // The accumulated output is checked after every character, so reading stops as
                // soon as either prompt's text is complete.
                if(output.contains("[2] Accept and store")){
                    acceptAndStoreCertificate=true;
                    break;
                }if(output.contains("[1]Accept the certificate for this session")){
                    acceptCertificate=true;
                    break;
                }
            }
            out.fine(acceptCertificate +" : SANUtil.acceptCertificate");
            out.fine(acceptAndStoreCertificate +" : SANUtil.acceptAndStoreCertificate");
            // Option 2 is typed, then the whole command is run again and that second run's output
            // is returned; the rest of this process's output is not read.
            if(acceptAndStoreCertificate){
                writer = p.getOutputStream();
                writer.write(("2"+System.getProperty("line.separator")).getBytes());
                writer.flush();
                output = getProcessResponse(cmdList,delim);
            }else if(acceptCertificate){
                writer = p.getOutputStream();
                writer.write(("1"+System.getProperty("line.separator")).getBytes());
                writer.flush();
                output = "";
                int j;
                while ((j = reader.read()) != -1) {
                    output += (char) j;
                }
            }
            return output;

        }catch(Exception e){
            out.warning("Exception occurred while executing command : "+cmdList);
            out.throwing(e);
        }finally {
            if(p!=null){
                p.destroy();
            }
            try {
                if(reader!=null){
                    reader.close();
                }
                if(writer!=null){
                    writer.close();
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return null;
    }
    
    /**
     * Returns the first PolledData whose AGENT and NAME match. When none exists, get(0) throws on
     * the empty Vector, which is logged and gives null.
     */
    public static PolledData getPD(String moName,String graphName){
    	PolledData pd=null;
    	try {
            Properties pdProps = new Properties();
            pdProps.setProperty("AGENT", moName);
            pdProps.setProperty("NAME", graphName);
            PollAPI pollApi = (PollAPI)NmsUtil.getAPI("PollAPI");
            Vector pds = pollApi.getObjects("PolledData", pdProps);
            
            pd = (PolledData)pds.get(0);
   
		}catch(Exception e) {
    		out.throwing(e);
    	}
    	return pd;
    }
    
	/**
	 * Groups non-deprecated seed entries by category, in the seed map's iteration order. Exactly
	 * "RAID" goes to raid, exactly "TapeLibrary" goes to tapeLibrary, and every other category
	 * goes to the list stored under "fcswitchMap". providerMap maps each device type to its
	 * provider string. Errors are printed and the partly filled map is returned.
	 */
	public static Map getDeviceTemplates(){
    	Map resultMap=new HashMap();
    	try {
    		HashMap providerMap=new HashMap();
    		List<String> raidList=new ArrayList<String>();
        	List<String> tapeList=new ArrayList<String>();
        	List<String> fcswitchList=new ArrayList<String>();
	    	LinkedHashMap storageDevices=SANSeedParser.getInstance().sanseedProp;
	    	Set keys = storageDevices.keySet();
            Iterator itr = keys.iterator();
            while (itr.hasNext()) {
                Object key = itr.next();
                SANSeed deviceProp=(SANSeed)storageDevices.get(key);
                String deviceType=deviceProp.devicetype;
                String categoryName=deviceProp.categoryname;
                if(!deviceProp.isDeprecated){
					if (categoryName.equals("RAID")) {
						raidList.add(deviceType);
					} else if (categoryName.equals("TapeLibrary")) {
						tapeList.add(deviceType);
					} else {
						fcswitchList.add(deviceType);
					}
					providerMap.put(deviceType, deviceProp.provider);
                }
            }
            resultMap.put("providerMap", providerMap);
            resultMap.put("raid", raidList);
            resultMap.put("tapeLibrary", tapeList);
            resultMap.put("fcswitchMap", fcswitchList);
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
		return resultMap;
    }
    
	
	
	/**
	 * Same classification as isStorageDevice, but through the device cache; a null name or an
	 * uncached device gives false.
	 */
	public static boolean checkStorageDevice(String moName) {
        boolean isStorage = false;
        if (moName != null) {
            try {
                DeviceCache dc = DeviceCacheHandler.getInstance().getDevice(moName);
                if (dc != null && storageTypes.contains(dc.getCategory().toLowerCase())) {
                    isStorage = true;
                }
            } catch (Exception e) {
                out.throwing(e);
            }
        }
        return isStorage;
    }
    
    /**
     * Null gives NOT_AVAILABLE, "1" gives online, and every other value, including unexpected
     * text, gives offline.
     */
    public static String getMacroSANDiskState(String state)
    {
        if (state==null)
        {
            return NOT_AVAILABLE;
        }
		if (state.equals("1"))
        {
            return "online";
        } else{
            return "offline";
        }
    }

    /**
     * Codes "0" to "5" map to names and anything else gives "Unknown"; a null value throws, as
     * with any String switch.
     */
    public static String getMacroSANDiskHealthState(String healthState) {
        switch (healthState)
        {
            case "0":
                return "Normal";

            case "1":
                return "Need Repair";

            case "2":
                return "Police";

            case "3":
                return "Failed";

            case "4":
                return "Not Available";

            case "5":
                return "Abnormal Path";

            default:
                return "Unknown";
        }
    }
}
