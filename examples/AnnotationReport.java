import garvavio.db.Database;
import garvavio.db.IDExchangerRetrievelManager;
import garvavio.reports.HTMLReport;

import java.io.StringWriter;
import java.sql.Connection;
import java.util.Arrays;

import org.apache.velocity.app.Velocity;

/**
 * README example: looks up the gene ids given as arguments and prints an HTML page of their
 * annotations. Run it after Database create and the AnnotationInfoLoader.
 */
public class AnnotationReport {

    public static void main(String[] args) throws Exception {
        Connection connection = Database.getConnection();
        // The settings' URL names no database.
        connection.createStatement().executeUpdate("USE GARVAVIO_TEST");
        IDExchangerRetrievelManager manager = new IDExchangerRetrievelManager(connection);
        System.out.println("Chip types: " + Arrays.asList(manager.getArrayTypes()));
        System.out.println("Species: " + Arrays.asList(manager.getSpeciesTypes()));

        HTMLReport report = new HTMLReport(manager.getGeneIDAnnotations(args), args);
        StringWriter page = new StringWriter();
        Velocity.evaluate(report.getContext(), page, "report",
                "<html><body><h1>Annotations</h1>$annotationResults</body></html>");
        System.out.println(page);
        connection.close();
    }
}
