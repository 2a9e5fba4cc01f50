/*
 * Maps animation time to a damped cosine, 1 − e^(−t/amplitude)·cos(frequency·t). It starts at 0
 * for t=0, overshoots, and settles toward 1; a larger amplitude slows the settling.
 */
package com.example.hmo.bns.tools;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        double b = -1 * (Math.pow((Math.E), -time / mAmplitude));
        double c = Math.cos(mFrequency * time);
        return (float) (b * c + 1);
    }
}
