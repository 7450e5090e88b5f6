// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): a line filter, its kind and tolerance.
package com.github.mikephil.charting.data.filter;

public class Approximator {
    public enum ApproximatorType { NONE, DOUGLAS_PEUCKER }

    public Approximator(ApproximatorType type, double tolerance) {
    }
}
