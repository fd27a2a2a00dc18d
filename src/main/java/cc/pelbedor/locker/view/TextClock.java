/*
 * Text view that shows the current time through a 12-hour or a 24-hour pattern, chosen by
 * formatType or by the system setting. Attaching builds the Calendar from the time zone and
 * locale, posts a redraw and registers a TimeChangeReceiver, and detaching unregisters it. The
 * receiver, the setters and attach all redraw through scheduleUpdate, which posts a
 * ClockUpdateTask that calls updateText on the view's message queue. updateText hides the view
 * when the chosen pattern is empty or formatting throws.
 */
package cc.pelbedor.locker.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.log.Logger;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 布局中的时钟，可显示“12小时/24小时制”的时间日期
 */
public class TextClock extends TextView {
    /**
     * Pattern used when is24Hour is false. If it is null or empty, updateText hides the clock.
     */
    private CharSequence format12h;

    /**
     * Pattern used when is24Hour is true, with the same hiding rule as the 12-hour pattern.
     */
    private CharSequence format24h;

    /**
     * 表示：12=12小时制；24=24小时制；其他值(默认0)=按系统时间设置自动显示12/24小时制
     */
    private int formatType = 0;

    /**
     * Created by updateCalendar, which onAttachedToWindow runs before its first scheduleUpdate.
     * Redraws reach updateText only while the view is attached, so the calendar is set by then.
     */
    private Calendar calendar;

    private BroadcastReceiver receiver;

    private IntentFilter filter;

    /**
     * Package-visible so TimeChangeReceiver can read it. Null means the calendar uses the device's
     * default time zone.
     */
    String timeZoneId = null;

    /**
     * Null means the default locale, and the receiver then rebuilds the calendar with
     * Locale.getDefault() when the locale changes.
     */
    Locale locale = null;

    /**
     * 对broadcastReceiver加锁的对象
     */
    private final Object lock = new Object();

    public TextClock(Context context) {
        this(context, null);
    }

    public TextClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indices 0 to 3 follow the attribute order in R.styleable.TextClock. A missing formatType falls
        // back to 0, which follows the system 12/24-hour setting.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextClock, defStyle, 0);
        try {
            format12h = typedArray.getText(R.styleable.TextClock_android_format12Hour);
            format24h = typedArray.getText(R.styleable.TextClock_android_format24Hour);
            timeZoneId = typedArray.getString(R.styleable.TextClock_android_timeZone);
            formatType = typedArray.getInteger(R.styleable.TextClock_formatType, 0);
        } finally {
            typedArray.recycle();
        }

        initFilter();
    }

    public void setFormat12h(@Nullable String format) {
        // A redraw is posted only when the 12-hour pattern is the one being shown and its value
        // really changes. Replacing a null pattern posts nothing.
        boolean tick = !is24Hour() && format12h != null && !format12h.equals(format);

        format12h = format;

        if (tick)
            scheduleUpdate();
    }

    public void setFormat24h(@Nullable String format) {
        // Mirrors setFormat12h: it redraws only when the 24-hour pattern is shown and was non-null
        // before.
        boolean tick = is24Hour() && format24h != null && !format24h.equals(format);

        format24h = format;

        if (tick)
            scheduleUpdate();
    }

    /**
     * 设置formatType成员的值，表示使用12小时制或24小时制
     * @param formatType 12=12小时制；24=24小时制；其他值=按系统时间设置自动显示12/24小时制
     */
    public void setFormatType(int formatType) {
        if (this.formatType != formatType) {
            this.formatType = formatType;
            scheduleUpdate();
        }
    }

    public void setLocale(Locale locale) {
        // Locales are compared by reference, so an equal but distinct Locale still rebuilds the
        // calendar. No redraw is posted here, so the new locale shows at the next update.
        if (this.locale != locale) {
            this.locale = locale;
            updateCalendar(timeZoneId, this.locale);
        }
    }

    public void setTimeZone(String timeZone) {
        // A null or empty zone id is ignored, so once a zone is set this method cannot clear it
        // back to the device zone.
        if (!TextUtils.isEmpty(timeZone) && !timeZone.equals(timeZoneId)) {
            timeZoneId = timeZone;
            updateCalendar(timeZoneId, locale);
        }
    }

    private void initFilter() {
        // Four broadcasts drive redraws: the per-minute time tick, a manual time change, a time
        // zone change and a locale change.
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
    }

    /**
     * Called on attach and paired with unregisterReceiver on detach. The lock keeps the receiver
     * field and its registration consistent.
     */
    private void registerReceiver() {
        synchronized (lock) {
            // A new receiver is created on each attach, and unregisterReceiver later releases it
            // and clears the field.
            receiver = new TimeChangeReceiver(this);
            getContext().registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        synchronized (lock) {
            // The null check makes a second detach, or a detach with no attach before it, do
            // nothing.
            if (receiver != null) {
                getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The calendar is rebuilt before the first redraw, so zone or locale changes made while
        // detached are picked up. Broadcasts are not received during that time.
        updateCalendar(timeZoneId, locale);
        scheduleUpdate();
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean isAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return super.isAttachedToWindow();
        } else {
            // Before KitKat the superclass check is not used, so having a parent is taken to mean
            // the view is attached.
            return getParent() != null;
        }
    }

    private boolean is24Hour() {
        switch (formatType) {
            case 12:
                return false;
            case 24:
                return true;
            default:
                return DateFormat.is24HourFormat(getContext());
        }
    }

    final void updateCalendar(@Nullable String timeZone, @Nullable Locale locale) {
        // The branches only choose which Calendar.getInstance overload to call, and the device
        // default fills in whichever of zone and locale is null. An unknown zone id gives GMT from
        // TimeZone.getTimeZone.
        if (timeZone != null && locale != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone), locale);
        } else if (timeZone != null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        } else if (locale != null) {
            calendar = Calendar.getInstance(locale);
        } else {
            calendar = Calendar.getInstance();
        }
    }

    final void scheduleUpdate() {
        // Posting runs updateText later on the view's message queue, and ClockUpdateTask drops it
        // if the view has detached by then.
        post(new ClockUpdateTask(this));
    }

    protected void updateText() {
        // For example, formatType 24 picks format24h even when the system uses 12-hour time.
        CharSequence format = is24Hour() ? format24h : format12h;
        if (!TextUtils.isEmpty(format)) {
            try {
                // The one calendar is reused and set to the current instant on each redraw, not
                // recreated.
                calendar.setTimeInMillis(System.currentTimeMillis());
                CharSequence time = DateFormat.format(format, calendar);
                // The content description matches the shown text, so accessibility services read
                // out the time.
                setContentDescription(time);
                setText(time);
                if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
                // Returning here skips the hiding below, which runs only for an empty pattern or a
                // formatting exception.
                return;
            } catch (Exception ex) {
                Logger.warn(ex.getMessage());
            }
        }
        if(getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }
}
