package ai.ixtero.caption.comm.model.response;

import java.io.Serializable;

/** The signed-in account (user/account-info); callers read the credits left on the account. */
public class AccountInfoResponse implements Serializable {
    private long accountCredit;

    public long getAccountCredit() {
        return accountCredit;
    }
}
