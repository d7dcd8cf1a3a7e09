/*
 * Runs the personal settings screen. populateFields copies the shared in-memory profile in
 * AppConfig.userProfile into the views, converting stored centimetres and kilograms to feet and
 * inches or pounds when the display unit system is 2. Tapping a row opens a wheel picker dialog,
 * and showTitleOk compares the shown texts with the saved* snapshot to decide whether to show the
 * title's OK button. Confirming validates the form, writes it into the profile and the local
 * UserDao, then posts the stored data to the upload URL. Tapping the avatar checks permissions,
 * lets the user shoot or pick a photo, sends it to the system crop screen and uploads the cropped
 * file; the UserDao opened in createView is closed in onPause.
 */
package app.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import formpost.FormPoster;
import permission.Permissions;
import viewinject.ViewInject;

import app.config.AppConfig;
import app.dao.OxygenDao;
import app.dao.UserDao;
import app.util2.DateUtils;
import app.util2.FileUtils;
import app.util2.HttpHelper;
import app.util2.Logger;
import app.util2.NumberUtils;
import app.util2.UnitConverter;
import app.util2.WheelChoiceDialog;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.server.ServerManager;
import com.belsavex.ichoicespo2.server.retrofit_service.UpLoadUserPhotoService;
import com.belsavex.ichoicespo2.view.wheel.ArrayWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.NumericWheelAdapter;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rx.schedulers.Schedulers;

public class ProfileFragment extends BaseFormFragment {
    /**
     * Display names for the gender wheel, rebuilt each time a picker opens; index 0 is male and 1
     * is female, and the gender wheel's selected position depends on that order.
     */
    String[] genderItems;
    /**
     * Wheels of the current picker dialog, reassigned each time showPickerDialog runs: wheelOne
     * holds gender, whole centimetres, feet, whole weight or month; wheelTwo holds tenths, inches
     * or day; wheelThree holds the year.
     */
    WheelView wheelOne;
    WheelView wheelTwo;
    WheelView wheelThree;
    /**
     * Picker dialog currently shown; onClick dismisses it for both the OK and the cancel ids.
     */
    WheelChoiceDialog choiceDialog;
    /**
     * Title buttons of the picker dialog; OK gets a confirm listener specific to each picker,
     * while cancel always goes to onClick.
     */
    private ImageView okButton;
    private ImageView cancelButton;

    /**
     * Local user store opened in createView and closed in onPause; saveProfileData writes through
     * it, and submitProfile passes it to HttpHelper when building the upload body.
     */
    UserDao profileStore;

    @ViewInject(R.id.txt_nickname)
    private TextView nicknameText;
    @ViewInject(R.id.txt_registDate)
    private TextView registDateText;
    @ViewInject(R.id.txt_email)
    private TextView emailText;
    @ViewInject(R.id.img_id)
    ImageView imgId;
    @ViewInject(R.id.ed_nickname)
    EditText edNickname;
    @ViewInject(R.id.linear_profile_gender)
    private LinearLayout genderLayout;
    @ViewInject(R.id.txt_gender)
    TextView txtGender;
    @ViewInject(R.id.linear_profile_birthday)
    private LinearLayout birthdayLayout;
    @ViewInject(R.id.txt_birthday)
    TextView txtBirthday;
    @ViewInject(R.id.linear_profile_height)
    private LinearLayout heightLayout;
    @ViewInject(R.id.txt_height)
    TextView txtHeight;
    @ViewInject(R.id.txt_heightUnit)
    private TextView heightUnitText;
    @ViewInject(R.id.linear_profile_weight)
    private LinearLayout weightLayout;
    @ViewInject(R.id.txt_weight)
    TextView txtWeight;
    @ViewInject(R.id.txt_weightUnit)
    private TextView weightUnitText;

    /**
     * Snapshot of the values last shown by populateFields, in display units and format;
     * showTitleOk compares the current gender, birthday, height and weight texts against it.
     */
    private String savedNickname;
    private String savedGender;
    private String savedBirthday;
    private String savedHeight;
    private String savedWeight;
    //照片相关
    File photoFile = new File(FileUtils.getPhotoDirectory(), "userphoto.jpg");
    /**
     * Source image handed to the crop screen, set in onActivityResult: a file Uri below Android
     * 7.0 and a FileProvider content Uri from 7.0 on.
     */
    private Uri photoUri;
    /**
     * Fixed crop destination in the photo directory; cropUri is its file Uri, reset in
     * onActivityResult before each crop, and uploadPhoto sends the file at that path.
     */
    private File cropFile = new File(FileUtils.getPhotoDirectory(), "crop_photo.jpg");
    private Uri cropUri = Uri.fromFile(cropFile);

