package com.dlsc.djt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** Stand-in for the chart library's icon set (com.dlsc.djt.B): the chart mode buttons' icons. */
public class B
{
    /** 0 select (an arrow), 2 move (a bar with arrows), 3 resize (a bar with an end mark), 4 new link (two linked bars). */
    public static Icon a(int index)
    {
        return new Icon()
        {
            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                g.setColor(Color.darkGray);
                if(index == 0)
                    g.fillPolygon(new int[] {x + 4, x + 12, x + 8, x + 11, x + 9, x + 6, x + 4},
                        new int[] {y + 2, y + 10, y + 10, y + 14, y + 15, y + 11, y + 13}, 7);
                else if(index == 4) {
                    g.fillRect(x + 1, y + 3, 7, 4);
                    g.fillRect(x + 8, y + 10, 7, 4);
                    g.drawLine(x + 8, y + 5, x + 11, y + 5);
                    g.drawLine(x + 11, y + 5, x + 11, y + 10);
                }
                else {
                    g.fillRect(x + 4, y + 6, 8, 5);
                    if(index == 2) {
                        g.drawLine(x, y + 8, x + 3, y + 8);
                        g.drawLine(x + 12, y + 8, x + 15, y + 8);
                    }
                    else
                        g.fillRect(x + 13, y + 3, 2, 11);
                }
            }

            public int getIconWidth()
            {
                return 16;
            }

            public int getIconHeight()
            {
                return 16;
            }
        };
    }
}
