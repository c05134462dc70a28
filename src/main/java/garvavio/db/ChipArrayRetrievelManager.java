package garvavio.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class provides functionalities for trying to get the chip array information.
 */
public class ChipArrayRetrievelManager {

    //SQL queries to send for retrieving array Info from the DB.
    static final String retrieveArrayTypes = "SELECT DISTINCT array_symbol FROM array_info";
    static final String retrieveSpeciesTypes = "SELECT DISTINCT species_name FROM array_info";

    private Connection conn;

   /**
    * Instantiates this class.
    * @param conn: database connection object.
    */
    public ChipArrayRetrievelManager(Connection conn){
        this.conn = conn;
    }

   /**
     * Retrieves the chip types, i.e. the array symbols, in the database.
     * @return the array symbols.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    public String[] getArrayTypes() throws SQLException{
        return getColumnValues(retrieveArrayTypes);
    }

   /**
     * Retrieves the species of the chips in the database.
     * @return the species names.
     * @throws java.sql.SQLException if there is abnormal database behavior.
     */
    public String[] getSpeciesTypes() throws SQLException{
        return getColumnValues(retrieveSpeciesTypes);
    }

    private String[] getColumnValues(String queryString) throws SQLException{
        ArrayList values = new ArrayList();
        PreparedStatement prepStat = conn.prepareStatement(queryString);
        try{
            ResultSet rs = prepStat.executeQuery();
            while(rs.next()){
                values.add(rs.getString(1));
            }
        } finally{
            prepStat.close();
        }
        return (String[])values.toArray(new String[values.size()]);
    }
}
