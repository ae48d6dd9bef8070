package com.uvc;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import com.uvc.services.WindowInterface;
import com.uvc.ui.support.WindowManager;

/**
 * Stand-in for the host application's detail window: shows a module's detail panel (a panel in a
 * window of its own, or a panel that is a window itself) while its window manager tracks it.
 */
class DetailWindow implements WindowInterface
{
    private final Object panel;
    private final Window window;
    private final WindowManager manager;

    DetailWindow(Frame owner, Object panel, WindowManager manager)
    {
        this.panel = panel;
        this.manager = manager;
        if (panel instanceof Window)
            window = (Window) panel;
        else
        {
            JDialog dialog = new JDialog(owner);
            dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            dialog.getContentPane().add((Component) panel);
            window = dialog;
        }
        window.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                doClose(true);
            }

            public void windowClosed(WindowEvent e)
            {
                DetailWindow.this.manager.remove(DetailWindow.this);
            }
        });
        manager.add(this, window);
    }

    public void activate()
    {
        window.setVisible(true);
        window.toFront();
    }

    public void doClose(boolean ask)
    {
        manager.remove(this);
        window.dispose();
    }

    public Object getDetailPanel()
    {
        return panel;
    }

    public void setupWindowLocation(boolean pack, int offset)
    {
        if (pack)
            window.pack();
        manager.place(window, offset);
    }
}
