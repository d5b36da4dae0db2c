package com.calritro.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calleto.calleto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * On its own, as the WeChat API is made once, with the activity current when CalriTroPay is first loaded (each test
 * class runs in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class WeiXinPayTest {
	@Test
	public void weixinPayRequestIsSent() {
		calleto activity = Robolectric.buildActivity(calleto.class).setup().get();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		CalriTroPay pay = ReflectionHelpers.getField(activity, "mPayPlug");
		assertEquals(0, pay.CalriTro_WeiXinPay("wxapp", "p1", "prepay9", "Sign=WXPay", "n0nce", "1700000000", "s1g", 3, 4));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("wxapp/prepay9/Sign=WXPay/s1g", sent.getStringExtra("appId") + "/" + sent.getStringExtra("prepayId") + "/"
				+ sent.getStringExtra("packageValue") + "/" + sent.getStringExtra("sign"));
		assertEquals(3, CalriTroPay.weixinPayCallBack);
	}
}
