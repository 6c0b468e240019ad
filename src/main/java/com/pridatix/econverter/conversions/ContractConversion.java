/*
 * Describes one delivery period from fromGasDay to toGasDay and derives its display names and
 * length. A shortName containing an apostrophe is used as a SimpleDateFormat pattern on the start
 * date; then "#" becomes the quarter number or "Season" becomes Summer or Winter. Hours and days
 * come from the millisecond span through the ContractConversions helpers. longName uses the shared
 * ContractConversions.sdf, so that formatter must already be set.
 */
package com.pridatix.econverter.conversions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContractConversion {
    public int id;
    public Date fromGasDay, toGasDay;
    public int daylightSavingChange;
    public String shortName, longName, group = "period";
    public Boolean visible = true;
    public int hours, days;
    
    public ContractConversion(int id, Date fromGasDay, Date toGasDay, String shortName) {
        this.id = id;
        this.fromGasDay = fromGasDay;
        this.toGasDay   = toGasDay;

        Calendar cals = Calendar.getInstance();
        Calendar cale = Calendar.getInstance();

        cals.setTime(fromGasDay);
        cale.setTime(toGasDay);

        if (shortName.indexOf("'") > -1) {
            this.shortName = new SimpleDateFormat(shortName).format(fromGasDay);
            if (shortName.indexOf("#") > -1) {
                // MONTH is zero-based and the division is on ints, e.g. July is 6, 6 / 3 = 2, so q
                // = 3.
                int q = ((int) (1 + Math.floor( cals.get(Calendar.MONTH) / 3 )));
                this.shortName = this.shortName.replace("#", Integer.toString(q));
            } else if (shortName.indexOf("Season") > -1) {
                // Only a period starting in April is Summer; any other start month gives Winter.
                String s = cals.get(Calendar.MONTH) == Calendar.APRIL ? "Summer" : "Winter";
                this.shortName = this.shortName.replace("Season", s);
            }
        } else {
            this.shortName = shortName;
        }

        // Difference in milliseconds between the DST offsets at the end and at the start, e.g.
        // 3600000 when the period runs from winter time into summer time.
        this.daylightSavingChange = cale.get(Calendar.DST_OFFSET) - cals.get(Calendar.DST_OFFSET);

        long ms = toGasDay.getTime() - fromGasDay.getTime();
        this.hours = ContractConversions.toHours(ms, this.daylightSavingChange);
        this.days = ContractConversions.toDays(ms, this.daylightSavingChange);
        
        this.longName = ContractConversions.sdf.format(fromGasDay).replace(".", "");
        // Only periods longer than a day get an end date. Subtracting 25200000 ms (7 hours) moves
        // a 06:00 end back to 23:00 of the previous day, so the last day inside the period is
        // shown.
        if (this.hours > 24) {
        	
            this.longName += " - ";
            this.longName += ContractConversions.
                            sdf.format(new Date(toGasDay.getTime() - 25200000L)).
                            replace(".", "");
        }
    }
}
