// Stands in for the account library's settable account filter.
package com.yandex.auth;

public class AccountsSelector implements AccountsPredicate {
    private String accountName;
    private int accountType;
    private AmTypes.Affinity affinity;

    public String getAccountName() { return accountName; }

    public int getAccountType() { return accountType; }

    public AmTypes.Affinity getAffinity() { return affinity; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public void setAccountType(int accountType) { this.accountType = accountType; }

    public void setAffinity(AmTypes.Affinity affinity) { this.affinity = affinity; }
}
