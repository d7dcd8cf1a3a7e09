/*
 * Shows the help screen and, when the mail row is tapped, opens an email draft to an address from
 * resources, with a subject and a body giving the device model, Android release and app name
 * string. Clicks on the mail row and on HomeActivity's back layout both come to onClick, which
 * hands every click to the base class before handling the mail row.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import viewinject.ViewInject;
import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

/**
 * 参考指南界面
 */
public class HelpFragment extends BaseFormFragment {
    
    /**
     * Filled on each mail-row click and read only there.
     */
    private String mailAddress, mailSubject, mailBody;

    @ViewInject(R.id.rela_help_mailUs)
    private RelativeLayout mailUsView;

    	
	// 绑定监听
	@Override
	protected void bindClickListeners() {
		((HomeActivity) context).backLayout.setOnClickListener(this);
		mailUsView.setOnClickListener(this);
	}

	// 初始化表单
	@Override
	protected View createView(LayoutInflater inflater) {
		
		rootView = inflater.inflate(R.layout.fra_help, null);
		return rootView;
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		
		super.setupViews(savedInstanceState);
		
	}

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		if (v.getId() == R.id.rela_help_mailUs) {
			
			try {
				// 如果手机上安装有邮箱客户端
				mailAddress = "mailto:" + getResources().getString(R.string.lb_mail_recipients_address); //邮箱地址
				mailSubject = getResources().getString(R.string.lb_mail_requests);  //邮件主题
				mailBody = "\n\n\n\n" + getResources().getString(R.string.lb_mail_poiblems) + "\n\n"
						+ getResources().getString(R.string.lb_mail_mobile_version) + Build.MODEL + "  "
						+ Build.VERSION.RELEASE + "\n"
						+ getResources().getString(R.string.lb_mail_app_version) + getResources().getString(R.string.ichoice_spo2);
				// ACTION_SENDTO with a mailto: URI is answered only by email apps; if none is
				// installed, startActivity throws and the catch below shows the email error toast.
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse(mailAddress));
				data.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
				data.putExtra(Intent.EXTRA_TEXT, mailBody);
				getActivity().startActivity(data);  
			} catch (Exception e) {
				e.printStackTrace();
				((HomeActivity) context).showToast(context.getString(R.string.email_error));
			}
		}
	}
	
  
}
