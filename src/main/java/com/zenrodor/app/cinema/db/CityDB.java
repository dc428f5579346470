/*
 * Keeps the user's chosen cities and, per city, the chosen cinema ids in a private SQLite database
 * named "cinema", with one table for each. Every method opens the database, creates its table if
 * it is absent and closes it before returning. The methods therefore need no setup, can be called
 * in any order, and hold nothing between calls. Writes delete any matching row before inserting,
 * so a value is stored at most once.
 */
package com.zenrodor.app.cinema.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 用户选择过的城市数据
 */

public class CityDB {

	/**
	 * 保存选择过的城市
	 * @param ctx
	 * @param cityname
	 */
	public void insertCity(Context ctx,String cityname)
    {
        SQLiteDatabase db = ctx.openOrCreateDatabase("cinema", Context.MODE_PRIVATE, null); 
        db.execSQL("CREATE TABLE IF NOT EXISTS city (cityname varchar)");
        // Deleting first keeps one row per city name, so saving the same city twice still leaves a
        // single entry.
        db.execSQL("delete from city where cityname = ?", new Object[]{cityname});
        db.execSQL("insert into city (cityname) values (?)", new Object[]{cityname});
        db.close();
    }
	
	/**
	 * 查询用户选择过的城市
	 * @param ctx
	 * @return
	 */
	public List<String> selectCity(Context ctx)
    {
        SQLiteDatabase db = ctx.openOrCreateDatabase("cinema", Context.MODE_PRIVATE, null);  
        db.execSQL("CREATE TABLE IF NOT EXISTS city (cityname varchar)");
    
        Cursor c = db.query("city", new String[]{ "cityname"}, null, null, null, null, null);

        List<String> cityList = new ArrayList<String>();
        
        if(c.getCount() > 0)
        {
        	
        	while(c.moveToNext())
        	{
        		String cityname = c.getString(c.getColumnIndex("cityname"));
        		cityList.add(cityname);
        	}
        	
        }
        
        c.close();
        db.close(); 
        
        return cityList;
    }

	/**
	 * 保存用户选择过的影院
	 * @param ctx
	 * @param cityname
	 */
	public void addCinema(Context ctx,String cityname, String cinemaid)
    {
        SQLiteDatabase db = ctx.openOrCreateDatabase("cinema", Context.MODE_PRIVATE, null);  
        db.execSQL("CREATE TABLE IF NOT EXISTS cinema (cityname varchar, cinemaid varchar)");
        // The pair, not the id alone, is the key: the same cinema id saved under two cities gives
        // two rows.
        db.execSQL("delete from cinema where cityname = ? and cinemaid = ?", new Object[]{cityname, cinemaid});
        db.execSQL("insert into cinema (cityname, cinemaid) values (?, ?)", new Object[]{cityname, cinemaid});
        db.close(); 
        
    }
	
	/**
	 * 查看用户选过的电影院
	 * @param ctx
	 * @param cityname
	 * @return
	 */
	public List<Long> selectCinemaByCity(Context ctx,String cityname)
    {
        SQLiteDatabase db = ctx.openOrCreateDatabase("cinema", Context.MODE_PRIVATE, null);  
        db.execSQL("CREATE TABLE IF NOT EXISTS cinema (cityname varchar, cinemaid varchar)");
    
        Cursor c = db.query("cinema", new String[]{ "cinemaid"}, "cityname = ?",new String[] {cityname}, null, null, null);

        List<Long> cinemaid = new ArrayList<Long>();
        
        try {
        if(c.getColumnCount() > 0)
        {
        	while(c.moveToNext())
        	{
        		String id = c.getString(c.getColumnIndex("cinemaid"));
        		// Ids are stored as text. A null column reads as 0, and text that is not a number
        		// throws NumberFormatException out of the method after the finally block has
        		// closed the cursor and database.
        		cinemaid.add(Long.parseLong(id == null ? "0" : id));
        	}
        	
        }
        
        } finally {
        c.close();
        db.close(); 
        }
        
        return cinemaid;
    
    }

}
