/*
 * Holds a movie's id and name with the list of dates on which it can be shown.
 */
package com.zenrodor.app.cinema.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 电影放映的可放映时间
 */

public class MovieMovieDate implements Serializable {

	private static final long serialVersionUID = 7987561421966214465L;
	
	public Long movieId;
	public String movieName;
	public ArrayList<String> movieDate;

	
}
