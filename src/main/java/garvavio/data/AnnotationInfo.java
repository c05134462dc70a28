package garvavio.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Contains annotation information set for a chip data.
 *
 */
public class AnnotationInfo{

  /**
   * Keys are the header keywords used below and values are the strings from the setters.
   * LinkedHashMap keeps first-insertion order, so getAnnotationNames lists keywords in the order
   * they were first set; setting a keyword again replaces the value without moving it.
   */
  private Map annotationHeaders = new LinkedHashMap();

  /**
   * Returns the probe ID.
   * @return String Probe ID.
   */
  public String getProbeSetId(){
    String keyword = "Probe Set ID";
    // Like every getter here, this throws IllegalArgumentException if the keyword was never set;
    // call the matching exists method first.
    return getValue(keyword);
  }

  /**
   * Checks whether the probesetId is set.
   * @return true if the probesetId is set.
   */
  public boolean existsProbeSetId(){
    String keyword = "Probe Set ID";
    // True once the setter has been called, even with null, so a null database column still counts
    // as set.
    return annotationHeaders.containsKey(keyword);
  }

    /**
   * Sets the probesetId.
   * @param probeSetId The probesetId as String.
   */
  public void setProbeSetId(String probeSetId) {
     String keyword = "Probe Set ID";
     // A later call replaces the earlier value; null is stored as given.
     annotationHeaders.put(keyword, probeSetId);
  }

  /**
   * Returns a symbolic name of the array type.
   * @return array types.
   */
  public String getarrayName(){
    String keyword = "Array Name";
    return getValue(keyword);
  }

    public boolean existsarrayName(){
    String keyword = "Array Name";
    return annotationHeaders.containsKey(keyword);
  }
  /**
   * Sets the array name.
   * @param arrayName Array name.
   */
  public void setarrayName(String arrayName){
    String keyword = "Array Name";
    annotationHeaders.put(keyword,arrayName);
  }

  public String getArraySpecies(){
    String keyword ="Species Name";
    return getValue(keyword);
 }

 public boolean existsArraySpecies(){
    String keyword ="Species Name";
    return annotationHeaders.containsKey(keyword);
 }

 public void setArraySpecies(String arraySpecies){
    String keyword ="Species Name";
    annotationHeaders.put(keyword,arraySpecies);
 }

    /**
   * Returns the gene identifer.
   * @return String name for this Gene Identifer.
   */
  public String getGeneId(){
    String keyword = "Gene ID";
    return getValue(keyword);
  }

  public boolean existsGeneId(){
    String keyword = "Gene ID";
    return annotationHeaders.containsKey(keyword);
  }

  /**
   * Sets the gene id.
   * @param geneId Gene ID.
   */
  public void setGeneId(String geneId){
    String keyword = "Gene ID";
    annotationHeaders.put(keyword, geneId);
  }

  /**
   * Returns the gene title.
   * @return String gene title.
   */
  public String getGeneTitle(){
    String keyword = "Gene Title";
    return getValue(keyword);
  }

  public boolean existsGeneTitle(){
    String keyword = "Gene Title";
    return annotationHeaders.containsKey(keyword);
  }

  /**
   * Sets the gene title.
   * @param geneTitle Gene title.
   */
  public void setGeneTitle(String geneTitle){
    String keyword = "Gene Title";
    annotationHeaders.put(keyword, geneTitle);
  }

  /**
   * Returns the biological Ontologies.
   * @return String biological ontologies.
   */
  public String getBiologicalOntology(){
    String keyword = "Gene Ontology Biological Process";
    return getValue(keyword);
  }

  public boolean existsBiologicalOntology(){
    String keyword = "Gene Ontology Biological Process";
    return annotationHeaders.containsKey(keyword);
  }

  /**
   * Sets the Biological Process.
   * @param biologicalOntology the Biological Process.
   */
  public void setBiologicalOntology(String biologicalOntology){
    String keyword = "Gene Ontology Biological Process";
    annotationHeaders.put(keyword,biologicalOntology);
  }

  /**
   * Returns the cellular Ontologies.
   * @return String cellular ontologies.
   */
  public String getCellularOntology(){
    String keyword = "Gene Ontology Cellular Component";
    return getValue(keyword);
  }

   public boolean existsCellularOntology(){
    String keyword = "Gene Ontology Cellular Component";
    return annotationHeaders.containsKey(keyword);
  }

  /**
   * Sets the Cellular Ontology.
   * @param cellularOntology the Cellular Ontology.
   */
  public void setCellularOntology(String cellularOntology)throws IllegalArgumentException{
    String keyword = "Gene Ontology Cellular Component";
    annotationHeaders.put(keyword,cellularOntology);
  }

  /**
   * Returns the molecular Ontologies.
   * @return String molecular ontologies.
   */
  public String getMolecularOntology(){
     String keyword = "Gene Ontology Molecular Process";
     return getValue(keyword);
  }

   public boolean existsMolecularOntology(){
    String keyword = "Gene Ontology Molecular Process";
    return annotationHeaders.containsKey(keyword);
  }

  /**
   * Sets the Molecular Ontology.
   * @param molecularOntology the Molecular Ontology.
   */
  public void setMolecularOntology(String molecularOntology)throws IllegalArgumentException{
    String keyword = "Gene Ontology Molecular Process";
    annotationHeaders.put(keyword,molecularOntology);
  }


  /**
   * Returns the annotation notes.
   * @return String notes.
   */
  public String getAnnotationNotes(){
    String keyword = "Annotation Notes";
    return getValue(keyword);
  }

  public boolean existsAnnotationNotes(){
    String keyword = "Annotation Notes";
    return annotationHeaders.containsKey(keyword);
  }

  /**
   * Sets the Annotation Notes.
   * @param annotationNotes String of Annotation notes.
   */
  public void setAnnotationNotes(String annotationNotes)throws IllegalArgumentException{
    String keyword = "Annotation Notes";
    annotationHeaders.put(keyword,annotationNotes);
  }

  /**
   * Returns the annotation field value.
   * @param annotationKeyword for which annotation to return
   * @return String annotation value by keyword.
   */
  public String getAnnotation(String annotationKeyword){
    // Accepts any keyword, including those used by the named setters; an unknown keyword throws
    // IllegalArgumentException.
    return getValue(annotationKeyword);
  }

    /**
   * Returns the value stored under the keyword.
   * @return The value; throws IllegalArgumentException if the keyword is not set.
   */
  private String getValue(String keyword){
    // Tests the key rather than the value, so a keyword set to null returns null here instead of
    // throwing.
    if(existsValue(keyword) == true){
      return (String)annotationHeaders.get(keyword);
    }
    else{
        throw new IllegalArgumentException("keyword:"+keyword+" not found.");
    }
  }

  private boolean existsValue(String keyword){
     return annotationHeaders.containsKey(keyword);
  }

  /**
   * Returns all annotation fromat names.
   * @return All annotation format names as String[].
   */
  public String[] getAnnotationNames(){
    // The result is a new array on each call, in insertion order, and is empty if nothing has been
    // set.
    Set set = annotationHeaders.keySet();
    return (String[])set.toArray(new String[set.size()]);
  }

}
