/*
 * Lets the user pick a begin date and an end date in picker dialogs, and opens the report list
 * with that range once it passes the checks. The date fields accept no typing. A click, routed
 * through the view binder, or any focus gain after the first opens a DatePickerDialog. The dialog
 * starts from the field's current text and writes the picked date back, or clears the field.
 * onClickQuery parses both fields, rejects a missing or reversed range or one longer than three
 * months, and otherwise passes the range as epoch seconds in a Bundle. focusedCounter is shared by
 * the focus listener and onTabReselect.
 */
package com.evmero.pathology.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.evmero.log.LogManager;
import com.evmero.pathology.AppContext;
import com.evmero.pathology.R;
import com.evmero.pathology.bean.SimpleBackPage;
import com.evmero.pathology.ui.base.BaseFragment;
import com.evmero.pathology.ui.interf.OnTabReselectListener;
import com.evmero.pathology.uitls.UIHelper;
import com.evmero.utils.DateUtils;
import com.evmero.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 通过患者时间病理检索
 */
public class ReportQueryWithTimeFragment extends BaseFragment implements OnTabReselectListener {

    /**
     * Longest allowed span from begin to end, in calendar months, checked by onClickQuery.
     */
    private static final int MAX_QUERY_TERM_WITH_MONTH = 3;
    @Bind(R.id.medical_report_query_begin_time)
    EditText mBeginTime;
    @Bind(R.id.medical_report_query_end_time)
    EditText mEndTime;

    /**
     * Counts focus gains on either date field since creation or the last onTabReselect; one
     * counter serves both fields, so the first gain on either one uses up the skip.
     */
    private int focusedCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initData();
    }

    @Override
    public void initData() {
        getActivity().getIntent().getBundleExtra(
                "BUNDLE_KEY_ARGS");
    }

    @Override
    public void initView(View view) {
        // With no key listener the keyboard cannot edit the fields, so their text changes only
        // through the picker's set or clear buttons.
        mBeginTime.setKeyListener(null);
        mEndTime.setKeyListener(null);

        mBeginTime.setOnFocusChangeListener(onFocusChangeListener);
        mEndTime.setOnFocusChangeListener(onFocusChangeListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_report_query_with_time,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            LogManager.d(view.toString() + ", focused=" + hasFocus
                    + ", focusedCounter=" + focusedCounter);
            if(hasFocus == true) {
                // the first focus gain does not open the picker
                int focus = focusedCounter++;
                // focus holds the count before the increment: the first gain reads 0 and is
                // skipped, and the second reads 1 and opens the picker.
                if(focus > 0) {
                    onClickTime(view);
                }
            }
        }
    };

    @OnClick({R.id.medical_report_query_begin_time,
            R.id.medical_report_query_end_time})
    public void onClickTime(final View v) {
        final TextView currentView = (TextView) v;
        Calendar calendar = Calendar.getInstance();

        String dateStr = currentView.getText().toString();
        // An empty field seeds the picker with today; otherwise the shown text is parsed back into
        // a date and used as the picker's start.
        if(StringUtils.isNotEmpty(dateStr)) {
            Date date = DateUtils.parseDate(dateStr);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the value
        // passes through unchanged.
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Date picker
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar setCalendar = Calendar.getInstance();
                // The picker returns a zero-based month, which Calendar.set expects, so no
                // adjustment is needed before formatting.
                setCalendar.set(year, monthOfYear, dayOfMonth);
                currentView.setText(DateUtils.formatDate(setCalendar.getTime()));
            }
        }, year, monthOfYear, dayOfMonth);
        // The neutral button gives the user a way to empty the field instead of choosing a date.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "清空",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        currentView.setText("");
                    }
                });
        dialog.show();
    }

    @OnClick({R.id.medical_report_query})
    public void onClickQuery(View v) {
        String queryBeginDateStr = mBeginTime.getText().toString();
        String queryEndDateStr = mEndTime.getText().toString();
        Date beginDate = DateUtils.parseDate(queryBeginDateStr);
        Date endDate = DateUtils.parseDate(queryEndDateStr);
        // A null from parseDate for either field stops the query with a toast before any
        // comparison is made.
        if(beginDate == null || endDate == null) {
            AppContext.showToast("请设置正确的查询日期！");
        } else if(beginDate.after(endDate) == true) {
            AppContext.showToast("开始日期不能大于截至日期！");
        } else {
            Calendar tmpCalendar = Calendar.getInstance();
            tmpCalendar.setTime(endDate);
            // 查询时间段最长为MAX_QUERY_TERM_WITH_MONTH个月
            tmpCalendar.add(Calendar.MONTH,
                    -(MAX_QUERY_TERM_WITH_MONTH));
            // The bound is the end date moved back three months. With an end on day 15 of some
            // month, the bound is day 15 three months earlier. A begin one day before that is
            // rejected; a begin exactly on it passes, because before is strict.
            if(beginDate.before(tmpCalendar.getTime())) {
                AppContext.showToast("最多只能查询" + MAX_QUERY_TERM_WITH_MONTH
                        + "个月的记录");
            } else {
                // The end is pushed to 23:59:59 so that records from the whole end day fall inside
                // the range; the begin keeps whatever time parseDate produced.
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY_CATALOG", 1);
                // Both bounds are sent as decimal strings of whole seconds since the epoch;
                // dividing by 1000 drops the milliseconds.
                bundle.putString("beginTime", String.valueOf(beginDate.getTime()/1000));
                bundle.putString("endTime", String.valueOf(endCalendar.getTimeInMillis()/1000));
                UIHelper.showSimpleBack(getActivity(), SimpleBackPage.REPORT_LIST, bundle);
            }
        }
    }

    @Override
    public void onTabReselect() {
        // Resetting the counter means the next focus gain after the tab is reselected is ignored
        // again, as it was on first show.
        focusedCounter = 0;
    }
}
