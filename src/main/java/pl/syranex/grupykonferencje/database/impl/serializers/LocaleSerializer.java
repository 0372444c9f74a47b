package pl.syranex.grupykonferencje.database.impl.serializers;

import com.activeandroid.serializer.TypeSerializer;

import java.util.Locale;

/**
 * Stores a Locale as one "language-country" string column and reads it back.
 */
public class LocaleSerializer extends TypeSerializer {
    @Override
    public Class<?> getDeserializedType() {
        return Locale.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return String.class;
    }

    @Override
    public String serialize(Object data) {
        if (data == null) {
            return null;
        }
        Locale localeData = (Locale) data;
        // A Polish locale is stored as "pl-PL". A language-only locale is stored as "pl-".
        return String.format("%s-%s", localeData.getLanguage(), localeData.getCountry());
    }

    @Override
    public Locale deserialize(Object data) {
        if (data == null) {
            return null;
        }
        String[] localeItems = ((String) data).split("-", -1);
        // Anything that does not split into exactly two parts reads back as null. "pl-" keeps its
        // empty country part and reads back as the language-only locale.
        return localeItems.length != 2 ? null : new Locale(localeItems[0], localeItems[1]);
    }
}
