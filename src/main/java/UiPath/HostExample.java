// Stands in for the automation host.
package UiPath;

import javax.swing.*;

import com.sun.jna.Native;

public class HostExample {

    public static void main(String[] args) throws Exception {
        // Loads the native trace library from target under the working directory before tracing
        // starts.
        System.load(System.getProperty("user.dir") + "/target/libuipathtrace.so");
        UiPathTrace.startTracing();
        var frame = new JFrame();
        var label = new JLabel("Name:");
        var field = new JTextField(20);
        var button = new JButton("Save");
        // The field's accessible name then comes from the label, "Name:".
        label.setLabelFor(field);
        button.addActionListener(e -> System.out.println("Save ran"));
        frame.add(label, "West");
        frame.add(field);
        frame.add(button, "East");
        frame.pack();
        frame.setVisible(true);
        int hwnd = (int) Native.getWindowID(frame);
        IUiPathPlugin plugin = new AccessibilityPlugin();
        var p = field.getLocationOnScreen();
        // Aims at the field's centre in screen coordinates, so the hit test descends to the field.
        var ac = plugin.getElemFromPoint(p.x + field.getWidth() / 2, p.y + field.getHeight() / 2, hwnd);
        System.out.println(plugin.getElemRole(hwnd, ac) + " " + plugin.getElemName(hwnd, ac) + " " + plugin.getElemRectangle(hwnd, ac));
        // The command-line arguments, joined with spaces, become the new field text.
        System.out.println(plugin.setElementValue(ac, String.join(" ", args)) + " " + plugin.getElementValue(ac));
        // Finds the first descendant with role "push button" and name "Save"; clicking it runs the
        // listener.
        ac = plugin.getElementInContainer(0, frame.getAccessibleContext(), "push button", "Save", "", "", "", "", 0, 0, 0);
        System.out.println(plugin.clickElement(ac, 0, 0, false));
        System.exit(0);
    }
}
