/*
 * Records a marketing campaign name from an intent into persistent storage and keeps an in-memory
 * property that mirrors it. processIntent handles two cases: an install-referrer broadcast, whose
 * URL-decoded "referrer" extra becomes the campaign, and any other intent whose data Uri an
 * optional processor maps to a campaign. Each successful capture writes the source, the campaign
 * and a "not yet handled" flag, then updates the shared property. getPropCampaign caches that
 * property in the application-wide ModAppMap, loading it from storage on first use, and clear
 * drops both the stored values and the cached property.
 */
package de.brilaro.android.core.marketing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.brilaro.android.core.app.IApplication;
import de.brilaro.android.core.io.Storage;
import de.brilaro.android.core.modules.application.ModAppMap;
import de.brilaro.core.beans.property.ObjectProperty;

import java.net.URLDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CampaignTracker {

    /**
     * Storage keys; note that Storage.setStringValue and setBooleanValue take the value before the
     * key, while the getters take the key first.
     */
    private static final String CT_CAMPAIGN = "ct_campaign";
    private static final String CT_SRC = "ct_src";
    private static final String CT_VALUE_HANDELED = "ct_value_handeled";

    /**
     * Its name() is what gets stored under CT_SRC, so renaming a constant changes the stored
     * source.
     */
    public enum CT_SRC {
        BROADCAST, ACTIVITY_START
    }

    /**
     * Turns raw referrer input into the campaign name to store; the String overload serves
     * install-referrer broadcasts and the Uri overload serves other intents.
     */
    public interface ProcessReferrer {
        String process(String referrer) throws Exception;

        String process(Uri uri) throws Exception;
    }

    /**
     * Reads the campaign either from an install referrer broadcast or from the data uri of the intent and stores it
     * in the android shared preferences.
     */
    public static void processIntent(Context ctx, Intent intent, CT_SRC src, ProcessReferrer referrer) {
        Logger logger = LoggerFactory.getLogger(CampaignTracker.class);
        logger.debug("ReferrerReceiver.onReceive(Context, Intent)", intent);

        if (intent == null) {
            return;
        }

        try {
            // The referrer extra arrives URL-encoded and is decoded as UTF-8 before it is logged
            // or processed.
            if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
                String raw = intent.getStringExtra("referrer");
                if (raw != null) {
                    String decoded = URLDecoder.decode(raw, "UTF-8");
                    LoggerFactory.getLogger(CampaignTracker.class)
                            .debug("ReferrerReceiver.onReceive(Context, Intent)\nRaw referrer: " + raw + "\nReferrer: " + decoded);

                    try {
                        String processed;
                        if (referrer != null) {
                            processed = referrer.process(decoded);
                        } else {
                            processed = decoded;
                        }
                        // A null result from the processor falls back to the decoded referrer, so
                        // a broadcast with a referrer extra stores a campaign whenever decoding
                        // and processing do not throw.
                        if (processed == null) {
                            Storage.setStringValue(ctx, src.name(), CT_SRC);
                            Storage.setStringValue(ctx, decoded, CT_CAMPAIGN);
                            Storage.setBooleanValue(ctx, false, CT_VALUE_HANDELED);
                            getPropCampaign(ctx).setValue(decoded);
                        } else {
                            Storage.setStringValue(ctx, src.name(), CT_SRC);
                            Storage.setStringValue(ctx, processed, CT_CAMPAIGN);
                            Storage.setBooleanValue(ctx, false, CT_VALUE_HANDELED);
                            getPropCampaign(ctx).setValue(processed);
                        }
                    } catch (Exception e) {
                        // A processor exception stops this capture before anything is stored.
                        e.printStackTrace();
                    }
                }
            } else {
                Uri uri = intent.getData();
                if (uri != null) {
                    String campaign = null;
                    try {
                        if (referrer != null) {
                            campaign = referrer.process(uri);
                        }
                        // Unlike the broadcast branch, there is no fallback here: with no
                        // processor, or a null result, nothing is stored.
                        if (campaign != null) {
                            Storage.setStringValue(ctx, src.name(), CT_SRC);
                            Storage.setStringValue(ctx, campaign, CT_CAMPAIGN);
                            Storage.setBooleanValue(ctx, false, CT_VALUE_HANDELED);
                            getPropCampaign(ctx).setValue(campaign);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            // Catches failures outside the inner blocks, such as decoding errors or a failing
            // Storage call.
            logger.warn("failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static ObjectProperty<String> getPropCampaign(Context ctx) {
        // The application context must implement IApplication, otherwise the cast throws.
        Context appCtx = ctx.getApplicationContext();
        ModAppMap moduleAppMap = ((IApplication) appCtx).getModuleManager().getModule(ModAppMap.class);
        // The property is created once per application and reused, so all callers share one
        // instance until clear removes it.
        if (!moduleAppMap.containsKey(CT_CAMPAIGN)) {
            // initialize from the value stored in the shared preferences
            String value = Storage.getStringValue(appCtx, CT_CAMPAIGN, null);
            ObjectProperty<String> prop = new ObjectProperty<String>(value);
            // store prop
            moduleAppMap.put(CT_CAMPAIGN, prop);
            return prop;
        } else {
            return (ObjectProperty<String>) moduleAppMap.get(CT_CAMPAIGN);
        }
    }

    /**
     * Retrieves the stored campaign name.
     *
     * @param ctx Activity context
     * @return The campaign name if it's available, otherwise null
     */
    public static String getCampaign(Context ctx) {
        return getPropCampaign(ctx).getValue();
    }

    public static String getCampaignTrackerSource(Context ctx) {
        return Storage.getStringValue(ctx, CT_SRC, null);
    }

    public static boolean isValueHandled(Context ctx) {
        // Defaults to true when nothing was stored, so an app that never captured a campaign
        // reports it as handled.
        return Storage.getBooleanValue(ctx, CT_VALUE_HANDELED, true);
    }

    public static void setValueIsHandeled(Context ctx) {
        Storage.setBooleanValue(ctx, true, CT_VALUE_HANDELED);
    }

    /**
     * Leaves the handled flag in storage; callers that still hold the old property keep it, while
     * the next getPropCampaign builds a new one from storage, which now has no campaign.
     */
    public static void clear(Context ctx) {
        Storage.remove(ctx, CT_SRC);
        Storage.remove(ctx, CT_CAMPAIGN);
        ModAppMap moduleAppMap = ((IApplication) ctx.getApplicationContext()).getModuleManager().getModule(ModAppMap.class);
        if (moduleAppMap.containsKey(CT_CAMPAIGN)) {
            moduleAppMap.remove(CT_CAMPAIGN);
        }
    }
}
