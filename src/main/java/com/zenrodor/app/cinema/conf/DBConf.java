/*
 * Holds the database name "cinema" under the constant CONTACT_DB.
 */
package com.zenrodor.app.cinema.conf;

public class DBConf {
	
	public static final String CONTACT_DB = "cinema";
}
