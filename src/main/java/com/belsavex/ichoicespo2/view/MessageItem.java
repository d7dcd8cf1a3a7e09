/*
 * One row of the message list: a record's uid and time text, its spo2, pulse and pi readings, and
 * the SlideView that ListViewCompat forwards touches to; toString leaves out slideView.
 */
package com.belsavex.ichoicespo2.view;

public class MessageItem {

    public String uid;
    public String time;
    public int spo2, pulse;
    public double pi;
    public SlideView slideView;


    @Override
    public String toString() {
        return "MessageItem{" +
                "uid='" + uid + '\'' +
                ", time='" + time + '\'' +
                ", spo2=" + spo2 +
                ", pulse=" + pulse +
                ", PI=" + pi +
                '}';
    }
}
