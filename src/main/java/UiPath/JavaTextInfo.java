/*
 * Holds one piece of text with its bounds, per-character rectangles and role.
 */
package UiPath;

import java.awt.Rectangle;

public class JavaTextInfo {

    public String text;
    public Rectangle rect;
    public Rectangle[] charsRect;
    public String role;
}
