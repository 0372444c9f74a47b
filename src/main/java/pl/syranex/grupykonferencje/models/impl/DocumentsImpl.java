/*
 * Holds a tour's three document links as plain ActiveAndroid columns, and the getters and setters
 * read and write them directly. The public constants give the table and column names that the
 * annotations use.
 */
package pl.syranex.grupykonferencje.models.impl;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import pl.syranex.grupykonferencje.models.Documents;
import pl.syranex.grupykonferencje.models.impl.base.BaseModelImpl;

/**
 * The tour's document links, stored through ActiveAndroid. StorageInterfaceImpl clears the table
 * by its name in raw SQL.
 */
@Table(name = DocumentsImpl.TABLE)
public class DocumentsImpl extends BaseModelImpl implements Documents {
    public static final String TABLE = "documents";
    public static final String PARTICIPATION_TERMS = "participationTerms";
    public static final String INSURANCE_TERMS = "insuranceTerms";
    public static final String SICKNESS_INFORMATION = "sicknessInformation";

    /**
     * Every column is a nullable String, and a link the server did not send stays null.
     */
    @Column(name = PARTICIPATION_TERMS)
    private String participationTerms;

    @Column(name = INSURANCE_TERMS)
    private String insuranceTerms;

    @Column(name = SICKNESS_INFORMATION)
    private String sicknessInformation;

    @Override
    public String getParticipationTerms() {
        return participationTerms;
    }

    @Override
    public void setParticipationTerms(String participationTerms) {
        this.participationTerms = participationTerms;
    }

    @Override
    public String getInsuranceTerms() {
        return insuranceTerms;
    }

    @Override
    public void setInsuranceTerms(String insuranceTerms) {
        this.insuranceTerms = insuranceTerms;
    }

    @Override
    public String getSicknessInformation() {
        return sicknessInformation;
    }

    @Override
    public void setSicknessInformation(String sicknessInformation) {
        this.sicknessInformation = sicknessInformation;
    }

    /**
     * The body is empty because, unlike HotelImpl and UserImpl, this class keeps no fetched flag
     * that needs resetting.
     */
    @Override
    public void loseAllFetched() {
        // nothing is fetched lazily
    }
}
