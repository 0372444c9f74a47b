/*
 * Plain data carrier for a log entry: tour id, user id, a filter string and the content.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

public class LogDAL {
    public String tourId;
    public String userId;
    public String filter;
    public String content;
}
