/*
 * Checks that Database's main, given "create", leaves exactly the tables annotation_info,
 * array_info and ortholog_info in the GARVAVIO_TEST schema, and given "clean" leaves none. The
 * names are read through information_schema on a fresh connection each time.
 */
package garvavio.db;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Runs Database create and clean as their command line runs them, against the local server.
 */
public class DatabaseTest {

    /**
     * The schema filter limits the list to the test database's tables, and ordering by name makes
     * the list's toString comparable to a fixed string.
     */
    static final String selectTables = "SELECT table_name FROM information_schema.tables WHERE table_schema='GARVAVIO_TEST' ORDER BY table_name";

    private ArrayList tableNames() throws Exception {
        Connection connection = Database.getConnection();
        ResultSet rs = connection.createStatement().executeQuery(selectTables);
        ArrayList names = new ArrayList();
        while (rs.next()) {
            names.add(rs.getString(1));
        }
        connection.close();
        return names;
    }

    @Test
    public void createMakesTheTablesAndCleanRemovesThem() throws Exception {
        Database.main(new String[] {"create"});
        // The order here is alphabetical, from the query's ORDER BY.
        assertEquals("[annotation_info, array_info, ortholog_info]", tableNames().toString());

        Database.main(new String[] {"clean"});
        // An empty list prints as "[]", so this passes only when clean drops every table in the
        // schema.
        assertEquals("[]", tableNames().toString());
    }
}
