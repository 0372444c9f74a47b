package pl.syranex.grupykonferencje.models;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * Links to the tour's documents: participation terms, insurance terms, sickness information.
 */
public interface Documents extends BaseModel {
    String getParticipationTerms();
    void setParticipationTerms(String participationTerms);
    String getInsuranceTerms();
    void setInsuranceTerms(String insuranceTerms);
    String getSicknessInformation();
    void setSicknessInformation(String sicknessInformation);
}
