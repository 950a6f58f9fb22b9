/*
 * Opens a JDBC connection to a MySQL server on localhost port 3306 as soon as an instance is
 * constructed.
 */
package com.dratetix.backuputil.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class PosDbConnectonProvider {
	
	private Connection mConnection=null;
	
	
	public PosDbConnectonProvider() {
		init();
	}
	
	  public void init() {       
	     createConnection();
	  }
	
	/**
	 * On a missing driver or a failed connect, the error is logged and printed. The field's
	 * previous value is returned, which is null on the first call from the constructor.
	 */
	public Connection createConnection()
	{
		try {
			Class.forName("com.mysql.jdbc.Driver");
			mConnection = DriverManager.getConnection("jdbc:mysql://localhost:3306");
		} catch (ClassNotFoundException e) {
			PosLog.write("DB Connection", "createConnection", "Driver Not Found \n" + e.getMessage());
			e.printStackTrace();
		} catch (SQLException e) {
			PosLog.write("DB Connection", "createConnection", "SQL Exception \n" + e.getMessage());
			e.printStackTrace();
		}
		
		return mConnection;
	}

}
