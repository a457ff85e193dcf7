/*
 * Animates colours given as "#RRGGBB" strings by blending the red, green and blue bytes
 * separately, so each channel moves in a straight line from its start value to its end value.
 */
package com.selrorix.galtenex.ui.view.animation.evaluator;

import android.animation.TypeEvaluator;

/**
 * Interpolates between two "#RRGGBB" colours and returns the result in the same form.
 */
public class ColorEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        int start = Integer.parseInt(((String) startValue).substring(1), 16);
        int end = Integer.parseInt(((String) endValue).substring(1), 16);
        int color = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int s = (start >> shift) & 0xFF;
            int e = (end >> shift) & 0xFF;
            // The cast truncates toward zero: halfway from 0x00 to 0xFF gives 127.5, which becomes
            // 127 (7F).
            color |= ((int) (s + fraction * (e - s)) & 0xFF) << shift;
        }
        return String.format("#%06X", color);
    }
}
