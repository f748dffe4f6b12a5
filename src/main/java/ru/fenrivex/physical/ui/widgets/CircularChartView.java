/*
 * Draws a ring chart in which each Slice becomes one arc of the stroke, sized by its share of the
 * total of all slices, with its icon optionally centred on the ring. A slice change rebuilds the
 * Sector list in invalidateSlices, which normalises the fractions and then calls invalidateSectors
 * to build the arc paths. An angle change rebuilds only the paths, and onMeasure sets the centre
 * and radius and then rebuilds everything. onDraw only strokes the cached paths and icons, so no
 * geometry is computed during drawing. Sectors are keyed 0..n-1 in slice order, so each sector's
 * key and position are the same.
 */
package ru.fenrivex.physical.ui.widgets;

import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.fenrivex.physical.R;

/* Круговая диаграмма с поддержкой иконок секторов */

@SuppressWarnings({"unused", "WeakerAccess", "ZeroLengthArrayAllocation"})
public class CircularChartView extends View {

    // fraction is a relative weight, not a share: fractions 1, 1 and 2 give 25%, 25% and 50% of
    // maxAngle.
    public static class Slice {
        public final float fraction;
        public final int color;
        public final Drawable icon;

        /**
         * mutate gives this slice its own drawable state, so the setBounds call in
         * setDrawableOffsetAndBounds does not change other drawables loaded from the same
         * resource.
         */
        public Slice(float fraction, int color, Drawable icon) {
            this.fraction = fraction;
            this.color = color;
            // удалить константность
            this.icon = (icon != null) ? icon.mutate() : null;
        }
    }

    // Drawing state derived from one Slice: the cached arc path, the normalised fraction and the
    // icon position.
    private static class Sector {
        final Path path = new Path();

        float fraction;
        int color;

        /**
         * Stays false unless invalidateSectors finds room for the icon.
         */
        boolean showIcon = false;
        Drawable icon;
        float iconX;
        float iconY;
    }


    private final List<Slice> slices = new ArrayList<>(0);

    private float centerX;
    private float centerY;

    // Upper limit on the measured width in pixels; a negative value, such as the attribute default
    // of -1, means no limit.
    private int maxWidth;

    private float strokeWidth = 0;

    private float startAngle = 0;
    private float maxAngle = 360;
    private final Paint paint;

    private float radius = 0;
    private final RectF radiusRect = new RectF();

    private final SparseArray<Sector> sectors = new SparseArray<>();
    // Reused output buffer for offset, so computing icon positions allocates nothing.
    private final float[] tmp = new float[2];

