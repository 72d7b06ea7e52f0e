package com.valraro.patientapp.ui.tracker.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.androidplot.ui.SizeMetrics;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.XLayoutStyle;
import com.androidplot.ui.YLayoutStyle;
import com.androidplot.ui.widget.Widget;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeriesFormatter;
import com.androidplot.xy.XYStepMode;
import com.valraro.patientapp.R;
import com.valraro.patientapp.model.TrackerTimeEntity;
import com.valraro.patientapp.ui.tracker.add.SymptomItemFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Builds the views, plot styles and display strings for the symptom history screens. Month numbers
 * follow Calendar constants, where January is 0.
 */
public class SymptomHistoryUtils {

    /**
     * Draw month in weekly mode above the month bar.
     *
     * @param monthList      list containing month models
     * @param monthContainer linear layout that will contain month views
     * @param size           size of the displayed screen
     * @param context        context to be used to get resources
     */
    static void drawMonthBar(List<TrackerTimeEntity> monthList, LinearLayout monthContainer, Point size, Context context) {
        String month;

        // Each month gets one cell as wide as the screen, so the container scrolls one month per
        // screen. The cell is inflated without a parent, so the layout params are set by hand.
        for (TrackerTimeEntity monthEntity : monthList) {
            View cell = LayoutInflater.from(context).inflate(R.layout.tracker_cell_month_bar, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.x, RelativeLayout.LayoutParams.MATCH_PARENT);
            cell.setLayoutParams(layoutParams);

            TextView monthView = cell.findViewById(R.id.title);

            // Any value outside Calendar.JANUARY..DECEMBER gets an empty label rather than an
            // exception.
            switch (monthEntity.getMonth()) {
                case Calendar.JANUARY:
                    month = context.getString(R.string.january);
                    break;
                case Calendar.FEBRUARY:
                    month = context.getString(R.string.february);
                    break;
                case Calendar.MARCH:
                    month = context.getString(R.string.march);
                    break;
                case Calendar.APRIL:
                    month = context.getString(R.string.april);
                    break;
                case Calendar.MAY:
                    month = context.getString(R.string.may);
                    break;
                case Calendar.JUNE:
                    month = context.getString(R.string.june);
                    break;
                case Calendar.JULY:
                    month = context.getString(R.string.july);
                    break;
                case Calendar.AUGUST:
                    month = context.getString(R.string.august);
                    break;
                case Calendar.SEPTEMBER:
                    month = context.getString(R.string.september);
                    break;
                case Calendar.OCTOBER:
                    month = context.getString(R.string.october);
                    break;
                case Calendar.NOVEMBER:
                    month = context.getString(R.string.november);
                    break;
                case Calendar.DECEMBER:
                    month = context.getString(R.string.december);
                    break;
                default:
                    month = "";
                    break;
            }

            monthView.setText(month);
            monthContainer.addView(cell);
        }
    }

    /**
     * Same as the weekly month bar, but each cell is a quarter of the screen wide. With 1080 px,
     * each cell is 270 px, so four months fit on one screen.
     */
    static void drawQuarterBar(List<TrackerTimeEntity> monthList, LinearLayout monthContainer, Point size, Context context) {
        for (TrackerTimeEntity month : monthList) {
            View cell = LayoutInflater.from(context).inflate(R.layout.tracker_cell_quarter_bar, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.x / 4, RelativeLayout.LayoutParams.MATCH_PARENT);
            cell.setLayoutParams(layoutParams);

            TextView monthView = cell.findViewById(R.id.title);

            String month_name;
            switch (month.getMonth()) {
                case Calendar.JANUARY:
                    month_name = context.getString(R.string.january);
                    break;
                case Calendar.FEBRUARY:
                    month_name = context.getString(R.string.february);
                    break;
                case Calendar.MARCH:
                    month_name = context.getString(R.string.march);
                    break;
                case Calendar.APRIL:
                    month_name = context.getString(R.string.april);
                    break;
                case Calendar.MAY:
                    month_name = context.getString(R.string.may);
                    break;
                case Calendar.JUNE:
                    month_name = context.getString(R.string.june);
                    break;
                case Calendar.JULY:
                    month_name = context.getString(R.string.july);
                    break;
                case Calendar.AUGUST:
                    month_name = context.getString(R.string.august);
                    break;
                case Calendar.SEPTEMBER:
                    month_name = context.getString(R.string.september);
                    break;
                case Calendar.OCTOBER:
                    month_name = context.getString(R.string.october);
                    break;
                case Calendar.NOVEMBER:
                    month_name = context.getString(R.string.november);
                    break;
                case Calendar.DECEMBER:
                    month_name = context.getString(R.string.december);
                    break;
                default:
                    month_name = "";
                    break;
            }

            monthView.setText(month_name);
            monthContainer.addView(cell);
        }
    }

