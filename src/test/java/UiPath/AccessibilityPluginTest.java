/*
 * Drives a real frame holding a label, text field, button, check box, combo box and 2-by-2 table
 * through the plugin in one test, after checking the native trace format on captured stderr. Each
 * assertion pairs a plugin call with a known Swing state, so the frame must be packed and visible
 * before the first lookup.
 */
package UiPath;

import static org.junit.Assert.*;

import java.io.*;

import javax.swing.*;

import org.junit.Test;

import com.sun.jna.Native;

public class AccessibilityPluginTest {

    @Test
    public void hostCalls() throws Exception {
        var err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err));
        System.load(new File("target/libuipathtrace.so").getAbsolutePath());
        UiPathTrace.startTracing();
        UiPathTrace.exception("x", new Exception());
        // Trace output must begin with "[1] x" on its own line and hold a stack frame line.
        assertTrue(err.toString().matches("(?s)\\[1] x\n.*\tat .*"));
        var frame = new JFrame();
        var label = new JLabel("Name:");
        var field = new JTextField("ab");
        var button = new JButton();
        var check = new JCheckBox("Keep");
        var combo = new JComboBox<>(new String[] {"a", "b"});
        var table = new JTable(2, 2);
        label.setLabelFor(field);
        button.setToolTipText("Save");
        // A JPanel lays the components out in a row, whereas the frame's default content pane
        // would put each one into its centre, replacing the last.
        frame.setContentPane(new JPanel());
        for (var c : new JComponent[] {label, field, button, check, combo, table}) {
            frame.add(c);
        }
        frame.pack();
        frame.setVisible(true);
        int hwnd = (int) Native.getWindowID(frame);
        IUiPathPlugin plugin = new AccessibilityPlugin();
        var text = field.getAccessibleContext();
        var box = check.getAccessibleContext();
        var at = table.getLocationOnScreen();
        // With the default column width of 75, x + 99 falls in the second column and y + 5 in the
        // first row.
        var cell = plugin.getElemFromPoint(at.x + 99, at.y + 5, hwnd);
        assertEquals(1, plugin.getIndexInParent(hwnd, table.getAccessibleContext(), cell, "", "", "", "", "", 0, 0));
        // Row 0 followed by the default second column name "B".
        assertEquals("0B", plugin.getElemTableRow(cell) + plugin.getElemHeaderCol(hwnd, cell));
        assertEquals("textSave", plugin.getElemRole(hwnd, text) + plugin.getElemVirtName(hwnd, button.getAccessibleContext()));
        // Exact name "Keep" through bNameStratEq 1, plus the virtual-name and text patterns.
        assertSame(box, plugin.getElementInContainer(0, frame.getAccessibleContext(), "", "Keep", "", "K?e*", "", "Ke*", 0, 0, 1));
        assertEquals("ab", plugin.getRectFromTextInfo(true, hwnd, "ab")[0].text);
        plugin.setElementValue(text, "hi");
        assertEquals("hi", plugin.getElementValue(text));
        assertTrue(plugin.setCheckedState(box, true, false) && check.isSelected());
        plugin.setFocus(box);
        // Gives the focus change time to land before it is read.
        Thread.sleep(300);
        assertSame(box, plugin.getFocus(hwnd));
        var list = combo.getAccessibleContext();
        // "b" sits at index 1 and then reads back as the selection.
        assertEquals("1b", plugin.setSelectedItem(list, "b") + plugin.getSelectedItem(list));
    }
}
