/*
 * Shows a score on a circular progress bar, plus a reminder line that says when the next check is
 * due, at the top of the home page. setHeadViewShow animates the bar, stores the model's
 * next-check time, and refreshes the reminder. While the view is attached to a window it is
 * registered on the default EventBus. A HomeRefreshEvent re-runs the reminder refresh with the
 * stored time on the main thread. A click on the bar's look-detail child is passed to the
 * OnItemClickListener, if one is set.
 */
package com.selrorix.galtenex.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.push.PushLocationNotificationHelper;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.volley.eventbus.protocol.HomeRefreshEvent;
import com.selrorix.galtenex.manager.MemberManager;
import com.selrorix.galtenex.model.base.IHomeHeadModel;
import com.selrorix.galtenex.persistence.database.tools.DatabaseFactory;
import com.selrorix.galtenex.ui.view.HomeCircleProgressBar;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeHeadView extends FrameLayout {
    private ILogger log = LoggerFactory.getLogger(getClass());
    private HomeCircleProgressBar circleProgressBar;
    private TextView                  intervalShow;
    private OnItemClickListener      onItemClickListener;
    /**
     * Last next-check time taken from a model, kept so an event-driven refresh can reuse it; stays
     * 0 until setHeadViewShow receives a non-null model.
     */
    private long                     nextTime;

    public HomeHeadView(Context context) {
        super(context);
        initView();
    }

    public HomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeRefreshEvent event) {
        // Uses the stored time rather than anything in the event, so a refresh before any model
        // arrives works from 0.
        refreshRemindText(nextTime);
    }

    public void setHeadViewShow(IHomeHeadModel healthStateModel) {

        if (healthStateModel != null) {

            int healthState = healthStateModel.getScore();
            circleProgressBar.setTextAnimation(healthState,
                    healthStateModel.getHealthState());
            circleProgressBar.setBallCircleAnimation(healthState);
            // Stored before refreshing so later HomeRefreshEvents reproduce the same reminder.
            this.nextTime = healthStateModel.getNextTime();
            refreshRemindText(healthStateModel.getNextTime());
        } else {
            log.warn("----------[setHeadViewShow healthStateModel is NULL!!!--------]");
        }
    }

    private void refreshRemindText(long nextMeasureTime) {
        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        int searchId = MemberManager.getInstance().getCurrentMemberId();
        // Number of home-list records the database holds for the currently selected member; zero
        // switches the text to the get-a-result-first prompt.
        int homeDataListLength = databaseFactory.getHomeListDatabase().findDataLengthByMemberId(searchId);

        // Truncated to the start of its day so that subtracting today's start in getRemindText
        // gives whole days.
        nextMeasureTime = TimeUtils.getDayStartTime(nextMeasureTime);
        log.debug("[healthStateModel.getNextMeasureTime()]:[{}]",
                nextMeasureTime);

        int remindText    = getRemindText(nextMeasureTime);
        log.debug("[healthStateModel.remindText()]:[{}]", remindText);

        // The notification is scheduled on every refresh, before the record-count check, so it
        // runs even when the member has no records.
        PushLocationNotificationHelper.getInstance().measureRemindNotification(getContext(), nextMeasureTime);

        if (homeDataListLength > 0) {

            // 1 means the check is due tomorrow. Above 1, the due date from TimeUtils.missionDate
            // is inserted into a fixed Chinese sentence, e.g. a value of 3 shows a date three days
            // ahead. 0 or negative (today or already past) asks for a check as soon as possible.
            if (remindText == 1) {
                intervalShow.setText(R.string.please_check_again_tomorrow);
            } else if (remindText > 1) {
                String checkOnSign = TimeUtils.missionDate(nextMeasureTime);
                String checkOnSignMessage = String.format(Locale.getDefault(),
                        "请您%s取晨尿复查！",
                        checkOnSign);
                intervalShow.setText(checkOnSignMessage);
            } else {

                intervalShow.setText(R.string.please_check_as_soon_as_possible);
            }
        } else {
            intervalShow.setText(R.string.please_get_result_first);

        }

    }


    /**
     * 根据取晨尿时间获取提示消息
     *
     * @param nextMeasureTime 提示时间戳
     */
    private int getRemindText(long nextMeasureTime) {
        int days;
        Calendar calendar = Calendar.getInstance();
        // Today's start comes from the same TimeUtils helper as the caller's value, so both sides
        // of the subtraction are day starts.
        long todayStartTime = TimeUtils.getDayStartTime(calendar.getTimeInMillis());
        //同天为0
        long between_days = (nextMeasureTime - todayStartTime);
        // Rounded to the nearest day, so a 23- or 25-hour day still counts as one. For example, day
        // starts 48 hours apart give 172,800,000 / 86,400,000 = 2. A past day gives a negative count.
        days = (int) Math.round(between_days / (1000.0 * 60 * 60 * 24));
        return days;
    }

    private void initView() {
        FrameLayout healthStateHead = (FrameLayout) inflate(getContext(), R.layout.layout_home_page_health_state_head, this);
        circleProgressBar = (HomeCircleProgressBar) healthStateHead.findViewById(R.id.health_state_custom_view);
        intervalShow = (TextView) healthStateHead.findViewById(R.id.tv_interval_show);
        // The listener is checked for null at click time, so setOnItemClickListener may be called
        // before or after inflation.
        circleProgressBar.getLookDetail().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick();
                }
            }
        });

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration needs the @Subscribe onEvent method to exist. Unregistering in
        // onDetachedFromWindow stops events from reaching a view that is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick();
    }

}
