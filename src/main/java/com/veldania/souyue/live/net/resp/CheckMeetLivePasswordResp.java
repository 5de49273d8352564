package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

public class CheckMeetLivePasswordResp extends BaseResponse {
}
