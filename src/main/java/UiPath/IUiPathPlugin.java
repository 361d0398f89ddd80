/*
 * Declares the operations a plugin offers over Java accessibility elements, each addressed by an
 * AccessibleContext, sometimes with an integer window handle or a screen point: reading geometry,
 * role, name, state and table position, walking parents and containers, searching by role, name,
 * state and other strings, reading and setting values, selection and focus, and clicking. Text
 * lookups return JavaTextInfo arrays that pair each text with its rectangle, per-character
 * rectangles and role. Many methods declare Exception, so callers must handle it; the others
 * return a boolean, int, string or context instead.
 */
package UiPath;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;

public interface IUiPathPlugin {
    public Rectangle getElemRectangle(int windowHandle, AccessibleContext accessibleContext);

    public AccessibleContext getElemFromPoint(int x, int y, int hwnd) throws Exception;

    public String getElemRole(int hwnd, AccessibleContext accessibleContext);

    public String getElemName(int hwnd, AccessibleContext accessibleContext);

    public String getElemState(int hwnd, AccessibleContext accessibleContext);

    public String getElemVirtName(int hwnd, AccessibleContext accessibleContext);

    public int getTableRowCount(AccessibleContext accessibleContext);

    public int getTableColCount(AccessibleContext accessibleContext);

    public int getElemTableRow(AccessibleContext accessibleContext);

    public int getElemTableCol(AccessibleContext accessibleContext);

    public String getElemHeaderRow(int hwnd, AccessibleContext acelement);

    public String getElemHeaderCol(int hwnd, AccessibleContext acelement);

    /**
     * Takes both the parent and the element, plus the same role, name, state, elemVirtName and
     * description strings that the container searches take, along with a wait time and the
     * bNameStratEq flag.
     */
    public int getIndexInParent(int hwnd, AccessibleContext acParent, AccessibleContext accessibleContext, String elemRole, String elemName, String elemState, String elemVirtName, String elemDesc, int wtime, int bNameStratEq)
            throws Exception;

    public AccessibleContext[] getParentHierarchy(AccessibleContext acbase, AccessibleContext accessibleContext) throws Exception;

    public AccessibleContext getElementInContainer(int maxDepth, AccessibleContext acrootelem, String elemRole, String elemName, String elemState, String elemVirtName, String elemDesc, String elemInfo, int elemIndex, int waitTime, int bNameStratEq) throws Exception;

    public AccessibleContext getParentElement(AccessibleContext acelement);

    /**
     * Takes the same search parameters as getElementInContainer plus maxResults, and returns every
     * match as an array instead of a single context.
     */
    public AccessibleContext[] getElemCollectionInContainer(int maxDepth, int maxResults, AccessibleContext acrootelem, String elemRole, String elemName, String elemState, String elemVirtName, String elemDesc, String elemInfo, int elemIndex, int waitTime, int bNameStratEq)
            throws Exception;

    public JavaTextInfo[] getTextFromRectInfo(boolean isScreen, int x, int y, int width, int height, int hwnd) throws Exception;

    public String getElementValue(AccessibleContext aceditbox) throws Exception;

    public boolean setElementValue(AccessibleContext aceditbox, String text);

    public JavaTextInfo[] getElementText(AccessibleContext aceditbox) throws Exception;

    public boolean clickElement(AccessibleContext acelement, int clickType, int flags, boolean ignoreHover);

    public boolean setCheckedState(AccessibleContext acelement, boolean check, boolean isElemAlreadyActive);

    public boolean setFocus(AccessibleContext acelement);

    public AccessibleContext getFocus(int windowHandle);

    public String getSelectedItem(AccessibleContext accessibleContext) throws Exception;

    public int setSelectedItem(AccessibleContext accessibleContext, String item) throws Exception;

    public JavaTextInfo[] getRectFromTextInfo(boolean isScreen, int windowHandle, String searchText);

    public String[] getAllItems(AccessibleContext accessibleContext) throws Exception;

    public boolean isSameObject(AccessibleContext accessibleContext, AccessibleContext otherContext);
}
