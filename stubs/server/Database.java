package server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the suite's server database: an embedded in-memory H2 database holding the host's
 * tables (users, access, folders, contacts; /server/host.sql) and the project module's tables
 * (/Resources/Project/schema.sql).
 */
public class Database
{
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static volatile String url;

    /**
     * Creates a fresh database (a new one on every call) and makes it the current one.
     */
    public static void start() throws SQLException
    {
        String next = "jdbc:h2:mem:server" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1";
        try (Connection connection = DriverManager.getConnection(next); Statement statement = connection.createStatement())
        {
            statement.execute("RUNSCRIPT FROM 'classpath:/server/host.sql'");
            statement.execute("RUNSCRIPT FROM 'classpath:/Resources/Project/schema.sql'");
        }
        url = next;
    }

    /**
     * A new connection to the current database; the caller closes it.
     */
    public static Connection connect() throws SQLException
    {
        if (url == null)
            throw new SQLException("The server database is not started");
        return DriverManager.getConnection(url);
    }
}
