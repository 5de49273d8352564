package com.veldania.souyue.server;

/** Endpoints of the API server stand-in for this part of the app. */
final class MineApi {
	static void install(ApiServer s) {
	}
}
