package garvavio.db;

import garvavio.data.AnnotationInfo;
import garvavio.data.AnnotationQueryResults;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides functionalities for trying to get the chip annotation information.
 */
public class IDExchangerRetrievelManager {

    /**
     * Both managers share the one connection passed to the constructor.
     */
    private AnnotationRetrievelManager annManager;
    private ChipArrayRetrievelManager chipManager;

   /**
    * Instantiates this class.
    * @param conn: database connection object.
    */
    public IDExchangerRetrievelManager(Connection conn){
       annManager = new AnnotationRetrievelManager(conn);
       chipManager = new ChipArrayRetrievelManager(conn);
    }

   /**
     * Retrieves set of GeneID Annotation wiht given geneID from any array type.
     * @param geneID The gene identifiers.
     * @return AnnotationQueryResults, an object encapsulates the query result.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    public AnnotationQueryResults getGeneIDAnnotations(String[] geneID)throws  java.lang.ClassNotFoundException,SQLException{
      return annManager.getGeneIDAnnotations(geneID);
    }

    public AnnotationQueryResults getGeneIDAnnotations(String[] geneID, String arrayType)throws java.lang.ClassNotFoundException, SQLException{
      return annManager.getGeneIDAnnotations(geneID, arrayType);
    }

    public AnnotationQueryResults getProbeSetIDAnnotations(String[] probeSetID)throws  java.lang.ClassNotFoundException, SQLException{
      return annManager.getProbeSetIDAnnotations(probeSetID);
    }

   /**
     * Retrieves set of ProbeID Annotation wiht given probeSetID from array i.e. chip type in parameter.
     * @param probeSetID array of probe set ids.
     * @param arrayType chip type.
     * @return AnnotationQueryResults, an object encapsulates the query result.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    public AnnotationQueryResults getProbeSetIDAnnotations(String[] probeSetID, String arrayType)throws   java.lang.ClassNotFoundException,SQLException{
      return annManager.getProbeSetIDAnnotations(probeSetID, arrayType);
    }

   /**
    * A null chipType throws IllegalArgumentException; an unknown chip returns an empty array.
    */
   public String[] getProbeSetIds(String chipType)throws IllegalArgumentException,ClassNotFoundException, SQLException{
      return annManager.getProbeSetIds(chipType);
    }

    public String[] getArrayTypes()throws SQLException{
       return chipManager.getArrayTypes();
    }

    public String[] getSpeciesTypes()throws SQLException{
       return chipManager.getSpeciesTypes();
    }

    /**
     * Results are keyed by the requested ID, so geneId must have been one of the IDs in the query
     * that built results. No rows for it throws IllegalArgumentException.
     */
    public String[] getProbeSetId(AnnotationQueryResults results, String geneId){
        ArrayList probesetIds = new ArrayList();
       if(results.annotationExists(geneId)){
          results.init(geneId);
          while(results.hasNext()){
              AnnotationInfo ann = results.nextAnnotation();
              // A row whose probeset_id column was null adds null to the result.
              probesetIds.add(ann.getProbeSetId());
         }
       } else{
          throw new IllegalArgumentException("No ProbsetID Match for "+geneId);
       }

       return (String[])probesetIds.toArray(new String[probesetIds.size()]);
    }

    /**
     * arrayType is a LIKE pattern, so "%" searches all chips. Query errors reach the caller as
     * SQLException.
     */
    public String[] getProbeSetId(String geneID, String arrayType)throws   SQLException{
       String[] geneIds= {geneID};
       Logger.getLogger(this.getClass().getName()).log(Level.INFO, "GENE_ID "+geneIds[0]);
       AnnotationQueryResults results = annManager.getGeneIDAnnotations(geneIds, arrayType);
       ArrayList probesetIds = new ArrayList();
       if(results.annotationExists(geneID)){
          results.init(geneID);
          while(results.hasNext()){
              AnnotationInfo ann = results.nextAnnotation();
              probesetIds.add( ann.getProbeSetId());
         }
       } else{
          throw new IllegalArgumentException("No ProbsetID Match for "+geneID);
       }

       return (String[])probesetIds.toArray(new String[probesetIds.size()]);
    }

}
