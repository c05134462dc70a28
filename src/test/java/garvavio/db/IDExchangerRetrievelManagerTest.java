/*
 * Exercises the id look-ups of IDExchangerRetrievelManager and the HTML report built from their
 * results, against tables created and filled once for the whole class. The BeforeClass step
 * creates the schema and runs the loader on the sample files, then keeps one shared connection and
 * manager that the tests read; AfterClass closes that connection and runs clean. Expected values
 * come from the sample rows, and values are sorted before comparing, so row order from the
 * database does not matter. Two tests wrap or close a connection to check that statements end up
 * closed and that SQL errors reach the caller.
 */
package garvavio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import garvavio.data.AnnotationInfo;
import garvavio.data.AnnotationQueryResults;
import garvavio.parsers.AnnotationInfoLoader;
import garvavio.reports.HTMLReport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look-ups and the report on the sample files, loaded as the loader's main loads them.
 */
public class IDExchangerRetrievelManagerTest {

    private static Connection connection;
    private static IDExchangerRetrievelManager manager;

    @BeforeClass
    public static void load() throws Exception {
        Database.main(new String[] {"create"});
        AnnotationInfoLoader.main(new String[0]);
        connection = Database.getConnection();
        // Selecting GARVAVIO_TEST lets unqualified table names, such as array_info in the chip
        // queries, resolve to the loaded test tables.
        connection.createStatement().executeUpdate("USE GARVAVIO_TEST");
        manager = new IDExchangerRetrievelManager(connection);
    }

    @AfterClass
    public static void clean() throws Exception {
        connection.close();
        Database.main(new String[] {"clean"});
    }

    /**
     * Copies into a list so the caller's array is not reordered; toString then gives the "[a, b]"
     * form the asserts compare against.
     */
    private static String sorted(String[] values) {
        ArrayList list = new ArrayList(Arrays.asList(values));
        Collections.sort(list);
        return list.toString();
    }

    /** Lists one field of each annotation found for the id, sorted. */
    private static String field(AnnotationQueryResults results, String id, String keyword) {
        ArrayList values = new ArrayList();
        // Checking first means an id with no match yields "[]" without calling init.
        if (results.annotationExists(id)) {
            results.init(id);
            while (results.hasNext()) {
                // Only the one keyword's value of each annotation is kept, so a test can compare a
                // single column.
                values.add(results.nextAnnotation().getAnnotation(keyword));
            }
        }
        Collections.sort(values);
        return values.toString();
    }

    @Test
    public void arrayAndSpeciesTypes() throws Exception {
        // AG and ATH1 come from the two sample files, both for Arabidopsis.
        assertEquals("[AG, ATH1]", sorted(manager.getArrayTypes()));
        assertEquals("[Arabidopsis]", sorted(manager.getSpeciesTypes()));
    }

    @Test
    public void geneIdAnnotationsOnAllChipsAndOnOne() throws Exception {
        AnnotationQueryResults all = manager.getGeneIDAnnotations(new String[] {"AT1G01010", "AT1G01030"});
        // AT1G01010 is on both chips, so with no chip type both probe sets come back; restricting
        // to "ATH1" below leaves only 261585_at.
        assertEquals("[13001_at, 261585_at]", field(all, "AT1G01010", "Probe Set ID"));
        assertEquals("[flower development]", field(all, "AT1G01030", "Gene Ontology Biological Process"));
        assertEquals("[cytoplasm]", field(all, "AT1G01030", "Gene Ontology Cellular Component"));

        AnnotationQueryResults ath1 = manager.getGeneIDAnnotations(new String[] {"AT1G01010"}, "ATH1");
        assertEquals("[261585_at]", field(ath1, "AT1G01010", "Probe Set ID"));
    }

    @Test
    public void probeSetIdAnnotations() throws Exception {
        // 13002_at maps to two gene ids in the AG sample, so one probe set yields two annotations;
        // it is not on ATH1, so the filtered look-up finds nothing.
        assertEquals("[AT1G01030, AT1G01040]",
                field(manager.getProbeSetIDAnnotations(new String[] {"13002_at"}), "13002_at", "Gene ID"));
        assertFalse(manager.getProbeSetIDAnnotations(new String[] {"13002_at"}, "ATH1").annotationExists("13002_at"));
    }

