package com.uvc.services;

/**
 * Stand-in for the host application's detail window: a window showing one detail panel of a
 * module.
 */
public interface WindowInterface
{
    /**
     * Brings the window to the front.
     */
    void activate();

    /**
     * Closes the window; ask tells whether the user may be asked first.
     */
    void doClose(boolean ask);

    /**
     * The panel the window shows.
     */
    Object getDetailPanel();

    /**
     * Sizes the window to its panel (when pack is set) and places it where the last window of its
     * kind was, or centred on its owner, moved by offset pixels.
     */
    void setupWindowLocation(boolean pack, int offset);
}
