package com.tallano.location.toolkit.model;

/** A stored track row: its time key, the track JSON, the sensor data and its timeout count. */
public class TrackPoint {
    public long timeStamp;
    public String location;
    public String sensor;
    public int count;

    /**
     * Takes the stored fields in order; nothing here checks or parses them.
     */
    public TrackPoint(long timeStamp, String location, String sensor, int count) {
        this.timeStamp = timeStamp;
        this.location = location;
        this.sensor = sensor;
        this.count = count;
    }
}
