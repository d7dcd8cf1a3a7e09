/*
 * Timer task that sends message 1 to the trend fragment's handler, which moves the work from the
 * timer thread onto that handler's thread.
 */
package app.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

class DelayedMessageTask extends TimerTask
{
    final TrendFragment owner;

    DelayedMessageTask(TrendFragment owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        Message msg = Message.obtain();
        msg.what = 1;
        this.owner.handler.sendMessage(msg);
    }
}
