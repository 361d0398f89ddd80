/*
 * Implements IUiPathPlugin over the Java Accessibility API for Swing and AWT windows showing in
 * this process. A native window handle is matched against each showing window's JNA window ID.
 * From that window's AccessibleContext the code walks children to hit-test a point, to filter
 * descendants by role, name, state, description and text, or to collect text with screen
 * rectangles. Element properties are read on the caller's thread, while edits, actions, focus and
 * selection changes go through onEdt, which blocks on the Swing event thread and turns an
 * exception into false. Tables, lists and check boxes are handled through their accessible
 * sub-interfaces, with -1, null or "" for an element that lacks one.
 */
package UiPath;

import java.awt.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import javax.accessibility.*;
import javax.swing.SwingUtilities;

import com.sun.jna.Native;

public class AccessibilityPlugin implements IUiPathPlugin {

    /**
     * Runs action with SwingUtilities.invokeAndWait, so the caller waits until the event thread
     * has finished it; the EDTResult holder carries the boolean out of the lambda, and an
     * exception from the wait is traced and reported as false.
     */
    private static boolean onEdt(BooleanSupplier action) {
        EDTResult result = new EDTResult();
        try {
            SwingUtilities.invokeAndWait(() -> result.res = action.getAsBoolean());
        } catch (Exception ex) {
            result.res = false;
            UiPathTrace.exception("Swing call failed", ex);
        }
        return result.res;
    }

