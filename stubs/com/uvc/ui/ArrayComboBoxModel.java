package com.uvc.ui;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Stand-in for the host application's combo box model over an array or a list.
 */
public class ArrayComboBoxModel extends DefaultComboBoxModel
{
    public ArrayComboBoxModel(Object[] items, boolean copy)
    {
        super(items);
    }

    public ArrayComboBoxModel(List items)
    {
        super(new Vector(items));
    }
}
