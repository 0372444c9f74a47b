/*
 * Field-free concrete response; all behaviour comes from ResponseImpl, which declares nothing.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.AddDeviceResponse;

public class AddDeviceResponseImpl extends ResponseImpl implements AddDeviceResponse {

}
