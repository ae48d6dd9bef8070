package com.dlsc.djt;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Stand-in for the chart library's number editor (com.dlsc.djt.J): a text field that takes a
 * number with up to the given count of digits before the decimal point.
 */
public class J extends JTextField
{
    public J(int digits)
    {
        super(digits);
        ((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter()
        {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
            {
                replace(fb, offset, 0, text, attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException
            {
                String now = fb.getDocument().getText(0, fb.getDocument().getLength());
                String next = now.substring(0, offset) + (text == null ? "" : text) + now.substring(offset + length);
                if(next.matches("\\d{0," + digits + "}(\\.\\d*)?"))
                    fb.replace(offset, length, text, attr);
            }
        });
    }
}
