/*
 * Stateless static string helpers for joining values with a separator and for null-aware checks of
 * blankness, digit-only content and equality. The methods share no state and can be called in any
 * order.
 */
package com.baidu.speech.utils.auth;

import java.util.Iterator;
import java.util.List;

public class StringTool {
    /**
     * Puts the divider only between items, never before the first or after the last: ["a","b","c"]
     * with "," gives "a,b,c", one item gives just that item, an empty list gives "".
     */
    public static String addDivider(List<String> list, String divider) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = list.iterator();
        if (it.hasNext()) {
            String item = it.next();
            sb.append(item);
        }
        while (it.hasNext()) {
            String item = it.next();
            sb.append(divider);
            sb.append(item);

        }
        return sb.toString();
    }

    public static String addDivider(int[] list, String divider) {
        // A null array yields null, while an empty array yields "". For example, {1,2} with "-"
        // gives "1-2".
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            if (list.length > 0) {
                sb.append(list[0]);
            }
            for (int i = 1; i < list.length; i++) {
                sb.append(divider).append(list[i]);
            }
            return sb.toString();
        }
        return null;
    }

    public static boolean isEmpty(String string) {
        if (string == null) {
            return true;
        }
        // Strings holding only whitespace, such as "  ", also count as empty.
        if (string.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    public static boolean isAllNumber(String string) {
        if(string != null) {
            // Accepts 1 to 20 ASCII digits and nothing else, so "", "-5" and a 21-digit string all
            // fail.
            return string.matches("^[0-9]{1,20}$");
        }
        return false;
    }

    public static boolean isEqual(String string1, String string2) {
        // Two nulls count as equal; null and any non-null string do not.
        if (string1 == null) {
            return string2 == null;
        }
        return string1.equals(string2);
    }
}
