/*
 * The answer of user/register, carrying only BaseRespData's success and msg.
 */
package com.ralvavio.xiaowei.api.response;

import com.ralvavio.xiaowei.api.services.BaseRespData;

public class RegisterRespData extends BaseRespData {
}
