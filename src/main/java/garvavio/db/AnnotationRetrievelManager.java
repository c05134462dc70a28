package garvavio.db;

import garvavio.data.AnnotationInfo;
import garvavio.data.AnnotationQueryResults;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides functionalities for trying to get the chip annotation information.
 */
public class AnnotationRetrievelManager {

    //SQL queries to send for retrieving annotateion Info from the DB.
    static final String retrieveProbesetIdAnnotationInfo =  "SELECT probeset_id, array_symbol, species_name, gene_id, gene_title, biological_ontology, cellular_ontology, molecular_ontology, annot_notes FROM  annotation_info, array_info WHERE probeset_id=? AND array_info.array_id=annotation_info.array_id AND array_info.array_symbol LIKE ?";
    /**
     * Both annotation queries take the ID as parameter 1 and a LIKE pattern on array_symbol as
     * parameter 2. The selected column names must match the ones read in getAnnotationInfo.
     */
    static final String retrieveGeneIdAnnotationInfo = "SELECT probeset_id, array_symbol, species_name, gene_id, gene_title, biological_ontology, cellular_ontology, molecular_ontology, annot_notes FROM  annotation_info, array_info WHERE gene_id=? AND array_info.array_id=annotation_info.array_id AND array_info.array_symbol LIKE ?";

    /**
     * retrieveArrayIds maps a chip symbol to its array_id, and retrieveProbesetIds lists the
     * distinct probe set ids for that array.
     */
    static final String retrieveArrayIds = "SELECT array_id FROM array_info WHERE array_symbol=?";
    static final String retrieveProbesetIds = "SELECT DISTINCT probeset_id FROM annotation_info WHERE array_id=?";

    private Connection conn;

   /**
    * Instantiates this class.
    * @param conn: database connection object.
    */
    public AnnotationRetrievelManager(Connection conn){
        this.conn =conn;
    }

    /**
     * Returns database connection object.
     * @return the connection object to the database.
     */
    private Connection getConnection(){
        return conn;
    }

    public AnnotationQueryResults getGeneIDAnnotations(String[] geneID) throws SQLException{
       // "%" as a LIKE pattern matches every array_symbol, so rows come from all chip types.
       String arrayType = "%";
       return getAnnotationInfo(retrieveGeneIdAnnotationInfo, geneID, arrayType);
    }

   /**
     * Retrieves set of GeneID Annotation wiht given geneID from array i.e. chip type in parameter.
     * @param geneID The gene identifiers.
     * @param arrayType chip type.
     * @return AnnotationQueryResults, an object encapsulates the query result.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    public AnnotationQueryResults getGeneIDAnnotations(String[] geneID, String arrayType) throws SQLException{
        return getAnnotationInfo(retrieveGeneIdAnnotationInfo, geneID, arrayType);
    }

    public AnnotationQueryResults getProbeSetIDAnnotations(String[] probeSetID)throws SQLException{
        String arrayType = "%";
        return getAnnotationInfo(retrieveProbesetIdAnnotationInfo, probeSetID, arrayType);
    }

   /**
     * Retrieves set of ProbeID Annotation wiht given probeSetID from array i.e. chip type in parameter.
     * @param probeSetID array of probe set ids.
     * @param arrayType chip type.
     * @return AnnotationQueryResults, an object encapsulates the query result.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    public AnnotationQueryResults getProbeSetIDAnnotations(String[] probeSetID, String arrayType)throws SQLException{
        return getAnnotationInfo(retrieveProbesetIdAnnotationInfo, probeSetID, arrayType);
    }

  /**
     * Retrieves set of GeneID/ProbeID Annotation wiht given geneID/probeSetID from array i.e. chip type in parameter.
     * @param queryString The query to run.
     * @param annotationID The gene or probe set identifiers.
     * @param arrayType chip type.
     * @return AnnotationQueryResults, an object encapsulates the query result.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    private AnnotationQueryResults getAnnotationInfo(String queryString, String[] annotationID, String arrayType)throws SQLException{

        // The shared connection stays open here; whoever created it closes it.
        Connection connection = this.getConnection();
        AnnotationQueryResults result = new AnnotationQueryResults();
        PreparedStatement prepStat = null;
        try{
           Logger.getLogger(this.getClass().getName()).log(Level.INFO, "Retrieving probeset ids....");
           // One query runs per ID. If the same ID appears twice, for example {"A", "A"}, each row
           // for "A" is appended twice.
           for(int i=0; i< annotationID.length; i++){
             prepStat = connection.prepareStatement(queryString);
             prepStat.setString(1, annotationID[i]);
             prepStat.setString(2, arrayType);
             ResultSet rs = prepStat.executeQuery();
             while(rs.next()){
               AnnotationInfo info = new AnnotationInfo();
               info.setProbeSetId(rs.getString("probeset_id"));
               info.setarrayName(rs.getString("array_symbol"));
               info.setArraySpecies(rs.getString("species_name"));
               info.setGeneId(rs.getString("gene_id"));
               info.setGeneTitle(rs.getString("gene_title"));
               info.setBiologicalOntology(rs.getString("biological_ontology"));
               info.setCellularOntology(rs.getString("cellular_ontology"));
               info.setMolecularOntology(rs.getString("molecular_ontology"));
               info.setAnnotationNotes(rs.getString("annot_notes"));

               // Rows are keyed by the requested ID, not by the row's probeset_id, so a gene ID
               // collects every probe set found for it.
               result.setAnnotationInfo(annotationID[i], info);
               // trim applies only to the log text; the result key keeps the ID untrimmed.
               Logger.getLogger(this.getClass().getName()).log(Level.INFO, annotationID[i].trim()+":"+rs.getString("probeset_id"));
              }
             // Closing the statement also closes its result set.
             prepStat.close();
           }
        } catch(SQLException e){
           // Errors are logged and passed on to the caller.
           Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getMessage());
           e.printStackTrace();
           throw e;
        } finally{
           if(prepStat != null) prepStat.close();
        }
        return result ;
    }

    public String[] getProbeSetIds(String chipType){
      if(chipType == null){
        throw new IllegalArgumentException("chipType information required.");
      }
      //need to get array_id of this chip first from array_info table.
      ArrayList probesetIds = new ArrayList();
      String arrayId = null;
      Connection connection = this.getConnection();
      try{
        PreparedStatement prepStat = connection.prepareStatement(retrieveArrayIds);
        prepStat.setString(1, chipType);
        ResultSet rs =prepStat.executeQuery();
        // If several rows share the symbol, the last array_id read is used.
        while(rs.next()){
           arrayId = rs.getString(1);
        }
        prepStat.close();
        // This exception is caught by the catch below, so an unknown chip yields an empty array
        // rather than reaching the caller.
        if(arrayId == null)
           throw new IllegalArgumentException("chipType "+chipType+"not found.");

        prepStat = connection.prepareStatement(retrieveProbesetIds);
        prepStat.setString(1,arrayId);
        rs = prepStat.executeQuery();
         while(rs.next()){
           probesetIds.add(rs.getString(1));
         }
        prepStat.close();
      }catch(Exception e){
        Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, e.getMessage());
        e.printStackTrace();
      }
      // The array is empty when the chip is unknown, has no probe sets, or a query failed.
      return (String[]) probesetIds.toArray(new String[probesetIds.size()]);
    }

}
