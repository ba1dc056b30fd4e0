// Stand-in for the host's UserTransactionException.
package com.adventnet.management.transaction;

public class UserTransactionException extends Exception {
}
