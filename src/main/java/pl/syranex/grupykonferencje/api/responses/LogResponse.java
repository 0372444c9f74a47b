/*
 * Marker response interface that adds no members to the empty Response.
 */
package pl.syranex.grupykonferencje.api.responses;

public interface LogResponse extends Response {
}
