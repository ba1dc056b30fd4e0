// Stand-in for the host's CustomerHandler: no customers here, so no filter.
package com.me.opmanager.extranet.remote.services.noc;

public class CustomerHandler {

    private static final CustomerHandler INSTANCE = new CustomerHandler();

    public static CustomerHandler getInstance() {
        return INSTANCE;
    }

    public String getCustomerFilter() {
        return "";
    }

    public String getCustomerFilter(String table, long customerId) {
        return "";
    }
}
