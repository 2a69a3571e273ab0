/*
 * Holds summed figures for the routes a filter selects. Only the distance and the route count stay
 * numeric. Calories, time and CO2 arrive as finished text, so they must be formatted before they
 * are set and cannot be summed further. Unlike RouteRealm, it does not extend RealmObject, so it
 * is a plain holder.
 */
package com.jaltatia.ecobici.modelrealm;

/**
 * The totals of the routes a filter selects, as the routes screen shows them.
 */
public class RouteTotalRealm {
    private double totalDistance;
    private int totalRoutes;
    private String totalCalories;
    private String totalTime;
    private String totalCOSaved;

    public double getTotalDistance() { return totalDistance; }
    public void setTotalDistance(double totalDistance) { this.totalDistance = totalDistance; }
    public int getTotalRoutes() { return totalRoutes; }
    public void setTotalRoutes(int totalRoutes) { this.totalRoutes = totalRoutes; }
    public String getTotalCalories() { return totalCalories; }
    public void setTotalCalories(String totalCalories) { this.totalCalories = totalCalories; }
    public String getTotalTime() { return totalTime; }
    public void setTotalTime(String totalTime) { this.totalTime = totalTime; }
    public String getTotalCOSaved() { return totalCOSaved; }
    public void setTotalCOSaved(String totalCOSaved) { this.totalCOSaved = totalCOSaved; }
}
