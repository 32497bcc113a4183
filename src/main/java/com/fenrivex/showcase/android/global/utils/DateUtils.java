package com.fenrivex.showcase.android.global.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class DateUtils {

    /**
     * Check the given dates are in the valid interval. The current date/time is based on the timezone of the smartphone
     * @param startDate The start date of the interval. Can be null or a String with an empty value
     * @param endDate The end date of the interval. Can be null or a String with an empty value
     * @return true if the given dates are null or empty, or when the current time is between the given dates
     */
    public static boolean isDateValid(String startDate, String endDate) {
        // Both bounds must match this pattern and are read in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currentDate = Calendar.getInstance().getTime();
            // No start and no end means there is no restriction, so the date is always valid.
            if((startDate == null || startDate.isEmpty()) && (endDate == null || endDate.isEmpty())) {
                return true;
            } else {
                Date sd = null;
                Date ed = null;

                if(startDate != null && !startDate.isEmpty()) {
                    sd = sdf.parse(startDate);
                }

                if(endDate != null && !endDate.isEmpty()) {
                    ed = sdf.parse(endDate);
                }

                // Both bounds are exclusive: a current time exactly equal to the start or the end
                // counts as outside.
                if(sd != null && ed != null) {
                    return (currentDate.after(sd) && currentDate.before(ed));
                } else if(sd != null) {
                    // With only a start, the interval is open-ended into the future.
                    return (currentDate.after(sd));
                } else if(ed != null) {
                    // With only an end, the interval is open-ended into the past.
                    return (currentDate.before(ed));
                } else {
                    return true;
                }
            }
        } catch (ParseException e) {
            // invalid date strings are treated as valid
            Timber.e("Date parsing error: " + e.getLocalizedMessage());
            return true;
        }
    }
}