    /**
     * Gets list of dates between the given dates, padded to at least eight days.
     *
     * @param startDate start date for the query
     * @param endDate   end date for the query
     * @return list of dates
     */
    static List<Date> getDaysBetweenDates(Date startDate, Date endDate) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        // Adds each day from startDate up to, but not including, endDate. The time of day of
        // startDate is kept on every entry.
        while (calendar.getTime().before(endDate)) {
            Date result = calendar.getTime();
            dates.add(result);
            calendar.add(Calendar.DATE, 1);
        }

        // Three more days are always added past the loop end, so even when startDate is not before
        // endDate the list holds at least three dates.
        dates.add(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        dates.add(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        dates.add(calendar.getTime());

        // Short ranges are padded backwards from startDate so that at least eight days exist.
        // Example: a two-day span gives 2 + 3 = 5 entries, so three days before startDate are put
        // at the front.
        if (dates.size() < 8) {
            calendar.setTime(startDate);
            for (int i = 8 - dates.size(); i > 0; i--) {
                calendar.add(Calendar.DATE, -1);
                dates.add(0, calendar.getTime());
            }
        }

        return dates;
    }

    /**
     * Gets array of months between the given dates.
     */
    static List<TrackerTimeEntity> getMonthList(Date startDate, Date endDate) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        List<TrackerTimeEntity> monthList = new ArrayList<>();

        // Walks day by day and keeps the first hit of each year/month pair. The result is in
        // ascending order with no duplicates. It is empty when startDate is not before endDate.
        while (calendar.getTime().before(endDate)) {
            if (!TrackerTimeEntity.exists(monthList, calendar)) {
                int year = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                TrackerTimeEntity timeEntity = new TrackerTimeEntity(year, currentMonth);

                monthList.add(timeEntity);
            }

            calendar.add(Calendar.DATE, 1);
        }

        return monthList;
    }

    /**
     * Remove all the decorators on a plot.
     *
     * @param plot plot we are applying changes to
     */
    private static void removePlotDecorators(XYPlot plot) {
        // Null paints stop the plot from drawing that element, so the parent background shows
        // through.
        plot.setBackgroundPaint(null);
        plot.getGraphWidget().setBackgroundPaint(null);
        plot.setBorderPaint(null);
        // A zero label width frees the horizontal space the range tick labels would otherwise
        // take.
        plot.getGraphWidget().setRangeLabelWidth(0);
        plot.getGraphWidget().setDomainLabelPaint(null);
        plot.getGraphWidget().setDomainOriginLinePaint(null);
        plot.getGraphWidget().setDomainOriginLinePaint(null);
        plot.getGraphWidget().setRangeOriginLinePaint(null);

        // Hide various widgets
        plot.getLayoutManager().remove(plot.getTitleWidget());
        plot.getLayoutManager().remove(plot.getLegendWidget());
        plot.getLayoutManager().remove(plot.getDomainLabelWidget());
        plot.getLayoutManager().remove(plot.getRangeLabelWidget());

        // Remove all lines within the graph
        plot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);
        plot.getGraphWidget().getRangeGridLinePaint().setColor(Color.TRANSPARENT);

        // Every padding and margin is set to zero so the graph fills the plot exactly. The month
        // and quarter bars, sized from screen width, depend on this to line up.
        plot.getGraphWidget().setPadding(0, 0, 0, 0);
        plot.getGraphWidget().setMargins(0, 0, 0, 0);