    DecimalFormat decimalFormat = new DecimalFormat("0.#");//为了去掉数字末尾0
    @SuppressLint("HandlerLeak")
    Handler handler = new AvatarUploadHandler(this);

    /**
     * Asks for storage read, storage write and camera in one request; the result goes to
     * AvatarPermissionCallback, which holds this fragment.
     */
    private void requestPermissions() {
        Permissions permissionRequest = Permissions.with(getActivity());
        permissionRequest.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        permissionRequest.request(new AvatarPermissionCallback(ProfileFragment.this));
    }

    /**
     * Menu items are camera, album and cancel in that order, so AvatarPickerListener receives
     * index 0, 1 or 2 for them.
     */
    final void showPhotoDialog() {
        String txtCamera = getActivity().getString(R.string.photograph);
        String txtAlbum = getActivity().getString(R.string.album);
        String txtCancel = getActivity().getString(R.string.cancel);
        String[] imageMenu = {txtCamera, txtAlbum, txtCancel};

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setItems(imageMenu, new AvatarPickerListener(ProfileFragment.this)).show();
        // The window is adjusted after show(): it is anchored to the bottom, spans the full width
        // at content height and uses its own animation style, and a touch outside does not dismiss
        // it.
        Window window = alertDialog.getWindow();
        alertDialog.setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_anim_style);
    }
    //隐藏软键盘
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active, using the root view's window
        // token, so createView must already have run.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }


    //显示头部ok
    final void showTitleOk() {
        // The nickname is not part of this comparison. When any of the four texts differs from the
        // snapshot, the title is redrawn with the back arrow and an OK icon, and taps on the
        // activity's goLayout are routed to this fragment's onClick. When none differs, nothing
        // changes, so an OK shown earlier stays visible.
        if (!txtBirthday.getText().toString().trim().equals(savedBirthday) ||
                !txtHeight.getText().toString().trim().equals(savedHeight) ||
                !txtWeight.getText().toString().trim().equals(savedWeight) ||
                !txtGender.getText().toString().trim().equals(savedGender)) {
            ((HomeActivity) context).setTitleWithButtons(context.getString(R.string.personal_setting), true, R.drawable.arrow_back,
                    true, R.drawable.ok);
            ((HomeActivity) context).goLayout.setOnClickListener(this);
        }
    }

    //保存个人数据
    private void saveProfileData() {
        //**********************************************从UI界面获取数据************************/
        //昵称
        AppConfig.userProfile.Data.NickName = edNickname.getText().toString().trim();
        //性别 MALE = 2,FAEMALE = 3
        String gender = txtGender.getText().toString().trim();
        // Gender is matched against the localized strings; text that matches neither leaves the
        // stored code unchanged.
        if (getActivity().getString(R.string.male).equals(gender)) {
            AppConfig.userProfile.Data.Gender = 2;
        } else if (getActivity().getString(R.string.famle).equals(gender)) {
            AppConfig.userProfile.Data.Gender = 3;
        }
        //生日
        AppConfig.userProfile.Data.Birthday = DateUtils.parseBirthday(txtBirthday.getText().toString().trim());
        //身高
        if (1 == AppConfig.userProfile.Data.LengthShowUnitSystem) {
            // Metric height is stored as entered, in centimetres; for example "175.5" gives 175.5.
            AppConfig.userProfile.Data.Height = NumberUtils.parseNumber(txtHeight.getText().toString().trim());
        } else if (AppConfig.userProfile.Data.LengthShowUnitSystem == 2) {
            // Imperial text is feet, an apostrophe, inches and a double quote. 5'9" splits on the
            // apostrophe into "5" and 9", the last character is cut to leave "9", and
            // feetInchesToCm(5, 9) gives the centimetres. A text of just 5' splits into one part
            // and counts as zero inches.
            String height = txtHeight.getText().toString().trim();
            String[] split = height.split("\\'");
            int foot = Integer.parseInt(split[0].trim());
            String defaultInch = "0";
            int inch;
            if (split.length >= 2) {
                String inchText = split[1].substring(0, split[1].length() - 1).trim();
                inch = Integer.parseInt(inchText);
            } else {
                inch = Integer.parseInt(defaultInch);
            }
            AppConfig.userProfile.Data.Height = UnitConverter.feetInchesToCm(foot, NumberUtils.parseNumber(inch + ""));
        }
        //体重
        double weight = NumberUtils.parseNumber(txtWeight.getText().toString().trim());
        int weightUnitSystem = AppConfig.userProfile.Data.WeightShowUnitSystem;
        if (weightUnitSystem == 1) {
            AppConfig.userProfile.Data.Weight = weight;
        } else if (weightUnitSystem == 2) {
            AppConfig.userProfile.Data.Weight = UnitConverter.lbToKg(weight);
        }
        //同步状态置为1
        AppConfig.userProfile.Data.SyncStatus = 1;
        // The profile is marked with sync status 1 before it is saved to the local store.
        profileStore.updateUser(AppConfig.userProfile, 1);
    }

    private void handleCropResult() {
        //裁剪完毕，获取裁剪完的文件
        Bitmap bmp = FileUtils.loadBitmap(cropUri, getActivity());
        // Uploads only when the cropped file decodes into a bitmap, so a failed crop sends
        // nothing.
        if (bmp != null) {
            // The progress indicator is shown before the upload starts; the upload result arrives
            // later, through uploadPhoto's subscriber.
            showProgress();
            uploadPhoto();
        }
    }


    /**
     * Fills every view from AppConfig.userProfile and records the saved* snapshot. onResume calls
     * it, so each return to the screen overwrites any values edited in the views but not yet
     * saved.
     */
    private void populateFields() {
        //昵称
        savedNickname = AppConfig.userProfile.Data.NickName;
        nicknameText.setText(savedNickname);
        //注册日期
        registDateText.setText("- " + AppConfig.userProfile.Data.SignupDate);
        //邮箱
        emailText.setText("- " + AppConfig.userProfile.Data.Email);

        edNickname.setText(AppConfig.userProfile.Data.NickName);

        //生日
        savedBirthday = DateUtils.formatBirthday(AppConfig.userProfile.Data.Birthday);
        // The snapshot holds the same formatted string as the view, so an untouched birthday
        // compares as equal.
        txtBirthday.setText(savedBirthday);
        //性别
        if (2 == AppConfig.userProfile.Data.Gender) {
            // Any gender code other than 2, including an unset one, is shown as female.
            txtGender.setText(getResources().getString(R.string.male));
            savedGender = getResources().getString(R.string.male);
        } else {
            txtGender.setText(getResources().getString(R.string.famle));
            savedGender = getResources().getString(R.string.famle);
        }
        //头像地址
        if (AppConfig.userProfile.Data.Photo200x200 != null) {
	        // The avatar is loaded from its URL only when one is present, with the circle drawable
	        // used as both placeholder and error image.
	        com.bumptech.glide.DrawableTypeRequest<String> request = Glide
		        .with(this)
		        .load(AppConfig.userProfile.Data.Photo200x200);
	        request.placeholder(R.drawable.circleforid);
	        request.error(R.drawable.circleforid);
	        request.into(imgId);
        }
        //体重
        if (1 == AppConfig.userProfile.Data.WeightShowUnitSystem) {
            // "0.#" keeps at most one decimal and drops a trailing zero, so 70.0 shows as 70 and
            // 70.5 as 70.5. The snapshot takes the same string so showTitleOk compares like with
            // like.
            savedWeight = decimalFormat.format(AppConfig.userProfile.Data.Weight);
            txtWeight.setText(savedWeight);
            weightUnitText.setText(getResources().getString(R.string.kg));
        } else if (2 == AppConfig.userProfile.Data.WeightShowUnitSystem) {
            savedWeight = decimalFormat.format(UnitConverter.kgToLb(AppConfig.userProfile.Data.Weight));
            txtWeight.setText(savedWeight);
            weightUnitText.setText(getResources().getString(R.string.lbs));
        }
        //身高
        if (1 == AppConfig.userProfile.Data.LengthShowUnitSystem) {
            savedHeight = decimalFormat.format(AppConfig.userProfile.Data.Height);
            txtHeight.setText(savedHeight);
            heightUnitText.setText(getResources().getString(R.string.cm));
        } else if (2 == AppConfig.userProfile.Data.LengthShowUnitSystem) {
            try {
                // Height is shown in whole feet and whole inches. With 70.9 inches, (int) inch is
                // 70, and 70 / 12 gives 5 feet; (int)(70.9 - 60) gives 10, so the text reads
                // 5'10". On success the unit label is hidden because the marks carry the unit; any
                // exception skips the whole update.
                double inch = UnitConverter.cmToInch(AppConfig.userProfile.Data.Height);
                int foot = (int) inch / 12;
                savedHeight = foot+"'"+(int) (inch -12*foot)+"\"";
                txtHeight.setText(savedHeight);
                heightUnitText.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds and shows a wheel picker: type 1 is gender, type 2 is height or weight as chosen by
     * the second argument, and type 3 is the birthday. The dialog is shown before its views are
     * looked up by id.
     */
    private void showPickerDialog(int type, String heightOrWeight) {
        genderItems = new String[]{getResources().getString(R.string.male),
                getResources().getString(R.string.famle)};
        choiceDialog = new WheelChoiceDialog(context, R.style.choiceDialog, type);
        choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
        choiceDialog.show();
        okButton = (ImageView) choiceDialog.findViewById(R.id.choice_title_ok);
        cancelButton = (ImageView) choiceDialog.findViewById(R.id.choice_title_cancel);
        cancelButton.setOnClickListener(this);
        choiceDialog.setCanceledOnTouchOutside(false);
        switch (type) {
            case 1://性别
                wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
                wheelOne.setAdapter(new ArrayWheelAdapter<String>(genderItems));
                // Wheel position 0 is male and 1 is female, matching the order of genderItems.
                if (2 == AppConfig.userProfile.Data.Gender) {
                    wheelOne.setCurrentItem(0);
                } else {
                    wheelOne.setCurrentItem(1);
                }
                wheelOne.addListener(new ProfileGenderWheelListener(ProfileFragment.this));
                okButton.setOnClickListener(new ProfileGenderConfirmListener(ProfileFragment.this));
                break;
            case 2:
                if ("height".equals(heightOrWeight)) {//身高
                    wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
                    wheelTwo = (WheelView) choiceDialog.findViewById(R.id.wheel2);
                    heightUnitText.setText(R.string.cm);
                    int CM_MAX = 299;
                    int FEET_MAX = 9;
                    if (2 == AppConfig.userProfile.Data.LengthShowUnitSystem) {
                        // Ranges: feet run 1 to 9 and whole centimetres 1 to 299, with a tenths
                        // wheel from 0 to 9 beside them under the decimal separator label.
                        wheelOne.setAdapter(new NumericWheelAdapter(1, FEET_MAX));
                    } else {
                        wheelOne.setAdapter(new NumericWheelAdapter(1, CM_MAX));
                    }
                    wheelOne.setLabel(NumberUtils.getDecimalSeparator());
                    wheelTwo.setAdapter(new NumericWheelAdapter(0, 9));
                    String height = txtHeight.getText().toString().trim();

                    if (1 == AppConfig.userProfile.Data.LengthShowUnitSystem) {
                        double number = NumberUtils.parseNumber(height);
                        // The parsed number is turned back into text to split the whole part from
                        // the tenths. 175.5 becomes "175.5", so wheelOne goes to index 174 because
                        // its adapter starts at 1, and wheelTwo goes to 5. A whole value such as
                        // 175 becomes "175.0" and selects tenth 0.
                        String[] split = ((number + "").split("[.]"));
                        wheelOne.setCurrentItem(Integer.parseInt(split[0]) - 1);
                        if (split.length >= 2) {
                            wheelTwo.setCurrentItem(Integer.parseInt(split[1].trim()));
                        } else {
                            wheelTwo.setCurrentItem(0);
                        }

                        wheelOne.addListener(new ProfileHeightWheelListener(this));
                        wheelTwo.addListener(new ProfileHeightDecimalWheelListener(this));
                        okButton.setOnClickListener(new ProfileHeightConfirmListener(ProfileFragment.this));
                    } else {
                        // Imperial mode relabels the wheels with prime marks and replaces the
                        // tenths adapter with an inches adapter.
                        wheelOne.setLabel(" ′");
                        wheelTwo.setLabel(" ″");
                        // Inches run 0 to 11.
                        wheelTwo.setAdapter(new NumericWheelAdapter(0, 11));
                        String imperialHeight = txtHeight.getText().toString().trim();
                        // Parses the shown text the same way as saveProfileData. For 5'10", the
                        // feet wheel moves to index 4 and the inch wheel to 10; an unparsable feet
                        // part is printed and leaves the feet wheel where it was.
                        String[] feetInches = imperialHeight.split("\\'");
                        try {
                            wheelOne.setCurrentItem(Integer.parseInt(feetInches[0].trim()) - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (feetInches.length >= 2) {
                            wheelTwo.setCurrentItem(Integer.parseInt(feetInches[1].substring(0, feetInches[1].length() - 1).trim()));
                        } else {
                            wheelTwo.setCurrentItem(0);
                        }
                        wheelOne.addListener(new ProfileFeetWheelListener(this));
                        wheelTwo.addListener(new ProfileInchWheelListener(this));
                        okButton.setOnClickListener(new ProfileFeetInchConfirmListener(ProfileFragment.this));
                    }

                } else if ("weight".equals(heightOrWeight)) {//体重
                    wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
                    wheelTwo = (WheelView) choiceDialog.findViewById(R.id.wheel2);
                    int KG_MAX = 199;
                    int LB_MAX = 440;
                    // Kilograms run 1 to 199 and pounds 1 to 440, each with a tenths wheel, and
                    // the unit label is set to match.
                    if (1 == AppConfig.userProfile.Data.WeightShowUnitSystem) {
                        wheelOne.setAdapter(new NumericWheelAdapter(1, KG_MAX));
                        weightUnitText.setText(context.getString(R.string.kg));
                    } else {
                        wheelOne.setAdapter(new NumericWheelAdapter(1, LB_MAX));
                        weightUnitText.setText(context.getString(R.string.lbs));
                    }
                    wheelOne.setLabel(NumberUtils.getDecimalSeparator());
                    wheelTwo.setAdapter(new NumericWheelAdapter(0, 9));
                    String weight = txtWeight.getText().toString().trim();

                    double number = NumberUtils.parseNumber(weight);
                    String[] split = ((number + "").split("[.]"));
                    // Uses the same whole-and-tenths split as metric height: 70.5 selects index 69
                    // on the first wheel and tenth 5 on the second.
                    wheelOne.setCurrentItem(Integer.parseInt(split[0]) - 1);

                    if (split.length >= 2) {
                        wheelTwo.setCurrentItem(Integer.parseInt(split[1]));
                    } else {
                        wheelTwo.setCurrentItem(0);
                    }
                    // Each weight wheel gets its own instance of the same listener class.
                    wheelOne.addListener(new ProfileWeightWheelListener(this));
                    wheelTwo.addListener(new ProfileWeightWheelListener(this));
                    okButton.setOnClickListener(new ProfileWeightConfirmListener(ProfileFragment.this));
                }
                break;
            case 3:
                wheelOne = (WheelView) choiceDialog.findViewById(R.id.wheel);
                wheelTwo = (WheelView) choiceDialog.findViewById(R.id.wheel2);
                wheelThree = (WheelView) choiceDialog.findViewById(R.id.wheel3);

                // The current date is formatted and split on dashes, giving the year at index 0,
                // the month at 1 and the day at 2, all as strings.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
                String currentDate = sf.format(new Date());
                String[] dateArr = currentDate.split("-");
                String defaultYear = dateArr[0];  //获取当前年
                String defaultMonth = dateArr[1];//获取当前月
                String defaultDay = dateArr[2];//获取当前日
                Log.e("ProfileDate", Integer.parseInt(defaultYear) + "--" + Integer.parseInt(defaultMonth) + "--" + Integer.parseInt(defaultDay));
                int START_YEAR = 1900;
                // Wheel roles: wheelOne is the month, wheelTwo the day and wheelThree the year,
                // from 1900 to the current year. The day wheel starts with the length of January
                // 1900.
                wheelOne.setAdapter(new NumericWheelAdapter(1, Integer.parseInt(defaultMonth)));
                wheelTwo.setAdapter(new NumericWheelAdapter(1, DateUtils.daysInMonth(START_YEAR, 1)));
                wheelThree.setAdapter(new NumericWheelAdapter(START_YEAR, Integer.parseInt(defaultYear)));

                // One listener instance is shared by all three wheels.
                ProfileBirthdayWheelListener listener = new ProfileBirthdayWheelListener(this);
                wheelOne.addListener(listener);
                wheelTwo.addListener(listener);
                wheelThree.addListener(listener);

                //=========设置选择日期月份
                MonthScrollListener monthListener = new MonthScrollListener(wheelThree, wheelOne, wheelTwo, Integer.parseInt(defaultYear), Integer.parseInt(defaultMonth));
                // The month listener gets the year, month and day wheels plus the current year and
                // month, and it listens only on the month and year wheels.
                wheelOne.addListener(monthListener);
                wheelThree.addListener(monthListener);

                okButton.setOnClickListener(new ProfileBirthdayConfirmListener(ProfileFragment.this));
                break;
        }
    }

    /**
     * Launches the crop action with request code 3. It asks for a square 1:1 crop scaled to 300 by
     * 300 and written as JPEG to uriOutput rather than returned in the result Intent, with face
     * detection off. From Android 7.0 on, the read grant lets the crop app open the content Uri.
     */
    private void cropPhoto(Uri uriInput, Uri uriOutput) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果版本为7.0及以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uriInput, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOutput);
        intent.putExtra("return-data", false);//设置为false，裁剪后的图保存在输出路径中
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Replaces the in-memory profile with the record stored under the first token, then builds the
     * upload body from the oxygen and user stores for that user id. The body is posted as data
     * with the token as accessTokenKey, and ProfileSaveCallback handles the reply.
     */
    private void submitProfile() throws JSONException {
        OxygenDao oxygenDao = new OxygenDao(context);
        UserDao userDao = new UserDao(context);
        String token = userDao.getFirstToken();
        AppConfig.userProfile = userDao.getUserByToken(token);
        String uploadData = HttpHelper.buildUploadBody(oxygenDao, profileStore, AppConfig.userProfile.Data.UserId + "");
        Map<String, String> params = new HashMap<>();
        params.put("data", uploadData);
        params.put("accessTokenKey", token);

        FormPoster
                .getInstance()
                .post(context, AppConfig.uploadUrl, params, new ProfileSaveCallback(ProfileFragment.this));
    }

    //验证必填项
    private boolean validateInput() {
        // All five fields must be non-empty after trimming; otherwise the activity shows one toast
        // and nothing is saved.
        String nickname = edNickname.getText().toString().trim();
        String sex = txtGender.getText().toString().trim();
        String birthday = txtBirthday.getText().toString().trim();
        String height = txtHeight.getText().toString().trim();
        String weight = txtWeight.getText().toString().trim();
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(birthday)
                && !TextUtils.isEmpty(height) && !TextUtils.isEmpty(weight)) {
            return true;
        } else {
            ((HomeActivity) context).showToast(context.getString(R.string.something_isEmpty));
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the store opened in createView.
        profileStore.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every view from the profile each time the fragment resumes.
        populateFields();
    }

    @Override
    @SuppressLint("NewApi")
    protected void bindClickListeners() {
        // Each row, the avatar and the activity's back layout send their taps to onClick.
        birthdayLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        imgId.setOnClickListener(this);
        ((HomeActivity) context).backLayout.setOnClickListener(this);
    }

    /**
     * 相册
     */
    protected void pickFromGallery() {
        // Opens a picker for any image with request code 4. If no app can handle it, the error is
        // logged and a toast is shown.
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            startActivityForResult(galleryIntent, 4);
        } catch (ActivityNotFoundException e) {
            Logger.debug("ProfileFragment", e.getMessage());
            Toast toast = Toast.makeText(context, getActivity().getString(R.string.not_found_pictures_at_gallery), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void uploadPhoto() {
        // Sends the cropped file as multipart form data, with the token in the accessTokenKey
        // field and the file in the avatar part. The request runs on the IO scheduler, and
        // UploadPhotoSubscriber receives the result on a newly created thread rather than the main
        // thread.
        UpLoadUserPhotoService uploadService = ServerManager.getInstance().getUpLoadUserPhotoService();
        //上传文件
        File file = new File(cropUri.getPath());
        Logger.debug("ProfileFragment", "上传头像：" + cropUri.getPath());
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("accessTokenKey", AppConfig.userProfile.Data.TokenID);
        //添加其它信息
        builder.addFormDataPart("avatar", file.getName(), fileBody);
        //执行请求
        uploadService.upLoadUserPhoto(builder.build())
               .subscribeOn(Schedulers.io())
               .observeOn(Schedulers.newThread())
               .subscribe(new UploadPhotoSubscriber(this));
    }

    //==============================父类必须方法==========================================================
    @Override
    protected View createView(LayoutInflater inflater) {
        // The store is opened here, before the view exists, and stays open until onPause().
        profileStore = new UserDao(context);
        profileStore.open();

        // Inflated without a parent, so layout parameters on the root element in the XML are not
        // resolved against a container.
        rootView = inflater.inflate(R.layout.fra_person_setting, null);
        return rootView;
    }

    //选择图片后获取到图片的Uri，然后调用裁剪方法。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Codes: 1 camera shot, 3 crop finished, 4 gallery pick. Every exception, including a
            // null data Intent, is caught and only printed.
            // A cancelled camera, crop or gallery screen leaves the avatar as it is.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case 1://拍照
                    // The crop output is reset to the fixed crop file before each crop.
                    cropUri = Uri.fromFile(cropFile);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        photoUri = Uri.fromFile(photoFile);
                    } else {
                        // From Android 7.0 a file Uri cannot be handed to another app, so the
                        // photo file is exposed through the app's FileProvider instead.
                        photoUri = FileProvider
                                .getUriForFile(getActivity(), "com.belsavex.ichoicespo2.fileprovider", photoFile);
                    }
                    Logger.debug("ProfileFragment", "拍照图片：" + photoUri.getPath());

                    cropPhoto(photoUri, cropUri);
                    break;
                case 3://剪切完成
                    handleCropResult();
                    break;
                case 4://进入相册
                    cropUri = Uri.fromFile(cropFile);
                    if (FileUtils.isSdCardMounted()) {
                        // The picked content Uri is resolved to a file path and parsed back into a
                        // Uri; on Android 7.0 and later it is wrapped again through FileProvider
                        // before cropping. If the SD card is not mounted, a toast is shown and no
                        // crop starts.
                        photoUri = Uri.parse(FileUtils.getPathFromUri(getActivity(), data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//高版本需要单独处理
                            photoUri = FileProvider.getUriForFile(getActivity(), "com.belsavex.ichoicespo2.fileprovider", new File(photoUri.getPath()));
                        }
                        cropPhoto(photoUri, cropUri);
                    } else {
                        ((HomeActivity) context).showToast(getActivity().getString(R.string.deviceNoSDCard));
                    }
                    Logger.debug("ProfileFragment", "相册图片：" + photoUri.getPath());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        // Nickname edits are tracked by NicknameWatcher rather than through the picker flow.
        edNickname.addTextChangedListener(new NicknameWatcher(ProfileFragment.this));
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        super.onClick(v);
        // A picker OK tap arriving here updates the title button before the dialog is dismissed.
        switch (v.getId()) {
            case R.id.choice_title_ok:
                showTitleOk();
                choiceDialog.dismiss();
                break;
            case R.id.choice_title_cancel:
                choiceDialog.dismiss();
                break;
            case R.id.linear_go:
                // Order matters: the form is validated, then written to the profile and the local
                // store, and only then submitted. submitProfile reloads the profile and builds the
                // upload body from that store.
                if (validateInput()) {
                    hideKeyboard();
                    // Save form values.
                    saveProfileData();
                    try {
                        submitProfile();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_id:
                // All three permissions must already be granted for the photo menu to open;
                // otherwise they are requested first.
                if (!Permissions.isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    requestPermissions();
                } else {
                    showPhotoDialog();
                }
                break;
            // Rows map to picker types: gender is 1, birthday 3, and height and weight are both 2
            // with a selector string.
            case R.id.linear_profile_gender:
                showPickerDialog(1, null);
                break;
            case R.id.linear_profile_birthday:
                showPickerDialog(3, null);
                break;
            case R.id.linear_profile_height:
                showPickerDialog(2, "height");
                break;
            case R.id.linear_profile_weight:
                showPickerDialog(2, "weight");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class's teardown.
        super.onDestroy();
    }
}