    @Test
    public void probeSetIdsOfAChip() throws Exception {
        assertEquals("[13001_at, 13002_at, 13003_s_at]", sorted(manager.getProbeSetIds("AG")));
        // An unknown chip gives an empty array, while a null chip type is rejected with
        // IllegalArgumentException.
        assertEquals(0, manager.getProbeSetIds("NOCHIP").length);
        try {
            manager.getProbeSetIds(null);
            fail("null chip type");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void probeSetIdsOfAGene() throws Exception {
        // With "%" as the chip type the test expects probe sets from both chips.
        assertEquals("[13001_at, 261585_at]", sorted(manager.getProbeSetId("AT1G01010", "%")));
        AnnotationQueryResults results = manager.getGeneIDAnnotations(new String[] {"AT1G01040"});
        // This overload reads probe sets from results already fetched; below, a gene absent from
        // them throws IllegalArgumentException, as a gene absent from the database does for the
        // string overload.
        assertEquals("[13002_at]", sorted(manager.getProbeSetId(results, "AT1G01040")));
        try {
            manager.getProbeSetId("AT9G99999", "%");
            fail("unknown gene");
        } catch (IllegalArgumentException expected) {
        }
        try {
            manager.getProbeSetId(results, "AT9G99999");
            fail("gene not in the results");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The test connection, keeping each statement it hands out in the list. */
    private static Connection recording(final ArrayList statements) {
        // The proxy forwards each Connection call and records any Statement returned, so the test
        // can later ask each one whether it was closed.
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Calls go to the shared static connection, so recorded statements still
                        // run against the loaded test tables.
                        Object value = method.invoke(connection, args);
                        if (value instanceof Statement) {
                            statements.add(value);
                        }
                        return value;
                    }
                });
    }

    @Test
    public void lookUpsCloseTheirStatements() throws Exception {
        ArrayList statements = new ArrayList();
        IDExchangerRetrievelManager recorded = new IDExchangerRetrievelManager(recording(statements));
        recorded.getGeneIDAnnotations(new String[] {"AT1G01010", "AT1G01030"});
        recorded.getProbeSetIds("AG");
        recorded.getProbeSetIds("NOCHIP");
        // The count pins how many statements these three look-ups open, and the loop requires each
        // to be closed once its call has returned.
        assertEquals(5, statements.size());
        for (int i = 0; i < statements.size(); i++) {
            assertTrue("statement " + i, ((Statement) statements.get(i)).isClosed());
        }
    }

    @Test
    public void lookUpErrorsReachTheCaller() throws Exception {
        // Closing before use makes the first query fail; the test passes only if that SQLException
        // comes out of getGeneIDAnnotations.
        Connection closed = Database.getConnection();
        closed.close();
        try {
            new IDExchangerRetrievelManager(closed).getGeneIDAnnotations(new String[] {"AT1G01010"});
            fail("closed connection");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void htmlReport() throws Exception {
        // AT9G99999 is not in the samples, so the report must show its not-found row; AT1G01030's
        // annotation is replaced by one whose title holds HTML special characters.
        String[] geneIds = {"AT1G01030", "AT9G99999"};
        AnnotationQueryResults results = manager.getGeneIDAnnotations(geneIds);
        AnnotationInfo odd = new AnnotationInfo();
        odd.setGeneTitle("<\"x\" & 'y'>");
        results.setAnnotationInfo("AT1G01030", odd);

        // The table is read from the context under annotationResults, the name a Velocity template
        // refers to.
        String table = (String) new HTMLReport(results, geneIds).getContext().get("annotationResults");
        assertTrue(table.indexOf("LinkServlet?probeset=13002_at\">13002_at") > 0);
        assertTrue(table.indexOf("Gene Ontology Cellular Component</td> <td>cytoplasm") > 0);
        // Each of <, ", &, ' and > must appear as its entity in the table.
        assertTrue(table.indexOf("&lt;&quot;x&quot; &amp; &#39;y&#39;&gt;") > 0);
        assertTrue(table.indexOf("Gene ID: AT9G99999 </font></b></td>	</tr><tr> <td colspan=\"2\"><p align=\"center\"><b><font color=\"#FF0000\"> AGID Match not found") > 0);
    }
}
