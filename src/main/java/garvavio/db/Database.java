/*
 * Opens a JDBC connection from a properties file, then builds or drops the GARVAVIO_TEST database
 * with its array_info, annotation_info and ortholog_info tables. The main method calls
 * getConnection, then init or clean depending on its first argument, then commits and closes.
 */
package garvavio.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Creates and removes the GARVAVIO_TEST database.
 * This class contains static methods only.
 */
public class Database {

  static final String createArrayInfoTable = "CREATE TABLE array_info "
         + "(array_id VARCHAR(32) NOT NULL, "
         + "array_symbol VARCHAR(12) NOT NULL,"
         + "array_title VARCHAR(64) NOT NULL,"
         + "array_vendor VARCHAR(32) NOT NULL, "
         + "species_name VARCHAR(64) NOT NULL, "
         + "number_of_sequences VARCHAR(12), "
         + "number_of_probesets VARCHAR(32),"
         + "feature_size VARCHAR(32), "
         + "oligonucleotide_probe_length VARCHAR(64),"
         + "probe_pair VARCHAR(12),"
         + "description VARCHAR(12),"
         + "PRIMARY KEY(array_id))";

  /**
   * The foreign key ties each annotation row to an array_info row, and ON DELETE CASCADE removes
   * an array's annotation rows with it. array_info must therefore exist before this table is
   * created and still exist until it is dropped.
   */
  static final String createAnnotationInfoTable = "CREATE TABLE annotation_info "
        + "(annotation_id VARCHAR(32) NOT NULL, "
        + "probeset_id VARCHAR(32), "
        + "array_id VARCHAR(32),"
         + "gene_id VARCHAR(32),"
        + "gene_title VARCHAR(128), "
        + "biological_ontology VARCHAR(255), "
        + "cellular_ontology VARCHAR(255), "
        + "molecular_ontology VARCHAR(32), "
        + "annot_notes VARCHAR(255), "
        + "PRIMARY KEY (annotation_id), "
        + "FOREIGN KEY (array_id) REFERENCES array_info (array_id) ON DELETE CASCADE, "
        + "INDEX psid_gid_index (probeset_id, gene_id))";

    /**
     * This table declares no foreign keys, so it has no ordering constraint against the other two
     * tables.
     */
    static String createOrthologInfoTable  = "CREATE TABLE ortholog_info("
                          +"otholog_id VARCHAR(32) NOT NULL, "
                          +"source_array_id VARCHAR(32) NOT NULL, "
                          +"source_probe_id VARCHAR(32) NOT NULL, "
                          +"target_array_id VARCHAR(32) NOT NULL, "
                          +"target_probe_id VARCHAR(32) NOT NULL, "
                          +"PRIMARY KEY (otholog_id) , "
                          +"INDEX source_target_psid(source_probe_id, target_probe_id))";



    /**
     * The path is relative to the working directory. The properties file must define
     * database.driver, database.url, database.login and database.password, and Class.forName loads
     * the named driver class.
     */
    public static Connection getConnection()throws IOException, SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException{
       Properties properties = new Properties();
       FileInputStream propertiesFile = new FileInputStream (new File ("resources/database.properties"));
       properties.load(propertiesFile);
       propertiesFile.close();
       Class.forName(properties.getProperty("database.driver")).newInstance();
       System.out.println(properties.getProperty("database.url"));
       return DriverManager.getConnection(properties.getProperty("database.url"),
                                          properties.getProperty("database.login"),
                                          properties.getProperty("database.password"));
    }

    /**
     * Initailize database GARVAVIO_TEST and creates annotation_info, array_info and ortholog_info tables.
     * @param connection Object.
     * @throws java.sql.SQLException SQL error.
     */
    public static void init(Connection connection) throws SQLException {
        Statement stat = null;
        try{
                stat = connection.createStatement();
                // On success, auto-commit stays off after this method returns, so the caller's
                // commit in main still runs.
                connection.setAutoCommit(false);
                // This fails if GARVAVIO_TEST already exists; the error is printed, not
                // rethrown.
                stat.executeUpdate("CREATE DATABASE GARVAVIO_TEST");
                stat.executeUpdate("USE GARVAVIO_TEST");
                // array_info is created before annotation_info because annotation_info's foreign
                // key references it.
                stat.executeUpdate(createArrayInfoTable);

                stat.executeUpdate(createAnnotationInfoTable);
                stat.executeUpdate(createOrthologInfoTable);
                connection.commit();

        } catch(Exception e){
          // Any Exception is printed and rolled back but not rethrown, so the caller cannot tell
          // that creation failed.
          e.printStackTrace();
          connection.rollback();
          connection.setAutoCommit(true);
        } finally{
          if(stat != null) stat.close();
        }


    }

   /**
    * Removes GARVAVIO_TEST database from the database.
    * @param connection Object.
    * @throws java.sql.SQLException SQL error.
    */
    public static void clean(Connection connection) throws SQLException {

      Statement stat = null;
      try{
              stat = connection.createStatement();
              connection.setAutoCommit(false);
              stat.executeUpdate("USE GARVAVIO_TEST");
              // annotation_info is dropped before array_info because its foreign key references
              // array_info. Unlike init, this method rethrows SQL errors after rolling back.
              stat.executeUpdate("DROP TABLE annotation_info");
              stat.executeUpdate("DROP TABLE array_info");
              stat.executeUpdate("DROP TABLE ortholog_info");
              stat.executeUpdate("DROP DATABASE GARVAVIO_TEST");
              connection.commit();

       } catch(SQLException e){
          e.printStackTrace();
          connection.rollback();
          throw e;
       } finally{
          if(stat != null) stat.close();
       }
    }

    public static void main(String[] args){
       try{
        Connection connection = Database.getConnection();
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException, which the catch below
        // prints. Any word other than create or clean does nothing before the commit.
        if(args[0].compareTo("create") == 0){
         Database.init(connection);
         System.out.println("created db");
        } else if(args[0].compareTo("clean") == 0){
         Database.clean(connection);
         System.out.println("cleaned db");
        }

        connection.commit();
        connection.close();
 }catch(Exception e){
   e.printStackTrace();
 }


}
}
