package com.uvc.gui.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the host application's banner panel: icon, bold title and description at the top
 * of a dialog.
 */
public class BannerPanel extends JPanel
{
    public BannerPanel(Icon icon, String title, String description)
    {
        super(new BorderLayout(10, 5));
        JLabel titleLabel = new JLabel(title, icon, JLabel.LEADING);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.NORTH);
        if (description != null)
            add(new JLabel(description), BorderLayout.CENTER);
        setBorderVisible(false);
    }

    /**
     * A line under the banner, or none.
     */
    public void setBorderVisible(boolean visible)
    {
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, visible ? 1 : 0, 0, Color.GRAY),
            BorderFactory.createEmptyBorder(10, 10, 10, 10)));
    }
}
