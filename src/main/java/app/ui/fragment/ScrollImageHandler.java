/*
 * Handles message 1 for the trend screen by sizing and placing its sliding tab indicator over the
 * tab title bar, and ignores all other messages.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.belsavex.ichoicespo2.R;

class ScrollImageHandler extends Handler
{
    final TrendFragment owner;

    ScrollImageHandler(TrendFragment owner)
    {
        this.owner = owner;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                // A width of 0 means the title bar is not laid out yet, so nothing is placed and
                // the message must arrive after layout.
                if (this.owner.switchTitleLayout != null && this.owner.switchTitleLayout.getWidth() != 0)
                {
                    // The indicator is one quarter of the bar's width and its full height, so an
                    // 800 px bar gives a 200 px indicator at the bar's left and top.
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(this.owner.switchTitleLayout.getWidth() / 4, this.owner.switchTitleLayout.getHeight());
                    layoutParams.topMargin = this.owner.switchTitleLayout.getTop();
                    layoutParams.leftMargin = this.owner.switchTitleLayout.getLeft();
                    this.owner.scrollButton.setLayoutParams(layoutParams);

                    this.owner.scrollButton.setBackgroundResource(R.drawable.scroll_img);
                    this.owner.scrollButton.layout(this.owner.switchTitleLayout.getLeft(), this.owner.switchTitleLayout.getTop(), this.owner.switchTitleLayout.getRight(),
                                                    this.owner.switchTitleLayout.getBottom());
                }
                default:
                    break;
        }
    }
}
