/*
 * Models the server's JSON envelope of an integer code, a typed payload and a message, which Gson
 * maps through the serialized names. RTN lists the codes that callbacks compare with rtn.
 * RESPONSE_SESSION_INVALID and RESPONSE_LOGIN_CHECK_FAILED share the value 11, so a switch can
 * branch on only one of them.
 */
package com.quavelio.starspace.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * At runtime the payload can differ from T, because RespCallback parses error codes with String,
 * ErrorMsg or AppErrorResult payloads and returns them through this type. Serializing an envelope
 * also requires the payload itself to be Serializable.
 */
public class Resp<T> implements Serializable {

    /**
     * Gson leaves this at 0 when the key is absent, and 0 equals RESPONSE_SUCCESS.
     */
    @SerializedName("rtn")
    public int rtn;

    /**
     * Null when the body has no data key.
     */
    @SerializedName("data")
    public T data;

    @SerializedName("msg")
    public String msg;

    /**
     * 返回码
     */
    public interface RTN {
        /**
         * 成功返回码
         */
        int RESPONSE_SUCCESS = 0;

        //task接口指定成功返回值
        int RESPONSE_SUCCESS_2 = 1;


        /**
         * RespCallback has no case for -1, so this code takes the default path to both onBusiness
         * hooks.
         */
        int RESPONSE_FAIL = -1;

        /**
         * 参数缺失
         */
        int RESPONSE_ILLEGAL_PARAMETER = 9;

        /**
         * 会话已过期
         */
        int RESPONSE_SESSION_INVALID = 11;

        /**
         * 账户在其它地方登录
         */
        int RESPONSE_SESSION_KICTOUT = 12;

        /**
         * 验证码错误请重试
         */
        int RESPONSE_ILLEGAL_VERIFY_CODE = 10;

        /**
         * 用户没有权限进行封禁操作
         */
        int RESPONSE_NO_PERMISSION_BAN = 4053;

        /**
         * 用户没有权限进行封禁直播操作
         */
        int RESPONSE_NO_PERMISSION_BAN_LIVE = 4018;

        /**
         * 直播不存在
         */
        int RESPONSE_VIDEO_NOT_EXIST = 4003;

        /**
         * 明星/网红分享页面不存在
         */
        int RESPONSE_CSTAR_NOT_EXIST = 4009;

        /**
         * 用户被封
         */
        int RESPONSE_USER_BLOCKED = 4013;

        /**
         * 用户被封
         */
        int RESPONSE_HAS_BAN = 4054;

        /**
         * 用户未被封禁
         */
        int RESPONSE_HAS_NOT_BAN = 4055;

        /**
         * 请开通大咖见面会VIP
         */
        int RESPONSE_NOT_VIP = 1002;

        /**
         * 平台内部错误
         */
        int RESPONSE_UNKNOWN_ERROR = 500;

        /**
         * 操作频繁
         */
        int RESPONSE_OPERATION_FREQUENT = 14;

        /**
         * 非法参数
         */
        int RESPONSE_ILLEGAL_PARAM_VALUE = 38;

        /**
         * 权限不足
         */
        int RESPONSE_FORBIDDEN = 501;

        /**
         * 套牌不能用
         */
        int RESPONSE_PLATE_CANT_USE = 1000;

        /**
         * 明星返回的套牌失败
         */
        int RESPONSE_STAR_PLATE_CANT_USE = 1003;

        /**
         * 非法提交
         */
        int RESPONSE_ILLEGAL_PARAM_SUBMIT = 34;

        /**
         * 查找无果
         */
        int RESPONSE_NO_SUCH_DATA = 15;

        /**
         * 会话无效
         */
        int RESPONSE_INVALID_AFFAIR = 13;

        /**
         * 很抱歉，Android系统无法识别该邮箱地址
         */
        int RESPONSE_ILLEGAL_EMAIL_ADDRESS = 25;

        /**
         *  提交参数有误
         */
        int RESPONSE_UNMATCH_PARAM_COUNT = 33;

        /**
         * 签名错误
         */
        int RESPONSE_WRONG_SIGN = 26;

        /**
         * 非法字符
         */

        int RESPONSE_ILLEGAL_WORD = 502;

        /**
         * 被禁言
         */

        int RESPONSE_SPEECH_BAN = 503;

        /**
         * 登录校验失败
         */
        int RESPONSE_LOGIN_CHECK_FAILED = 11;
        /**
         * 这个接口暂时没被使用, 如果用了, 将做弹出提示, app就只能不允许使用
         */
        int RESPONSE_APP_ERROR = 8888;

    }

    /**
     * data is rendered by its own toString, so the output is only as readable as the payload's
     * toString.
     */
    @Override
    public String toString() {
        return "Resp{" +
                "rtn=" + rtn +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }
}
