// Stands in for MPAndroidChart 1.x (com.github.mikephil.charting): a line filter, its kind and tolerance.
package com.github.mikephil.charting.data.filter;

public class Approximator {
    public enum ApproximatorType { NONE, DOUGLAS_PEUCKER }

    private final ApproximatorType type;
    private final double tolerance;

    public Approximator(ApproximatorType type, double tolerance) {
        this.type = type;
        this.tolerance = tolerance;
    }

    public ApproximatorType getType() {
        return type;
    }

    public double getTolerance() {
        return tolerance;
    }
}
