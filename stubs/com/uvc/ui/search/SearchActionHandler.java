package com.uvc.ui.search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stand-in for the host application's search action handler: the advanced search panel calls it
 * to run a search, and it sends "FindAction" to its owner.
 */
public class SearchActionHandler implements ActionListener
{
    private final Object owner;

    public SearchActionHandler(Object owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (owner instanceof ActionListener)
            ((ActionListener) owner).actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "FindAction"));
    }
}
