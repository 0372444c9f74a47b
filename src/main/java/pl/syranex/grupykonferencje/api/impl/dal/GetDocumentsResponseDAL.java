/*
 * Maps the parsed documents response, holding sickness information, insurance terms and
 * participation terms, into a Documents model. The model comes from the application's instance
 * factory.
 */
package pl.syranex.grupykonferencje.api.impl.dal;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Documents;

public class GetDocumentsResponseDAL {
    public String sicknessInformation;
    public String insuranceTerms;
    public String participationTerms;

    public Documents getImpl() {
        Documents i = ThisApplication.getInstance().getInstanceInterface().getDocumentsInstance();
        i.setInsuranceTerms(insuranceTerms);
        i.setParticipationTerms(participationTerms);
        i.setSicknessInformation(sicknessInformation);
        return i;
    }
}
