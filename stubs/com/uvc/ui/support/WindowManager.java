package com.uvc.ui.support;

import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import com.uvc.services.WindowInterface;
import com.uvc.utils.PreferenceProperties;

/**
 * Stand-in for the host application's window manager: tracks the open windows of one kind and
 * remembers where the last one was, in the preferences under the manager's name.
 */
public class WindowManager
{
    private final String name;
    private final Map<WindowInterface, Window> windows = new LinkedHashMap<>();
    private PreferenceProperties preferences;

    public WindowManager(String name)
    {
        this.name = name;
    }

    public void setPreferences(PreferenceProperties preferences)
    {
        this.preferences = preferences;
    }

    /**
     * A copy of the open windows (WindowInterface).
     */
    public synchronized Collection getWindows()
    {
        return new ArrayList<>(windows.keySet());
    }

    public synchronized void add(WindowInterface window, Window frame)
    {
        windows.put(window, frame);
    }

    /**
     * Forgets the window and remembers its bounds for the next one.
     */
    public synchronized void remove(WindowInterface window)
    {
        Window frame = windows.remove(window);
        if (frame != null && preferences != null)
        {
            Rectangle r = frame.getBounds();
            preferences.setString(null, name, r.x + "," + r.y + "," + r.width + "," + r.height);
        }
    }

    /**
     * Puts the window where the last one was, or centres it on its owner; then moves it by offset.
     */
    public void place(Window frame, int offset)
    {
        String stored = preferences == null ? null : preferences.getString(null, name);
        String[] bounds = stored == null ? new String[0] : stored.split(",");
        if (bounds.length == 4)
            frame.setBounds(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]), Integer.parseInt(bounds[2]),
                Integer.parseInt(bounds[3]));
        else
            frame.setLocationRelativeTo(frame.getOwner());
        frame.setLocation(frame.getX() + offset, frame.getY() + offset);
    }

    public synchronized void updateWindowsUI()
    {
        for (Window frame : windows.values())
            SwingUtilities.updateComponentTreeUI(frame);
    }

    public synchronized void applyComponentOrientation(ComponentOrientation orientation)
    {
        for (Window frame : windows.values())
            frame.applyComponentOrientation(orientation);
    }
}
