package UiPath;

public class Wildcard {

    public static boolean equalsOrMatch(String str, String pattern) {
        if (str == null) {
            str = "";
        }
        if (pattern == null || pattern.equals("")) {
            return true;
        }
        if (str.equals(pattern)) {
            return true;
        }
        return match(str, pattern, 0, 0);
    }

    private static boolean match(String str, String pattern, int str_index, int pattern_index) {
        int i = pattern_index;
        int j = str_index;
        int length = pattern.length();
        if (length == 1 && pattern.charAt(0) == '*') {
            return true;
        }
        int length2 = str.length();
        boolean escaped = false;
        while (!(j >= length2)) {
            if (i >= length) {
                break;
            }
            char c2 = pattern.charAt(i);
            if (!escaped) {
                if (c2 == '\\') {
                    i++;
                    escaped = true;
                    continue;
                }
                if (c2 == '?') {
                    j++;
                    i++;
                    continue;
                }
                if (c2 == '*') {
                    char c3 = '\u0000';
                    if (i + 1 < length) {
                        c3 = pattern.charAt(i + 1);
                    }
                    if (c3 == '*') {
                        i++;
                        continue;
                    }
                    i++;
                    // try every possible split point, longest remainder first
                    int length3 = str.length();
                    while (length3 >= j) {
                        boolean match = match(str, pattern, length3, i);
                        length3--;
                        if (match) {
                            return true;
                        }
                    }
                    return false;
                }
            } else {
                escaped = false;
            }
            if (c2 != str.charAt(j)) {
                return false;
            }
            j++;
            i++;
        }
        if (j >= length2) {
            while (i < length) {
                if (pattern.charAt(i) != '*') {
                    return false;
                }
                i++;
            }
            return true;
        }
        // pattern exhausted while input remains
        return false;
    }

}
