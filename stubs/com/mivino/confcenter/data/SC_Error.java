package com.mivino.confcenter.data;

/**
 * Stand-in for the vendor SDK's result codes. Callbacks carry a code as an int that equals one of
 * these ordinals, so the order is the protocol: sgSuccess must stay 0.
 */
public enum SC_Error {
	sgSuccess,
	sgConnectionTimeout,
	sgConnectionIsNotValid,
	sgNetCreateInstanceFailed,
	sgInvalidUserID,
	sgAuthFailed,
	sgAuthTimeout,
	sgAuthFileInvalid,
	sgUnknownCommand,
	sgInvalidConferenceID,
	sgErrorConfPassword,
	sgErrorAdminPassword,
	sgConfAttendeeOverFull,
	sgConfGuestOverFull,
	sgNotSupportedGuest,
	sgNotStart,
	sgConfSyncData,
	sgLoginOtherConf,
	sgNotRights,
	sgExpire,
	sgLoginByAnother
}
