/*
 * Handles the result of a Firebase Realtime Database read. Update fields from the snapshot are
 * copied into static fields of UpdateDialog, and ad settings go into AdConfig and are saved
 * through savePreference. The installed version is then compared with the remote versions, and the
 * result decides which callback to invoke. Both handlers first set app.updateCheckCompleted, the
 * flag UpdateTimeoutTask checks before reporting a timeout failure.
 */
package app.update;

import com.welbeTra.assistivetouch.AssistiveTouchApplication;

import app.util.AdUtilsKt;
import app.popup.UpdateDialog;
import app.shortcut.defaults.AdConfig;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import java.util.HashMap;
import java.util.Iterator;

public final class UpdateCheckListener implements ValueEventListener {

    public final AssistiveTouchApplication app;
    /**
     * Receives the message, button title, navigation link and a Boolean that is TRUE for a
     * mandatory update.
     */
    public final Function4 updateRequired;
    public final Function0 noUpdateRequired;
    /**
     * Invoked when the read is cancelled or when version handling throws.
     */
    public final Function0 updateRequestFailed;

    public UpdateCheckListener(AssistiveTouchApplication app, Function4 updateRequired, Function0 noUpdateRequired, Function0 updateRequestFailed) {
        this.app = app;
        this.updateRequired = updateRequired;
        this.noUpdateRequired = noUpdateRequired;
        this.updateRequestFailed = updateRequestFailed;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        app.updateCheckCompleted = true;
        app.logSplashWaitTime();
        updateRequestFailed.invoke();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Marked before any parsing, so an exception later in this method still keeps the timeout
        // task from firing its failure callback.
        app.updateCheckCompleted = true;
        app.logSplashWaitTime();

        UpdateDialog.parsedValues.clear();
        boolean wasMandatory = UpdateDialog.isMandatoryUpdate;
        String logMessage = "got inot parseSnapshot " + dataSnapshot;
        Iterator<DataSnapshot> rootIterator = dataSnapshot.getChildren().iterator();
        // Only top-level children that pass isValidSnapshot and have a key are used. Keys are
        // matched exactly and case-sensitively, and unknown keys are ignored.
        while (rootIterator.hasNext()) {
            DataSnapshot child = rootIterator.next();
            if (!AdUtilsKt.isValidSnapshot(child)) {
                continue;
            }
            String key = child.getKey();
            if (key == null) {
                continue;
            }
            AssistiveTouchApplication application;
            switch (key) {
                case "update":
                    // Each recognised entry replaces one static field in UpdateDialog. The field's
                    // current value is passed as the fallback to getValueOrDefault, so values from
                    // earlier reads feed into this one.
                    if (child.getChildrenCount() > 0) {
                        Iterator<DataSnapshot> entryIterator = child.getChildren().iterator();
                        while (entryIterator.hasNext()) {
                            DataSnapshot entry = entryIterator.next();
                            if (!AdUtilsKt.isValidSnapshot(entry)) {
                                continue;
                            }
                            String entryKey = entry.getKey();
                            if (entryKey == null) {
                                continue;
                            }
                            switch (entryKey) {
                                case "optionalVersion":
                                    UpdateDialog.optionalVersion = AdUtilsKt.getValueOrDefault(entry, "optionalVersion", UpdateDialog.optionalVersion);
                                    break;
                                case "navigationlink":
                                    UpdateDialog.navigationLink = AdUtilsKt.getValueOrDefault(entry, "navigationlink", UpdateDialog.navigationLink);
                                    break;
                                case "mandatoryVersion":
                                    UpdateDialog.mandatoryVersion = AdUtilsKt.getValueOrDefault(entry, "mandatoryVersion", UpdateDialog.mandatoryVersion);
                                    break;
                                case "message":
                                    UpdateDialog.message = AdUtilsKt.getValueOrDefault(entry, "message", UpdateDialog.message);
                                    break;
                                case "buttontitile":
                                    UpdateDialog.buttonTitle = AdUtilsKt.getValueOrDefault(entry, "buttontitile", UpdateDialog.buttonTitle);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case "Admob":
                    // Only the RewardAd entry is read here. Its id is written to preferences only
                    // when the application instance exists, but AdConfig is updated either way.
                    if (child.getChildrenCount() > 0) {
                        Iterable<DataSnapshot> entries = child.getChildren();
                        Iterator<DataSnapshot> entryIterator = entries.iterator();
                        while (entryIterator.hasNext()) {
                            DataSnapshot entry = entryIterator.next();
                            if (!AdUtilsKt.isValidSnapshot(entry)) {
                                continue;
                            }
                            String entryKey = entry.getKey();
                            if (!"RewardAd".equals(entryKey)) {
                                continue;
                            }
                            AdConfig.rewardAdId = AdUtilsKt.getValueOrDefault(entry, "RewardAd", AdConfig.rewardAdId);
                            application = AssistiveTouchApplication.instance;
                            if (application != null) {
                                application.savePreference("PREF_ADMOB_REWARD_AD_ID", AdConfig.rewardAdId);
                            }
                        }
                    }
                    break;
                case "showRewardAds":
                    // showRewardAds and showAds are read from the top-level child itself, not from
                    // nested entries like the update and Admob groups.
                    AdConfig.showRewardAds = AdUtilsKt.getValueOrDefault(child, "showRewardAds", AdConfig.showRewardAds);
                    application = AssistiveTouchApplication.instance;
                    if (application != null) {
                        application.savePreference("PREF_SHOW_REWARD_ADS", AdConfig.showRewardAds);
                    }
                    break;
                case "showAds":
                    AdConfig.showAds = AdUtilsKt.getValueOrDefault(child, "showAds", AdConfig.showAds);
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
            // A comparison needs the installed version plus at least one remote version. Otherwise
            // the method reports that no update is required.
            if (AdUtilsKt.isNonEmptyString(UpdateDialog.currentVersion)
                    && (AdUtilsKt.isNonEmptyString(UpdateDialog.mandatoryVersion) || AdUtilsKt.isNonEmptyString(UpdateDialog.optionalVersion))) {
                // Normalizing comes before removeVersionDots so that all three are converted from the
                // same form.
                UpdateDialog.mandatoryVersion = AdUtilsKt.appversionEqualizer(UpdateDialog.mandatoryVersion);
                UpdateDialog.optionalVersion = AdUtilsKt.appversionEqualizer(UpdateDialog.optionalVersion);
                UpdateDialog.currentVersion = AdUtilsKt.appversionEqualizer(UpdateDialog.currentVersion);
                // The three versions are compared as the integers returned by removeVersionDots,
                // after each has passed through appversionEqualizer.
                int current = AdUtilsKt.removeVersionDots(UpdateDialog.currentVersion);
                int mandatory = AdUtilsKt.removeVersionDots(UpdateDialog.mandatoryVersion);
                int optional = AdUtilsKt.removeVersionDots(UpdateDialog.optionalVersion);
                // A newer mandatory version wins over the optional check. For example, with
                // current 100, mandatory 90 and optional 110, mandatory is not greater, optional
                // is greater, so updateRequired gets FALSE. With current 100 and optional 100,
                // noUpdateRequired is called.
                if (mandatory > current) {
                    UpdateDialog.isMandatoryUpdate = true;
                    updateRequired.invoke(UpdateDialog.message, UpdateDialog.buttonTitle, UpdateDialog.navigationLink, Boolean.TRUE);
                } else if (optional <= current) {
                    noUpdateRequired.invoke();
                } else {
                    UpdateDialog.isMandatoryUpdate = false;
                    updateRequired.invoke(UpdateDialog.message, UpdateDialog.buttonTitle, UpdateDialog.navigationLink, Boolean.FALSE);
                }
            } else {
                noUpdateRequired.invoke();
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateRequestFailed.invoke();
        }
        HashMap<String, String> parsedValues = UpdateDialog.parsedValues;
    }
}
