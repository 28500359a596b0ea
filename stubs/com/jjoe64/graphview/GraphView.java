// Stand-in for com.jjoe64.graphview 3.x GraphView (Maven Central serves only 4.x).
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A chart of one or more series with grid, axis labels, an optional legend and a horizontal
 * viewport that can be dragged when scrollable. Subclasses draw the series themselves.
 */
public abstract class GraphView extends View {
    /** A plain (x, y) point. */
    public static class GraphViewData implements GraphViewDataInterface {
        private final double valueX;
        private final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }

        @Override
        public double getX() {
            return valueX;
        }

        @Override
        public double getY() {
            return valueY;
        }
    }

    private final String title;
    private final List<GraphViewSeries> series = new ArrayList<>();
    private final GraphViewStyle style = new GraphViewStyle();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private final float density;
    private boolean showLegend;
    private boolean scrollable;
    private double viewportStart;
    private double viewportSize;
    private float lastTouchX;

    public GraphView(Context context, String title) {
        super(context);
        this.title = title == null ? "" : title;
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        numberFormat.setMaximumFractionDigits(2);
    }

    protected abstract void drawSeries(Canvas canvas, GraphViewDataInterface[] values, float left,
            float top, float width, float height, double minX, double minY, double diffX,
            double diffY, GraphViewSeries.GraphViewSeriesStyle style);

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        invalidate();
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        invalidate();
    }

    /** Shows x from start to start + size; 0 size shows all the data. */
    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
        invalidate();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    /** Text of an axis label. */
    protected String formatLabel(double value, boolean isValueX) {
        return numberFormat.format(value);
    }

    private double[] dataBounds() {
        double[] b = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (GraphViewSeries s : series) {
            for (GraphViewDataInterface d : s.values) {
                b[0] = Math.min(b[0], d.getX());
                b[1] = Math.max(b[1], d.getX());
                b[2] = Math.min(b[2], d.getY());
                b[3] = Math.max(b[3], d.getY());
            }
        }
        return b;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (320 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int h = resolveSize((int) (220 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double[] b = dataBounds();
        if (b[0] > b[1]) {
            return;
        }
        double minX = viewportSize > 0 ? viewportStart : b[0];
        double diffX = viewportSize > 0 ? viewportSize : b[1] - b[0];
        double minY = b[2];
        double diffY = b[3] - b[2];
        if (diffX == 0) {
            diffX = 1;
        }
        if (diffY == 0) {
            diffY = 1;
        }
        float text = paint.getTextSize();
        float border = text * 1.5f;
        float top = border + (title.isEmpty() ? 0 : text * 1.5f);
        float labelWidth = Math.max(paint.measureText(formatLabel(b[2], false)),
                paint.measureText(formatLabel(b[3], false))) + text / 2;
        float graphWidth = getWidth() - labelWidth - border / 2;
        float graphHeight = getHeight() - top - border;
        if (graphWidth <= 0 || graphHeight <= 0) {
            return;
        }
        paint.setStrokeWidth(1);
        paint.setColor(style.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, getWidth() / 2f, text * 1.2f, paint);
        int numY = Math.max(2, style.getNumVerticalLabels() > 0
                ? style.getNumVerticalLabels() : (int) (graphHeight / (text * 3)) + 1);
        int numX = Math.max(2, style.getNumHorizontalLabels() > 0
                ? style.getNumHorizontalLabels() : (int) (graphWidth / (text * 4)) + 1);
        for (int i = 0; i < numY; i++) {
            float y = top + graphHeight - graphHeight * i / (numY - 1);
            paint.setColor(style.getGridColor());
            canvas.drawLine(labelWidth, y, labelWidth + graphWidth, y, paint);
            paint.setColor(style.getLabelsColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatLabel(minY + diffY * i / (numY - 1), false),
                    labelWidth - text / 4, y + text / 3, paint);
        }
        for (int i = 0; i < numX; i++) {
            float x = labelWidth + graphWidth * i / (numX - 1);
            paint.setColor(style.getGridColor());
            canvas.drawLine(x, top, x, top + graphHeight, paint);
            paint.setColor(style.getLabelsColor());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(formatLabel(minX + diffX * i / (numX - 1), true),
                    x, top + graphHeight + text * 1.2f, paint);
        }
        int save = canvas.save();
        canvas.clipRect(labelWidth, top, labelWidth + graphWidth, top + graphHeight);
        for (GraphViewSeries s : series) {
            drawSeries(canvas, s.values, labelWidth, top, graphWidth, graphHeight, minX, minY,
                    diffX, diffY, s.style);
        }
        canvas.restoreToCount(save);
        if (showLegend) {
            drawLegend(canvas, labelWidth + graphWidth, top);
        }
    }

    private void drawLegend(Canvas canvas, float right, float top) {
        float text = paint.getTextSize();
        float width = 0;
        for (GraphViewSeries s : series) {
            width = Math.max(width, paint.measureText(s.description == null ? "" : s.description));
        }
        width += text * 3;
        float left = right - width - text / 2;
        paint.setColor(0x99DDDDDD);
        canvas.drawRect(left, top + text / 2, left + width, top + text * (series.size() * 1.5f + 1), paint);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < series.size(); i++) {
            GraphViewSeries s = series.get(i);
            float y = top + text * (1.5f * i + 1.5f);
            paint.setColor(s.style.color);
            canvas.drawRect(left + text / 2, y - text / 2, left + text * 2, y, paint);
            paint.setColor(style.getLabelsColor());
            canvas.drawText(s.description == null ? "" : s.description, left + text * 2.5f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable || viewportSize <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double[] b = dataBounds();
            double start = viewportStart
                    - (event.getX() - lastTouchX) * viewportSize / Math.max(1, getWidth());
            viewportStart = Math.max(b[0], Math.min(b[1] - viewportSize, start));
            lastTouchX = event.getX();
            invalidate();
        }
        return true;
    }
}
