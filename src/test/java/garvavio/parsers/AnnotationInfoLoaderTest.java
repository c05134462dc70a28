/*
 * Checks that the loader's main, run on a freshly created schema, writes one annotation_info row
 * per gene id from both sample files. The rows are read back with a schema-qualified query, so no
 * USE is needed, and the After step runs clean even when the assertion fails.
 */
package garvavio.parsers;

import static org.junit.Assert.assertEquals;

import garvavio.db.Database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

/**
 * Runs the loader as its main runs it, on the sample files, against a freshly created database.
 */
public class AnnotationInfoLoaderTest {

    /**
     * Ordering by annotation_id puts the AG rows before the ATH rows, so the expected string is
     * stable.
     */
    static final String selectAnnotations = "SELECT annotation_id, probeset_id, array_id, gene_id, cellular_ontology FROM GARVAVIO_TEST.annotation_info ORDER BY annotation_id";

    @After
    public void clean() {
        Database.main(new String[] {"clean"});
    }

    @Test
    public void loadsBothFilesWithOneRowAGeneId() throws Exception {
        Database.main(new String[] {"create"});
        AnnotationInfoLoader.main(new String[0]);

        Connection connection = Database.getConnection();
        ResultSet rs = connection.createStatement().executeQuery(selectAnnotations);
        ArrayList rows = new ArrayList();
        while (rs.next()) {
            rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " "
                    + rs.getString(4) + " " + rs.getString(5));
        }
        connection.close();

        // 13002_at appears twice, as AG_2 and AG_3, one row per gene id; array_id 101 and 102 tell
        // the two chips apart.
        assertEquals("[AG_1 13001_at 101 AT1G01010 nucleus, "
                + "AG_2 13002_at 101 AT1G01030 cytoplasm, "
                + "AG_3 13002_at 101 AT1G01040 cytoplasm, "
                + "AG_4 13003_s_at 101 AT2G01010 ribosome, "
                + "ATH_1 261585_at 102 AT1G01010 nucleus, "
                + "ATH_2 261568_at 102 AT3G01020 mitochondrion]", rows.toString());
    }
}
