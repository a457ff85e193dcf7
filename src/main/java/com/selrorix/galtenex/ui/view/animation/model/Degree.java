package com.selrorix.galtenex.ui.view.animation.model;

/**
 * An angle in radians, the animated value of DegreeEvaluator.
 */
public class Degree {

    private double degree;

    public Degree(double degree) {
        this.degree = degree;
    }

    public double getDegree() {
        return degree;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }
}
