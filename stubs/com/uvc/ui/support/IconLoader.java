package com.uvc.ui.support;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Stand-in for the host application's icon loader: host icons by name from the classpath folder
 * /HostIcons (name "Project/New" is /HostIcons/Project/New.png).
 */
public class IconLoader
{
    /**
     * The named icon, or null if there is none.
     */
    public static ImageIcon getIcon(String name)
    {
        URL url = IconLoader.class.getResource("/HostIcons/" + name + ".png");
        return url == null ? null : new ImageIcon(url);
    }
}
