/*
 * Edits a single medication reminder. The reminder arrives through the arguments, and its name,
 * unit, dose and weekdays sit in a list header and footer, with the reminder times as the list
 * rows. Every edit writes straight into the shared model. Saving checks the fields and posts an
 * upload; the result comes back through MedicineAddHandler. For a drug name not yet in the recent
 * list, a second upload follows before the host's reminder list is updated. On back, the model is
 * compared with the host's copy and the user may discard changes, which restores fields from that
 * copy.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.lib.util.TimeUtils;
import com.selrorix.galtenex.lib.util.ToastUtils;
import com.selrorix.galtenex.lib.volley.AbstractVolleyHandler;
import com.selrorix.galtenex.lib.volley.VolleyFactory;
import com.selrorix.galtenex.lib.volley.handler.drug.UploadDrugRemindVolleyHandler;
import com.selrorix.galtenex.lib.volley.handler.drug.UploadMemberDrugsVolleyHandler;
import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.manager.MedicineRemindManager;
import com.selrorix.galtenex.model.MedicineRecentlyModel;
import com.selrorix.galtenex.model.MedicineRemindModel;
import com.selrorix.galtenex.ui.adapter.drug.MedicineTimeAddAdapter;
import com.selrorix.galtenex.ui.fragment.base.BaseFragment;
import com.selrorix.galtenex.ui.view.datapicker.MedicineWheelTools;
import com.selrorix.galtenex.ui.view.dialog.CommonAlertDialog;
import com.selrorix.galtenex.ui.view.dialog.CustomAlertDialog;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 功能：编辑用药提醒界面
 */
