/*
 * Lists medicine reminders; each row shows the name, the next dose time with its weight and unit,
 * and an on/off switch. The current time string is captured once in the constructor and compared
 * as text against each model's time strings to pick the time to show. Flipping a switch updates
 * the model's enable flag in place, records a statistics event and posts an upload request built
 * from the context, the constructor's handler and the model. Every row except the last shows a
 * divider.
 */
package com.selrorix.galtenex.ui.adapter.drug;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.drug.UploadDrugRemindVolleyHandler;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.ui.view.togglebutton.tool.ToggleButton;

import java.util.Calendar;
import java.util.List;

/**
 * 药品提醒适配器
 */
public class MedicineRemindAdapter extends
    BaseAdapter {
  private Context context;
  private Handler handler;
  private List<MedicineRemindModel> remindModelList;
  /**
   * Fixed at construction, so rows bound later still compare against the time the adapter was
   * created. It is compared with String.compareTo, so the reminder times must share its format for
   * text order to match time order.
   */
  private final String currentTime;

  public MedicineRemindAdapter(Context context,
      Handler handler,
      List<MedicineRemindModel> remindModelList) {
    this.context = context;
    this.handler = handler;
    this.remindModelList = remindModelList;
    currentTime =
        TimeUtils.getMissionTime(Calendar
            .getInstance().getTimeInMillis());
  }

  @Override
  public int getCount() {
    return remindModelList == null ? 0
        : remindModelList.size();
  }

  @Override
  public Object getItem(int position) {
    return remindModelList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position,
      View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView =
          View.inflate(context,
              R.layout.medicine_remind_text_item,
              null);
      viewHolder.nameShow =
          (TextView) convertView
              .findViewById(R.id.tv_medicine_text_item_name);
      viewHolder.timeAndWeightShow =
          (TextView) convertView
              .findViewById(R.id.tv_medicine_text_item_time_and_weight);
      viewHolder.toggleButton =
          (ToggleButton) convertView
              .findViewById(R.id.togglebutton_medicine_remind);
      viewHolder.line =
          convertView
              .findViewById(R.id.view_medicine_remind_line);
      convertView.setTag(viewHolder);
    } else {
      viewHolder =
          (ViewHolder) convertView.getTag();
    }
    final MedicineRemindModel model =
        remindModelList.get(position);
    viewHolder.nameShow.setText(model
        .getMedicinaName());
    List<String> times = model.getTime();

    // A null or empty time list clears the text, which matters because a recycled row may still
    // show another reminder's time.
    if (times == null || times.isEmpty()) {
      viewHolder.timeAndWeightShow.setText("");
    } else {
      // Show the next time today; if all have passed, show the first one (tomorrow)
      boolean ifTomorrow = true;
      int size = times.size();
      // Takes the first entry in list order that is not earlier than now, so it is the soonest
      // upcoming time only when the list is sorted ascending. For example, with times
      // "08:00","12:00","20:00" and a current string of "13:00", the row shows "20:00/" plus
      // weight and unit. At "21:00" no entry matches, so "08:00" is shown.
      for (int j = 0; j < size; j++) {
        if (currentTime
            .compareTo(times.get(j)) <= 0) {
          ifTomorrow = false;
          viewHolder.timeAndWeightShow
              .setText(String.format(
                  "%s/%s%s", times.get(j),
                  model.getWeight(),
                  model.getUnits()));
          break;
        }
      }
      if (ifTomorrow) {
        viewHolder.timeAndWeightShow
            .setText(String.format("%s/%s%s",
                times.get(0), model.getWeight(),
                model.getUnits()));
      }
    }

    // 1 turns the switch on and 0 turns it off; any other value leaves it unchanged.
    if (1 == model.getEnable()) {
      viewHolder.toggleButton
          .setToggleOn(); // 将开关设置为开
    } else if (0 == model.getEnable()) {
      viewHolder.toggleButton.setToggleOff(); // 将开关设置为关
    }
    // Replaced on every bind, so the callback captures this row's model rather than the one a
    // recycled view last showed.
    viewHolder.toggleButton
        .setOnToggleChanged(new ToggleButton.OnToggleChanged() {
          @Override
          public void onToggle(boolean toggleOn) {
            if (toggleOn) {
              model.setEnable(1);
            } else {
              model.setEnable(0);
            }
            StatisticsHelper.getInstance()
                .onEvent(context,
                    "medicineremind_switch_click");
            // The model already carries the new enable value when it is handed to the upload
            // request.
            VolleyFactory
                .getInstance(context)
                .postRequest(
                    new UploadDrugRemindVolleyHandler(
                        context, handler, model));
          }
        });

    // Uses the live list size, so the last row has no divider.
    if (position < remindModelList.size() - 1) {
      viewHolder.line
          .setVisibility(View.VISIBLE);
    } else {
      viewHolder.line.setVisibility(View.GONE);
    }
    return convertView;
  }

  class ViewHolder {
    TextView nameShow;
    TextView timeAndWeightShow;
    ToggleButton toggleButton;
    View line;
  }
}
