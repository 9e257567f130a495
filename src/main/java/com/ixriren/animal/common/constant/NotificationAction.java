/*
 * Three notification action kinds; ordinals run NONE 0, ONLY_ALARM 1, MOVE_INTENT 2.
 */
package com.ixriren.animal.common.constant;

public enum NotificationAction {
	NONE, ONLY_ALARM, MOVE_INTENT
}
