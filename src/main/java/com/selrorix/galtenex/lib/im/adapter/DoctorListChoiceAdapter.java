/*
 * RecyclerView adapter listing doctors with a checkbox each, where a tap on the row, not on the
 * box, changes the selection. Checked state is stored on each DoctorInfoModel in the list passed
 * in, so the caller's objects are changed. In single mode a tap unchecks every other doctor,
 * checks the tapped one and reports its position. In multi mode a tap flips the tapped doctor,
 * keeps choiceList in step, and reports the position, the prior state and choiceList. Head images
 * go through ImageLoaderManager, and the requested URL is kept as the image view's tag.
 */
package com.selrorix.galtenex.lib.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.im.model.DoctorInfoModel;
import com.selrorix.galtenex.manager.ImageLoaderManager;
import com.selrorix.galtenex.ui.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DoctorListChoiceAdapter extends RecyclerView.Adapter<DoctorListChoiceAdapter.DoctorListChoiceViewHolder> {

    private final LayoutInflater from;
    /**
     * Held by reference, not copied. A null list is tolerated by getItemCount and by the click
     * handler.
     */
    private final List<DoctorInfoModel> list;
    private final ImageLoaderManager imageLoaderManager;
    private OnDoctorSingleChoiceListener singleChoiceListener;
    private OnDoctorMultiChoiceListener multiChoiceListener;
    /**
     * <code>true</code>单选模式，<code>false</code>多选模式
     */
    private boolean singleChoice = true;
    /**
     * Changed only by multi-choice taps; single mode and setChoiceModel never clear it.
     */
    private final List<DoctorInfoModel> choiceList = new ArrayList<>();

    public DoctorListChoiceAdapter(Context context, List<DoctorInfoModel> list) {
        from = LayoutInflater.from(context);
        imageLoaderManager = ImageLoaderManager.getInstance(context);
        this.list = list;
    }

    public void setDoctorChoiceListener(OnDoctorSingleChoiceListener singleChoiceListener) {
        this.singleChoiceListener = singleChoiceListener;
    }

    public void setMultiChoiceListener(OnDoctorMultiChoiceListener multiChoiceListener) {
        this.multiChoiceListener = multiChoiceListener;
    }

    /**
     * @param singleChoice <code>true</code>单选模式，<code>false</code>多选模式
     */
    public void setChoiceModel(boolean singleChoice) {
        // Switching modes leaves existing checked flags and choiceList as they are.
        this.singleChoice = singleChoice;
    }

    @Override
    public DoctorListChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = from.inflate(R.layout.layout_doctor_choice, parent, false);
        return new DoctorListChoiceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(DoctorListChoiceViewHolder holder, int position) {
        DoctorInfoModel doctorInfoModel = list.get(position);
        // The click handler uses this index, stored at bind time, to find the doctor.
        holder.position = position;
        if (doctorInfoModel != null) {
            // With the checkbox not clickable, a tap falls through to the row's click listener, so
            // the box only mirrors the model's checked flag.
            holder.doctorChoiceCb.setClickable(false);
            holder.doctorChoiceCb.setChecked(doctorInfoModel.isChecked());

            // The tag holds the URL last requested for this recycled image view.
            String headUrlTag = (String) holder.doctorHeadImv.getTag();
            // When the tag already matches this doctor's URL, loadImageSync is called instead of
            // starting a new displayImage. Otherwise the tag is updated first.
            if (!TextUtils.isEmpty(headUrlTag) && headUrlTag.equals(doctorInfoModel.getDoctorHeadUrl())) {
                imageLoaderManager.loadImageSync(headUrlTag);
            } else {
                holder.doctorHeadImv.setTag(doctorInfoModel.getDoctorHeadUrl());
                imageLoaderManager.displayImage(holder.doctorHeadImv, doctorInfoModel.getDoctorHeadUrl());
            }
            // getPurchaseNum must be an integer type, or %d throws IllegalFormatConversionException.
            // A purchase count of 12 shows "12人就诊".
            holder.doctorFans.setText(String.format(Locale.getDefault(), "%d人就诊", doctorInfoModel.getPurchaseNum()));
            holder.doctorLevelTv.setText(doctorInfoModel.getDoctorLevel());
            holder.doctorNameTv.setText(doctorInfoModel.getDoctorName());
            holder.doctorGoodAt.setText(doctorInfoModel.getDoctorGoodAt());
            // Hospital and type are joined by two spaces, e.g. "X  Y".
            holder.doctorHospital.setText(String.format("%s  %s", doctorInfoModel.getDoctorHospital(), doctorInfoModel.getDoctorType()));
            // The price is in fen and shows in yuan, so 1999 shows "19.99元/次".
            holder.doctorPrice.setText(new DecimalFormat("0.##").format(doctorInfoModel.getDoctorPrice() / 100.0) + "元/次");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    public interface OnDoctorSingleChoiceListener {
        /**
         * 单选模式下
         *
         * @param position 当前医生的positio
         */
        void onChoiceChangeListener(int position);
    }

    public interface OnDoctorMultiChoiceListener {
        /**
         * 多选模式下
         *
         * @param position                    当前医生的positio
         * @param isBeforeAlreadyChecked      之前此条目选中状态
         * @param doctorInfoModelListSnapshot 当前已选中的医生列表
         */
        void onChoiceListener(int position, boolean isBeforeAlreadyChecked, List<DoctorInfoModel> doctorInfoModelListSnapshot);
    }

    /**
     * Non-static, so the click handler reads the adapter's list, mode, choiceList and listeners.
     */
    class DoctorListChoiceViewHolder extends RecyclerView.ViewHolder {
        private int position;
        @InjectView(R.id.doctor_head_imv)
        CircleImageView doctorHeadImv;
        @InjectView(R.id.doctor_name_tv)
        TextView doctorNameTv;
        @InjectView(R.id.doctor_level_tv)
        TextView doctorLevelTv;
        @InjectView(R.id.doctor_hospital)
        TextView doctorHospital;
        @InjectView(R.id.doctor_choice_cb)
        CheckBox doctorChoiceCb;
        @InjectView(R.id.doctor_experience)
        TextView doctorGoodAt;
        @InjectView(R.id.doctor_fans)
        TextView doctorFans;
        @InjectView(R.id.doctor_price)
        TextView doctorPrice;

        DoctorListChoiceViewHolder(View itemView) {
            super(itemView);
            // Runs the generated injector, which fills the @InjectView fields.
            ButterKnife.inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list != null) {
                        if (singleChoice) {
                            int size = list.size();
                            // Example: with doctor 2 checked, a tap on row 0 unchecks doctor 2 and
                            // checks doctor 0.
                            for (int i = 0; i < size; i++) {
                                if (i != position && list.get(i).isChecked()) {
                                    list.get(i).setChecked(false);
                                }
                            }
                            // Tapping an already checked doctor leaves it checked, and the
                            // listener still fires.
                            list.get(position).setChecked(true);
                            // A full refresh is used because rows other than the tapped one may
                            // have changed.
                            notifyDataSetChanged();
                            if (singleChoiceListener != null) {
                                singleChoiceListener.onChoiceChangeListener(position);
                            }
                        } else {// 多选模式

                            DoctorInfoModel doctorInfoModel = list.get(position);
                            boolean isBeforeAlreadyChecked = doctorInfoModel.isChecked();
                            if (isBeforeAlreadyChecked) {// 如果之前已经选择过，就是取消选择
                                // List.remove(Object) matches by equals, so it removes the first
                                // entry equal to this doctor.
                                choiceList.remove(doctorInfoModel);
                            } else {// 如果之前没有选择过，就是去选择
                                choiceList.add(doctorInfoModel);
                            }
                            doctorInfoModel.setChecked(!isBeforeAlreadyChecked);
                            // Only the tapped row changes in multi mode, so just that row is
                            // rebound.
                            notifyItemChanged(position);

                            if (multiChoiceListener != null) {
                                // The adapter's own choiceList is passed, not a copy, so later
                                // taps change what the listener received.
                                multiChoiceListener.onChoiceListener(position, isBeforeAlreadyChecked, choiceList);
                            }

                        }

                    }
                }
            });
        }
    }
}
