package app.ui.fragment;

import android.os.Message;

import app.config.AppConfig;
import app.util2.Logger;
import com.belsavex.ichoicespo2.view.MessageItem;

import java.util.List;

/**查询历史数据
 */
class ListLoader implements Runnable
{
	final HomeFragment owner;
	final String date;
	
	 ListLoader(final HomeFragment owner, final String date)
	{
		this.owner = owner;
		this.date = date;
	}
	
	@Override
	public void run()
	{
		
		// Queries by the current user's id, so AppConfig.userProfile.Data must already be set.
		List<MessageItem> records = this.owner.recordStore.getByDay(AppConfig.userProfile.Data.UserId, this.date);
		Message msg = new Message();
		// Code 7 is the record-list case in HomeHandler.
		msg.what = 7;
		msg.obj = records;
		
		// sendMessage returns false when the handler's looper is exiting. The records are then
		// dropped and only logged.
		if (!this.owner.uiHandler.sendMessage(msg))
			Logger.debug("HomeFragment", "主界面更新数据消息发送失败！");
	
	}

}
