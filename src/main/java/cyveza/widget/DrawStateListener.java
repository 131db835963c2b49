/*
 * Notified by DrawView when writing starts while its hint shows.
 */
package cyveza.widget;

/**
 * [功能说明] 画板开始书写的监听器
 */
public interface DrawStateListener {
    void onWriteStart();
}
