/*
 * Loads two tab-delimited annotation files into the annotation_info table over JDBC. parse opens a
 * connection from resources/database.properties and fills map with database column to file header
 * pairs. For each file it reads the header line into columnHeaders, builds the column list from
 * the map keys, calls insertChipInfo, then queues one batch row per gene id found in each data
 * line. getColumnIndex reads columnHeaders, so it only works after parse has stored the current
 * file's header. Work is committed per file, and an exception rolls back whatever is still
 * uncommitted.
 */
package garvavio.parsers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public class AnnotationInfoLoader {
	/**
	 * Keys are database column names and values are the header text used in the files; insertion
	 * order fixes the order of the column list and of the statement parameters.
	 */
	Map map = new LinkedHashMap();
	/**
	 * Header fields of the file being read, replaced for each file.
	 */
	String[] columnHeaders = null;
	
	public Connection getConnection() throws IOException, SQLException, InstantiationException, IllegalAccessException, ClassNotFoundException  {
		//Open database connection
    	Properties properties = new Properties();
    	FileInputStream propertiesFile = new FileInputStream(new File("resources/database.properties"));
    	properties.load(propertiesFile);
    	propertiesFile.close();
    	
    	// Loads and instantiates the driver class named by database.driver so DriverManager can
    	// find it for the URL below.
    	Class.forName(properties.getProperty("database.driver")).newInstance();
    	System.out.println(properties.getProperty("database.url"));
    	return DriverManager.getConnection(properties.getProperty("database.url"), 
    									   properties.getProperty("database.login"),
    									   properties.getProperty("database.password"));
	}
	
	private void mapColumnHeaders() {
		map.put("probeset_id","Probe Set ID");
		map.put("array_id","Array Id");
		map.put("gene_id","AGI");
        map.put("gene_title","Gene Title");
        map.put("biological_ontology","Gene Ontology Biological Process");
        map.put("cellular_ontology","Gene Ontology Cellular Component");
        map.put("molecular_ontology","Gene Ontology Molecular Function");
        map.put("annot_notes","Annotation Notes");
	}
	
	/**
	 * Linear scan that returns the index of the first header equal to keyword, or throws when the
	 * current file has no such header.
	 */
	private int getColumnIndex(String keyword) throws IllegalArgumentException {
		boolean found = false;
		int i;
		for (i=0;i<columnHeaders.length;i++) {
			if (keyword.equals(columnHeaders[i])) {found = true; break; }
		}	
		if (!found) throw new IllegalArgumentException("keyword "+keyword+" not found");
		return i;
	}
	
	private void insertChipInfo(Connection con) throws Exception{
		Statement stat = null;
		
		try {
			// Auto-commit stays off on this connection afterwards, so the annotation batches in
			// parse are only stored by its explicit commit calls.
			con.setAutoCommit(false);
			stat = con.createStatement();
			stat.executeUpdate("USE GARVAVIO_TEST");
		    stat.executeUpdate("INSERT INTO array_info (array_id,array_symbol,array_title,array_vendor,species_name) VALUES ('101'," + 
		    																													 " 'AG'," +
		    																													 "'Arab'," + 
		    																													 "'Affymetrix' ," + 
		    																													 "'Arabidopsis')");
		    
		    stat.executeUpdate("INSERT INTO array_info (array_id,array_symbol,array_title,array_vendor,species_name) VALUES ('102'," + 
		    																													 " 'ATH1'," +
		    																													 "'ATH1-121501',"+
		    																													 "'Affymetrix'," + 
		    																													 "'Arabidopsis')");
			
																
			con.commit();
	
		} catch (Exception e) {
			// The exception is not rethrown, so a failed chip insert still lets parse go on with
			// the file.
			con.rollback();
		} finally {
			if (stat != null) stat.close();
		}
	
	}
	

	
	public void parse() throws Exception {
		
		
		Connection con = getConnection();
		BufferedReader in = null;
		try {
			DelimitedParser delimParser = new DelimitedParser();
			delimParser.changeDelimiter('\t');
			String fileNames[] = {
					"resources/AG_annot_tabdelim.txt",
					"resources/ATH1-121501_annot_tab_delimited.txt"
			};
		    
			
			//map database columns to the column headers used in the files
			
			mapColumnHeaders();
			
			for (int fileIndex=0;fileIndex<fileNames.length;fileIndex++) {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileNames[fileIndex]))));
			    //parse the first line to find the column names
			    String line = in.readLine();	    
			    // parseln throws on null, so an empty file ends the load through the catch in
			    // parse.
			    columnHeaders = delimParser.parseln(line);
				
			
				//get the keyset
				Set set = map.keySet();
			
				String[] databaseColumnHeaders = (String[])set.toArray(new String[set.size()]);
				//create buffer for the insert query
				StringBuffer buff = new StringBuffer("(annotation_id,");
				
				//go through columns and populate the buff
				for (int i=0;i<databaseColumnHeaders.length;i++) {
					// The last column closes the parenthesis, giving
					// "(annotation_id,probeset_id,...,annot_notes)".
					if(i==databaseColumnHeaders.length-1) buff.append(databaseColumnHeaders[i]+")");
					else buff.append(databaseColumnHeaders[i]+",");
				}
				
				// Runs once per file, inside the loop.
				insertChipInfo(con);
				
				System.out.println("inserted cip_info...");
				
				// Nine placeholders are annotation_id plus the eight map entries.
				String insertQry = "INSERT INTO annotation_info "+buff.toString()+" VALUES (?,?,?,?,?,?,?,?,?)";
				PreparedStatement prep = con.prepareStatement(insertQry);
				int annotationNumber = 0;
				while ( (line = in.readLine()) != null) {
					
					
					String[] row = delimParser.parseln(line);
					String colHeader = (String) map.get("gene_id");
					// The gene_id header is "AGI"; a file without that column throws here.
					String tempLine = row[getColumnIndex(colHeader)];
					//a row may list several gene ids separated by slashes
					StringTokenizer geneIds = new StringTokenizer(tempLine,"///");
						
					while (geneIds.hasMoreTokens()) {
						annotationNumber++;
						String geneId = geneIds.nextToken();
						// The counter restarts for each file, so the third gene id of the first
						// file gets "AG_3".
						if(fileIndex==1) prep.setString(1,"ATH_"+annotationNumber);
						else if (fileIndex==0)prep.setString(1,"AG_"+annotationNumber);
											
						// Parameter 1 is the annotation id, so column j-1 goes to parameter j+1,
						// filling parameters 2 through 9.
						for (int j=1;j<databaseColumnHeaders.length+1;j++) {
							
							// The gene id column takes the split token instead of the whole cell,
							// so "A///B" yields two rows, "A" and "B"; each single slash is a
							// delimiter and empty tokens are skipped.
							if (databaseColumnHeaders[j-1].equals("gene_id")) prep.setString(j+1,geneId.trim());
							else prep.setString(j+1,row[getColumnIndex((String) map.get(databaseColumnHeaders[j-1]))].trim());
							
						}
						System.out.println(annotationNumber);
						prep.addBatch();
					}
					
				}
				in.close();
				// Rows are sent in one batch per file and then committed before the next file is
				// read.
				prep.executeBatch();
				con.commit();
				prep.close();
				System.out.println("Done "+fileNames[fileIndex]);
			}
			} catch (Exception e) {
			// Only uncommitted work is rolled back; files committed earlier stay stored.
			con.rollback();
		
			e.printStackTrace();
		} finally {
			if (in != null) in.close();
			con.close();
		}
	}
	
	public static void main(String[] args) {
		try {
			AnnotationInfoLoader loader = new AnnotationInfoLoader();
			loader.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