    public CircularChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularChartView);
        try {
            // Each setter validates its value, so an invalid value in XML throws while the view is
            // being inflated.
            setStrokeWidth(typedArray.getDimension(R.styleable.CircularChartView_chartStrokeWidth, 0));
            setMaxAngle(typedArray.getFloat(R.styleable.CircularChartView_chartMaxAngle, maxAngle));
            setStartAngle(typedArray.getFloat(R.styleable.CircularChartView_chartStartAngle, startAngle));
            setMaxWidth(typedArray.getDimensionPixelSize(R.styleable.CircularChartView_chartMaxWidth, -1));
        } finally {
            typedArray.recycle();
        }

        // The stroke width read from the attribute above is copied into the paint here.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public CircularChartView(Context context) {
        this(context, null);
    }

    public CircularChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setStrokeWidth(float width) {
        if (!(width >= 0)) {
            throw new IllegalArgumentException("width must be > 0, found: " + width);
        }
        strokeWidth = width;
        requestLayout();
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        if (!(startAngle >= 0)) {
            throw new IllegalArgumentException("startAngle must be in range (0,360], found: " + startAngle);
        }
        // The modulo keeps the start within [0, 360): 450 becomes 90.
        this.startAngle = startAngle % 360;
        // With no slices there are no sectors whose paths need rebuilding.
        if (!slices.isEmpty()) {
            invalidateSectors();
            invalidate();
        }
    }

    public void setMaxAngle(float maxAngle) {
        if (!((maxAngle > 0) && (maxAngle <= 360))) {
            throw new IllegalArgumentException("maxAngle must be in range (0,360], found: " + maxAngle);
        }
        this.maxAngle = maxAngle;
        if (!slices.isEmpty()) {
            invalidateSectors();
            invalidate();
        }
    }

    public void setMaxWidth(int maxWidth) {
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth;
            requestLayout();
            invalidate();
        }
    }

    public void addSlice(Slice slice) {
        if (slice == null) {
            throw new IllegalArgumentException("Slice must not be null");
        }
        if (slice.fraction < 0) {
            throw new IllegalArgumentException("Slice fraction must be >= 0, found: " + slice.fraction);
        }
        slices.add(slice);
        // Adding a slice rebuilds every sector, because one more slice changes all the normalised
        // fractions.
        invalidateSlices();
        invalidate();
    }

    public void removeSlice(Slice slice) {
        if (slice == null) {
            throw new IllegalArgumentException("Slice must not be null");
        }
        final int index = slices.indexOf(slice);
        if (index != -1) {
            slices.remove(index);
            invalidateSlices();
            invalidate();
        }
    }

    public void setSlices(List<Slice> newSlices) {
        if (newSlices == null) {
            removeAllSlices();
        } else if (slices.isEmpty() || !slices.equals(newSlices)) {
            slices.clear();
            slices.addAll(newSlices);
            invalidateSlices();
            invalidate();
        }
    }

    public void removeAllSlices() {
        slices.clear();
        invalidateSlices();
        invalidate();
    }

    public List<Slice> getSlices() {
        // A read-only view over the live list, so it reflects later changes.
        return Collections.unmodifiableList(slices);
    }

    // Rebuilds the paths from the existing sectors without recreating them, so there must still be
    // one sector per slice from the last rebuild; after adding or removing slices, use the list
    // methods instead.
    public void notifySlicesUpdated() {
        updateSectors();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth >= 0) {
            if (MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
                // A width larger than maxWidth is clamped to exactly maxWidth; for example, 1080
                // px available with maxWidth 600 gives a 600 px view.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            }
        }

        // Width spec is used for both dimensions to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Integer division: a content width of 180 px with 10 px left padding gives centerX 100.
        centerX = getPaddingLeft() + width / 2;
        centerY = getPaddingTop() + height / 2;

        final int min = Math.min(width, height);
        if (min > 0) {
            // The radius runs to the middle of the stroke so that the whole stroke fits: min 180
            // and a stroke of 20 give r = 90 - 10 = 80.
            final float r = min / 2 - (strokeWidth / 2);
            radius = r;
            radiusRect.set(centerX - r, centerY - r, centerX + r, centerY + r);
            // The paths depend on the radius, so they are rebuilt on every measure that yields a
            // usable size.
            invalidateSlices();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Мы еще в студии
        if (isInEditMode()) {
            // In the layout editor only a red outline is drawn.
            paint.setColor(Color.RED);
            canvas.drawCircle(centerX, centerY, radius, paint);
            return;
        }
        // Nothing is drawn before slices exist, before measuring has given a radius, or with a
        // zero stroke width.
        if (sectors.size() == 0 || radius <= 0 || strokeWidth <= 0) {
            return;
        }

        final int len = sectors.size();
        for (int i = 0; i < len; i++) {
            Sector sector = sectors.get(i);

            // Sectors with a zero fraction have empty paths and are skipped.
            if (sector.path.isEmpty()) {
                continue;
            }

            paint.setColor(sector.color);
            canvas.drawPath(sector.path, paint);

            if (sector.showIcon) {
                canvas.save();
                canvas.translate(sector.iconX, sector.iconY);
                sector.icon.draw(canvas);
                canvas.restore();
            }
        }
    }

    private void invalidateSlices() {
        sectors.clear();
        if (slices.isEmpty()) {
            return;
        }

        // Calc sum
        float sum = 0;
        for (Slice slice : slices) {
            sum += slice.fraction;
        }

        // Fill sectors
        final int size = slices.size();
        for (int i = 0; i < size; i++) {
            Slice slice = slices.get(i);
            Sector sector = new Sector();
            sectors.put(i, sector);

            sector.color = slice.color;
            sector.icon = slice.icon;
            // Normalises each weight to a share of the total: fractions 1 and 3 give 0.25 and
            // 0.75. If every fraction is 0, the sum is 0 and each share is NaN, so the angle test
            // in invalidateSectors fails and nothing is drawn.
            sector.fraction = slice.fraction / sum;
        }

        invalidateSectors();
    }

    private void updateSectors() {
        // Calc sum
        float sum = 0;
        for (Slice slice : slices) {
            sum += slice.fraction;
        }

        // Update sectors
        final int size = slices.size();
        for (int i = 0; i < size; i++) {
            Slice slice = slices.get(i);
            // valueAt(i) reads sectors by position and assumes that their count still matches
            // slices.
            Sector sector = sectors.valueAt(i);

            sector.color = slice.color;
            sector.icon = slice.icon;
            sector.fraction = slice.fraction / sum;
        }

        invalidateSectors();
    }


    private void invalidateSectors() {
        // Without a measured radius or with no stroke, the paths are cleared so that onDraw has
        // nothing stale to draw.
        if (radius <= 0 || strokeWidth <= 0) {
            final int len = sectors.size();
            for (int i = 0; i < len; i++) {
                Sector sector = sectors.valueAt(i);
                sector.path.reset();
            }
            return;
        }

        final int len = sectors.size();

        float a = startAngle;
        for (int i = 0; i < len; i++) {
            Sector sector = sectors.valueAt(i);
            sector.path.reset();

            // For example, with maxAngle 360 and shares 0.25 and 0.75, the first arc starts at
            // startAngle and sweeps 90, and the second starts 90 degrees later and sweeps 270.
            final float angle = maxAngle * sector.fraction;
            if (angle > 0) {
                // Small overlap with the next sector, except for the last one
                final float swipeAngle = angle + ((i == len - 1) ? 0 : 0.3f);
                // A sweep of 360 or more is added as a full circle instead of an arc.
                if (swipeAngle >= 360) {
                    sector.path.addCircle(centerX, centerY, radius, Path.Direction.CW);
                } else {
                    sector.path.addArc(radiusRect, a, swipeAngle);
                }
                // Icon
                if (sector.icon != null) {
                    sector.showIcon = hasRoomForIcon(angle, sector.icon.getIntrinsicWidth());
                    if (sector.showIcon) {
                        // The icon is centred on the arc's middle angle: a sector that starts at 0
                        // and sweeps 90 puts it at 45 degrees.
                        setDrawableOffsetAndBounds(sector, angle / 2 + a);
                    }
                } else {
                    sector.showIcon = false;
                }
            }
            // a advances by the angle without the 0.3 degree overlap, so the overlap does not
            // shift later sectors.
            a += angle;
        }
    }

    private void setDrawableOffsetAndBounds(Sector sector, float angle) {
        // The icon is drawn as a square whose side is its intrinsic width.
        final int width = sector.icon.getIntrinsicWidth();
        sector.icon.setBounds(0, 0, width, width); // must be done
        offset(centerX, centerY, radius, angle, tmp);
        // Shifting by half the width puts the square's centre, not its corner, on the ring.
        sector.iconX = tmp[0] - width / 2;
        sector.iconY = tmp[1] - width / 2;
    }

    private boolean hasRoomForIcon(float nextAngle, float iconWidth) {
        final double diagonal = sqrt(2) * iconWidth; // sqrt(a*a + b*b)
        // the icon is drawn by its diagonal, which must be narrower than strokeWidth,
        // otherwise it will be drawn outside
        if (!(diagonal < strokeWidth)) {
            return false;
        }
        // always draw on sectors wider than 90 degrees
        if (nextAngle > 90) {
            return true;
        }
        // Width across the sector at the ring, 2r·tan(half the angle): for 60 degrees and radius
        // 80 that is about 92, which is enough for a 24 px icon with a diagonal of about 34.
        final double distance = tan(nextAngle / 360 * Math.PI) * 2 * radius;
        return distance > diagonal;
    }

    private static void offset(float x, float y, float r, float angle, float[] out) {
        // Converts degrees to radians and then finds the point at that angle on the circle,
        // measured clockwise from the positive x axis because screen y grows downward.
        final double radian = angle / 180f * Math.PI;
        out[0] = (float) (x + (r * cos(radian))); // x
        out[1] = (float) (y + (r * sin(radian))); // y
    }
}
