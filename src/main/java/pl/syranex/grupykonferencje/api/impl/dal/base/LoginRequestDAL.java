/*
 * Wraps a login password; the constructor turns null or empty input into an empty string, so
 * password is never left null.
 */
package pl.syranex.grupykonferencje.api.impl.dal.base;

import android.text.TextUtils;

public class LoginRequestDAL {
    @SuppressWarnings("unused")
    public String password;

    public LoginRequestDAL(String password) {
        if(TextUtils.isEmpty(password)) {
            this.password = "";
        } else {
            this.password = password;
        }
    }
}