        plot.setPlotPadding(0, 0, 0, 0);
        plot.setPlotMargins(0, 0, 0, 0);
    }

    /**
     * Setup function, setup the plot to a default style for the holder to be modified.
     *
     * @param plot plot we are applying changes to
     * @param size size of the screen
     */
    static void initPlot(XYPlot plot, Point size) {
        // Remove widgets and match the background of the plot
        removePlotDecorators(plot);

        // Set the background of the plot
        plot.getGraphWidget().getGridBackgroundPaint().set(getGridBackground());
        // Range 0..6 with step 1 gives one grid row per symptom level. updateSymptomValue uses
        // levels 0 to 5.
        plot.setRangeBoundaries(0, 6, BoundaryMode.FIXED);
        plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
        // One domain step per seventh of the screen width, so a week fills the screen. Integer
        // division: 1080 / 7 = 154 px.
        plot.setDomainStep(XYStepMode.INCREMENT_BY_PIXELS, size.x / 7);

        // Zero-sized FILL makes the graph widget take the whole plot area, anchored at the
        // top-left corner.
        SizeMetrics sz = new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL);
        Widget graphWidget = plot.getGraphWidget();
        graphWidget.setSize(sz);
        graphWidget.position(0, XLayoutStyle.ABSOLUTE_FROM_LEFT, 0, YLayoutStyle.ABSOLUTE_FROM_TOP);
    }

    static void initMonthPlot(XYPlot plot, Point size, Context context) {
        // Remove widgets and match the background of the plot
        removePlotDecorators(plot);

        // Color the inside lines
        plot.getGraphWidget().getRangeGridLinePaint().setColor(Color.WHITE);

        // Set the background of the plot
        plot.getGraphWidget().getGridBackgroundPaint().set(getMonthBackground(context, size.x));
        plot.setRangeBoundaries(0, 6, BoundaryMode.FIXED);
        plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
        // A step of one thirty-first of the width lets a 31-day month fit on the screen. Shorter
        // months leave space at the right.
        plot.setDomainStep(XYStepMode.INCREMENT_BY_PIXELS, size.x / 31);  // 31 day month at most..

        // Remove all domain lines within the graph
        plot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);

        SizeMetrics sz = new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL);
        Widget graphWidget = plot.getGraphWidget();
        graphWidget.setSize(sz);
        graphWidget.position(0, XLayoutStyle.ABSOLUTE_FROM_LEFT, 0, YLayoutStyle.ABSOLUTE_FROM_TOP);
    }

    /**
     * Uses the same day step as the monthly plot. Only the background and grid line colours
     * differ.
     */
    static void initQuarterPlot(XYPlot plot, Point size) {
        // Remove widgets and match the background of the plot
        removePlotDecorators(plot);

        // Set the background of the plot
        plot.getGraphWidget().getGridBackgroundPaint().set(getGridBackground());
        plot.setRangeBoundaries(0, 6, BoundaryMode.FIXED);
        plot.setRangeStep(XYStepMode.INCREMENT_BY_VAL, 1.0);
        plot.setDomainStep(XYStepMode.INCREMENT_BY_PIXELS, size.x / 31);

        // Remove all domain lines within the graph
        plot.getGraphWidget().getDomainGridLinePaint().setColor(Color.TRANSPARENT);

        SizeMetrics sz = new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL);
        Widget graphWidget = plot.getGraphWidget();
        graphWidget.setSize(sz);
        graphWidget.position(0, XLayoutStyle.ABSOLUTE_FROM_LEFT, 0, YLayoutStyle.ABSOLUTE_FROM_TOP);
    }

    /**
     * Get a paint object initialized for use with the chart background.
     *
     * @return paint object with all fields initialized
     */
    static Paint getPlotBackground(Context context) {
        // The gradient runs vertically over a fixed 500 px. Below that, CLAMP holds the bottom
        // colour. Alpha 190 of 255 keeps the fill partly see-through.
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setAntiAlias(true);
        background.setAlpha(190);

        Shader shader = new LinearGradient(0,
                0,
                0,
                500,
                new int[]{ContextCompat.getColor(context, R.color.tracker_worse), ContextCompat.getColor(context, R.color.chart_gradient_bottom)},
                null,
                Shader.TileMode.CLAMP);
        background.setShader(shader);

        return background;
    }

    private static Paint getGridBackground() {
        Paint fill = new Paint();
        // CLEAR mode wipes the pixels under the grid, so the grid area is transparent and not just
        // unpainted.
        Xfermode blankClear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        fill.setXfermode(blankClear);

        return fill;
    }

    private static Paint getMonthBackground(Context context, int screenWidth) {
        // Create a shader used by the month bar view
        Shader monthBackground = new LinearGradient(0,
                0,
                screenWidth,
                0,
                new int[]{ContextCompat.getColor(context, R.color.grid_light_gray), ContextCompat.getColor(context, R.color.grid_dark_gray)},
                null,
                Shader.TileMode.REPEAT);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(monthBackground);

        return paint;
    }

    /**
     * Set the data inside a plot according to the results.
     *
     * @param plot             plot to apply on
     * @param symptomNumbers   tracker symptom numbers
     * @param monthNumbers     tracker month numbers
     * @param yearNumbers      tracker year numbers
     * @param monthPlotStyle   style for the month border
     * @param yearPlotStyle    style for the year border
     * @param symptomPlotStyle style for the symptoms plot
     */
    static void updatePlot(XYPlot plot,
                           List<Number> symptomNumbers,
                           List<Number> monthNumbers,
                           List<Number> yearNumbers,
                           XYSeriesFormatter monthPlotStyle,
                           XYSeriesFormatter yearPlotStyle,
                           XYSeriesFormatter symptomPlotStyle) {
        // Clears earlier series first, so repeated calls replace the data instead of piling it up.
        // The Y_VALS_ONLY format uses each value's list index as its x position.
        plot.clear();
        SimpleXYSeries symptomSeries = new SimpleXYSeries(symptomNumbers, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
        SimpleXYSeries monthSeries = new SimpleXYSeries(monthNumbers, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
        SimpleXYSeries yearSeries = new SimpleXYSeries(yearNumbers, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");

        // Series are drawn in the order they are added, so the symptom series is painted on top of
        // the month and year borders.
        plot.addSeries(monthSeries, monthPlotStyle);
        plot.addSeries(yearSeries, yearPlotStyle);
        plot.addSeries(symptomSeries, symptomPlotStyle);

        plot.redraw();
    }

    /**
     * Set the data inside a plot according to the results. Used exclusively in monthly plots.
     *
     * @param plot             plot to apply on
     * @param monthNumbers     tracker month numbers
     * @param symptomNumbers   tracker symptom number
     * @param monthPlotStyle   style for the month border
     * @param symptomPlotStyle style for the symptoms plot
     */
    static void updateMonthPlot(XYPlot plot,
                                List<Number> monthNumbers,
                                List<Number> symptomNumbers,
                                XYSeriesFormatter monthPlotStyle,
                                XYSeriesFormatter symptomPlotStyle) {
        plot.clear();
        // Month data gets the month style, and symptom data, added second, is drawn on top.
        SimpleXYSeries monthSeries = new SimpleXYSeries(monthNumbers, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
        SimpleXYSeries symptomSeries = new SimpleXYSeries(symptomNumbers, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");

        plot.addSeries(monthSeries, monthPlotStyle);
        plot.addSeries(symptomSeries, symptomPlotStyle);

        plot.redraw();
    }

    /**
     * Get the weekday name for a calendar.
     *
     * @param calendar calendar date
     * @param context  context to be used for getting resources
     * @return the string of the weekday name
     */
    static String getWeekDay(Calendar calendar, Context context) {
        String weekDay;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekDay = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                weekDay = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekDay = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekDay = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekDay = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekDay = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekDay = context.getString(R.string.saturday);
                break;
            default:
                weekDay = "";
                break;
        }

        return weekDay;
    }

    /**
     * Update the note value on the view.
     *
     * @param note        display of the note
     * @param stringValue string value of the note
     * @param context     context to be used for getting resources
     */
    static void updateNoteValue(TextView note, String stringValue, Context context) {
        String text;
        if (stringValue == null || stringValue.isEmpty()) {
            text = context.getString(R.string.tracker_dialog_default_note);
        } else {
            text = stringValue;
        }

        note.setText(text);
    }

    /**
     * Update the symptom according to the integer value.
     *
     * @param pill        pill that will display the pain level
     * @param display     display of the symptom (eg. Pain~)
     * @param symptomNum  integer value for the symptom
     * @param context     context to be used for getting resources
     */
    static void updateSymptomValue(Button pill, TextView display, int symptomNum, Context context) {
        // Only levels 1, 3 and 5 change the label text. Levels 0, 2 and 4 leave it as it was. Any
        // other value changes nothing.
        switch (symptomNum) {
            case SymptomItemFragment.EMPTY:
                pill.setBackgroundColor(ContextCompat.getColor(context, R.color.tracker_no_entry));
                pill.setText(context.getString(R.string.no_data));
                break;
            case SymptomItemFragment.IMPROVED:
                pill.setBackgroundColor(ContextCompat.getColor(context, R.color.tracker_improved));
                display.setText(context.getString(R.string.improved));
                break;
            case SymptomItemFragment.GOOD:
                pill.setBackgroundColor(ContextCompat.getColor(context, R.color.tracker_good));
                break;
            case SymptomItemFragment.NO_CHANGE:
                pill.setBackgroundColor(ContextCompat.getColor(context, R.color.tracker_no_changes));
                display.setText(context.getString(R.string.no_change));
                break;
            case SymptomItemFragment.BAD:
                pill.setBackgroundColor(ContextCompat.getColor(context, R.color.tracker_bad));
                break;
            case SymptomItemFragment.WORSE:
                pill.setBackgroundColor(ContextCompat.getColor(context, R.color.tracker_worse));
                display.setText(context.getString(R.string.worse));
                break;
        }
    }

    public static String getDefaultTrackerDateAsString() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar is lenient, so a negative month rolls back into the year before. Example: in
        // February, month 1 - 3 = -2 becomes November of the previous year. Setting the day to 1
        // first keeps short months from spilling into the next month.
        date.set(Calendar.MONTH, date.get(Calendar.MONTH) - 3);
        Date todayMinusThreeMonths = date.getTime();
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(todayMinusThreeMonths);
    }

}
