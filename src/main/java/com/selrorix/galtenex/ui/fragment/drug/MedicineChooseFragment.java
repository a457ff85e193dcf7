/*
 * Lets the user pick a drug from one medicine class, or, when opened with class id -1, type a name
 * that searches all drugs and can create a new one. setClassId stores the id in the arguments,
 * initData reads it back and builds the adapter, and initView wires the title, the optional
 * new-drug box and the list. Typing replaces the adapter's data through the text watcher. Picking
 * a list item, or confirming a name with no matches, writes the name into the listener's shared
 * remind model and moves to the add page. isShowInput tracks whether the forced soft keyboard is
 * still open.
 */
package com.selrorix.galtenex.ui.fragment.drug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.galtenex.R;
import com.selrorix.galtenex.lib.log.ILogger;
import com.selrorix.galtenex.lib.log.LoggerFactory;
import com.selrorix.galtenex.lib.statistics.StatisticsHelper;
import com.selrorix.galtenex.manager.DataAnalysisManager;
import com.selrorix.galtenex.model.MedicineNameModel;
import com.selrorix.galtenex.ui.adapter.drug.MedicineChooseAdapter;
import com.selrorix.galtenex.ui.view.toolbar.ToolbarLayout;

import java.util.List;

public class MedicineChooseFragment extends MedicineBaseFragment {
    private ILogger log = LoggerFactory.getLogger(getClass());
    /**
     * True only when the class id is -1; it decides whether the new-drug box is shown and wired up
     * at all.
     */
    private boolean isNewAddDrug;
    private MedicineChooseAdapter adapter;
    /**
     * Needed because toggleSoftInput flips the keyboard state rather than setting it, so the
     * fragment must remember whether a second toggle would close or open it.
     */
    private boolean isShowInput;

    // 传递用药名称类别id
    public void setClassId(int id) {
        // initData reads the id back under the same "ClassId" key, so this must be called before
        // initData runs; a fresh Bundle replaces any earlier arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("ClassId", id);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medicine_choose;
    }

    @Override
    protected void initData() {
        // 接收classId
        int classId = (Integer) getArguments().getSerializable("ClassId");
        // -1 is the value MedicineClassFragment passes from its add-new entry; any other id lists
        // the drugs of that class.
        isNewAddDrug = (classId == -1);
        // 获取该类别下所有药品
        List< MedicineNameModel > medicineNameModels = DataAnalysisManager.getInstance().getAllMedicineNameByClassId(classId);
        // Built once here; in new-drug mode the text watcher later swaps its data for search
        // results.
        adapter = new MedicineChooseAdapter(getAppContext(), medicineNameModels);
    }

    @Override
    protected void initView(View view) {
        initTitle(view);

        InputMethodManager inputMethodManager =
                (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        addNew(view, inputMethodManager);

        initDrugList(view, inputMethodManager);

    }

    private void addNew(View view, final InputMethodManager inputMethodManager) {
        View addNewDrug = view.findViewById(R.id.frame_medicine_add_new_drug);
        // Outside new-drug mode the box is hidden and none of its listeners or keyboard handling
        // is set up, so isShowInput stays false.
        if (!isNewAddDrug) {
            addNewDrug.setVisibility(View.GONE);
        } else {
            isShowInput = true;
            // 新建药品编辑框
            final EditText addNewMedicineEdit = (EditText) view.findViewById(R.id.edit_medicine_add_new_drug);
            addNewMedicineEdit.requestFocus();
            final ImageView clearTextImv = (ImageView) view.findViewById(R.id.imv_clear_all_text);
            clearTextImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addNewMedicineEdit.setText("");
                }
            });
            clearTextImv.setVisibility(View.GONE);
            // The first toggle opens the keyboard for the focused box; isShowInput was set just
            // above to record that.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            addNewMedicineEdit.addTextChangedListener(getTextWatcher(addNewMedicineEdit, clearTextImv));
            addNewMedicineEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String drugName = addNewMedicineEdit.getText().toString();
                        if (!TextUtils.isEmpty(drugName)) {
                            // hint恢复默认
                            addNewMedicineEdit.setHint(R.string.search_or_create_drug);
                            // 如果后面药品列表没有或者为空
                            if (adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
                                listener.getOldRemindModel().setMedicinaName(drugName);
                                listener.transferToMedicineAddFragment(listener.getOldRemindModel(), listener.getMedicineRecentlyList());
                            }
                            // 隐藏输入法
                            isShowInput = false;
                            // A second toggle closes the keyboard that was forced open when the
                            // box appeared.
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                        } else {
                            addNewMedicineEdit.setHint(R.string.input_drug);
                        }
                    }
                    // Returning true consumes every editor action, not only DONE.
                    return true;
                }
            });
        }
    }



    private void initDrugList(View view, final InputMethodManager inputMethodManager) {
        ListView medicineChooseListView = (ListView) view.findViewById(R.id.listview_medicine_choose);
        // adapter设置
        medicineChooseListView.setAdapter(adapter);
        medicineChooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                MedicineNameModel medicineNameModel = (MedicineNameModel) parent.getItemAtPosition(position);
                String drugName = medicineNameModel.getMedicineName();
                // Items whose name is empty are ignored, so the page stays put.
                if (!TextUtils.isEmpty(drugName)) {
                    // 如果此页签正显示输入法，则隐藏
                    if (isShowInput) {
                        // Toggling here closes the keyboard the new-drug box opened; without the
                        // check the toggle would open a hidden keyboard instead.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    }
                    // 跳转到药品添加
                    listener.getOldRemindModel().setMedicinaName(drugName);
                    listener.transferToMedicineAddFragment(listener.getOldRemindModel(), listener.getMedicineRecentlyList());
                }
            }
        });
    }

    @NonNull
    private TextWatcher getTextWatcher(final EditText addNewMedicineEdit, final ImageView clearTextImv) {
        return (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change queries with the whole current text, so typing "asp" runs three
                // searches for "a", "as" and "asp", each replacing the list.
                List<MedicineNameModel> haveFindList =
                        DataAnalysisManager.getInstance().getSomeMedicineByName(addNewMedicineEdit.getText().toString());
                adapter.setDatas(haveFindList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text; clearing it with the
                // button fires this again and hides it.
                if (!TextUtils.isEmpty(addNewMedicineEdit.getText().toString())) {
                    clearTextImv.setVisibility(View.VISIBLE);
                } else {
                    clearTextImv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initTitle(View view) {
        ToolbarLayout titleBar = (ToolbarLayout) view.findViewById(R.id.title_bar_medicine_choose);
        titleBar.setTitle(R.string.drug_name);
        titleBar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAppActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes to the class list through the listener instead of the default back behaviour.
        listener.transferToMedicineClassFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name so the statistics helper can time the
        // visit.
        StatisticsHelper.getInstance().onPageStart("MedicineChoosePage");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.getInstance().onPageEnd("MedicineChoosePage");
    }
}
