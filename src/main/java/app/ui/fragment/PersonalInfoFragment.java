/*
 * Collects a new user's name, height, weight, birthday and gender, checks them, copies them into
 * AppConfig.userProfile.Data and then shows SignUpFragment. Height, weight, birthday and gender
 * are picked on wheels in a dialog shown at the bottom of the screen, and showChoiceDialog builds
 * a fresh dialog for each pick. Each pick gets its own wheel and confirm listener classes, each
 * constructed with this fragment, while the dialog's cancel button comes back to onClick. The
 * UserDao is opened in createView and closed in onDestroy, so it is open for the fragment's whole
 * view life.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.dao.UserDao;
import app.util2.DateUtils;
import app.util2.NumberUtils;
import app.util2.WheelChoiceDialog;
import viewinject.ViewInject;
import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.BaseActivity;
import com.belsavex.ichoicespo2.activity.MainActivity;
import com.belsavex.ichoicespo2.entity.UserProfile;
import com.belsavex.ichoicespo2.view.wheel.ArrayWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人信息
 * 
 */
public class PersonalInfoFragment extends BaseFormFragment {

	/**
	 * Both layouts are bound to this fragment, but neither id has a case in onClick's switch, so
	 * their clicks reach only super.onClick.
	 */
	@ViewInject(R.id.linear_back)
	private LinearLayout backLayout;
	@ViewInject(R.id.linear_go)
	private LinearLayout goLayout;
	// 标题字体
	@ViewInject(R.id.title)
	private 	TextView titleView;
	
	@ViewInject(R.id.btn_next)
	private 	Button nextButton;
	@ViewInject(R.id.ed_name)
	private 	EditText nameEdit; 		//姓名输入框

	/**
	 * The texts of these four views are what validateInput checks and what collectProfile parses
	 * into the profile.
	 */
	@ViewInject(R.id.txt_height)
    TextView heightText;
	@ViewInject(R.id.txt_weight)
	 TextView weightText;
	@ViewInject(R.id.txt_birthday)
    TextView birthdayText;
	@ViewInject(R.id.txt_gender)
    TextView genderText;
	@ViewInject(R.id.txt_heightUnit)
	private TextView heightUnitText;
	@ViewInject(R.id.txt_weightUnit)
	private TextView weightUnitText;
	
    private UserDao userDao;
	/**
	 * validateInput compares this with today only when it is non-empty; while it is null or empty,
	 * the birthday is never checked against the current date.
	 */
	String birthDate;
	/**
	 * Replaced each time showChoiceDialog runs; the cancel case in onClick dismisses whichever
	 * dialog is current.
	 */
	WheelChoiceDialog choiceDialog;
	/**
	 * Wheels of the current dialog: one wheel for gender, whole part and tenth for height or
	 * weight, and month, day and year for the birthday.
	 */
	WheelView wheelOne;
	WheelView wheelTwo;
	WheelView wheelThree;
	private ImageView okView,cancelView;
	/**
	 * Rebuilt for each dialog; index 0 holds the male string and index 1 the female string.
	 */
	String[] choiceItems;

	// 绑定监听
	@Override
	protected void bindClickListeners() {

		nextButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		goLayout.setOnClickListener(this);
        heightText.setOnClickListener(this);
        weightText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        genderText.setOnClickListener(this);
	}

	// 初始化表单
	@Override
	protected View createView(LayoutInflater inflater) {
		userDao=new UserDao(context);
		userDao.open();
		rootView = inflater.inflate(R.layout.fra_personal, null);
		return rootView;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		titleView.setTypeface(BaseActivity.boldFont);
		titleView.setText(getResources().getString(R.string.personal));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The choice_title_cancel case exists because showChoiceDialog binds the dialog's cancel
		// view to this fragment.
		switch (v.getId()) {
			case R.id.txt_height:
                showChoiceDialog(2,"height");
				break;
			case R.id.txt_weight:
				showChoiceDialog(2,"weight");
				break;
			case R.id.txt_birthday:
				showChoiceDialog(3,null);
				break;
			case R.id.txt_gender:
				showChoiceDialog(1,null);
				break;
			case R.id.btn_next:
				  // Moves on to sign-up only after the profile has been copied into AppConfig.userProfile.Data.
				  if(validateInput()) {
	                   collectProfile();
	                   SignUpFragment frag=new SignUpFragment();
					   ((MainActivity)this.getActivity()).showFragment(frag, null, true);
                }

			    break;
			case R.id.choice_title_cancel:
				choiceDialog.dismiss();
				break;
		}
	}


