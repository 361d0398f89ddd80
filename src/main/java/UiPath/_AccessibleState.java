/*
 * Subclasses AccessibleState, whose constructor is protected, to define one extra state constant.
 */
package UiPath;

import javax.accessibility.AccessibleState;

class _AccessibleState extends AccessibleState {
    protected _AccessibleState(String s) {
        super(s);
    }

    public static final _AccessibleState MANAGES_DESCENDANTS = new _AccessibleState("managesDescendents");
}
