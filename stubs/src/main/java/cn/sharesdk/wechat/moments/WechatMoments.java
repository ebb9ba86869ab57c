// Stand-in for ShareSDK's WechatMoments platform: only its name, used with ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
