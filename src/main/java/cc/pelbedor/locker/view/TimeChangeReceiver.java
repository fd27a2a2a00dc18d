/*
 * Broadcast receiver that TextClock registers while it is attached. On zone, locale and tick
 * broadcasts it rebuilds the clock's calendar, and on every broadcast it posts a redraw.
 */
package cc.pelbedor.locker.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

class TimeChangeReceiver extends BroadcastReceiver {
    final TextClock clock;

    TimeChangeReceiver(TextClock clock) {
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (clock.timeZoneId == null &&
                Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            String timeZone = intent.getStringExtra("time-zone");
            clock.updateCalendar(timeZone, clock.locale);
        }

        if (clock.locale == null &&
                Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            clock.updateCalendar(clock.timeZoneId, Locale.getDefault());
        }

        // Every action except a manual time change rebuilds the calendar from the clock's fields.
        // A time change only needs the redraw below.
        if (!Intent.ACTION_TIME_CHANGED.equals(action)) {
            // turn the clock
            clock.updateCalendar(clock.timeZoneId, clock.locale);
        }

        clock.scheduleUpdate();
    }
}
