package com.ixriren.animal.common.helper.network.upload.data;

/**
 * 첨부 파일 정보 (업로드 실패 예외와 업로더가 타입으로만 쓴다)
 */
public class AttFileInfo {
}
