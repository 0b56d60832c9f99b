// Stand-in for the Samsung Knox SDK (not served by any registry): the account policy of a stand-in device. The
// supported account types are the device's authenticators; it keeps the addition and removal black and white
// lists the app sets per type ("*" asks for every type).
package com.samsung.android.knox.accounts;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceAccountPolicy {
    private final Context context;
    private final Map<String, Set<String>> lists = new HashMap<>();

    public DeviceAccountPolicy(Context context) {
        this.context = context;
    }

    public List<String> getSupportedAccountTypes() {
        List<String> types = new ArrayList<>();
        for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes()) {
            types.add(description.type);
        }
        return types;
    }

    private boolean clear(String list, String type) {
        lists.remove(list + "/" + type);
        return true;
    }

    private boolean add(String list, String type, List<String> accounts) {
        lists.computeIfAbsent(list + "/" + type, k -> new LinkedHashSet<>()).addAll(accounts);
        return true;
    }

    public boolean clearAccountsFromAdditionBlackList(String type) { return clear("addition-black", type); }
    public boolean clearAccountsFromRemovalBlackList(String type) { return clear("removal-black", type); }
    public boolean clearAccountsFromAdditionWhiteList(String type) { return clear("addition-white", type); }
    public boolean clearAccountsFromRemovalWhiteList(String type) { return clear("removal-white", type); }
    public boolean addAccountsToAdditionBlackList(String type, List<String> accounts) { return add("addition-black", type, accounts); }
    public boolean addAccountsToRemovalBlackList(String type, List<String> accounts) { return add("removal-black", type, accounts); }

    public List<String> getAccountsFromAdditionBlackLists(String type) {
        List<String> accounts = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : lists.entrySet()) {
            if (entry.getKey().equals("addition-black/" + type)
                    || ("*".equals(type) && entry.getKey().startsWith("addition-black/"))) {
                accounts.addAll(entry.getValue());
            }
        }
        return accounts;
    }
}
