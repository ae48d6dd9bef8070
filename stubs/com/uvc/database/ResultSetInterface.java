package com.uvc.database;

import java.util.Date;

/**
 * Stand-in for the host application's result set: rows read forward, columns by 0-based index. A
 * NULL number reads 0.
 */
public interface ResultSetInterface
{
    /**
     * Moves to the next row; false after the last one.
     */
    boolean moveNext();

    /**
     * The column as a whole number (the host's "long" is 32 bits wide).
     */
    int getLong(int column);

    short getShort(int column);

    float getFloat(int column);

    /**
     * The column as text; null for NULL.
     */
    String getString(int column);

    /**
     * The column as text; "" for NULL.
     */
    String getStringNoNull(int column);

    Date getDate(int column);

    void close();
}
