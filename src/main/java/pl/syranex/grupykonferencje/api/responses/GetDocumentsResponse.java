/*
 * Response contract exposing one Documents object through a getter and a setter.
 */
package pl.syranex.grupykonferencje.api.responses;

import pl.syranex.grupykonferencje.models.Documents;

public interface GetDocumentsResponse extends Response {

    Documents getDocuments();

    void setDocuments(Documents documents);

}
