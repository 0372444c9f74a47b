/*
 * Request contract carrying user and tour server ids plus two free-form strings, filter and
 * content, alongside Request's timestamp and locale.
 */
package pl.syranex.grupykonferencje.api.requests;

public interface LogRequest extends Request {

    String getUserServerId();

    void setUserServerId(String userServerId);

    String getTourServerId();

    void setTourServerId(String tourServerId);

    String getFilter();

    void setFilter(String filter);

    String getContent();

    void setContent(String content);

}
