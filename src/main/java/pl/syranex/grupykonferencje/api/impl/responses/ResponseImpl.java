/*
 * Empty base class that most response implementations here extend; it declares no state.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.Response;

public class ResponseImpl implements Response {

}
