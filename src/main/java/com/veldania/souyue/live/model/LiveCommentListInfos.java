package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.BaseResponse;

public class LiveCommentListInfos extends BaseResponse {
}
