package UiPath;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WildcardTest {

    @Test
    public void matchesWildcardsEscapesAndEmptyPatterns() {
        assertTrue(Wildcard.equalsOrMatch("check box", "check*"));
        assertTrue(Wildcard.equalsOrMatch("check box", "*b?x"));
        assertTrue(Wildcard.equalsOrMatch("a*b", "a\\*b"));
        assertFalse(Wildcard.equalsOrMatch("axb", "a\\*b"));
        assertTrue(Wildcard.equalsOrMatch("anything", null));
        assertTrue(Wildcard.equalsOrMatch(null, ""));
        assertFalse(Wildcard.equalsOrMatch("push button", "check*"));
        assertFalse(Wildcard.equalsOrMatch("ab", "a?c"));
    }
}
