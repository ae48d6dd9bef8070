package com.uvc.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host application's quick search field: Enter sends "QuickFindAction" to the
 * listener.
 */
public class SearchField extends JPanel
{
    private final JTextField field = new JTextField(15);

    private SearchField(ActionListener listener)
    {
        super(new BorderLayout());
        field.setActionCommand("QuickFindAction");
        field.addActionListener(listener);
        add(field, BorderLayout.CENTER);
    }

    public static SearchField create(ActionListener listener, Object options)
    {
        return new SearchField(listener);
    }

    /**
     * Renews the field's look after a look-and-feel change and keeps it in place.
     */
    public SearchField recreate(ActionListener listener)
    {
        SwingUtilities.updateComponentTreeUI(this);
        return this;
    }

    public String getText()
    {
        return field.getText();
    }

    public void clear()
    {
        field.setText("");
    }
}
