/*
 * Checks with Robolectric that a campaign referrer received by broadcast is stored decoded and is
 * not yet marked handled. It also checks that the referrer can still be read after its entry in
 * the in-memory application map is removed, along with its source.
 */
package de.brilaro.android.core.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import de.brilaro.android.core.app.IApplication;
import de.brilaro.android.core.app.WDYApplication;
import de.brilaro.android.core.modules.application.ModAppMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WDYApplication.class)
public class CampaignTrackerTest {

	@Test
	public void keepsTheReceivedReferrerOverARestart() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The referrer extra is URL-encoded; the next assertion shows it comes back decoded, with
		// %3D turned into =.
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dnewsletter");
		CampaignTracker.processIntent(ctx, referrer, CampaignTracker.CT_SRC.BROADCAST, null);
		assertEquals("utm_source=newsletter", CampaignTracker.getCampaign(ctx));
		assertFalse(CampaignTracker.isValueHandled(ctx));

		// a restart loses the application map, the storage stays
		((IApplication) ctx).getModuleManager().getModule(ModAppMap.class).remove("ct_campaign");
		assertEquals("utm_source=newsletter", CampaignTracker.getCampaign(ctx));
		// The source comes back as the name of the CT_SRC constant that was passed in.
		assertEquals("BROADCAST", CampaignTracker.getCampaignTrackerSource(ctx));
	}
}
