/*
 * Shows one month as a grid and returns the tapped date to the caller with RESULT_OK. month always
 * holds day 1 of the displayed month, and the arrow buttons shift it by one month. showMonth then
 * rebuilds cells: seven weekday headers first, then blanks up to firstDay, then one entry per day.
 * onItemClick turns a grid position back into a date using firstDay.
 */
package com.dormerex.calendar.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dormerex.calendar.util.NumberHelper;
import com.dormerex.konggang.BaseActivity2;
import com.dormerex.konggang.R;
import com.dormerex.konggang.view.AimActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 日历选择日期，返回 month、day、week（1=周日…7=周六）和 data（yyyy-MM-dd）
 */
public class CalendarView extends BaseActivity2 implements AdapterView.OnItemClickListener {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	@BindView(id = R.id.calendar_abActionBar)
	private AimActionBar abActionBar;
	@BindView(id = R.id.btn_left, click = true)
	private Button prevBn;
	@BindView(id = R.id.btn_right, click = true)
	private Button nextBn;
	@BindView(id = R.id.day_message)
	private TextView monthTv;
	@BindView(id = R.id.gridview)
	private GridView dayGv;
	private Calendar month;
	private List<String> cells = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private int firstDay; // 1号所在格子

	@Override
	public void setRootView() {
		setContentView(R.layout.calendar_main);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		abActionBar.setTitleText("选择日期");
		month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cells);
		dayGv.setAdapter(adapter);
		dayGv.setOnItemClickListener(this);
		showMonth();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Any click other than btn_left moves forward, since the two arrow buttons are the only
		// views bound with click.
		month.add(Calendar.MONTH, v.getId() == R.id.btn_left ? -1 : 1);
		showMonth();
	}

	private void showMonth() {
		monthTv.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		cells.clear();
		for (String w : WEEK) {
			cells.add(w);
		}
		// DAY_OF_WEEK is 1 for Sunday, so a month starting on Sunday gives 7 and the 1st sits
		// right after the headers. A month starting on Wednesday (4) gives 10, with blanks at
		// positions 7 to 9.
		firstDay = WEEK.length + month.get(Calendar.DAY_OF_WEEK) - 1;
		while (cells.size() < firstDay) {
			cells.add("");
		}
		for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			cells.add(String.valueOf(d));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below firstDay are header or blank cells and return nothing.
		if (position < firstDay) {
			return;
		}
		Calendar c = (Calendar) month.clone();
		// Example: with firstDay 10, position 14 maps to day 5. Cloning keeps month on day 1 for
		// later paging.
		c.set(Calendar.DAY_OF_MONTH, position - firstDay + 1);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		Intent intent = new Intent();
		intent.putExtra("month", String.valueOf(m));
		intent.putExtra("day", String.valueOf(d));
		intent.putExtra("week", String.valueOf(c.get(Calendar.DAY_OF_WEEK)));
		intent.putExtra("data", c.get(Calendar.YEAR) + "-" + NumberHelper.LeftPad_Two_Zero(m) + "-"
				+ NumberHelper.LeftPad_Two_Zero(d));
		setResult(RESULT_OK, intent);
		finish();
	}
}
