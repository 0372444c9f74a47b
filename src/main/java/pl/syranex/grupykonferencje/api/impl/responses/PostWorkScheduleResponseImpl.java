/*
 * Field-free response class that only binds PostWorkScheduleResponse to the empty ResponseImpl
 * base.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.PostWorkScheduleResponse;

public class PostWorkScheduleResponseImpl extends ResponseImpl implements PostWorkScheduleResponse {
}
