/*
 * A form for adding one oximetry log entry by hand: the time comes from a five-wheel picker
 * dialog, SpO2 and pulse are required, and PI is optional. createView opens the OxygenDao store,
 * onPause closes it, and onResume reopens it and sets the title bar, which shows the OK button
 * once any field has text. onClick routes every click. ed_time builds the picker, choice_title_ok
 * writes the picked time into timeText and then dismisses the dialog, and linear_go validates the
 * form, builds an OxLog, inserts it and pops the back stack.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig;
import app.dao.OxygenDao;
import app.util2.DateUtils;
import app.util2.Logger;
import app.util2.NumberUtils;
import app.util2.WheelChoiceDialog;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.OxLog;
import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogAddFragment extends BaseFormFragment {

	private static final String TAG = "K";

	@ViewInject(R.id.ed_time)
	TextView timeText;

	@ViewInject(R.id.ed_spo2)
	private EditText spo2Edit;

	@ViewInject(R.id.ed_pulse)
	private EditText pulseEdit;

	@ViewInject(R.id.ed_pi)
	private EditText piEdit;
	
	/**
	 * Built anew on each showTimePicker call; the choice_title_ok and choice_title_cancel cases in
	 * onClick dismiss it, so they rely on the picker having been shown first.
	 */
	private WheelChoiceDialog timeDialog;

	/**
	 * Filled by showTimePicker and read by the choice_title_ok case to build the time text.
	 */
	WheelView monthWheel;
	WheelView dayWheel;
	WheelView yearWheel;
	WheelView hourWheel;
	WheelView minuteWheel;

	private ImageView cancelView;
	private ImageView okView;
	
	
	/**
	 * onClick inserts through this store, so a save needs it open, which holds between onResume
	 * and onPause.
	 */
	private OxygenDao logStore;

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
	}
	
	private void showTimePicker(){
		Date currentDate = new Date();

		timeDialog = new WheelChoiceDialog(context, R.style.choiceDialog, 5);
		timeDialog.getWindow().setGravity(Gravity.BOTTOM);
		timeDialog.show();
		timeDialog.setCanceledOnTouchOutside(false);
		
		okView = timeDialog.findViewById(R.id.choice_title_ok);
		cancelView = timeDialog.findViewById(R.id.choice_title_cancel);
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
		monthWheel = timeDialog.findViewById(R.id.wheel);
		dayWheel = timeDialog.findViewById(R.id.wheel2);
		yearWheel = timeDialog.findViewById(R.id.wheel3);
		hourWheel = timeDialog.findViewById(R.id.wheel4);
		minuteWheel = timeDialog.findViewById(R.id.wheel5);
		
		// Formatting and then splitting on "-" yields five numeric fields in year, month, day,
		// hour, minute order; for example month 7 and day 15 parse to 7 and 15.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String s = sdf.format(new Date());
		String arr[] = s.split("-");
		int currentYear = Integer.parseInt(arr[0]);
		int currentMonth = Integer.parseInt(arr[1]);
		int currentDay = Integer.parseInt(arr[2]);
		int currentHour = Integer.parseInt(arr[3]);
		int currentMinute = Integer.parseInt(arr[4]);

		// Each adapter runs from a fixed minimum up to the current value, so at build time no
		// wheel offers a value later than now; the year wheel starts at 0.
		yearWheel.setAdapter(new NumericWheelAdapter(0, currentYear));
		monthWheel.setAdapter(new NumericWheelAdapter(1, currentMonth));
		dayWheel.setAdapter(new NumericWheelAdapter(1, currentDay));// 日期
		hourWheel.setAdapter(new NumericWheelAdapter(0, currentHour));
		minuteWheel.setAdapter(new NumericWheelAdapter(0, currentMinute));

		monthWheel.setLabel("-");
		dayWheel.setLabel("-");
		hourWheel.setLabel("h");
		minuteWheel.setLabel("m");

		// Items are indexes, so each index is the value minus the adapter minimum: the year index
		// equals the year, the zero-based getMonth matches a month wheel starting at 1, and the
		// day index is the date minus 1.
		yearWheel.setCurrentItem(currentDate.getYear() + 1900);
		monthWheel.setCurrentItem(currentDate.getMonth());
		dayWheel.setCurrentItem(currentDate.getDate() - 1);
		hourWheel.setCurrentItem(currentDate.getHours());
		minuteWheel.setCurrentItem(currentDate.getMinutes());

		
		// One listener instance gets the same current bounds and is shared by all five wheels; the
		// year listener below is attached only to the month and year wheels.
		DateTimeLimitListener limitListener = new DateTimeLimitListener(this,
				currentYear, currentMonth, currentDay, currentHour,
				currentMinute);
		
		monthWheel.addListener(limitListener);
		dayWheel.addListener(limitListener);
		yearWheel.addListener(limitListener);
		hourWheel.addListener(limitListener);
		minuteWheel.addListener(limitListener);
		YearScrollListener yearScrollListener = new YearScrollListener(this,
				currentYear, currentMonth);
		monthWheel.addListener(yearScrollListener);
		yearWheel.addListener(yearScrollListener);
	}
	
	/**
	 * 验证输入
	 * @throws ParseException 
	 */
	private boolean validateInput() throws ParseException {
		if (TextUtils.isEmpty(timeText.getText())
				|| TextUtils.isEmpty(pulseEdit.getText())
				|| TextUtils.isEmpty(spo2Edit.getText())
				) {
			((HomeActivity) context).showToast(context.getString(R.string.spo2_or_pulse_can_t_empty));
			return false;
		}
		
		// Integer.parseInt throws on non-integer text; onClick's catch then only prints the trace,
		// so nothing is saved and no toast appears.
		int spo2 = Integer.parseInt(spo2Edit.getText().toString().trim());
		int pulse = Integer.parseInt(pulseEdit.getText().toString().trim());
		if(!TextUtils.isEmpty(piEdit.getText().toString().trim()))
		{
			//PI check
			double pi = NumberUtils.parseNumber(piEdit.getText().toString().trim());
			// The range is checked before the format, so "25" fails on range while "2.55" passes
			// the range and then fails the pattern, which allows at most one decimal digit.
			if(pi<0.1 || pi>20)
			{
				((HomeActivity) context).showToast(context.getString(R.string.input_pi_error));
				return false;
			}
			
			
				Pattern pattern = Pattern
						.compile("\\d+(\\.\\d)?");
				Matcher matcher = pattern.matcher(piEdit
						.getText().toString().trim());
				if (!matcher.matches()) {
					((HomeActivity) context).showToast(context.getString(R.string.pi_form_error));
				return false;
			}
			
			
		}
		// Both in range returns true. Otherwise an SpO2 out of range wins the toast: SpO2 60 with
		// pulse 20 shows only the SpO2 error, while SpO2 95 with pulse 20 shows the pulse error.
		if (spo2 < 70 || spo2 > 100 || pulse < 30 || pulse > 250){
			if (spo2 >= 70 && spo2 <= 100){
				if (pulse < 30 || pulse > 250){
					((HomeActivity) context).showToast(context.getString(R.string.input_pulse_error));
					return false;
				}
			}else{
				((HomeActivity) context).showToast(context.getString(R.string.input_spo2_error));
				return false;
			}
		}else{
			return true;
		}
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The store is opened in createView, closed on every pause and reopened on resume.
		logStore.close();
	}


	@Override
	public void onResume() {
		super.onResume();
		logStore.ensureOpen();
		// The OK button and its goLayout listener are set only when at least one field has text.
		if(TextUtils.isEmpty(timeText.getText().toString().trim()) 
				&& TextUtils.isEmpty(spo2Edit.getText().toString().trim())
				&& TextUtils.isEmpty(pulseEdit.getText().toString().trim())
				&& TextUtils.isEmpty(piEdit.getText().toString().trim()))
			((HomeActivity)context).setTitleWithButtons(context.getString(R.string.log),true,R.drawable.arrow_back,false,0);
		else
		{
			((HomeActivity)context).setTitleWithButtons(context.getString(R.string.log),true,R.drawable.arrow_back,true,R.drawable.ok);
			((HomeActivity)context).goLayout.setOnClickListener(this);
		}
		
	}

	
	@Override
	protected void bindClickListeners() {
		timeText.setOnClickListener(this);
		spo2Edit.setOnClickListener(this);
		timeText.setOnClickListener(this);
		((HomeActivity)context).backLayout.setOnClickListener(this);
	}
	
	@Override
	protected View createView(LayoutInflater inflater) {
		// The store is opened before the view is inflated, and onResume then calls ensureOpen on
		// it.
		logStore = new OxygenDao(context);
		logStore.open();
		rootView =  inflater.inflate(R.layout.fra_log_add, null);
		return rootView;
	}


	@Override
	protected void setupViews(Bundle state) {
		
		super.setupViews(state);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_go:
			try {
				if (validateInput()) {
					hideKeyboard();
					OxLog data = new OxLog();
					// timeText holds the month-day-year hour:minute text built by the
					// choice_title_ok case, and it is passed through reorderDateTime before
					// storing.
					data.MeasureDateTime = DateUtils.reorderDateTime(timeText.getText().toString().trim());
					data.OxygenLevel = NumberUtils.parseNumber(spo2Edit.getText().toString().trim());
					data.PulseRate = NumberUtils.parseNumber(pulseEdit.getText().toString().trim());
					// PI stays unset on the entry when its field is empty.
					if(!TextUtils.isEmpty(piEdit.getText().toString().trim()))
						data.PI = NumberUtils.parseNumber(piEdit.getText().toString().trim());
					data.UserId = AppConfig.userProfile.Data.UserId;
					// Each saved entry gets a fresh random UUID as its uid.
					data.uid = UUID.randomUUID().toString();
					logStore.insert(data,0);
					Logger.debug(TAG, "--------linear_go-------");
					// Leaving the fragment right after the insert returns the user to the previous
					// screen.
					getActivity().getSupportFragmentManager().popBackStackImmediate();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ed_time:
			showTimePicker();
			break;
		case R.id.choice_title_ok:
			Logger.debug(TAG, "--------choice_title_ok-------");
			// Month and day indexes get 1 added back; for example month index 6, day index 4, hour
			// 9 and minute 3 give "07-05-<year> 09:03".
			timeText.setText(String.format("%02d", monthWheel.getCurrentItem() + 1)
					+ "-" + String.format("%02d", dayWheel.getCurrentItem() + 1) + "-"
					+ yearWheel.getCurrentItem() +" "+ String.format("%02d", hourWheel.getCurrentItem()) + ":"
					+ String.format("%02d", minuteWheel.getCurrentItem()));

			// The text just set always contains separators, so after a pick this condition holds
			// and the OK button is shown.
			if(!(TextUtils.isEmpty(timeText.getText().toString().trim())
					&& TextUtils.isEmpty(spo2Edit.getText().toString().trim())
					&& TextUtils.isEmpty(pulseEdit.getText().toString().trim())
					&& TextUtils.isEmpty(piEdit.getText().toString().trim())))
			{
				((HomeActivity)context).setTitleWithButtons(context.getString(R.string.log),true,R.drawable.arrow_back,true,R.drawable.ok);
				((HomeActivity)context).goLayout.setOnClickListener(this);
			}
			// falls through to dismiss the dialog
		case R.id.choice_title_cancel:
			// Both OK, after writing the time, and cancel end by dismissing the picker.
			timeDialog.dismiss();
			break;
		}
	}
}
