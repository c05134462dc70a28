package garvavio.reports;

import garvavio.data.AnnotationInfo;
import garvavio.data.AnnotationQueryResults;

import org.apache.velocity.VelocityContext;

/**
 *   Implements methods useful for HTML report
 */
public class HTMLReport {
	
	/** Stores all result objects */
	private AnnotationQueryResults annotationResult;
	
	/** Apache velocity context */
	private VelocityContext velContext;
	
	/**
	 * Constructor
	 * 
	 * @param annotationResult Container for the annotation result   
	 * @param geneIds Gene Ids  
	 */
	public HTMLReport(AnnotationQueryResults annotationResult, String []geneIds) {
		// The whole table is built once here. getContext only exposes the finished string under
		// "annotationResults".
		this.annotationResult = annotationResult;
		velContext = new VelocityContext();
		
				
		String annotationResultString = parseAnnotationResult(geneIds);
		velContext.put("annotationResults", annotationResultString);
		
			
	}

	/**
	 * Builds an HTML table listing the annotations found for each gene id.
	 */
	private String parseAnnotationResult(String []geneIds) {

		StringBuffer buff = new StringBuffer();
		
		buff.append("<table border=\"1\" width=\"59%\" id=\"table1\">");
		
			// geneIds must not be null. Each id gets a header row, followed by either its
			// annotations or a not-found row.
			for (int i=0;i<geneIds.length;i++) {
			
				//print out the geneid
				buff.append("<tr><td colspan=\"2\"><p align=\"center\"><b><font color=\"#008000\">Gene ID: "+escapeHtml(geneIds[i])+ " </font></b></td>"+"	</tr>");
			
				// check if the geneid occurs in the results object
				if (annotationResult.annotationExists(geneIds[i])) {
					// For each annotation term selected, get the respective annotation's from the
					// AnnotationQueryResults result.
	
					// re-initialize result
					annotationResult.init(geneIds[i]);
	
					while (annotationResult.hasNext()) {
						AnnotationInfo ann = annotationResult.nextAnnotation();
						String[] names = ann.getAnnotationNames();
						
						
						for (int t=0;t<names.length;t++) {
							// The probe set value is escaped both inside the double-quoted href
							// and as the link text.
							if(names[t].equals("Probe Set ID"))buff.append("<tr> <td><font color=\"#FF0000\">"+escapeHtml(names[t])+"</td> <td>"+"<a href=\"https://www.affymetrix.com/LinkServlet?probeset="+escapeHtml(ann.getAnnotation(names[t]))+"\">"+escapeHtml(ann.getAnnotation(names[t])) + "</td></tr>");
							else
								buff.append("<tr> <td><font color=\"#FF0000\">"+escapeHtml(names[t])+"</td> <td>"+escapeHtml(ann.getAnnotation(names[t])) +"</td></tr>");
							}
							// A yellow spacer row separates consecutive annotations.
							buff.append("<tr> <td colspan=\"2\" bgcolor=\"#FFFF99\">&nbsp;</td></tr>");
						}
					
					
				} else {
					buff.append("<tr> <td colspan=\"2\"><p align=\"center\"><b><font color=\"#FF0000\"> AGID Match not found</td></tr>");
					buff.append("<tr> <td colspan=\"2\" bgcolor=\"#FFFF99\">&nbsp;</td></tr>");
				}
			
		
			}
			
		
		 
		
	
		return buff.toString();
	}

	/** Escapes characters with a special meaning in HTML. */
	private static String escapeHtml(String text) {
		// Null passes through unchanged, and string concatenation then writes "null" into the
		// table.
		if (text == null) return null;
		StringBuffer out = new StringBuffer(text.length());
		for (int i=0;i<text.length();i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				// Quotes are escaped because values are placed inside double-quoted attributes.
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	
	public VelocityContext getContext(){
		return velContext;
	}
	
}
