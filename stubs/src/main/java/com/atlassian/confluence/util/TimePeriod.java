// Stand-in for Confluence's time period: an amount of a time unit.
package com.atlassian.confluence.util;

import java.util.concurrent.TimeUnit;

public class TimePeriod {

    private final long period;
    private final TimeUnit unit;

    public TimePeriod(long period, TimeUnit unit) {
        this.period = period;
        this.unit = unit;
    }

    public long toMillis() {
        return unit.toMillis(period);
    }
}
