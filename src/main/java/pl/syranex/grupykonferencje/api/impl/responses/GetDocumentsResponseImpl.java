/*
 * Holds one Documents object behind a plain getter and setter, and returns null until one is set;
 * unlike its siblings it implements its interface directly instead of extending ResponseImpl.
 */
package pl.syranex.grupykonferencje.api.impl.responses;

import pl.syranex.grupykonferencje.api.responses.GetDocumentsResponse;
import pl.syranex.grupykonferencje.models.Documents;

public class GetDocumentsResponseImpl implements GetDocumentsResponse {

    private Documents documents;

    @Override
    public Documents getDocuments() {
        return documents;
    }

    @Override
    public void setDocuments(Documents documents) {
        this.documents = documents;
    }

}
