package app.update;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;

import common.data.SnapshotUtils;
import app.popup.UpdateDialog;
import app.shortcut.defaults.AdConfig;

import d.c.c.h.a;
import d.c.c.h.b_2;
import d.c.c.h.g;
import d.c.c.h.j;
import d.c.c.h.k;

import e.i.a.r;

import java.util.HashMap;

public final class UpdateCheckListener implements g {

    public final AssistiveTouchApplication app;
    public final r updateRequired;
    public final e.i.a.a noUpdateRequired;
    public final e.i.a.a updateRequestFailed;

    public UpdateCheckListener(AssistiveTouchApplication app, r updateRequired, e.i.a.a noUpdateRequired, e.i.a.a updateRequestFailed) {
        this.app = app;
        this.updateRequired = updateRequired;
        this.noUpdateRequired = noUpdateRequired;
        this.updateRequestFailed = updateRequestFailed;
    }

    /**
     * Sets the completed flag before reporting failure, so a later UpdateTimeoutTask run does not
     * report failure a second time.
     */
    @Override
    public void a(b_2 databaseError) {
        app.updateCheckCompleted = true;
        app.logSplashWaitTime();
        updateRequestFailed.a();
    }

    @Override
    public void b(a dataSnapshot) {
        app.updateCheckCompleted = true;
        app.logSplashWaitTime();

        // Drops values from any earlier snapshot before this one is read.
        UpdateDialog.parsedValues.clear();
        boolean wasMandatory = UpdateDialog.isMandatoryUpdate;
        String logMessage = "got inot parseSnapshot " + dataSnapshot;
        j rootChildren = (j) dataSnapshot.a();
        k rootIterator = new k(rootChildren);
        while (rootIterator.hasNext()) {
            a child = (a) rootIterator.next();
            if (!SnapshotUtils.isValid(child)) {
                continue;
            }
            String key = child.b();
            if (key == null) {
                continue;
            }
            AssistiveTouchApplication application;
            // Keys are matched case-sensitively, and unrecognised top-level keys are ignored.
            switch (key) {
                case "update":
                    if (child.a_4.c.F() > 0) {
                        j entries = (j) child.a();
                        k entryIterator = new k(entries);
                        while (entryIterator.hasNext()) {
                            a entry = (a) entryIterator.next();
                            if (!SnapshotUtils.isValid(entry)) {
                                continue;
                            }
                            String entryKey = entry.b();
                            if (entryKey == null) {
                                continue;
                            }
                            switch (entryKey) {
                                case "optionalVersion":
                                    // Only keys present in this snapshot are assigned, so fields
                                    // it lacks keep their earlier static values.
                                    UpdateDialog.optionalVersion = SnapshotUtils.getString(entry, "optionalVersion", UpdateDialog.optionalVersion);
                                    break;
                                case "navigationlink":
                                    UpdateDialog.navigationLink = SnapshotUtils.getString(entry, "navigationlink", UpdateDialog.navigationLink);
                                    break;
                                case "mandatoryVersion":
                                    UpdateDialog.mandatoryVersion = SnapshotUtils.getString(entry, "mandatoryVersion", UpdateDialog.mandatoryVersion);
                                    break;
                                case "message":
                                    UpdateDialog.message = SnapshotUtils.getString(entry, "message", UpdateDialog.message);
                                    break;
                                // The key must match the remote data exactly as spelled here.
                                case "buttontitile":
                                    UpdateDialog.buttonTitle = SnapshotUtils.getString(entry, "buttontitile", UpdateDialog.buttonTitle);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case "Admob":
                    if (child.a_4.c.F() > 0) {
                        j entries = (j) child.a();
                        k entryIterator = new k(entries);
                        while (entryIterator.hasNext()) {
                            a entry = (a) entryIterator.next();
                            if (!SnapshotUtils.isValid(entry)) {
                                continue;
                            }
                            String entryKey = entry.b();
                            // Only the RewardAd entry of the Admob section is read, and other
                            // entries are skipped.
                            if (!"RewardAd".equals(entryKey)) {
                                continue;
                            }
                            AdConfig.rewardAdId = SnapshotUtils.getString(entry, "RewardAd", AdConfig.rewardAdId);
                            // AdConfig is updated even when the static instance is null; only
                            // saving the preference needs it.
                            application = AssistiveTouchApplication.instance;
                            if (application != null) {
                                application.savePreference("PREF_ADMOB_REWARD_AD_ID", AdConfig.rewardAdId);
                            }
                        }
                    }
                    break;
                case "showRewardAds":
                    AdConfig.showRewardAds = SnapshotUtils.getString(child, "showRewardAds", AdConfig.showRewardAds);
                    application = AssistiveTouchApplication.instance;
                    if (application != null) {
                        application.savePreference("PREF_SHOW_REWARD_ADS", AdConfig.showRewardAds);
                    }
                    break;
                case "showAds":
                    AdConfig.showAds = SnapshotUtils.getString(child, "showAds", AdConfig.showAds);
                    application = AssistiveTouchApplication.instance;
                    if (application != null) {
                        application.savePreference("PREF_SHOW_ADS", AdConfig.showAds);
                    }
                    break;
                default:
                    break;
            }
        }

        // Compare the installed version with the remote mandatory and optional versions.
        try {
            boolean mandatoryBefore = UpdateDialog.isMandatoryUpdate;
            // Versions are compared only when the current version and at least one remote version
            // have values. Otherwise the result is no update.
            if (SnapshotUtils.hasValue(UpdateDialog.currentVersion)
                    && (SnapshotUtils.hasValue(UpdateDialog.mandatoryVersion) || SnapshotUtils.hasValue(UpdateDialog.optionalVersion))) {
                // Normalizing comes before versionToInt so that all three are converted from the
                // same form.
                UpdateDialog.mandatoryVersion = SnapshotUtils.normalizeVersion(UpdateDialog.mandatoryVersion);
                UpdateDialog.optionalVersion = SnapshotUtils.normalizeVersion(UpdateDialog.optionalVersion);
                UpdateDialog.currentVersion = SnapshotUtils.normalizeVersion(UpdateDialog.currentVersion);
                int current = SnapshotUtils.versionToInt(UpdateDialog.currentVersion);
                int mandatory = SnapshotUtils.versionToInt(UpdateDialog.mandatoryVersion);
                int optional = SnapshotUtils.versionToInt(UpdateDialog.optionalVersion);
                // The mandatory version takes precedence, and the optional version is consulted
                // only when the mandatory one is not newer.
                if (mandatory > current) {
                    UpdateDialog.isMandatoryUpdate = true;
                    updateRequired.b(UpdateDialog.message, UpdateDialog.buttonTitle, UpdateDialog.navigationLink, Boolean.TRUE);
                } else if (optional <= current) {
                    noUpdateRequired.a();
                } else {
                    UpdateDialog.isMandatoryUpdate = false;
                    updateRequired.b(UpdateDialog.message, UpdateDialog.buttonTitle, UpdateDialog.navigationLink, Boolean.FALSE);
                }
            } else {
                noUpdateRequired.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateRequestFailed.a();
        }
        HashMap<String, String> parsedValues = UpdateDialog.parsedValues;
    }
}
