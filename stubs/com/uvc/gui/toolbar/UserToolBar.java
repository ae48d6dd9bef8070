package com.uvc.gui.toolbar;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

import com.uvc.gui.StyledComboBox;

/**
 * Stand-in for the host application's user toolbar: a fixed bar that offers a user combo box.
 */
public class UserToolBar extends JToolBar
{
    private final StyledComboBox userCombo = new StyledComboBox();

    public UserToolBar()
    {
        setFloatable(false);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }

    public StyledComboBox getUserCombo()
    {
        return userCombo;
    }
}
