/*
 * Stores each ride as one Realm row with its figures ready for the list. Speeds are kept as text,
 * date and day hold display text, and week, month and year are split out as numbers. The class
 * only holds values through getters and setters; MixUtils computes them before they are set.
 */
package com.jaltatia.ecobici.modelrealm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A ride the old route recorder saved. Distance in metres, time in milliseconds, speeds in metres
 * per second (as text), CO2 in kilograms; week, month (0-based) and year index the filters;
 * favorite is 1 for a favourite; header is 1 for the first row of its day in the list.
 */
public class RouteRealm extends RealmObject {
    /**
     * Realm refuses a plain insert whose id already exists, so each saved ride needs an id no
     * other row uses.
     */
    @PrimaryKey
    private int id;
    private int favorite;
    private String favoriteName;
    private String bikeType;
    private double distance;
    /**
     * Duration, e.g. 3900000 ms, which MixUtils.formatTime shows as 01:05:00 and formatTimeRow as
     * 65 min.
     */
    private long time;
    private long timeStamp;
    /**
     * Held as the text MixUtils.calculateSpeedAverageString and calculateSpeedMax return;
     * parseSpeedToKMH reads it back, and text that is not a number shows as 0.0.
     */
    private String speedAv;
    private String speedMax;
    /**
     * Kilocalories from MixUtils.getCalories: a one-hour ride at 5 m/s (18 km/h) gives MET 6 × 70
     * kg × 1 h = 420.
     */
    private double calories;
    /**
     * From MixUtils.getCOSaved: a 5000 m ride saves 5 km × 0.12 = 0.6 kg.
     */
    private double coSaved;
    private String date;
    private String day;
    private int week;
    /**
     * A ride in March stores 2, and December stores 11.
     */
    private int month;
    private int year;
    private String path;
    private int header;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getFavorite() { return favorite; }
    public void setFavorite(int favorite) { this.favorite = favorite; }
    public String getFavoriteName() { return favoriteName; }
    public void setFavoriteName(String favoriteName) { this.favoriteName = favoriteName; }
    public String getBikeType() { return bikeType; }
    public void setBikeType(String bikeType) { this.bikeType = bikeType; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public String getSpeedAv() { return speedAv; }
    public void setSpeedAv(String speedAv) { this.speedAv = speedAv; }
    public String getSpeedMax() { return speedMax; }
    public void setSpeedMax(String speedMax) { this.speedMax = speedMax; }
    public double getCalories() { return calories; }
    public void setCalories(double calories) { this.calories = calories; }
    public double getCoSaved() { return coSaved; }
    public void setCoSaved(double coSaved) { this.coSaved = coSaved; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public int getWeek() { return week; }
    public void setWeek(int week) { this.week = week; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getHeader() { return header; }
    public void setHeader(int header) { this.header = header; }
}
