/*
 * Credential request that combines user and tour server ids with a password string, plus Request's
 * timestamp and locale.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface LoginRequest extends Request {

	String getUserServerId();

    void setUserServerId(String userServerId);

	String getTourServerId();

    void setTourServerId(String tourServerId);

    String getPassword();

    void setPassword(String password);

}
