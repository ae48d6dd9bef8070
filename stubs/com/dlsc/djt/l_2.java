package com.dlsc.djt;

import javax.swing.JComboBox;

/** Stand-in for the chart library's choice editor (com.dlsc.djt.l_2): a combo box of texts. */
public class l_2 extends JComboBox<String>
{
    public l_2(String[] choices)
    {
        super(choices);
    }
}
