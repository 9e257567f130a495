package com.ixriren.animal.common.receiver;

import android.os.Bundle;

import com.ixriren.animal.common.constant.NotificationAction;

/**
 * Called after the bundle is rewritten. The returned action overrides the receiver's default; NONE
 * shows nothing.
 */
public interface OnGCMReceiveListener {
    
    /**
     * 메세지 수신 처리용... Notification 사용 제한이 필요할 때.
     * @param data
     * @return
     */
    public NotificationAction onReceive(Bundle data);
}
