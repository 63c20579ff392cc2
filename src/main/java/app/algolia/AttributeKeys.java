/*
 * Translates an integer code from 1 to 11 into a fixed attribute name string, with one switch case
 * per code.
 */
package app.algolia;

public final class AttributeKeys {

    public static String getAttributeName(int i) {
        switch (i) {
            case 1:
                return "level";
            case 2:
                return "parent_id";
            case 3:
                return "is_hidden_on_mobile";
            case 4:
                return "is_allowed_mobile";
            case 5:
                return "parent_name";
            case 6:
                return "attribute_set";
            case 7:
                return "is_highlighted_on_mobile";
            case 8:
                return "partner_id";
            case 9:
                return "category_ids";
            case 10:
                return "has_radio_edit";
            case 11:
                return "objectId";
            // Any other code, including 0 and negatives, lands here, and throw null raises a
            // NullPointerException instead of returning a name.
            default:
                throw null;
        }
    }
}
