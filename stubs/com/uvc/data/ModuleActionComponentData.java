package com.uvc.data;

import javax.swing.JComponent;

import com.uvc.module.ModuleActionComponentsInterface;

/**
 * Stand-in for the host application's descriptor of a menu or toolbar component that a module
 * hands the host, with the place it goes.
 */
public class ModuleActionComponentData
{
    private final ModuleActionComponentsInterface.ParentType parentType;
    private final JComponent component;

    /**
     * position is the index in the parent; -1 appends.
     */
    public ModuleActionComponentData(ModuleActionComponentsInterface.ParentType parentType, int position, JComponent component)
    {
        this.parentType = parentType;
        this.component = component;
    }

    public ModuleActionComponentsInterface.ParentType getParentType()
    {
        return parentType;
    }

    public JComponent getComponent()
    {
        return component;
    }
}
