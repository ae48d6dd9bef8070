/*
 * Scales an icon's image; null stays null.
 */
package com.uvc.ui.support;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Stand-in for the host application's icon scaler.
 */
public class IconScaler
{
    public static ImageIcon scale(ImageIcon icon, int width, int height, boolean smooth)
    {
        if (icon == null)
            return null;
        return new ImageIcon(icon.getImage().getScaledInstance(width, height, smooth ? Image.SCALE_SMOOTH : Image.SCALE_FAST));
    }
}
