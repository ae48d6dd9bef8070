package com.uvc.gui;

import javax.swing.JTable;

/**
 * Stand-in for the host application's data table (a plain JTable).
 */
public class DataTable extends JTable
{
}
