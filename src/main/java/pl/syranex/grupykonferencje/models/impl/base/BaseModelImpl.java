/*
 * Abstract ActiveAndroid model base that stores four not-null columns shared by subclasses: update
 * time, server id, deleted flag and locale. The uuid field has no column annotation, so it lives
 * only in memory and is not saved with the row. Equality and hash code follow the server id when
 * one is set and fall back to the Model implementation otherwise. NOT_DELETED supplies a WHERE
 * fragment for rows not marked deleted.
 */
package pl.syranex.grupykonferencje.models.impl.base;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.util.Locale;

import org.joda.time.DateTime;

import pl.syranex.grupykonferencje.models.base.BaseModel;

/**
 * Bazowa implementacja dla modelu
 */
@SuppressWarnings("unused")
public abstract class BaseModelImpl extends Model implements BaseModel
{

    //region String
    public static final String UPDATED = "updated";
    public static final String SERVER_ID = "serverId";
    public static final String IS_DELETED = "isDeleted";
    public static final String LOCALE = "locale";

    /**
     * Expands to (isDeleted IS NULL OR isDeleted=0), so a missing flag counts the same as false.
     */
    public static final String NOT_DELETED = String.format(Locale.getDefault(), "(%1$s IS NULL OR %1$s=0)", BaseModelImpl.IS_DELETED);
    //endregion

    @Column(name = UPDATED, notNull = true)
    private DateTime updated;
    /**
     * With a unique constraint and REPLACE, saving a row whose server id already exists replaces
     * the stored row instead of failing.
     */
    @Column(name = SERVER_ID, notNull = true, unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    private String serverId;
    @Column(name = IS_DELETED, notNull = true)
    private boolean isDeleted;
    @Column(name = LOCALE, notNull = true)
    private Locale locale;

    private String uuid;

    /**
     * Metoda pozwala wyzerować wszystkie wcześniej fetch'owane wartości, tak aby podczas ponownego wywołania, zostały one pobrane od nowa.
     */
    public abstract void loseAllFetched();

    //region Getters/Setters
    @Override
    public boolean isDeleted()
    {
        return isDeleted;
    }

    @Override
    public void setDeleted(boolean deleted)
    {
        isDeleted = deleted;
    }

    @Override
    public String getServerId()
    {
        return serverId;
    }

    @Override
    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    @Override
    public DateTime getUpdated()
    {
        return updated;
    }

    @Override
    public void setUpdated(DateTime updated)
    {
        this.updated = updated;
    }

    @Override
    public Locale getLocale()
    {
        return locale;
    }

    @Override
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    @Override
    public String getUuid()
    {
        return uuid;
    }

    @Override
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
    //endregion

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }

        BaseModelImpl baseModel = (BaseModelImpl) o;

        // Both objects must be the same class. Two objects with equal non-null server ids are
        // equal even when they are separate instances. A null server id on this object falls back
        // to Model's equality.
        return getServerId() != null ? getServerId().equals(baseModel.getServerId()) : super.equals(o);

    }

    @Override
    public int hashCode()
    {
        // Follows the same server id rule as equals, so objects equal by server id hash alike.
        return getServerId() != null ? getServerId().hashCode() : super.hashCode();
    }

    @Override
    public String toString()
    {
        // For example, an EventImpl with server id 42 and locale pl_PL prints EventImpl_42_pl_PL.
        return String.format(Locale.getDefault(), "%s_%s_%s", getClass().getSimpleName(), getServerId(), getLocale());
    }
}
