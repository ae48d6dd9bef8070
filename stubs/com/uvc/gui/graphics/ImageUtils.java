package com.uvc.gui.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the host application's image helpers.
 */
public class ImageUtils
{
    /**
     * Paints the (sized) component over the background colour into an image with the given
     * opacity, e.g. as a drag image.
     */
    public static BufferedImage createImage(Component component, Color background, float alpha)
    {
        int w = Math.max(1, component.getWidth());
        int h = Math.max(1, component.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        if (background != null)
        {
            g.setColor(background);
            g.fillRect(0, 0, w, h);
        }
        component.paint(g);
        g.dispose();
        return image;
    }
}
