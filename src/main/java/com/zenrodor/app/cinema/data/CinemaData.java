/*
 * Keeps the app's in-memory movie, cinema and showtime data, keyed by city name or by id, plus the
 * current city, movie and cinema choice and five date labels. Storing a city's movie or cinema
 * list also indexes each entry by id and by name, so later lookups by id or name need no list
 * scan. Showtime lists sit per cinema id in three maps, one general and one each for today and
 * tomorrow. City history and per-city cinema history are reloaded from CityDB after each change
 * and held in reverse of the database order.
 */
package com.zenrodor.app.cinema.data;

import android.content.Context;
import android.text.format.Time;

import com.zenrodor.app.cinema.db.CityDB;
import com.zenrodor.app.cinema.models.Cinema;
import com.zenrodor.app.cinema.models.CinemaList;
import com.zenrodor.app.cinema.models.CinemaMovieDateList;
import com.zenrodor.app.cinema.models.Movie;
import com.zenrodor.app.cinema.models.MovieList;
import com.zenrodor.app.cinema.models.MovieMovieDateList;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class CinemaData implements Serializable {
	
	//历史记录
	private ArrayList<String> cityNamesHistory = new ArrayList<String>();
	/**
	 * Holds the cinemas of the city last passed to saveCinemaHistory or setCinemaIdsHistory.
	 */
	private ArrayList<Long> cinemaIdsHistory = new ArrayList<Long>();
	
	// 电影列表, string为city名
	private Hashtable<String, MovieList> movieLists = new Hashtable<String, MovieList>();
	private Hashtable<Long, Movie> movies = new Hashtable<Long, Movie>();
	/**
	 * Filled by setMovieListsAndMovies; when two movies share a name, the later one's id wins.
	 */
	private Hashtable<String, Long> moviesIdByName = new Hashtable<String, Long>();
	
	//影院列表
	private Hashtable<String, CinemaList> cinemaLists = new Hashtable<String, CinemaList>();
	private Hashtable<Long, Cinema> cinemas = new Hashtable<Long, Cinema>();
	/**
	 * Filled by setCinemaListsAndCinemas, with the same last-wins rule for duplicate names.
	 */
	private Hashtable<String, Long> cinemasIdByName = new Hashtable<String, Long>();
	
	//获取电影信息
	private Hashtable<Long, MovieMovieDateList> movieDateByCinemaId = new Hashtable<Long, MovieMovieDateList>();
	private Hashtable<Long, CinemaMovieDateList> movieDateWithToday = new Hashtable<Long, CinemaMovieDateList>();
	private Hashtable<Long, CinemaMovieDateList> movieDateWithTomorrow = new Hashtable<Long, CinemaMovieDateList>();
	
	private String currentCity = "";
	private long currentMovieId = -1;
	/**
	 * -1 means nothing selected, matching what the name lookups return for unknown names.
	 */
	private long currentCinemaId = -1;
	
	/**
	 * Five slots filled by the constructor: 0 is today as month and day, 1 is tomorrow the same
	 * way, 2 is the year, 3 is today as yyyy-MM-dd, 4 is tomorrow as yyyy-MM-dd.
	 */
	private String[] dateString = {"", "", "", "", ""};
	
	public CinemaData() {
		
		// Formats in the device's default time zone, the same one the Time object below uses.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String date = formatter.format(curDate);
		
		// One day is 86,400,000 ms, which fits in an int before being added to the long time.
		Date tomorrowDate = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24);//获取当前时间的下一天（增加一天）
		String tomorrowDate1 = formatter.format(tomorrowDate);

		Time t = new Time();//获取当前日期
		t.setToNow();  
		int year = t.year; 
		// Time.month counts from 0, so March 5 gives month 2 and the label becomes 3月5日.
		int month = t.month + 1; 
		int day = t.monthDay;
		
		// set(long) refills the same Time object, so month1 and day1 describe the moment 24 hours
		// ahead.
		t.set(System.currentTimeMillis() + 1000 * 60 * 60 * 24);//获取系统时间和/或日期的下一天（增加一天）
		int month1 = t.month + 1; 
		int day1 = t.monthDay;
		
		setDateString(month + "月" + day + "日",
					  month1 + "月" + day1 + "日",
					  year + "年", 
					  date,
					  tomorrowDate1);
	}
	
	public Hashtable<String, MovieList> getMovieLists() {
    	return movieLists;
	}
	
	/**
	 * Replaces only this map; movies and moviesIdByName keep their old contents.
	 */
	public void setMovieLists(Hashtable<String, MovieList> movieLists) {
		this.movieLists = movieLists;
	}
	
	public Hashtable<Long, Movie> getMovies() {
		return movies;
	}
	
	public void setMovies(Hashtable<Long, Movie> movies) {
		this.movies = movies;
	}
	
	public Hashtable<String, Long> getMoviesIdByName() {
		return moviesIdByName;
	}
	public void setMoviesIdByName(Hashtable<String, Long> moviesIdByName) {
		this.moviesIdByName = moviesIdByName;
	}
	
	public Hashtable<String, CinemaList> getCinemaLists() {
		return cinemaLists;
	}
	public void setCinemaLists(Hashtable<String, CinemaList> cinemaLists) {
		this.cinemaLists = cinemaLists;
	}
	public Hashtable<Long, Cinema> getCinemas() {
		return cinemas;
	}
	public void setCinemas(Hashtable<Long, Cinema> cinemas) {
		this.cinemas = cinemas;
	}
	
	public Hashtable<String, Long> getCinemasIdByName() {
		return cinemasIdByName;
	}
	public void setCinemasIdByName(Hashtable<String, Long> cinemasIdByName) {
		this.cinemasIdByName = cinemasIdByName;
	}
	
	public Hashtable<Long, MovieMovieDateList> getMovieDateByCinemaId() {
		return movieDateByCinemaId;
	}
	public void setMovieDateByCinemaId(
			Hashtable<Long, MovieMovieDateList> movieDateByCinemaId) {
		this.movieDateByCinemaId = movieDateByCinemaId;
	}
	public Hashtable<Long, CinemaMovieDateList> getMovieDateWithToday() {
		return movieDateWithToday;
	}
	public void setMovieDateWithToday(
			Hashtable<Long, CinemaMovieDateList> movieDateWithToday) {
		this.movieDateWithToday = movieDateWithToday;
	}
	public Hashtable<Long, CinemaMovieDateList> getMovieDateWithTomorrow() {
		return movieDateWithTomorrow;
	}
	public void setMovieDateWithTomorrow(
			Hashtable<Long, CinemaMovieDateList> movieDateWithTomorrow) {
		this.movieDateWithTomorrow = movieDateWithTomorrow;
	}
	
	public void setCityNamesHistory(ArrayList<String> cityNamesHistory) {
		this.cityNamesHistory = cityNamesHistory;
	}
	
	public void setCinemaIdsHistory(ArrayList<Long> cinemaIdsHistory) {
		this.cinemaIdsHistory = cinemaIdsHistory;
	}
	/**
	 * The five-argument setDateString writes into whatever array is set here, so that array must
	 * have at least five slots.
	 */
	public void setDateString(String[] dateString) {
		this.dateString = dateString;
	}
	
	
	public long getMovieIdByName(String movieName){
		// For an unknown name get returns null, and -1 is returned instead.
		Long id = moviesIdByName.get(movieName);
		return id == null ? -1 : id;
	}
		
	/**
	 * Same -1 rule for unknown names as getMovieIdByName.
	 */
	public long getCinemaIdByName(String cinemaName){
		Long id = cinemasIdByName.get(cinemaName);
		return id == null ? -1 : id;
	}
		
	//电影信息是否储存
	public boolean containsKeyOfMovieLists(String cityName){
		// Hashtable rejects null keys, so a null city name throws NullPointerException here and in
		// the other city lookups.
		return movieLists.containsKey(cityName);
	}	
	
	public MovieList getMovieListByCity(String cityName) {
		return movieLists.get(cityName);
	}
	
	/**
	 * Put replaces a city's earlier list, but movies from that list stay in movies and
	 * moviesIdByName. For example, storing a list holding movie id 7 named X sets movies[7] and
	 * moviesIdByName[X] = 7; a movie with a null name throws, since Hashtable takes no null keys.
	 */
	public void setMovieListsAndMovies(String cityName, MovieList movieList) {
		movieLists.put(cityName, movieList);
		//将所有电影都存于Movie
		for (Movie movie : movieList.movies) {
			movies.put(movie.id, movie);
			moviesIdByName.put(movie.name, movie.id);
		}
	}
	//电影的 id 是否存储
	public boolean containsKeyOfMovies(long id){
		// The long is boxed to Long, which matches the map's keys.
		return movies.containsKey(id);
	}	
	public Movie getMovie(long id){
		return movies.get(id);
	}
	
	
	//影院信息是否存储 
	public boolean containsKeyOfCinemaLists(String cityName){
		return cinemaLists.containsKey(cityName);
	}	
		
	public void setCinemaListsAndCinemas(String cityName, CinemaList _cinemaLists) {
		cinemaLists.put(cityName, _cinemaLists);
		// Indexes each cinema the same way setMovieListsAndMovies indexes movies.
		for (Cinema cinema : _cinemaLists.cinemas) {
			cinemas.put(cinema.id, cinema);
			cinemasIdByName.put(cinema.name, cinema.id);
		}
	}
	
	//影院的 id 是否存储
	public boolean containsKeyOfCinema(long id){
		return cinemas.containsKey(id);
	}	
	public Cinema getCinema(long id){
		return cinemas.get(id);
	}
	
	public CinemaList getCinemaListByCity(String cityName) {
		return cinemaLists.get(cityName);
	}
	
	//根据影院Id获取对应的电影列表的list
	public void setMovieDateByCinemaId(Long id, MovieMovieDateList movieMovieDateList){
		// A null id throws, as with every Hashtable here.
		movieDateByCinemaId.put(id, movieMovieDateList);
	}
	public MovieMovieDateList getMovieDateByCinemaId(Long id){
		return movieDateByCinemaId.get(id);
	}
	public boolean containsKeyOfMovieDateByCinemaId(Long id){
		return movieDateByCinemaId.containsKey(id);
	}	
	
	//根据影院id获取当天的对应的电影的list
	public void setMovieDateWithToday(Long id, CinemaMovieDateList cinemaMovieDateList){
		movieDateWithToday.put(id, cinemaMovieDateList);
	}
	public CinemaMovieDateList getMovieDateWithToday(Long id){
		return movieDateWithToday.get(id);
	}
	public boolean containsKeyOfMovieDateWithToday(Long id){
		return movieDateWithToday.containsKey(id);
	}	
	/**
	 * Returns the same map as getMovieDateWithToday().
	 */
	public Hashtable<Long, CinemaMovieDateList> getMovieDateWithTodays() {
		return movieDateWithToday;
	}
	
	//根据影院id获取明天的对应的电影的list
	public void setMovieDateWithTomorro(Long id, CinemaMovieDateList cinemaMovieDateList){
		movieDateWithTomorrow.put(id, cinemaMovieDateList);
	}
	public CinemaMovieDateList getMovieDateWithTomorro(Long id){
		return movieDateWithTomorrow.get(id);
	}
	public boolean containsKeyOfMovieDateWithTomorroy(Long id){
		return movieDateWithTomorrow.containsKey(id);
	}	
	/**
	 * Returns the same map as getMovieDateWithTomorrow().
	 */
	public Hashtable<Long, CinemaMovieDateList> getMovieDateWithTomorrows() {
		return movieDateWithTomorrow;
	}
	
	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}
	
	public long getCurrentMovieId() {
		return currentMovieId;
	}
	public void setCurrentMovieId(long currentMovieId) {
		this.currentMovieId = currentMovieId;
	}
	public long getCurrentCinemaId() {
		return currentCinemaId;
	}
	public void setCurrentCinemaId(long currentCinemaId) {
		this.currentCinemaId = currentCinemaId;
	}
	
	public String[] getDateString() {
		return dateString;
	}
	
	/**
	 * Writes into the current array in place, so an array already handed out by getDateString sees
	 * the new labels.
	 */
	public void setDateString(String today, String tomorrow, String year, String today1, String tomorrow1) {
		dateString[0] = today;
		dateString[1] = tomorrow;
		dateString[2] = year;
		dateString[3] = today1;
		dateString[4] = tomorrow1;
	}
	
	
	//历史纪录
	public void saveCityNameHistory(Context context, String cityName){
		// Inserts the city, then reloads the full list from CityDB rather than appending locally.
		CityDB db = new CityDB();
		db.insertCity(context, cityName);
		ArrayList<String> tempArray = (ArrayList<String>) db.selectCity(context);
		cityNamesHistory.clear();
		
		// Copies in reverse, so a database list [A, B, C] becomes [C, B, A].
		for(int i = tempArray.size() - 1; i >= 0; i --){
			cityNamesHistory.add(tempArray.get(i));
		}
	}
    
	public void saveCinemaHistory(Context context, String cityName, String cinemaId){
		CityDB db = new CityDB();
		// The id is passed as a String, while the history is read back as a list of Long for the
		// given city only.
		db.addCinema(context, cityName, cinemaId);
		ArrayList<Long> tempArray = (ArrayList<Long>) db.selectCinemaByCity(context, cityName);
		cinemaIdsHistory.clear();
		
		for(int i = tempArray.size() - 1; i >= 0; i --){
			cinemaIdsHistory.add(tempArray.get(i));
		}
	}
	
	public ArrayList<String> getCityNamesHistory() {
		return cityNamesHistory;
	}

	public ArrayList<Long> getCinemaIdsHistory() {
		return cinemaIdsHistory;
	}

	/**
	 * Reloads the city history without inserting, in the same reversed order.
	 */
	public void setCityNamesHistory(Context context){
		CityDB db = new CityDB();
		ArrayList<String> tempArray = (ArrayList<String>) db.selectCity(context);
		cityNamesHistory.clear();
		
		for(int i = tempArray.size() - 1; i >= 0; i --){
			cityNamesHistory.add(tempArray.get(i));
		}
	}
	
	/**
	 * Reloads the cinema history for cityName without adding, replacing the entries of any other
	 * city.
	 */
	public void setCinemaIdsHistory(Context context, String cityName){
		CityDB db = new CityDB();
		ArrayList<Long> tempArray = (ArrayList<Long>) db.selectCinemaByCity(context, cityName);
		cinemaIdsHistory.clear();
		
		for(int i = tempArray.size() - 1; i >= 0; i --){
			cinemaIdsHistory.add(tempArray.get(i));
		}
	}
	
	
}
