package UiPath;

import static org.junit.Assert.*;

import org.junit.Test;

public class WildcardTest {

    @Test
    public void matches() {
        assertTrue(Wildcard.equalsOrMatch("check box", "ch*b?x"));
        assertTrue(Wildcard.equalsOrMatch("a*b", "a\\*b"));
        assertFalse(Wildcard.equalsOrMatch("axb", "a\\*b"));
        assertTrue(Wildcard.equalsOrMatch("any", null));
        assertTrue(Wildcard.equalsOrMatch(null, ""));
        assertFalse(Wildcard.equalsOrMatch("ab", "a?c"));
    }
}
