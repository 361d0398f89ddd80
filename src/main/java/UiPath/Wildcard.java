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
        int strLength = str.length();
        boolean escaped = false;
        while (j < strLength) {
            if (i >= length) {
                break;
            }
            char c = pattern.charAt(i);
            if (!escaped) {
                if (c == '\\') {
                    i++;
                    escaped = true;
                    continue;
                }
                if (c == '?') {
                    j++;
                    i++;
                    continue;
                }
                if (c == '*') {
                    char next = '\u0000';
                    if (i + 1 < length) {
                        next = pattern.charAt(i + 1);
                    }
                    if (next == '*') {
                        i++;
                        continue;
                    }
                    i++;
                    // try every possible split point, longest remainder first
                    int split = strLength;
                    while (split >= j) {
                        boolean match = match(str, pattern, split, i);
                        split--;
                        if (match) {
                            return true;
                        }
                    }
                    return false;
                }
            } else {
                escaped = false;
            }
            if (c != str.charAt(j)) {
                return false;
            }
            j++;
            i++;
        }
        if (j >= strLength) {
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
