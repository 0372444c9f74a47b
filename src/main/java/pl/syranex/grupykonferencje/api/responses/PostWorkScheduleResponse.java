/*
 * Marker response interface that declares nothing beyond the empty Response.
 */
package pl.syranex.grupykonferencje.api.responses;

public interface PostWorkScheduleResponse extends Response {

}