public class MedicineAddFragment extends MedicineBaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private ILogger log = LoggerFactory.getLogger(getClass());
	private ListView addTimeListView;
    //头部
    private RelativeLayout addNameLinear;
    private TextView addNameShow;
    private RelativeLayout addUnitLinear;
    private TextView addUnitShow;
    private RelativeLayout addWeightLinear;
    private TextView addWeightShow;
    private RelativeLayout addTimeRelat;
	//适配器
	private MedicineTimeAddAdapter timeAddAdapter;
    //底部
    private Button saveButton;
	/**
	 * Filled in initDoctorView in the same order as days, so index 0 is Sunday and index 6 is
	 * Saturday.
	 */
	private CheckBox[] daysCheckBox = null;
	/**
	 * The weekday number stored in the days string is index plus one: 1 is Sunday and 7 is
	 * Saturday.
	 */
	private int[] days = null;
	//变量
	private boolean ifAdd;
	/**
	 * Reused buffer that setDays refills with the checked days, for example "2,4", so every reader
	 * calls setDays first.
	 */
	private StringBuilder sb;
	/**
	 * The reminder being edited; all dialogs write into it at once, and onDestroyView hands it
	 * back to the host.
	 */
	private MedicineRemindModel oldRemindModel;
	/**
	 * True while a reminder upload is pending, so repeated save taps only toast; cleared on
	 * failure and in onDestroyView.
	 */
	private boolean haveUpload = false;
	/**
	 * Set when a time is added or changed to a new value; together with listener.getModify() it
	 * decides whether save uploads.
	 */
	private boolean isTimeModify = false;
	/**
	 * Id returned by the reminder upload, given to a newly created reminder in uploadSuccess.
	 */
	private int drugRemindIdFromServer = 0;
	/**
	 * Its pending messages are removed in onDestroy, so no upload result reaches a destroyed
	 * fragment.
	 */
	private MedicineAddHandler handler = new MedicineAddHandler(this);

	/**
	 * Stores the model under "remindModel", the key initData reads back, so call this before the
	 * fragment is shown.
	 */
	public void setRemindModel(MedicineRemindModel remindModel){
		Bundle bundle = new Bundle();
		bundle.putSerializable("remindModel",remindModel);
		setArguments(bundle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_medicine_add;
	}

	@Override
	protected void initData() {
		setProgressCancelable(true);
		setProgressCanceledOnTouchOutside(false);

		sb = new StringBuilder();
		days = new int[]{R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday,
				R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday,
				R.id.cb_staturday};
		daysCheckBox = new CheckBox[days.length];
		oldRemindModel = (MedicineRemindModel) getArguments().getSerializable("remindModel");
		// With no model passed, an empty one with an empty time list is used, so the adapter and
		// addTime get a non-null list.
		if(oldRemindModel ==null ){ //防闪退
			oldRemindModel = new MedicineRemindModel();
			List<String> timeList = new ArrayList<>();
			oldRemindModel.setTime(timeList);
		}
		// The adapter is given the model's own time list; addTime and the time dialog change that
		// list and then call notifyDataSetChanged.
		timeAddAdapter = new MedicineTimeAddAdapter(getAppContext(),
				oldRemindModel.getTime());
	}

	//设置服药日期、药品名称、单位、分量
	private void setDataToView() {
		String medicinaName = oldRemindModel.getMedicinaName();
		if(!TextUtils.isEmpty(medicinaName)) {
			addNameShow.setText(medicinaName);
		}else{
			addNameShow.setText(R.string.click_to_add_drug);
		}
		addUnitShow.setText(oldRemindModel.getUnits());
		// A weight of 0 means none has been chosen yet, shown as empty text.
		if(oldRemindModel.getWeight()!=0) {
			addWeightShow.setText(String.valueOf(oldRemindModel.getWeight()));
		}else{
			addWeightShow.setText(null);
		}
		MedicineRemindManager remindManager = new MedicineRemindManager();
		// A days string of "1,3" checks Sunday and Tuesday; numbers outside 1 to 7 are ignored.
		int[] daysSplit = remindManager.stringToIntWithComma(oldRemindModel.getDays());
		if(daysSplit!=null) {
			for (int day : daysSplit) {
				if (day <= 7 && day >= 1) {
					daysCheckBox[day - 1].setChecked(true);
				}
			}
		}
	}

	//点击事件
	private void onClickEvent() {
		saveButton.setOnClickListener(this);
		addNameLinear.setOnClickListener(this);
		addUnitLinear.setOnClickListener(this);
		addWeightLinear.setOnClickListener(this);
		addTimeRelat.setOnClickListener(this);
		addTimeListView.setOnItemClickListener(this);
	}

    @Override
    protected void initView(View view) {
		// initDoctorView must run first because setDataToView and onClickEvent use the views it
		// looks up.
		initTitle(view);
		initDoctorView(view);
		setDataToView();
		onClickEvent();
    }

    @Override
	public void onResume() {
		super.onResume();
		StatisticsHelper.getInstance().onPageStart("MedicineAddPage");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsHelper.getInstance().onPageEnd("MedicineAddPage");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saves the weekday choice into the model (only when at least one day is checked) and
		// passes the model to the host, so the edits survive while another fragment is shown.
		setDays();
		if( !TextUtils.isEmpty(sb.toString()) )
			oldRemindModel.setDays(sb.toString());
		listener.setOldRemindModel(oldRemindModel);
		haveUpload = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any upload result still queued, so no callback touches the destroyed view.
		handler.removeCallbacksAndMessages(null);
	}

	private void initDoctorView(View view) {
		addTimeListView = (ListView) view.findViewById(R.id.listview_medicine_add_time_viewgroup);
		// Header and footer are inflated separately and added to the ListView so they scroll with
		// the time rows; this shifts row positions by one in onItemClick.
		View viewHead = View.inflate(getAppContext(), R.layout.fragment_medicine_add_head, null);
		View viewFooter = View.inflate(getAppContext(), R.layout.fragment_medicine_add_footer, null);

		addNameLinear = (RelativeLayout) viewHead.findViewById(R.id.ll_medicine_add_name);
		addNameShow = (TextView) viewHead.findViewById(R.id.tv_medicine_add_name);
		addUnitLinear = (RelativeLayout) viewHead.findViewById(R.id.ll_medicine_add_unit);
		addUnitShow = (TextView) viewHead.findViewById(R.id.tv_medicine_add_unit);
		addWeightLinear = (RelativeLayout) viewHead.findViewById(R.id.ll_medicine_add_weight);
		addWeightShow = (TextView) viewHead.findViewById(R.id.tv_medicine_add_weight);
		addTimeRelat = (RelativeLayout) viewHead.findViewById(R.id.ll_medicine_add_time);
		saveButton = (Button) viewFooter.findViewById(R.id.btn_medicine_add_save);

		//CheckBox初始化
		int size = days.length;
		for (int i = 0; i < size; i++) {
			daysCheckBox[i] = (CheckBox) viewFooter.findViewById(days[i]);
			daysCheckBox[i].setOnCheckedChangeListener(this);
		}

		// Header and footer are added before setAdapter, which older Android versions require.
		addTimeListView.addHeaderView(viewHead);
		addTimeListView.addFooterView(viewFooter);
		addTimeListView.setAdapter(timeAddAdapter);
	}

	private void initTitle(View view) {
		ToolbarLayout toolbarLayout = (ToolbarLayout) view.findViewById(R.id.title_bar_medicine_add);
		toolbarLayout.setTitle(R.string.use_drug_remind);
		toolbarLayout.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAppActivity().onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_medicine_add_save:
				save();
				break;
			case R.id.ll_medicine_add_name:
				listener.transferToMedicineClassFragment();
				break;
			case R.id.ll_medicine_add_unit:
				showAddUnitsDialog();
				break;
			case R.id.ll_medicine_add_weight:
				showAddWeightDialog();
				break;
			case R.id.ll_medicine_add_time:
				addTime();
				break;
		}
	}

	private void save(){
		setDays();
		String days = sb.toString();
		String medicinaName = oldRemindModel.getMedicinaName();

		// Checks run in the order days, times, name, units, weight; the first failing check shows
		// its toast and nothing is saved.
		if (TextUtils.isEmpty(days)) {
			ToastUtils.doToastLong(R.string.choose_drug_days);
		} else if (oldRemindModel.getTime() == null || oldRemindModel.getTime().isEmpty()) {
			ToastUtils.doToastLong(R.string.choose_drug_time);
		} else if (TextUtils.isEmpty(medicinaName)) {
			ToastUtils.doToastLong(R.string.choose_drug_name);
		} else if (TextUtils.isEmpty(oldRemindModel.getUnits())) {
			ToastUtils.doToastLong(R.string.choose_drug_units);
		} else if(oldRemindModel.getWeight()==0){
			ToastUtils.doToastLong(R.string.choose_drug_weight);
		}else {
			oldRemindModel.setDays(days);
			oldRemindModel.setEnable(1);
			// Uploads only when a time changed here or the host reports a change; otherwise it
			// returns to the reminder list without a request.
			if (isTimeModify || listener.getModify()) {
				if (!haveUpload) {
					// Runs before the request so that ifAdd is ready when uploadDrugSuccess
					// decides whether to upload the drug name as well.
					checkSameName(medicinaName);
					showProgressDialog();
					VolleyFactory.getInstance(getAppContext()).postRequest(
							new UploadDrugRemindVolleyHandler(getAppContext(), handler, oldRemindModel));
					haveUpload = true;
					// Editing is locked while the request is pending; timeOutConnect unlocks it,
					// and on success the screen is left.
					setViewEnable(false);
				} else {
					ToastUtils.doToast(R.string.going_to_upload);
				}
			} else {
				listener.transferToMedicineRemindFragment();
			}
		}
	}

	private void addTime() {
		List<String> timeList = oldRemindModel.getTime();
		if(timeList!=null) {
			// Allows at most six times. The new entry uses the current time, and the list is
			// sorted as strings.
			if (timeList.size() < 6) {
				String missionTime = TimeUtils.getMissionTime(Calendar.getInstance().getTimeInMillis());
				timeList.add(missionTime);
				Collections.sort(timeList);
				timeAddAdapter.notifyDataSetChanged();
				isTimeModify = true;
			} else {
				ToastUtils.doToast(R.string.most_six_time);
			}
		}
	}

	private void setViewEnable(boolean enable) {
		addNameLinear.setEnabled(enable);
		addUnitLinear.setEnabled(enable);
		// Time rows are made unclickable by removing their listener, since they are list items
		// rather than views disabled here.
		if (!enable)
			addTimeListView.setOnItemClickListener(null);
		else
			addTimeListView.setOnItemClickListener(this);
		addWeightLinear.setEnabled(enable);
		addTimeRelat.setEnabled(enable);
	}

	/**
	 * Sets ifAdd when the name is not in the recent list and then appends a placeholder with ids
	 * of -1. For example, with a recent list of [A, B] and the name C, the list becomes [A, B,
	 * C(-1)]; uploadMemberDrugsSuccess later fills the placeholder in, or timeOutConnect removes
	 * it.
	 */
	private void checkSameName(String medicinaName) {
		List<MedicineRecentlyModel> recentlyMedicine = listener.getMedicineRecentlyList();
		ifAdd = true;
		for(MedicineRecentlyModel recentlyModel : recentlyMedicine) {
			if (medicinaName.equals(recentlyModel.getDrugName())) {
				ifAdd = false;
				break;
			}
		}
		if (ifAdd){
			recentlyMedicine.add(new MedicineRecentlyModel(-1, medicinaName, -1));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		List<String> timesList = oldRemindModel.getTime();
		// Position 0 is the header, so row n is time index n-1; the footer position gives an index
		// equal to the size and is rejected.
		int timeIndex = position - 1;
		if (timeIndex >= 0 && timesList !=null && timeIndex < timesList.size()) {
			if (!TextUtils.isEmpty(timesList.get(timeIndex)))
				showTimesDialog(timesList, timeIndex);
			else
				ToastUtils.doToast(R.string.time_error);
		}
	}

	private void showTimesDialog(final List<String> timesList, final int position) {
		final String time = timesList.get(position);
		final MedicineWheelTools wheelTools = new MedicineWheelTools(getAppActivity());
		String[] split = time.split(":");
		// Only a time with exactly two parts around ":" opens the wheel, preset to those hour and
		// minute values.
		if (2 == split.length) {
			wheelTools.setTime(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
			CustomAlertDialog timeDialog = wheelTools.initMedicineTimeWheel(getAppContext());
			timeDialog.setSingleTextButton(getString(R.string.have_done), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String wheelToolsTime = wheelTools.getTime();
					// A change is flagged only when the chosen time differs from the original; the
					// list is then re-sorted, so the edited entry may move.
					if (!wheelToolsTime.equals(time))
						isTimeModify = true;
					timesList.set(position, wheelToolsTime);
					Collections.sort(timesList);
					timeAddAdapter.notifyDataSetChanged();
				}
			}).show();
		}
	}

	private void showAddWeightDialog() {
		final MedicineWheelTools wheelTools = new MedicineWheelTools(getAppActivity());
		// The chosen weight goes into the model at once; discarding on back restores it from the
		// host's copy.
		wheelTools.initMedicineWeightWheel(1, 50, getAppContext())
				.setSingleTextButton(getString(R.string.have_done), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int weight = wheelTools.getWeight();
						oldRemindModel.setWeight(weight);
						addWeightShow.setText(String.valueOf(weight));
					}
				}).show();
	}

	private void showAddUnitsDialog() {
		final ArrayList<String> unitsList = DataAnalysisManager.getInstance().getAllDrugUnits();
		// With no units available, a toast appears instead of the picker.
		if (!unitsList.isEmpty()) {
			final MedicineWheelTools wheelTools = new MedicineWheelTools(getAppActivity());
			wheelTools.initMedicineUnitWheel(getAppContext(), unitsList).setSingleTextButton(getString(R.string.have_done), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String unit = wheelTools.getUnit(unitsList);
					oldRemindModel.setUnits(unit);
					addUnitShow.setText(unit);
				}
			}).show();
		} else {
			ToastUtils.doToastLong(R.string.cant_find_units);
		}
	}

	/**
	 * Example: with Monday and Wednesday checked, indices 1 and 3 give "2,4,", and at the last
	 * index the trailing comma is removed, leaving "2,4". With nothing checked the result is an
	 * empty string.
	 */
	private void setDays() {
		sb.setLength(0);
		int size = daysCheckBox.length;
		for (int i = 0; i < size; i++) {
			if (daysCheckBox[i].isChecked()) {
				sb.append(String.format("%d,", (i + 1)));
			}
			if (i == size - 1 && sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Checked days show white text and unchecked days show black.
		if (isChecked) {
			compoundButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.white));
		} else {
			compoundButton.setTextColor(ContextCompat.getColor(getAppContext(), R.color.black));
		}
	}

	@Override
	public void onBackPressed() {
		// isDaysModify calls setDays, so it also brings sb up to date.
		if ( isDaysModify() || isTimeModify || listener.getModify()){
			showCancelDialog();
		}else {
			listener.transferToMedicineRemindFragment();
		}
	}

	private boolean isDaysModify(){
		setDays();
		// This is an exact string comparison with the host's saved copy of the days.
		return !sb.toString().equals(listener.getOldRemindModel().getDays());
	}

	private void showCancelDialog() {
		final CommonAlertDialog dialog = new CommonAlertDialog(getAppActivity()).builder();
		dialog.setTitle(R.string.give_up_opperation)
			  .setMsg(getString(R.string.do_you_give_up_this_opperation))
			  .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
				  @Override
				  public void onClick(View view) {
					  dialog.dismiss();
				  }
			  }).setPositiveButton(getString(R.string.confirm), new View.OnClickListener(){
				  @Override
					public void onClick(View v) {
						dialog.dismiss();
						// Confirming copies each field back from the host's copy, because the
						// edits were written into this fragment's model object; the local variable
						// hides the field, hence the qualified access.
						MedicineRemindModel oldRemindModel = listener.getOldRemindModel();
						if(oldRemindModel!=null) {
							MedicineAddFragment.this.oldRemindModel.setMedicinaName(oldRemindModel.getMedicinaName());
							MedicineAddFragment.this.oldRemindModel.setDays(oldRemindModel.getDays());
							MedicineAddFragment.this.oldRemindModel.setEnable(oldRemindModel.getEnable());
							MedicineAddFragment.this.oldRemindModel.setId(oldRemindModel.getId());
							MedicineAddFragment.this.oldRemindModel.setTime(oldRemindModel.getTime());
							MedicineAddFragment.this.oldRemindModel.setUnits(oldRemindModel.getUnits());
							MedicineAddFragment.this.oldRemindModel.setWeight(oldRemindModel.getWeight());
						}
						listener.transferToMedicineRemindFragment();
					}
				}).show();
	}

	private void timeOutConnect() {
		dismissProgressDialog();
		haveUpload = false;
		// Clearing ifAdd afterwards means the next save runs checkSameName again and decides
		// afresh.
		if (ifAdd) {
			// Drops the placeholder so the next save adds it again and uploads the drug name.
			List<MedicineRecentlyModel> recentlyList = listener.getMedicineRecentlyList();
			// The last entry is removed only while its drug id is still -1, that is, the
			// placeholder from checkSameName that no success has filled in.
			if (!recentlyList.isEmpty() && recentlyList.get(recentlyList.size() - 1).getDrugId() == -1) {
				recentlyList.remove(recentlyList.size() - 1);
			}
			ifAdd = false;
		}
		setViewEnable(true);
		ToastUtils.doToast(R.string.connect_timeout);
	}

	private void uploadMemberDrugsSuccess(Message msg) {
		// The server result is copied into the last recent entry, which is expected to be the
		// placeholder from checkSameName; with no result it just finishes.
		Serializable serializable = msg.getData().getSerializable("upload_member_drug_result");
		if (null != serializable) {
			MedicineRecentlyModel resultModel = (MedicineRecentlyModel) serializable;
			List<MedicineRecentlyModel> recentlyList = listener.getMedicineRecentlyList();
			MedicineRecentlyModel localModel = recentlyList.get(recentlyList.size() - 1);
			localModel.setMemberId(resultModel.getMemberId());
			localModel.setDrugName(resultModel.getDrugName());
			localModel.setDrugId(resultModel.getDrugId());
		}
		uploadSuccess();
	}

	private void uploadDrugSuccess(Message msg) {
		StatisticsHelper.getInstance().onEvent(getAppContext(),"medicineadd_save_success");
		// The reminder success message carries the new reminder id in msg.obj.
		drugRemindIdFromServer = (Integer) msg.obj;
		// For a new drug name a second request follows, and uploadSuccess runs only when that
		// request's success message arrives.
		if (ifAdd) {
			VolleyFactory.getInstance(getAppContext()).postRequest(
					new UploadMemberDrugsVolleyHandler(getAppContext(), handler, listener.getOldRemindModel().getMedicinaName()));
		} else {
			uploadSuccess();
		}
	}

	private void uploadSuccess() {
		dismissProgressDialog();
		// Position -1 marks a new reminder, inserted at the front with the server id; any other
		// position replaces the entry there.
		if (listener.getMedicineRemidnListPosition() == -1) {
			ToastUtils.doToast(R.string.drug_remind_create_success);
			oldRemindModel.setId(drugRemindIdFromServer);
			listener.getMedicineRemindList().add(0,oldRemindModel);
		} else {  //用药提醒修改
			ToastUtils.doToast(R.string.drug_remind_modify_success);
			listener.getMedicineRemindList().set(listener.getMedicineRemidnListPosition(),oldRemindModel);
		}
		listener.transferToMedicineRemindFragment();
	}

	/**
	 * Static handler that holds the fragment weakly, so a pending network result does not keep it
	 * alive; results arriving after it is collected are dropped.
	 */
	private static class MedicineAddHandler extends Handler {

		private final WeakReference<BaseFragment> fragment;

		public MedicineAddHandler(BaseFragment fragment) {
			this.fragment = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UploadDrugRemindVolleyHandler.UPLOAD_DRUG_REMIND_SUCCESS:
					if (!isNull())
						((MedicineAddFragment) fragment.get()).uploadDrugSuccess(msg);
					break;
				case UploadMemberDrugsVolleyHandler.UPLOAD_MEMBER_DRUGS_SUCCESS:
					if (!isNull())
						((MedicineAddFragment) fragment.get()).uploadMemberDrugsSuccess(msg);
					break;
				case UploadDrugRemindVolleyHandler.UPLOAD_DRUG_REMIND_FAILURE:
				case UploadMemberDrugsVolleyHandler.UPLOAD_MEMBER_DRUGS_FAILED:
				// All three failure kinds share timeOutConnect, so each shows the connection
				// timeout toast and undoes the pending state.
				case AbstractVolleyHandler.CONNECTION_TIMEOUT:
					if (!isNull())
						((MedicineAddFragment) fragment.get()).timeOutConnect();
					break;
			}
		}

		private boolean isNull() {
			return fragment.get() == null;
		}
	}
}
