/*
 * Builds and posts the app's single ongoing notification from an OngoingNotificationViewModel.
 * update calls create, which first sets up the notification channel on API 26 and later. It then
 * fills a CompatBuilder with fixed defaults and with the view model's icon, progress and texts.
 * createNotification copies that builder into a platform Notification.Builder, branches on the SDK
 * level for extras, sound, grouping and style, and finally forces the flags that keep the
 * notification pinned. update then posts the result under NOTIFICATION_ID, replacing the previous
 * one.
 */
package com.re.planetaryhours4.presentation.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import api26.Api26Helper;

import api29.Api29Helper;

import api31.Api31Helper;

import com.re.planetaryhours4.presentation.viewmodels.OngoingNotificationViewModel;
import com.re.planetaryhours4.presentation.views.MainActivity;
import com.re.planetaryhours4.support.Support;

import compat.ActionExtras;
import compat.CompatBigTextStyle;
import compat.CompatBuilder;
import compat.NotificationManagerHelper;
import compat.PendingIntentHelper;
import compat.SideChannelTask;

import helpers.CompatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class OngoingNotification {
    /**
     * Fixed id, so every update call replaces the same posted notification rather than adding a
     * new one.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Full scale of the progress bar. OngoingNotificationBuilder computes progress as 360 times
     * the elapsed fraction of the current hour, so a quarter of the hour shows as 90.
     */
    public static final int PROGRESS_MAX = 360;
    /**
     * Channel id set on every builder made here; on API 26 and later the notification is posted to
     * this channel.
     */
    private static final String CHANNEL_ID = "ClockWidgetChannel";
    private static final String TAG = "OngoingNotification";

    /**
     * Channel setup runs before building, so on API 26 and later the channel is in place before a
     * notification that names it is posted.
     */
    public static Notification create(Context context, OngoingNotificationViewModel viewModel) {
        createChannel(context);
        return createNotification(context, viewModel);
    }

    /**
     * Does nothing below API 26, where channels do not exist. The channel is configured through
     * the Api26Helper calls before it is registered with the system notification manager.
     */
    private static void createChannel(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = Api26Helper.createChannel();
            Api26Helper.enableLights(notificationChannel);
            Api26Helper.enableVibration(notificationChannel);
            Api26Helper.setShowBadge(notificationChannel);
            Api26Helper.setLockscreenVisibility(notificationChannel);
            NotificationManagerHelper manager = new NotificationManagerHelper(context);
            if (sdkInt >= Build.VERSION_CODES.O) {
                manager.notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Works in two stages. First it sets view-model values on the CompatBuilder from
     * getInitializedBuilder. Then it copies that builder and its template Notification into a
     * platform Notification.Builder, adjusts the built Notification per SDK level, and adds the
     * pinning flags last.
     */
    private static Notification createNotification(Context context, OngoingNotificationViewModel viewModel) {
        CompatBuilder builder = getInitializedBuilder(context);
        builder.template.icon = viewModel.getIconId();
        builder.progressMax = PROGRESS_MAX;
        builder.progress = viewModel.getProgress();
        // 0 = no group alert handling, 1 = alert only for children (silent summary)
        int groupAlertMode = 0;
        builder.progressIndeterminate = false;
        builder.contentTitle = CompatBuilder.limitLength(getContentTitle(viewModel));
        builder.contentText = CompatBuilder.limitLength(getContentText(viewModel));
        builder.subText = CompatBuilder.limitLength(getSubText(viewModel));

        // The big-text style is attached only when the view model has big text.
        // OngoingNotificationBuilder supplies big text only when extra details are enabled.
        if (getBigText(viewModel) != null) {
            CompatBigTextStyle compatBigTextStyle = new CompatBigTextStyle();
            compatBigTextStyle.showSummary = false;
            compatBigTextStyle.bigText = CompatBuilder.limitLength(getBigText(viewModel));

            if (builder.style != compatBigTextStyle) {
                builder.style = compatBigTextStyle;
                compatBigTextStyle.setBuilder(builder);
            }
        }
        // Marks the template as ongoing so that the setOngoing call below reads the flag as set.
        builder.template.flags |= Notification.FLAG_ONGOING_EVENT;

        Bundle extras = new Bundle();
        int sdkInt = Build.VERSION.SDK_INT;
        // getInitializedBuilder sets these to CHANNEL_ID and to the context passed to create.
        String channelId = builder.channelId;
        Context appContext = builder.appContext;
        Notification.Builder platformBuilder;
        // The channel-aware constructor exists only from API 26; older versions use the
        // context-only constructor.
        if (sdkInt >= Build.VERSION_CODES.O) {
            platformBuilder = Api26Helper.newBuilder(appContext, channelId);
        } else {
            platformBuilder = new Notification.Builder(appContext);
        }
        Notification template = builder.template;
        // Most values come from the template Notification. Content info, the full-screen intent
        // and the large icon are cleared, and the progress bar runs to PROGRESS_MAX with the view
        // model's progress as its current value.
        platformBuilder.setWhen(template.when).setSmallIcon(template.icon, template.iconLevel).setContent(template.contentView)
                .setTicker(template.tickerText, null).setVibrate(template.vibrate)
                .setLights(template.ledARGB, template.ledOnMS, template.ledOffMS)
                .setOngoing((template.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((template.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((template.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(template.defaults).setContentTitle(builder.contentTitle)
                .setContentText(builder.contentText).setContentInfo(null).setContentIntent(builder.contentIntent)
                .setDeleteIntent(template.deleteIntent).setFullScreenIntent(null, (template.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null).setNumber(0)
                .setProgress(builder.progressMax, builder.progress, builder.progressIndeterminate);
        platformBuilder.setSubText(builder.subText).setUsesChronometer(false).setPriority(builder.priority);

        // no actions are ever added, so any element here is unexpected
        Iterator actionIterator = builder.actions.iterator();
        if (actionIterator.hasNext()) {
            Objects.requireNonNull(actionIterator.next());
            throw null;
        }
        // The local extras bundle collects the builder's extras and any car-extension data. It is
        // applied only below API 24, just before building; from API 24 the builder's own extras
        // are set directly instead.
        Bundle builderExtras = builder.extras;
        if (builderExtras != null) {
            extras.putAll(builderExtras);
        }
        platformBuilder.setShowWhen(builder.showWhen);
        platformBuilder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        platformBuilder.setCategory(null).setColor(0).setVisibility(builder.visibility).setPublicVersion(null)
                .setSound(template.sound, template.audioAttributes);

        ArrayList persons = builder.persons;
        ArrayList peopleList = builder.peopleList;
        List people = peopleList;
        // Below API 28, the people added come from combining a list built from persons with
        // peopleList. getInitializedBuilder leaves persons empty, so that built list is empty.
        // From API 28 on, peopleList is used as it is.
        if (sdkInt < Build.VERSION_CODES.P) {
            ArrayList personUris;
            if (persons == null) {
                personUris = null;
            } else {
                int size = persons.size();
                personUris = new ArrayList<>(size);
                Iterator personIterator = persons.iterator();
                if (personIterator.hasNext()) {
                    Objects.requireNonNull(personIterator.next());
                    throw null;
                }
            }
            people = CompatUtils.combineLists(personUris, peopleList);
        }
        // Each entry is passed to addPerson as a string; with the empty lists from
        // getInitializedBuilder, nothing is added.
        if (people != null && !people.isEmpty()) {
            for (String person : (List<String>) people) {
                platformBuilder.addPerson(person);
            }
        }

        ArrayList invisibleActions = builder.invisibleActions;
        if (invisibleActions.size() > 0) {
            Bundle carExtensions = builder.getExtras().getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionsBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Integer.toString(0);
                Objects.requireNonNull(invisibleActions.get(0));
                Object lock = ActionExtras.lock;
                new Bundle();
                throw null;
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
            builder.getExtras().putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }

        // From API 24, the builder's own extras bundle goes to the platform builder; the merged
        // copy in extras is used only on older versions further down.
        if (sdkInt >= Build.VERSION_CODES.N) {
            platformBuilder.setExtras(builder.extras);
        }
        if (sdkInt >= Build.VERSION_CODES.O) {
            Api26Helper.setGroupAlertBehavior(Api26Helper.setTimeoutAfter(Api26Helper.setShortcutId(
                    Api26Helper.setSettingsText(Api26Helper.setBadgeIconType(platformBuilder)))));
            // CHANNEL_ID is not empty, so on API 26 and later the per-notification sound,
            // defaults, lights and vibration are cleared and left to the channel's settings.
            if (!TextUtils.isEmpty(channelId)) {
                platformBuilder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkInt >= Build.VERSION_CODES.P) {
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                Objects.requireNonNull(personIterator.next());
                throw null;
            }
        }
        if (sdkInt >= Build.VERSION_CODES.Q) {
            Api29Helper.setAllowSystemGeneratedContextualActions(platformBuilder, builder.allowSystemGeneratedContextualActions);
            Api29Helper.applyBubbleMetadata(platformBuilder);
        }
        // Set only when nonzero; getInitializedBuilder sets it to GROUP_ALERT_SUMMARY.
        if (sdkInt >= Build.VERSION_CODES.S) {
            int groupAlertBehavior = builder.groupAlertBehavior;
            if (groupAlertBehavior != 0) {
                Api31Helper.setGroupAlertBehavior(platformBuilder, groupAlertBehavior);
            }
        }
        // getInitializedBuilder sets silent, so this branch runs for every notification built
        // here. It strips sound and vibration, and on API 26 and later it puts the notification in
        // the group "silent", because the group name checked is null. It also sets groupAlertMode
        // to 1 for the post-build muting on older versions.
        if (builder.silent) {
            platformBuilder.setVibrate(null);
            platformBuilder.setSound(null);
            // Keeps DEFAULT_LIGHTS. It also changes template.defaults.
            platformBuilder.setDefaults(template.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
            if (sdkInt >= Build.VERSION_CODES.O) {
                if (TextUtils.isEmpty(null)) {
                    platformBuilder.setGroup("silent");
                }
                Api26Helper.setSilentGroupAlertBehavior(platformBuilder);
            }
            groupAlertMode = 1;
        }

        // The style is applied after all other setters because a platform BigTextStyle constructed
        // with the builder attaches itself to it. The summary line is set only when showSummary is
        // true, and createNotification sets it to false.
        CompatBigTextStyle style = builder.style;
        if (style != null) {
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(platformBuilder)
                    .setBigContentTitle(style.bigContentTitle).bigText(style.bigText);
            if (style.showSummary) {
                bigTextStyle.setSummaryText(style.summaryText);
            }
        }

        Notification notification;
        // On API 26 and later the built notification is used unchanged; alerting is governed by
        // the channel and the group alert behavior set above.
        if (sdkInt >= Build.VERSION_CODES.O) {
            notification = platformBuilder.build();
        } else if (sdkInt >= Build.VERSION_CODES.N) {
            notification = platformBuilder.build();
            if (groupAlertMode != 0) {
                if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && groupAlertMode == 2) {
                    notification.sound = null;
                    notification.vibrate = null;
                    notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
                // A grouped notification that is not a summary is muted when the mode is 1.
                if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && groupAlertMode == 1) {
                    notification.sound = null;
                    notification.vibrate = null;
                    notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
            }
        } else {
            // Below API 24, the merged extras bundle must be set before build so that the platform
            // notification carries the builder and car-extension extras.
            platformBuilder.setExtras(extras);
            notification = platformBuilder.build();
            if (groupAlertMode != 0) {
                if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 && groupAlertMode == 2) {
                    notification.sound = null;
                    notification.vibrate = null;
                    notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
                if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0 && groupAlertMode == 1) {
                    notification.sound = null;
                    notification.vibrate = null;
                    notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }
            }
        }
        // Writes the big-text keys into the built notification's extras and tags the template
        // class name, so that code reading the notification through androidx NotificationCompat
        // can recognise the style.
        if (style != null) {
            Bundle notificationExtras = notification.extras;
            if (notificationExtras != null) {
                if (style.showSummary) {
                    notificationExtras.putCharSequence("android.summaryText", style.summaryText);
                }
                CharSequence bigContentTitle = style.bigContentTitle;
                if (bigContentTitle != null) {
                    notificationExtras.putCharSequence("android.title.big", bigContentTitle);
                }
                notificationExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE",
                        "androidx.core.app.NotificationCompat$BigTextStyle");
            }
        }
        // Added last so that no earlier step can drop them: the notification stays ongoing, is not
        // removed by clear-all, and is marked as belonging to a foreground service.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR
                | Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }

    private static String getBigText(OngoingNotificationViewModel viewModel) {
        return viewModel.getBigText();
    }

    /**
     * Builds a pending intent that opens MainActivity with its declared parent activities beneath
     * it, as TaskStackBuilder does. Each parent found is inserted at the same position, so
     * ancestors end up root first. For example, if MainActivity's parent is A and A's parent is B,
     * the list becomes [A], then [B, A], and appending MainActivity gives [B, A, MainActivity].
     */
    private static PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        ArrayList<Intent> backStack = new ArrayList<>();
        ComponentName component = intent.getComponent();
        // The intent names MainActivity explicitly, so the component is normally set already, and
        // resolving it through the package manager is only a fallback.
        if (component == null) {
            component = intent.resolveActivity(context.getPackageManager());
        }

        if (component != null) {
            int size = backStack.size();

            try {
                for (Intent parentIntent = CompatUtils.getParentActivityIntent(context, component); parentIntent != null; parentIntent = CompatUtils
                        .getParentActivityIntent(context, parentIntent.getComponent())) {
                    backStack.add(size, parentIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(e);
            }
        }

        backStack.add(intent);
        int flagsCompat = Support.addImmutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT);
        if (backStack.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        } else {
            Intent[] intents = backStack.toArray(new Intent[0]);
            // Only the first, root intent gets the task flags, so launching clears any existing
            // task and rebuilds it with the whole stack above home. The copy keeps these flags off
            // the original intent object.
            intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            return PendingIntentHelper.getActivities(context, 0, intents, flagsCompat, null);
        }
    }

    private static String getContentText(OngoingNotificationViewModel viewModel) {
        return viewModel.getContentText();
    }

    private static String getContentTitle(OngoingNotificationViewModel viewModel) {
        return viewModel.getContentTitle();
    }

    /**
     * Fields first get general defaults and then some are overridden, and the later values win.
     * The result is low priority, public visibility, silent, no time shown, and summary-only group
     * alerts.
     */
    private static CompatBuilder getInitializedBuilder(Context context) {
        CompatBuilder b = new CompatBuilder();
        b.actions = new ArrayList<>();
        b.persons = new ArrayList<>();
        b.invisibleActions = new ArrayList<>();
        b.showWhen = true;
        b.visibility = Notification.VISIBILITY_PRIVATE;
        b.groupAlertBehavior = 0;
        b.template = new Notification();
        b.appContext = context;
        b.channelId = CHANNEL_ID;
        b.template.when = System.currentTimeMillis();
        b.template.audioStreamType = AudioManager.USE_DEFAULT_STREAM_TYPE;
        b.priority = Notification.PRIORITY_DEFAULT;
        b.peopleList = new ArrayList<>();
        // A new content intent is built on each call, and so on every create and every update.
        b.contentIntent = getContentIntent(context);
        b.allowSystemGeneratedContextualActions = true;

        b.priority = Notification.PRIORITY_LOW;
        b.visibility = Notification.VISIBILITY_PUBLIC;
        b.silent = true;
        b.template.flags |= Notification.FLAG_ONGOING_EVENT;
        b.showWhen = false;
        b.groupAlertBehavior = Notification.GROUP_ALERT_SUMMARY;
        return b;
    }

    private static String getSubText(OngoingNotificationViewModel viewModel) {
        return viewModel.getSubText();
    }

    /**
     * Builds a fresh notification, which also re-runs channel setup, and posts it with a null tag
     * under NOTIFICATION_ID. If its extras ask for the side channel, it is queued as a
     * SideChannelTask instead, and the posted copy is cancelled.
     */
    public static void update(Context context, OngoingNotificationViewModel viewModel) {
        NotificationManagerHelper manager = new NotificationManagerHelper(context);
        Notification notification = create(context, viewModel);
        if (notification.extras != null && notification.extras.getBoolean("android.support.useSideChannel")) {
            manager.enqueueTask(new SideChannelTask(context.getPackageName(), notification));
            manager.notificationManager.cancel(null, NOTIFICATION_ID);
        } else {
            manager.notificationManager.notify(null, NOTIFICATION_ID, notification);
        }
    }
}
