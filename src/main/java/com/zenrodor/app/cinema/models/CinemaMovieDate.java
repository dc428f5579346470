/*
 * Holds one cinema's id and name with its list of dates, as built by CinemaMovieDateList's parser.
 */
package com.zenrodor.app.cinema.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 影院可放的电影及其时间
 */

public class CinemaMovieDate implements Serializable{

	private static final long serialVersionUID = 6632483644167626698L;
	
	public Long cinemaId;
	public String cinemaName;
	public ArrayList<String> movieDate;
	
}
