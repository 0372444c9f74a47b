/*
 * Marker response interface that declares nothing beyond Response, which is itself empty.
 */
package pl.syranex.grupykonferencje.api.responses;

public interface AddDeviceResponse extends Response {

}
