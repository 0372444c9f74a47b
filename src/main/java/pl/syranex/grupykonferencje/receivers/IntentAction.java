/*
 * Turns an action string from AlarmBroadcastReceiver.getIntentActionString back into parallel type
 * and value arrays, categories and ids. parse must run before the lookup methods, which otherwise
 * see null fields and return null or false. Equality and hash depend only on the raw string, so
 * equal action strings give equal hash codes, which AlarmBroadcastReceiver uses as the
 * notification id.
 */
package pl.syranex.grupykonferencje.receivers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class IntentAction {

    private String intentActionString;

    private AlarmBroadcastReceiver.Type[] types;
    private Object[] typeValues;
    private AlarmBroadcastReceiver.Category[] categories;
    private String[] ids;

    IntentAction(String intentActionString) {
        this.intentActionString = intentActionString;
    }

    public String getIntentActionString() {
        return intentActionString;
    }

    public AlarmBroadcastReceiver.Type[] getTypes() {
        return types;
    }

    public Object[] getTypeValues() {
        return typeValues;
    }

    public AlarmBroadcastReceiver.Category[] getCategories() {
        return categories;
    }

    public String[] getIds() {
        return ids;
    }

    /**
     * Section positions are fixed: 0 holds types, 1 holds categories and 2 holds ids, and any
     * extra sections are ignored. String.split drops trailing empty sections, so
     * "daysBefore=1;tour;" leaves ids null and ";;" leaves every field null.
     */
    IntentAction parse(){
        if(this.intentActionString!=null){
            String[] split = intentActionString.split(";");
            for(int i=0; i<split.length; i++){
                if(split[i]!=null) {
                    switch (i) {
                        case 0: //types
                            parseTypes(split[i]);
                            break;
                        case 1: //intent categories
                            parseCategories(split[i]);
                            break;
                        case 2: // ids
                            parseIds(split[i]);
                            break;
                    }
                }
            }
        }
        return this;
    }

    /**
     * True only when all three sections were present; see parse for how trailing empty sections
     * leave fields null.
     */
    boolean isParsed() {
        return types!=null && typeValues!=null && categories!=null && ids !=null;
    }

    /**
     * Empty entries are kept: ",a" gives ["", "a"], so getFirstId may return "".
     */
    private void parseIds(String idString) {
        String[] split = idString.split(",");
        List<String> ids = new ArrayList<>();
        for(String id : split){
            if(id!=null) ids.add(id);
        }
        this.ids = ids.toArray(new String[ids.size()]);
    }

    /**
     * Names that are not Category constants are logged and skipped; an empty middle section, as in
     * "daysBefore=1;;abc", splits to [""], which fails valueOf and leaves an empty array.
     */
    private void parseCategories(String categoryString) {
        String[] split = categoryString.split(",");
        List<AlarmBroadcastReceiver.Category> categories = new ArrayList<>();
        for(String category_string : split){
            try {
                AlarmBroadcastReceiver.Category category = AlarmBroadcastReceiver.Category.valueOf(category_string);
                categories.add(category);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        this.categories = categories.toArray(new AlarmBroadcastReceiver.Category[categories.size()]);
    }

    /**
     * Keeps only entries that split on "=" into exactly two parts and have a known Type name. A
     * known name whose value fails to convert still adds a null value, so types and typeValues
     * stay aligned by index; e.g. "daysBefore=x" gives [daysBefore] and [null].
     */
    private void parseTypes(String typesString) {
        String[] split = typesString.split(",");
        List<AlarmBroadcastReceiver.Type> types = new ArrayList<>();
        List<Object> typeValues = new ArrayList<>();
        for(String typeString : split){
            if(typeString!=null) {
                String[] pair = typeString.split("=");
                if (pair.length == 2) {
                    AlarmBroadcastReceiver.Type type;
                    try {
                        type = AlarmBroadcastReceiver.Type.valueOf(pair[0]);
                    } catch (Exception e){
                        e.printStackTrace();
                        continue;
                    }
                    types.add(type);
                    Object value = parseTypeValue(type, pair[1]);
                    typeValues.add(value);
                }
            }
        }
        this.types = types.toArray(new AlarmBroadcastReceiver.Type[types.size()]);
        this.typeValues = typeValues.toArray(new Object[typeValues.size()]);
    }

    /**
     * An Integer base class parses with Integer.parseInt, and a bad number is logged and gives
     * null. A String base class returns the text as is. Any other base class gives null.
     */
    private Object parseTypeValue(AlarmBroadcastReceiver.Type type, String typeValue){
        try {
            if(type.getBaseClass() == Integer.class) {
                return Integer.parseInt(typeValue);
            } else if(type.getBaseClass() == String.class){
                return typeValue;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "IntentAction{" +
                "ids=" + Arrays.toString(ids) +
                ", categories=" + Arrays.toString(categories) +
                ", typeValues=" + Arrays.toString(typeValues) +
                ", types=" + Arrays.toString(types) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntentAction that = (IntentAction) o;

        return intentActionString != null ? intentActionString.equals(that.intentActionString) : that.intentActionString == null;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: both use only the raw string, and a null string hashes to 0.
        return intentActionString != null ? intentActionString.hashCode() : 0;
    }

    <T> T getTypeValue(AlarmBroadcastReceiver.Type type){
        // Returns the value at the index of the first matching type, or null if that type is
        // absent. The cast is unchecked because of erasure, so a mismatched target type fails with
        // ClassCastException at the caller's assignment rather than inside the try.
        if(types != null && typeValues != null){
            for(int i=0; i<types.length; i++){
                if(type == types[i]){
                    try{
                        //noinspection unchecked
                        return (T)typeValues[i];
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Identity comparison is enough because Category values are enum constants.
     */
    boolean hasCategory(AlarmBroadcastReceiver.Category searchedCategory) {
        if(categories!=null){
            for(AlarmBroadcastReceiver.Category category : categories){
                if(category == searchedCategory){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first id, possibly empty, or null when there are no ids.
     */
    String getFirstId() {
        if(ids!=null && ids.length > 0) {
            return ids[0];
        }
        return null;
    }
}
