package com.ixriren.animal.common.receiver;

/**
 * Also receives null when unregistered or when the returned id is empty.
 */
public interface OnGCMRegistrationListener {
    
    /**
     * Registration Id 수신 시 호출된다. 등록에 실패한 경우 null이 전달된다.
     * @param registerId
     */
    public void onRegistration(String registerId);
}