	/**
	 * 校验输入值合法性
	 *
	 * @return boolean 有效返回true，无效返回false。
	 */
	private boolean validateInput() {

		// Each field is trimmed first, so text of only spaces counts as empty. One toast names the
		// first empty field, checked in the order name, height, weight, birthday, gender.
		String name = nameEdit.getText().toString().trim();
		String height = heightText.getText().toString().trim();
		String weight = weightText.getText().toString().trim();
	    String birthday = birthdayText.getText().toString().trim();
		String gender =  genderText.getText().toString().trim();

		if (TextUtils.isEmpty(name)||TextUtils.isEmpty(height)
				||TextUtils.isEmpty(weight)||TextUtils.isEmpty(birthday)
				||TextUtils.isEmpty(gender)) {

			if (TextUtils.isEmpty(name)) {
				((MainActivity) context).showToast(getActivity().getString(R.string.name_isEmpty));
			} else if(TextUtils.isEmpty(height)){
				((MainActivity) context).showToast(getActivity().getString(R.string.height_isEmpty));
			} else if(TextUtils.isEmpty(weight)){
				((MainActivity) context).showToast(getActivity().getString(R.string.weight_isEmpty));
			} else if(TextUtils.isEmpty(birthday)){
				((MainActivity) context).showToast(getActivity().getString(R.string.birthday_isEmpty));
			} else if(TextUtils.isEmpty(gender)){
				((MainActivity) context).showToast(getActivity().getString(R.string.gender_isEmpty));
			}
			return false;
		}
		// 校验出生日期是否大于当前日期
		SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// Today is formatted as yyyy-MM-dd to be compared with birthDate by
		// DateUtils.isStartAfter; a true result rejects the input.
		Date curDate = new Date(System.currentTimeMillis());
		String curTime = simpleDateFormatter.format(curDate);
		if (!TextUtils.isEmpty(birthDate) && DateUtils.isStartAfter(birthDate, curTime)) {
			((MainActivity) context).showToast(getActivity().getString(R.string.birth_error));
			return false;
		}
		return true;
	}
    
    /**
     * 保存个人信息至AppConfig.userProfile.Data中
     */
    private void collectProfile() {
    	
    	// A new object replaces whatever AppConfig.userProfile.Data held, so fields not set below
    	// are left at their defaults.
    	UserProfile.InData userInfo = new UserProfile.InData();	
    	userInfo.NickName = nameEdit.getText().toString().trim();
    	String height=heightText.getText().toString().trim();
		String weight=weightText.getText().toString().trim();

    	userInfo.Height = NumberUtils.parseNumber(height);
    	userInfo.Weight= NumberUtils.parseNumber(weight);
    	//出生日期
    	String dateStr = birthdayText.getText().toString().trim();
    	dateStr = DateUtils.reorderDate(dateStr);
    	userInfo.Birthday = dateStr;
    	
    	//性别
    	String gender=genderText.getText().toString().trim();

    	// Only text equal to "male", ignoring case, gives 2; every other value, such as "Female",
    	// gives 3.
    	userInfo.Gender=gender.equalsIgnoreCase("male")?2:3;

    	AppConfig.userProfile.Data = userInfo;
    }

