// Stand-in for the Samsung Knox SDK (not served by any registry): an Exchange account on the device, as listed
// by ExchangeAccountPolicy.
package com.samsung.android.knox.accounts;

public class Account {
    public long id;
    public String emailAddress;
}
