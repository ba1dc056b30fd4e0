// The example: does the host's part (a device, a credential, polled data) and starts the Inspur poller plug-in.
package example;

import com.adventnet.me.opmanager.server.discovery.FillCredentialDetails;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpDevice;
import com.adventnet.snmp.beans.SnmpTarget;
import com.me.opstor.constants.StorageInstanceBuilder;
import com.me.opstor.framework.exception.StorageException;
import com.me.opstor.utils.SANUtil;
import com.me.opstor.utils.storageapi.StorageAPIConstants;
import com.me.opstor.utils.storageapi.StorageAPIUtil;
import com.me.opstor.utils.storageapi.StorageApiPollerInterface;
import com.me.opstor.utils.storageapi.StorageDataCollectionObject;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HostExample {

    public static void main(String[] args) throws Exception {
        // An Inspur device stand-in that answers the community "public".
        SnmpTarget agent = new SnmpTarget();
        agent.setCommunity("public");
        SnmpDevice.register("127.0.0.1", 161, agent, Map.of(".1.3.6.1.2.1.1.1.0", "Inspur storage array",
                ".1.3.6.1.2.1.25.3.3.1.2.1", "37", ".1.3.6.1.2.1.1.3.0", "8640000"));

        // The device, and the SNMP credential mapped to it.
        Properties device = new Properties();
        device.setProperty("name", "inspur-array");
        device.setProperty("type", "Inspur Storage");
        device.setProperty("category", "RAID");
        device.setProperty("ipAddress", "127.0.0.1");
        ManagedObject mo = SANUtil.createMO(device);
        Row snmp = new Row("SnmpCredentialDetails");
        snmp.set("VERSION", "SNMP v1/v2");
        snmp.set("READCOMMUNITY", "public");
        snmp.set("PORT", 161);
        long credentialID = FillCredentialDetails.addCredential("inspur-snmp", "SNMP", snmp);
        DataObject map = DataAccess.constructDataObject();
        SANUtil.associateStorageCredentials(map, mo.getMoID(), credentialID, StorageAPIConstants.SNMP_CREDENTIAL);
        DataAccess.add(map);

        PollAPI pollAPI = PollAPI.getInstance();
        pollAPI.addPolledData(new PolledData(1, "CPU Utilization", "inspur-array", "SNMP", ".1.3.6.1.2.1.25.3.3.1.2.1"));
        pollAPI.addPolledData(new PolledData(2, "System Up Time", "inspur-array", "SNMP", ".1.3.6.1.2.1.1.3.0"));
        Properties match = new Properties();
        match.setProperty("AGENT", "inspur-array");

        // The plug-in, loaded by its API_POLLERLIST name, with a builder that carries no SNMP details.
        StorageApiPollerInterface poller = (StorageApiPollerInterface) Class
                .forName(StorageAPIConstants.API_POLLERLIST.get("110")).getDeclaredConstructor().newInstance();
        List<StorageDataCollectionObject> data = poller.getData(pollAPI.getObjects("PolledData", match),
                new StorageInstanceBuilder(new Properties()), new StorageException(), new StorageAPIUtil());
        if (data == null) {
            System.out.println("The device did not answer");
        } else {
            data.forEach(d -> System.out.println(d.getPolledData().getName() + " = " + d.getValue()));
        }
        poller.closeConnection();
    }
}
