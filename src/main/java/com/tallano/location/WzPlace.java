/*
 * Value holder for a place, built empty, from a JSON object or from explicit values, and read
 * through getters only, since no setters exist.
 */
package com.tallano.location;

import org.json.JSONObject;

public final class WzPlace {

    private String id;
    private String name;
    private int categoryId;
    private String categoryName;
    private String type;

    private double distance;

    public WzPlace() {
        this.id = "";
        this.name = "";
        this.categoryId = 0;
        this.categoryName = "";
        this.type = "";
    }

    /**
     * Fields are set to empty values first, so a null jso, whose NullPointerException the catch
     * swallows, still gives a usable object with empty strings and zeros.
     */
    public WzPlace(JSONObject jso) {
        id = "";
        name = "";
        categoryId = 0;
        categoryName = "";
        type = "";

        try {
            // With org.json, optString returns an empty string for a missing key, and optInt and
            // optDouble fall back to 0.
            id = jso.optString("id");
            name = jso.optString("name");
            categoryName = jso.optString("categoryName");
            type = jso.optString("type");
            categoryId = jso.optInt("categoryId", 0);
            distance = jso.optDouble("distance", 0);
        } catch (Throwable ignored) {
        }
    }

    /**
     * distance is not a parameter, so it stays at 0.0.
     */
    public WzPlace(String id, String name, int categoryId, String categoryName, String type) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getType() {
        return type;
    }

    public double getDistance() {
        return distance;
    }
}
