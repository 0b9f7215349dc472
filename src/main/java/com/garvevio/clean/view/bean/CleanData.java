/*
 * Holds byte counts by category for one cleanable path, plus their total. Each getter clamps a
 * negative value to zero and stores the clamped value back. Only the five-argument constructor
 * computes the total, using the raw inputs. Later setters leave the total unchanged, and the
 * no-argument constructor leaves it at 0.
 */
package com.garvevio.clean.view.bean;

public class CleanData {
    long Cache;
    long Residual;
    long temoirary;
    long garbage;
    long totol;
    String path;

    public long getTotol() {
        if (totol < 0) {
            totol = 0;
        }
        return totol;
    }

    public CleanData() {

    }

    public CleanData(long cache, long residual, long temoirary, long garbage, String path) {
        Cache = cache;
        Residual = residual;
        this.temoirary = temoirary;
        this.garbage = garbage;
        this.path = path;
        // Summed before any clamping: cache 100, residual -30 and the rest 0 give a total of 70,
        // while getResidual returns 0.
        this.totol = cache + residual + temoirary + garbage;
    }

    public long getCache() {
        if (Cache < 0) {
            Cache = 0;
            return Cache;
        } else {
            return Cache;
        }

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCache(long cache) {
        Cache = cache;
    }

    public long getResidual() {
        if (Residual < 0) {
            Residual = 0;
        }
        return Residual;
    }

    public void setResidual(long residual) {
        Residual = residual;
    }

    public long getTemoirary() {
        if (temoirary < 0) {
            temoirary = 0;
        }
        return temoirary;
    }

    public void setTemoirary(long temoirary) {
        this.temoirary = temoirary;
    }

    public long getGarbage() {
        if (garbage < 0) {
            garbage = 0;
        }
        return garbage;
    }

    public void setGarbage(long garbage) {
        this.garbage = garbage;
    }
}
