/*
 * Groups AnnotationInfo records into lists keyed by a query value, keeping keys in insertion
 * order. The init method picks one key's list and resets a shared iterator, which hasNext and
 * nextAnnotation then walk. Calling either of those before init throws NullPointerException.
 */
package garvavio.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Encapsulate the results for gene IID or probe ID.
 */
public class AnnotationQueryResults{

  private Map annotationIds = new LinkedHashMap();
  private Iterator itr;
  private ArrayList list = null;


  public void setAnnotationInfo(String annotationValue, AnnotationInfo info){
    if(info == null){
       throw new IllegalArgumentException();
    }

    // The first record for a value creates its list; later records for the same value are
    // appended, so duplicates are kept.
    if(annotationIds.get(annotationValue) == null){
      ArrayList values = new ArrayList();
      values.add(info);
      annotationIds.put(annotationValue, values);
    } else{
       ArrayList list = (ArrayList)annotationIds.get(annotationValue);
       list.add(info);
    }

  }


  /**
   * Check annotationExists first: for an unknown value, get returns null and list.iterator()
   * throws NullPointerException.
   */
  public void init(String annotationValue) throws IllegalArgumentException{
     list = (ArrayList)annotationIds.get(annotationValue);
     itr = list.iterator();
  }


  public boolean hasNext(){
      return itr.hasNext();
  }

  public AnnotationInfo nextAnnotation(){
      return (AnnotationInfo)itr.next();
  }

  public boolean annotationExists(String annotationValue){
      list = (ArrayList)annotationIds.get(annotationValue);
      if(list == null || list.size() == 0){
         return false;
      } else {
         return true;
      }
  }


}
