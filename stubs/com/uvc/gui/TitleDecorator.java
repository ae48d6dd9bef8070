package com.uvc.gui;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * Stand-in for the host application's title decorator: puts a titled border around a component.
 */
public class TitleDecorator
{
    private final String title;

    public TitleDecorator(boolean collapsible, Object icon, String title)
    {
        this.title = title;
    }

    public void decorate(JComponent component)
    {
        component.setBorder(BorderFactory.createTitledBorder(title));
    }
}