    /**
     * 显示生日、性别、身高、体重对话框
     * @param type 1:性别 2：身高体重 3:生日
     * @param heightOrWeight 区分身高还是体重："height"：身高 "weight"：体重
     */
    private void showChoiceDialog(int type,final String heightOrWeight) {

    	// The choice strings are built here, before the dialog, so case 1 can use them.
    	choiceItems = new String[]{getResources().getString(R.string.male),
    			getResources().getString(R.string.famle)};
    	// 显示WheelDialog
    	choiceDialog = new WheelChoiceDialog(context, R.style.choiceDialog,type);
    	Window window = choiceDialog.getWindow();
    	window.setGravity(Gravity.BOTTOM);
    	choiceDialog.show();
    	// 对话框的确定、取消按钮
    	okView = (ImageView) choiceDialog.findViewById(R.id.choice_title_ok);
    	// The OK view gets a different confirm listener for each type below, while cancel always
    	// goes to onClick.
    	cancelView = (ImageView) choiceDialog.findViewById(R.id.choice_title_cancel);
		cancelView.setOnClickListener(this);
		String language = Locale.getDefault().getLanguage();//得到语言

    	switch (type) {
		// A non-empty gender text selects row 0 when it is "male" ignoring case and row 1
		// otherwise; empty text leaves the wheel where it starts.
		case 1:
			wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
			wheelOne.setAdapter(new ArrayWheelAdapter<String>(choiceItems));
			String sex=genderText.getText().toString().trim();
			if(!TextUtils.isEmpty(sex)){
				if("male".equalsIgnoreCase(sex))
				     wheelOne.setCurrentItem(0);
				else
					wheelOne.setCurrentItem(1);
			}
			wheelOne.addListener(new PersonalGenderWheelListener(this));
			okView.setOnClickListener(new PersonalGenderConfirmListener(this));
			break;
		case 2:	 //判断身高OR体重
			//第一个滚轮
			wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
			//第二个滚轮
			wheelTwo = (WheelView) choiceDialog.findViewById(R.id.wheel2);
			// The first wheel holds the whole part (1..299) and the second the tenth (0..9).
			// Because the first adapter starts at 1, item index is value minus 1: if the parsed
			// height prints as "170.5", the first wheel goes to item 169 (showing 170) and the
			// second to item 5.
			if("height".equals(heightOrWeight)){
				// 显示单位
				heightUnitText.setText(R.string.cm);
				wheelOne.setAdapter(new NumericWheelAdapter(1,299));
				wheelOne.setLabel(NumberUtils.getDecimalSeparator());
				wheelTwo.setAdapter(new NumericWheelAdapter(0,9));
				String height = heightText.getText().toString().trim();	 //要回显的值
				if (!TextUtils.isEmpty(height)) {
					String str_height = NumberUtils.parseNumber(height)+"";
					// 按语言区分
					if ("zh".equals(language)) {
						String[] data = str_height.split("[.]");
						wheelOne.setCurrentItem(Integer.parseInt(data[0])-1);
						// A number with no point, e.g. "170", splits into one part, so the tenth
						// wheel is set to 0.
						if (data.length < 2) {
							wheelTwo.setCurrentItem(0);
						} else {
							wheelTwo.setCurrentItem(Integer.parseInt(data[1].trim()));
						}
					} else {
						wheelOne.setLabel(" " + "′");
						wheelTwo.setLabel(" " + "″");
						// Splits the number at its point, as above. For example, "170.5" gives 170
						// and 5.
						String[] data = str_height.split("[.]");
						// Only the whole-part parse in this branch is caught; if it fails, the
						// first wheel stays where it starts.
						try {
							wheelOne.setCurrentItem(Integer.parseInt(data[0].trim()) - 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (data.length<2) {
							wheelTwo.setCurrentItem(0);
						}else{
							String two = data[1];
							wheelTwo.setCurrentItem(Integer.parseInt(two.trim()));
						}
					}
				} else {
					// With no saved height, index 160 shows 161 on the 1-based wheel for Chinese,
					// and index 10 shows 11 for other languages.
					if ("zh".equals(language))
						wheelOne.setCurrentItem(160);
					else
						wheelOne.setCurrentItem(10);
				}
				wheelOne.addListener(new PersonalHeightWheelListener(this));
				wheelTwo.addListener(new PersonalHeightDecimalWheelListener(this));
				okView.setOnClickListener(new PersonalHeightConfirmListener(this));
 			}else if("weight".equals(heightOrWeight)){   //体重
				weightUnitText.setText(R.string.kg);
				wheelOne.setAdapter(new NumericWheelAdapter(1,759));
				wheelOne.setLabel(NumberUtils.getDecimalSeparator());
				wheelTwo.setAdapter(new NumericWheelAdapter(0,9));
				String weight = weightText.getText().toString().trim();	 //要回显的值
				if (!TextUtils.isEmpty(weight)) {
					String str_weight = NumberUtils.parseNumber(weight)+"";
					String[] data = str_weight.split("[.]");
					// 按语言区分
					if("zh".equals(language)){
						wheelOne.setAdapter(new NumericWheelAdapter(1, 379));
						weightUnitText.setText(context.getString(R.string.kg));
					}else{
						wheelOne.setAdapter(new NumericWheelAdapter(1, 759));
						weightUnitText.setText(context.getString(R.string.lbs));
					}
					wheelOne.setLabel(NumberUtils.getDecimalSeparator());
					wheelTwo.setAdapter(new NumericWheelAdapter(0, 9));
					// Same index rule as height: a shown "65.3" puts the first wheel at item 64
					// and the second at item 3.
					wheelOne.setCurrentItem(Integer.parseInt(data[0]) - 1);
					if (data.length < 2)
						wheelTwo.setCurrentItem(0);
					else
						wheelTwo.setCurrentItem(Integer.parseInt(data[1]));
				} else {
					// With no saved weight, index 60 shows 61 for Chinese and index 10 shows 11
					// for other languages.
					if ("zh".equals(language))
						wheelOne.setCurrentItem(60);
					else
						wheelOne.setCurrentItem(10);
				}
				wheelOne.addListener(new PersonalWeightWheelListener(this));
				wheelTwo.addListener(new PersonalWeightDecimalWheelListener(this));
				okView.setOnClickListener(new PersonalWeightConfirmListener(this));
			}
			break;
		case 3:
			 wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
			 wheelTwo = (WheelView) choiceDialog.findViewById(R.id.wheel2);
			 wheelThree = (WheelView) choiceDialog.findViewById(R.id.wheel3);
			SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
			Date curDate = new Date();
			// Splitting the yyyy-MM-dd-HH-mm text on "-" gives year, month and day at indexes 0, 1
			// and 2.
			String curTime = simpleDateFormatter.format(curDate);
			String[] curDateArray = curTime.split("-");
			int curYear = Integer.parseInt(curDateArray[0]);
			int curMonth = Integer.parseInt(curDateArray[1]);
			int curDay = Integer.parseInt(curDateArray[2]);
			Log.e("jdoe",curYear+"--"+curMonth+"--"+curDay);
			// Months start capped at the current month (all twelve for a saved birthday in an earlier
			// year). Days start from January 1900's length, and years run 1900..curYear.
			wheelOne.setAdapter(new NumericWheelAdapter(1, curMonth));
			wheelTwo.setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(1900, 1)));
			wheelThree.setAdapter(new NumericWheelAdapter(1900, curYear));
			// 要回显的值
			String birthday = birthdayText.getText().toString().trim();
			if (!TextUtils.isEmpty(birthday)) {
				// The shown birthday is read as month-day-year. For "03-15-1985", the year differs
				// from the current one, so all twelve months are offered, and the wheels go to
				// items 2, 14 and 85 (1900 + 85).
				String[] data = birthday.split("-");
				if (Integer.parseInt(data[2]) != curYear)
					wheelOne.setAdapter(new NumericWheelAdapter(1, 12));
				wheelOne.setCurrentItem(Integer.parseInt(data[0]) - 1);
				wheelTwo.setCurrentItem(Integer.parseInt(data[1]) - 1);
				wheelThree.setCurrentItem(Integer.parseInt(data[2]) - 1900);
			} else {
				wheelOne.setCurrentItem(0);
				wheelTwo.setCurrentItem(0);
				// With no birthday, month and day start at 1, and year index 70 gives 1970.
				wheelThree.setCurrentItem(70);
			}
			wheelOne.addListener(new PersonalBirthdayMonthWheelListener(this));
			wheelTwo.addListener(new PersonalBirthdayDayWheelListener(this));
			wheelThree.addListener(new PersonalBirthdayYearWheelListener(this));
			// One listener, given today's year and month, is attached to both the month and the
			// year wheel, so the month wheel has two listeners.
			MonthScrollListener monthChangeListener = new MonthScrollListener(wheelThree, wheelOne, wheelTwo, curYear, curMonth);
			wheelOne.addListener(monthChangeListener);
			wheelThree.addListener(monthChangeListener);
			okView.setOnClickListener(new PersonalBirthdayConfirmListener(this));
			break;
		default:
			break;
		}
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with userDao.open() in createView.
		userDao.close();
	}

}
