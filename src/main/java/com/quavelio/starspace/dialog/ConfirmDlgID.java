/*
 * Shared integer constants, all with distinct values, for callers to tell apart which confirmation
 * action a dialog result belongs to.
 */
package com.quavelio.starspace.dialog;

public interface ConfirmDlgID {
    int REQUEST_CODE_SAVE_IMG = 101;
    int REQUEST_CODE_SHARE = 202;
    int REQUEST_CODE_BLANKLIST = 302;
    int REQUEST_CODE_TAKE_BACKHOME = 303;
    int REQUEST_CODE_CANCEL_BLANKLIST = 304;

    int REQUEST_CODE_SPEECHBAN = 305;
    int REQUEST_CODE_CANCLE_SPEECHBAN = 306;

    int REQUEST_CODE_CHAT_BLANKLIST = 307;
}
