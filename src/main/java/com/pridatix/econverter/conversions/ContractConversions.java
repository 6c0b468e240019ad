/*
 * Builds a fixed list of fifteen contract periods relative to today at 06:00: day ahead, weekend,
 * three months, three quarters, three half years, two calendar years and two storage years. Each
 * builder copies today into its own Calendar, works out start and end at 06:00, and wraps them in
 * a ContractConversion. That object takes the next _id, so the ids run 0 to 14 in the order the
 * periods are added. The static sdf is replaced by every construction and is read by
 * ContractConversion, so it must be set before any period is built.
 */
package com.pridatix.econverter.conversions;

import android.content.Context;

import com.pridatix.econverter.Consts;
import com.pridatix.econverter.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ContractConversions {
    /**
     * Static and shared: every new ContractConversions replaces it, and ContractConversion reads
     * it for longName.
     */
    public static SimpleDateFormat sdf;
    protected final ArrayList<ContractConversion> conversions;
    /**
     * Post-incremented by each builder, so the ids follow the order of the add calls in the
     * constructor.
     */
    private int _id = 0;

    // constructor
    public ContractConversions(Context context) {
        conversions 	= new ArrayList<ContractConversion>();
        sdf 			= new SimpleDateFormat("EE d-MMM-yyyy");

        Calendar cal					= Calendar.getInstance();

        // Set gastime to 6 am
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DATE),6,0,0);

        Date today = cal.getTime();
        conversions.add(getDayAhead			(today, context));
        conversions.add(getWeekend			(today, context));
        conversions.add(getMonthAhead		(today, context, 1));
        conversions.add(getMonthAhead		(today, context, 2));
        conversions.add(getMonthAhead		(today, context, 3));
        conversions.add(getQuarterAhead		(today, context, 1));
        conversions.add(getQuarterAhead		(today, context, 2));
        conversions.add(getQuarterAhead		(today, context, 3));
        conversions.add(getHalfYearAhead	(today, context, 1));
        conversions.add(getHalfYearAhead	(today, context, 2));
        conversions.add(getHalfYearAhead	(today, context, 3));
        conversions.add(getCalendarYearAhead(today, context, 1));
        conversions.add(getCalendarYearAhead(today, context, 2));
        conversions.add(getStorageYearAhead	(today, context, 1));
        conversions.add(getStorageYearAhead	(today, context, 2));
    }
    
    public ArrayList<ContractConversion> getConversions() {
        return conversions;
    }

    public static int toHours(long ms, int dst) {
        return Math.round(ms / Consts.HOURS_IN_MS);
    }

    /**
     * Adds the DST difference to the span before dividing, so a day lost or gained to a clock
     * change still rounds to whole days.
     */
    public static int toDays(long ms, int dst) {
        return Math.round((dst + ms) / Consts.DAY_IN_MS);
    }

    /**
     * Steps forward at least one day and skips Saturday and Sunday, e.g. on a Friday: Saturday,
     * Sunday, then Monday. The end is one day later; setting DATE past the month's last day rolls
     * into the next month.
     */
    private ContractConversion getDayAhead(Date today, Context context) {
    	Calendar cal		= Calendar.getInstance();
    	cal.setTime(today);
    	
        do {
            cal.add(Calendar.DATE, 1);
        } while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
        
        Date das = cal.getTime();
        
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
        Date dae = cal.getTime();
        
        return new ContractConversion(_id++, das, dae, context.getResources().getString(R.string.date_day_ahead));
    }

    /**
     * If today is Saturday or Sunday (the only values that are <= SUNDAY or >= SATURDAY), the
     * start moves to the next Saturday: 7 days ahead from Saturday, 6 from Sunday. On a weekday it
     * moves to the Saturday of the current week. The end is two days later at 06:00, a Monday.
     */
    private ContractConversion getWeekend(Date today, Context context) {
    	Calendar cal 		= Calendar.getInstance();
    	cal.setTime(today);
    
        if (cal.get(Calendar.DAY_OF_WEEK) <= Calendar.SUNDAY || cal.get(Calendar.DAY_OF_WEEK) >= Calendar.SATURDAY) {
            cal.add(Calendar.DAY_OF_WEEK, 1);
            while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) 
            	cal.add(Calendar.DAY_OF_WEEK, 1);
            
            cal.set(Calendar.HOUR_OF_DAY, 6);
        } else {
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }
        Date das = cal.getTime();

        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 2);
        cal.set(Calendar.HOUR_OF_DAY, 6);
        Date dae = cal.getTime();

        return new ContractConversion(_id++, das, dae, context.getResources().getString(R.string.date_weekend));
    }

    private ContractConversion getMonthAhead(Date today, Context context, int monthsAhead) {
    	Calendar cal			= Calendar.getInstance();
    	cal.setTime(today);
    	
        // The day of the month is set to 1 before adding months, so today's 31st cannot be clamped
        // into a shorter month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 6);

        // E.g. today in March with monthsAhead 1: start 1 April, end 1 May.
        cal.add(Calendar.MONTH, monthsAhead);
        Date das = cal.getTime();
        
        cal.add(Calendar.MONTH, 1);
        Date dae = cal.getTime();

        return new ContractConversion(_id++, das, dae, context.getResources().getString(R.string.date_month));
    }

    private ContractConversion getQuarterAhead(Date today, Context context, int quartersAhead) {
        return getPeriodAhead(today, context, quartersAhead, 3, 0, R.string.date_quarter);
    }

    private ContractConversion getHalfYearAhead(Date today, Context context, int halfYearsAhead) {
        return getPeriodAhead(today, context, halfYearsAhead, 6, -3, R.string.date_halfyear);
    }

    private ContractConversion getCalendarYearAhead(Date today, Context context, int yearsAhead) {
        return getPeriodAhead(today, context, yearsAhead, 12, 0, R.string.date_calendar);
    }

    private ContractConversion getStorageYearAhead(Date today, Context context, int yearsAhead) {
        return getPeriodAhead(today, context, yearsAhead, 12, -3, R.string.date_storage_year);
    }

    /**
     * Moves ahead numPeriods periods and snaps back to the start of a period. A negative offset
     * shifts the grid of period starts by three months. Quarter, today in February: +3 gives May
     * (4); 4 % 3 = 1, so -1 gives April. Half year (offset -3), today in February: +3 gives May
     * (4); 4 % 6 = 4, so -4 + 3 = -1 gives April, ending 1 October. Storage year, today in
     * February: +9 gives November (10); -10 + 3 = -7 gives April of the same year.
     */
    private ContractConversion getPeriodAhead(Date today, Context context, int numPeriods, int periodDurationInMonths, int offset, int resourceId) {
    	Calendar cal				= Calendar.getInstance();
    	cal.setTime(today);
    	
        // Set the date ahead and adjust to start in the correct month
        cal.add(Calendar.MONTH, (numPeriods * periodDurationInMonths) + offset);
        cal.add(Calendar.MONTH, ((cal.get(Calendar.MONTH) % periodDurationInMonths) * -1) - offset);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 6);
        Date das = cal.getTime();

        // The end is one full period after the start, again at 06:00.
        cal.add(Calendar.MONTH, periodDurationInMonths);
        cal.set(Calendar.HOUR_OF_DAY, 6);
        Date dae = cal.getTime();

        return new ContractConversion(_id++, das, dae, context.getResources().getString(resourceId));
    }

}