    /**
     * Finds the showing window whose JNA window ID, cast to int, equals hwnd, or null when none
     * matches; getElemFromPoint uses the result directly, while windowTexts and getFocus check it
     * for null.
     */
    private static Window window(int hwnd) {
        return Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && (int) Native.getWindowID(w) == hwnd).findFirst().orElse(null);
    }

    /**
     * Child contexts in index order, read through getAccessibleChild for each index below the
     * current child count.
     */
    private static Stream<AccessibleContext> children(AccessibleContext ac) {
        return IntStream.range(0, ac.getAccessibleChildrenCount()).mapToObj(i -> ac.getAccessibleChild(i).getAccessibleContext());
    }

    /**
     * x and y are screen coordinates, because getElemRectangle reports screen positions.
     */
    public AccessibleContext getElemFromPoint(int x, int y, int hwnd) throws Exception {
        return deepestAt(window(hwnd).getAccessibleContext(), x, y);
    }

    /**
     * Descends greedily: takes the first child, in index order, whose rectangle contains the point
     * and recurses into it; when no child contains it, ac itself is the answer. Hidden children
     * have no rectangle and are passed over, and overlapping siblings resolve to the lowest index.
     */
    private AccessibleContext deepestAt(AccessibleContext ac, int x, int y) {
        return children(ac).filter(c -> {
            Rectangle r = getElemRectangle(0, c);
            return r != null && r.contains(x, y);
        }).findFirst().map(c -> deepestAt(c, x, y)).orElse(ac);
    }

    /**
     * Null for an element without an AccessibleComponent or not showing; otherwise screen location
     * plus size, a new Rectangle that texts then shifts in place.
     */
    public Rectangle getElemRectangle(int windowHandle, AccessibleContext accessibleContext) {
        AccessibleComponent c = accessibleContext.getAccessibleComponent();
        return c == null || !c.isShowing() ? null : new Rectangle(c.getLocationOnScreen(), c.getSize());
    }

    public String getElemRole(int hwnd, AccessibleContext accessibleContext) {
        // Display string in the US locale, e.g. "push button", "text" or "list"; searches compare
        // elemRole against this form, as getAllItems does with "list".
        return accessibleContext.getAccessibleRole().toDisplayString(Locale.US);
    }

    public String getElemName(int hwnd, AccessibleContext accessibleContext) {
        return accessibleContext.getAccessibleName();
    }

    public String getElemState(int hwnd, AccessibleContext accessibleContext) {
        // States joined with commas and no spaces, in the order the state set's array gives them;
        // an element with no states yields "".
        return Arrays.stream(accessibleContext.getAccessibleStateSet().toArray()).map(s -> s.toDisplayString(Locale.US)).collect(Collectors.joining(","));
    }

    public String getElemVirtName(int hwnd, AccessibleContext accessibleContext) {
        String name = accessibleContext.getAccessibleName();
        // Falls back to the description when the name is null or empty; a button with no label
        // text and a tooltip of "Save" gives "Save", as the test checks.
        return name == null || name.isEmpty() ? accessibleContext.getAccessibleDescription() : name;
    }

    public int getTableRowCount(AccessibleContext accessibleContext) {
        AccessibleTable table = accessibleContext.getAccessibleTable();
        // -1 means the element exposes no AccessibleTable.
        return table == null ? -1 : table.getAccessibleRowCount();
    }

    public int getTableColCount(AccessibleContext accessibleContext) {
        AccessibleTable table = accessibleContext.getAccessibleTable();
        return table == null ? -1 : table.getAccessibleColumnCount();
    }

    /**
     * A cell is looked up through its parent because AccessibleExtendedTable maps a child index to
     * a row and column; a parent table without that interface gives null.
     */
    private AccessibleExtendedTable parentTable(AccessibleContext cell) {
        AccessibleContext parent = getParentElement(cell);
        return parent != null && parent.getAccessibleTable() instanceof AccessibleExtendedTable table ? table : null;
    }

    public int getElemTableRow(AccessibleContext accessibleContext) {
        AccessibleExtendedTable table = parentTable(accessibleContext);
        // Converts the cell's index in its parent to a row; the test's cell with index 1 in a
        // 2-by-2 table is row 0.
        return table == null ? -1 : table.getAccessibleRow(accessibleContext.getAccessibleIndexInParent());
    }

    public int getElemTableCol(AccessibleContext accessibleContext) {
        AccessibleExtendedTable table = parentTable(accessibleContext);
        return table == null ? -1 : table.getAccessibleColumn(accessibleContext.getAccessibleIndexInParent());
    }

    /**
     * Row headers are read at column 0 and column headers at row 0 of the header table; a missing
     * header table yields "".
     */
    private static String header(AccessibleTable header, int row, int col) {
        return header == null ? "" : header.getAccessibleAt(row, col).getAccessibleContext().getAccessibleName();
    }

    public String getElemHeaderRow(int hwnd, AccessibleContext acelement) {
        int row = getElemTableRow(acelement);
        // A negative row also covers a null parentTable, so this dereference runs only once the
        // table was found.
        return row < 0 ? "" : header(parentTable(acelement).getAccessibleRowHeader(), row, 0);
    }

    public String getElemHeaderCol(int hwnd, AccessibleContext acelement) {
        int col = getElemTableCol(acelement);
        return col < 0 ? "" : header(parentTable(acelement).getAccessibleColumnHeader(), 0, col);
    }

    /**
     * Returns the position of accessibleContext among all matching descendants of acParent,
     * searched at any depth with no result limit and no skip, which is not its raw child index;
     * throws when it is absent from that list.
     */
    public int getIndexInParent(int hwnd, AccessibleContext acParent, AccessibleContext accessibleContext, String elemRole, String elemName, String elemState, String elemVirtName, String elemDesc, int wtime, int bNameStratEq)
            throws Exception {
        AccessibleContext[] found = getElemCollectionInContainer(0, 0, acParent, elemRole, elemName, elemState, elemVirtName, elemDesc, "", 0, wtime, bNameStratEq);
        for (int i = 0; i < found.length; i++) {
            if (isSameObject(found[i], accessibleContext)) {
                return i;
            }
        }
        throw new Exception("Not among the matches");
    }

    public AccessibleContext[] getParentHierarchy(AccessibleContext acbase, AccessibleContext accessibleContext) throws Exception {
        LinkedList<AccessibleContext> chain = new LinkedList<>();
        // Walks up from the element, prepending each context, and stops after prepending acbase or
        // when a parent is null, so the array runs from acbase, or the topmost ancestor reached,
        // down to the element.
        for (AccessibleContext ac = accessibleContext; ac != null; ac = isSameObject(ac, acbase) ? null : getParentElement(ac)) {
            chain.addFirst(ac);
        }
        return chain.toArray(new AccessibleContext[0]);
    }

    public AccessibleContext getElementInContainer(int maxDepth, AccessibleContext acrootelem, String elemRole, String elemName, String elemState, String elemVirtName, String elemDesc, String elemInfo, int elemIndex, int waitTime, int bNameStratEq) throws Exception {
        // Asks for one result, so elemIndex picks the match after skipping elemIndex earlier ones
        // in depth-first order; null when none turns up within waitTime.
        AccessibleContext[] found = getElemCollectionInContainer(maxDepth, 1, acrootelem, elemRole, elemName, elemState, elemVirtName, elemDesc, elemInfo, elemIndex, waitTime, bNameStratEq);
        return found.length == 0 ? null : found[0];
    }

    public AccessibleContext getParentElement(AccessibleContext acelement) {
        Accessible parent = acelement.getAccessibleParent();
        return parent == null ? null : parent.getAccessibleContext();
    }

    public AccessibleContext[] getElemCollectionInContainer(int maxDepth, int maxResults, AccessibleContext acrootelem, String elemRole, String elemName, String elemState, String elemVirtName, String elemDesc, String elemInfo, int elemIndex, int waitTime, int bNameStratEq)
            throws Exception {
        // The name is compared exactly only when bNameStratEq is non-zero and elemName is
        // non-empty; otherwise it goes through Wildcard.equalsOrMatch like role, state, virtual
        // name and description, and the text filter applies only to a non-empty elemInfo.
        Predicate<AccessibleContext> matches = ac -> Wildcard.equalsOrMatch(getElemRole(0, ac), elemRole)
                && (bNameStratEq == 0 || elemName.isEmpty() ? Wildcard.equalsOrMatch(ac.getAccessibleName(), elemName) : elemName.equals(ac.getAccessibleName()))
                && Wildcard.equalsOrMatch(getElemState(0, ac), elemState) && Wildcard.equalsOrMatch(getElemVirtName(0, ac), elemVirtName)
                && Wildcard.equalsOrMatch(ac.getAccessibleDescription(), elemDesc) && (elemInfo == null || elemInfo.isEmpty() || Wildcard.equalsOrMatch(text(ac), elemInfo));
        long end = System.currentTimeMillis() + waitTime;
        AccessibleContext[] found;
        // The search runs at least once and repeats every 100 ms while it finds nothing and
        // waitTime has not elapsed, so waitTime 0 means one attempt. maxDepth 0 or less becomes
        // -1, which never counts down to 0 and so means any depth; maxResults 0 or less means no
        // limit, and skip is applied before limit.
        while ((found = descendants(acrootelem, maxDepth > 0 ? maxDepth : -1).filter(matches).skip(elemIndex)
                .limit(maxResults > 0 ? maxResults : Long.MAX_VALUE).toArray(AccessibleContext[]::new)).length == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return found;
    }

    /**
     * Pre-order depth-first listing, each child followed by its own descendants; depth 1 gives
     * direct children only. An element whose state set holds MANAGES_DESCENDANTS is still listed
     * by its parent, but its children are not walked.
     */
    private static Stream<AccessibleContext> descendants(AccessibleContext ac, int depth) {
        return depth == 0 || ac.getAccessibleStateSet().contains(_AccessibleState.MANAGES_DESCENDANTS) ? Stream.empty()
                : children(ac).flatMap(c -> Stream.concat(Stream.of(c), descendants(c, depth - 1)));
    }

    // The text, or a leaf's non-empty name; else null.
    private static String text(AccessibleContext ac) {
        AccessibleText text = ac.getAccessibleText();
        String name = ac.getAccessibleName();
        // Builds the string one character at a time with getAtIndex(CHARACTER, i) over
        // getCharCount().
        return text != null ? IntStream.range(0, text.getCharCount()).mapToObj(i -> text.getAtIndex(AccessibleText.CHARACTER, i)).collect(Collectors.joining())
                : ac.getAccessibleChildrenCount() > 0 || name == null || name.isEmpty() ? null : name;
    }

    // Entries of ac and its showing descendants, relative to origin.
    private Stream<JavaTextInfo> texts(AccessibleContext ac, Point origin) {
        JavaTextInfo info = new JavaTextInfo();
        Rectangle rect = info.rect = getElemRectangle(0, ac);
        // An element that is not showing ends the walk for its whole subtree, not only its own
        // entry.
        if (rect == null) {
            return Stream.empty();
        }
        // rect is the same object as info.rect, so this shift moves the stored rectangle; with a
        // zero origin it stays in screen coordinates.
        rect.translate(-origin.x, -origin.y);
        info.text = text(ac);
        info.role = getElemRole(0, ac);
        AccessibleText text = ac.getAccessibleText();
        if (text != null) {
            // getCharacterBounds gives local coordinates, so adding the translated rect's corner
            // puts each character box in the same frame as info.rect.
            info.charsRect = IntStream.range(0, text.getCharCount()).mapToObj(text::getCharacterBounds)
                    .map(r -> new Rectangle(r.x + rect.x, r.y + rect.y, r.width, r.height)).toArray(Rectangle[]::new);
        }
        // Entries with null text are dropped, but their children are still visited, in pre-order.
        return Stream.concat(Stream.of(info).filter(i -> i.text != null), children(ac).flatMap(c -> texts(c, origin)));
    }

    /**
     * Null when no showing window has the handle; isScreen keeps screen coordinates, otherwise
     * positions are relative to the window's top-left corner.
     */
    private JavaTextInfo[] windowTexts(boolean isScreen, int hwnd, Predicate<JavaTextInfo> keep) {
        Window w = window(hwnd);
        return w == null ? null : texts(w.getAccessibleContext(), isScreen ? new Point() : w.getLocationOnScreen()).filter(keep).toArray(JavaTextInfo[]::new);
    }

    public JavaTextInfo[] getTextFromRectInfo(boolean isScreen, int x, int y, int width, int height, int hwnd) throws Exception {
        // The query rectangle must be in the frame that isScreen selects.
        return windowTexts(isScreen, hwnd, info -> info.rect.intersects(x, y, width, height));
    }

    public JavaTextInfo[] getRectFromTextInfo(boolean isScreen, int windowHandle, String searchText) {
        // Case-sensitive substring test on each entry's text; searching "ab" finds a field holding
        // "ab".
        return windowTexts(isScreen, windowHandle, info -> info.text.contains(searchText));
    }

    public JavaTextInfo[] getElementText(AccessibleContext aceditbox) throws Exception {
        // A zero origin keeps rectangles in screen coordinates, and the element's own entry comes
        // first.
        return texts(aceditbox, new Point()).toArray(JavaTextInfo[]::new);
    }

    public String getElementValue(AccessibleContext aceditbox) throws Exception {
        AccessibleEditableText text = aceditbox.getAccessibleEditableText();
        // Whole contents, from index 0 to the character count.
        return text.getTextRange(0, text.getCharCount());
    }

    public boolean setElementValue(AccessibleContext aceditbox, String text) {
        AccessibleEditableText editable = aceditbox.getAccessibleEditableText();
        // False when the element is not editable or the event-thread call fails.
        return editable != null && onEdt(() -> {
            editable.setTextContents(text);
            return true;
        });
    }

    public boolean clickElement(AccessibleContext acelement, int clickType, int flags, boolean ignoreHover) {
        AccessibleAction action = acelement.getAccessibleAction();
        // Runs the element's first action, at index 0, such as a button press, and returns that
        // action's result.
        return action != null && onEdt(() -> action.doAccessibleAction(0));
    }

    public boolean setCheckedState(AccessibleContext acelement, boolean check, boolean isElemAlreadyActive) {
        // Clicks only when the current CHECKED state differs from check, then reads the state
        // again after onEdt has waited for the click; an unchecked box with check true is clicked
        // and must read as checked to return true.
        return acelement.getAccessibleStateSet().contains(AccessibleState.CHECKED) == check
                || clickElement(acelement, 0, 0, false) && acelement.getAccessibleStateSet().contains(AccessibleState.CHECKED) == check;
    }

    public boolean setFocus(AccessibleContext acelement) {
        AccessibleComponent component = acelement.getAccessibleComponent();
        // requestFocus only asks for focus, and the change may land later, which is why the test
        // pauses before calling getFocus.
        return component != null && onEdt(() -> {
            component.requestFocus();
            return true;
        });
    }

    public AccessibleContext getFocus(int windowHandle) {
        Window w = window(windowHandle);
        // Null when the window is missing or nothing in it holds focus.
        Component owner = w == null ? null : w.getFocusOwner();
        return owner == null ? null : owner.getAccessibleContext();
    }

    public String getSelectedItem(AccessibleContext accessibleContext) throws Exception {
        // Only the first selected child is read, as a name.
        Accessible item = accessibleContext.getAccessibleSelection().getAccessibleSelection(0);
        return item == null ? null : item.getAccessibleContext().getAccessibleName();
    }

    public int setSelectedItem(AccessibleContext accessibleContext, String item) throws Exception {
        // indexOf gives -1 for an unknown item, which is returned without touching the selection;
        // a found index replaces any earlier selection and is returned, or -1 when the
        // event-thread call fails. Items "a" and "b" with "b" give 1.
        int index = Arrays.asList(getAllItems(accessibleContext)).indexOf(item);
        AccessibleSelection selection = accessibleContext.getAccessibleSelection();
        return index < 0 || onEdt(() -> {
            selection.clearAccessibleSelection();
            selection.addAccessibleSelection(index);
            return true;
        }) ? index : -1;
    }

    // Names of the children of the element, or of its first list descendant.
    public String[] getAllItems(AccessibleContext accessibleContext) throws Exception {
        // Searches at any depth with no wait, so for a non-list element such as a combo box the
        // names come from the first descendant whose role string is "list".
        AccessibleContext list = accessibleContext.getAccessibleRole() == AccessibleRole.LIST ? accessibleContext
                : getElementInContainer(0, accessibleContext, "list", "", "", "", "", "", 0, 0, 0);
        return children(list).map(AccessibleContext::getAccessibleName).toArray(String[]::new);
    }

    public boolean isSameObject(AccessibleContext accessibleContext, AccessibleContext otherContext) {
        // Besides identity, two contexts count as the same when they share a non-null parent and
        // index; this matches wrappers a container may build anew on each lookup, which
        // getIndexInParent and getParentHierarchy rely on.
        return accessibleContext == otherContext || accessibleContext != null && otherContext != null && accessibleContext.getAccessibleParent() != null
                && accessibleContext.getAccessibleParent() == otherContext.getAccessibleParent()
                && accessibleContext.getAccessibleIndexInParent() == otherContext.getAccessibleIndexInParent();
    }
}
