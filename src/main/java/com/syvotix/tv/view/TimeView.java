/*
 * Shows the current time and, below it, the weekday and date, refreshed on the UI thread. While
 * the view is attached, a java.util.Timer fires every 5 seconds. Each tick posts initData to the
 * view, which formats one timestamp and splits it between the two text views. The timer is
 * replaced on attach and cancelled on detach.
 */
package com.syvotix.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.tv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeView extends RelativeLayout {
    private static final String regex = "#";
    TextView mTextViewTime;
    TextView mTextViewDate;
    Date currentTime;
    private Timer mTimer = new Timer();
    /**
     * The '#' is a literal in the pattern that only marks where to split. The part before it is a
     * time such as 14:05. The part after it is the weekday name, a line break, then
     * year-month-day.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm" + regex + "EEEE\nyyyy-MM-dd");

    private TimerTask mTask = new TimerTask() {
        @Override
        public void run() {

            // Timer tasks run on the timer's background thread, so the text update is posted to
            // run on the view's own thread.
            TimeView.this.post(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        }
    };

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_time, this);
        mTextViewTime = view.findViewById(R.id.textView_Time);
        mTextViewDate = view.findViewById(R.id.textView_Date);
        // Fills the text right away, so the view is not blank before the first timer tick.
        initData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    private void startTimer() {
        if (mTimer != null) {
            // A Timer cannot schedule again after cancel(), and a TimerTask can only be scheduled
            // once, so each attach takes a new timer and a task that runs mTask.
            mTimer.cancel();
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTask.run();
                }
            }, 0, 5000);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void initData() {
        currentTime = new Date();
        String str = formatter.format(currentTime);
        String[] split = str.split(regex);
        mTextViewTime.setText(split[0]);
        mTextViewDate.setText(split[1]);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }
}
