// Stand-in for the host's SNMP library table: set up as a target is.
package com.adventnet.snmp.beans;

public class SnmpTable extends SnmpTarget {
}
