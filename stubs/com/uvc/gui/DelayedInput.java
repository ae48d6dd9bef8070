package com.uvc.gui;

/**
 * Stand-in for the host application's delayed-input fields (text field, combo box): the delay in
 * milliseconds before typed input counts.
 */
public interface DelayedInput
{
    void setDelay(int millis);
}
