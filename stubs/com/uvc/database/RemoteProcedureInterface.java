package com.uvc.database;

/**
 * Stand-in for the host application's stored procedure call: parameters are set by 0-based index
 * and the procedure runs on the server.
 */
public interface RemoteProcedureInterface
{
    /**
     * Sets parameter i; a java.util.Date is passed as a timestamp, null as SQL NULL.
     */
    void setParamValue(int i, Object value);

    /**
     * Runs the procedure: a query answers its rows, an insert, update or delete the generated keys
     * (column 0 is the new id after an insert). Answers null when the call fails.
     */
    ResultSetInterface executeSql(int mode);

    /**
     * Runs the procedure and ignores its result.
     */
    void executeSqlNoWait(int mode);

    void close();
}
