/*
 * Runs a named SQL statement from /server/procedures.properties on a new connection to the current
 * Database, binding the values set by index in order. It copies every row into memory before the
 * connection closes. An unknown name or a failing statement is logged and gives null.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import com.uvc.database.RemoteProcedureInterface;
import com.uvc.database.ResultSetInterface;
import com.uvc.utils.UVCLogger;

/**
 * Stand-in for the server's stored procedure runner: the procedure's SQL comes from
 * /server/procedures.properties by name and runs as one statement on its own connection to the
 * server database. Its rows are read at once, so the result needs no open connection.
 */
public class Procedure implements RemoteProcedureInterface
{
    private static final Properties PROCEDURES = new Properties();

    static
    {
        try (InputStream in = Procedure.class.getResourceAsStream("/server/procedures.properties"))
        {
            PROCEDURES.load(in);
        }
        catch (IOException | NullPointerException e)
        {
            UVCLogger.log(e, "Cannot read /server/procedures.properties", true);
        }
    }

    private final String name;
    private Object[] params;

    public Procedure(String name, int paramCount)
    {
        this.name = name;
        params = new Object[paramCount];
    }

    public void setParamValue(int i, Object value)
    {
        if (i >= params.length)
            params = Arrays.copyOf(params, i + 1);
        params[i] = value instanceof Date && !(value instanceof Timestamp) ? new Timestamp(((Date) value).getTime()) : value;
    }

    public ResultSetInterface executeSql(int mode)
    {
        String sql = PROCEDURES.getProperty(name);
        if (sql == null)
        {
            UVCLogger.log(null, "Unknown procedure " + name, false);
            return null;
        }
        try (Connection connection = Database.connect();
            PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS))
        {
            // Binds as many values as the SQL has placeholders: missing indexes become null and
            // extra ones are dropped, so two set values against three placeholders bind the third
            // as null.
            int count = statement.getParameterMetaData().getParameterCount();
            for (int i = 0; i < count; i++)
                statement.setObject(i + 1, i < params.length ? params[i] : null);
            try (ResultSet rs = statement.execute() ? statement.getResultSet() : statement.getGeneratedKeys())
            {
                return new Rows(read(rs));
            }
        }
        catch (SQLException e)
        {
            UVCLogger.log(e, "Procedure " + name + " failed", false);
            return null;
        }
    }

    public void executeSqlNoWait(int mode)
    {
        executeSql(mode);
    }

    public void close()
    {
    }

    /**
     * The rows as values; dates become java.util.Date.
     */
    private static List<Object[]> read(ResultSet rs) throws SQLException
    {
        List<Object[]> rows = new ArrayList<>();
        ResultSetMetaData meta = rs.getMetaData();
        int columns = meta.getColumnCount();
        while (rs.next())
        {
            Object[] row = new Object[columns];
            for (int i = 0; i < columns; i++)
            {
                int type = meta.getColumnType(i + 1);
                boolean date = type == Types.TIMESTAMP || type == Types.DATE || type == Types.TIME;
                Timestamp time = date ? rs.getTimestamp(i + 1) : null;
                row[i] = date ? (time == null ? null : new Date(time.getTime())) : rs.getObject(i + 1);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * A result read into memory.
     */
    private static class Rows implements ResultSetInterface
    {
        private final List<Object[]> rows;
        private int row = -1;

        Rows(List<Object[]> rows)
        {
            this.rows = rows;
        }

        public boolean moveNext()
        {
            return ++row < rows.size();
        }

        private Object get(int column)
        {
            return rows.get(row)[column];
        }

        private Number number(int column)
        {
            Object value = get(column);
            if (value instanceof Boolean)
                return (Boolean) value ? 1 : 0;
            return value instanceof Number ? (Number) value : value == null ? 0 : Double.valueOf(value.toString());
        }

        public int getLong(int column)
        {
            return number(column).intValue();
        }

        public short getShort(int column)
        {
            return number(column).shortValue();
        }

        public float getFloat(int column)
        {
            return number(column).floatValue();
        }

        public String getString(int column)
        {
            Object value = get(column);
            return value == null ? null : value.toString();
        }

        public String getStringNoNull(int column)
        {
            Object value = get(column);
            return value == null ? "" : value.toString();
        }

        public Date getDate(int column)
        {
            return (Date) get(column);
        }

        public void close()
        {
        }
    }
}
