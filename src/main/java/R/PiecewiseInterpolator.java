package R;

import com.google.android.material.math.MathUtils;

import android.view.animation.Interpolator;

/**
 * A class that takes an array of y values, and interpolates the x values to be equally-spaced.
 *
 * <p>E.g. if {@code values} contains 3 elements, the first will map to x=0, the second to
 * x=0.5, and the third to x=1.
 */
abstract class PiecewiseInterpolator implements Interpolator {

    /** Distance in x between consecutive values */
    private final float step;

    /** Interpolator values */
    private final float[] values;

    /**
     * Initialized with the provided {@code values}
     * */
    protected PiecewiseInterpolator(final float[] values) {
        this.values = values;
        // Needs at least two values; with 3 values, step is 0.5.
        step = 1F / (values.length - 1);
    }

    @Override
    public float getInterpolation(final float input) {

        if (input >= 1F) {
            return 1F;
        } else if (input <= 0F) {
            return 0F;
        }

        // The min clamp keeps index + 1 in range. With 3 values and input 0.75, index is 1 and
        // fractionInTime is 0.5.
        final int index = Math.min((int) ((values.length - 1) * input), values.length - 2);

        final float previousStep = index * step;
        final float differenceOfIndex = input - previousStep;
        final float fractionInTime = differenceOfIndex / step;

        return MathUtils.lerp(values[index], values[index + 1], fractionInTime);
    }
}
