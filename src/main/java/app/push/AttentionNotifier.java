/*
 * Turns one push data map into notifications for a device. A refetch request or a missing
 * ciphertext clears that device's seen notifications and their stored action state. Otherwise the
 * envelope's epoch is checked against the stored key, and the payload is decoded against the
 * stored sequence. The new sequence, seen set and snapshot are then saved, and notifications for
 * ids no longer pending are cancelled. Only recent payloads with alert set post per-item
 * notifications, all under id 7301 and told apart by attnTag tags.
 */
package app.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cloud.quanerel.remote.R;

import com.cloud.deeplink.push.AttnActionActivity;
import com.cloud.deeplink.push.PushTapActivity;

import app.approval.AttentionCrypto;
import app.approval.AttentionKeyStore;
import app.approval.AttnCodec;
import app.approval.AttentionPrefs;
import app.approval.DeviceApproval;
import app.approval.ReservedKinds;

import app.compat.ActionCompat;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Render the local notification for one verified push. {@code alert} drives the visible
 * alert only; seen-tracking and live-snapshot updates happen either way.
 */
public final class AttentionNotifier {
  /**
   * Counter that gives each PendingIntent built here its own request code, so FLAG_UPDATE_CURRENT
   * does not overwrite another notification's extras. The start is the current millis mod 100000
   * plus 200000; for example, 1700000012345 ms starts it at 212345.
   */
  public static final AtomicInteger requestCodes = new AtomicInteger((int) (System.currentTimeMillis() % 100000) + 200000);

  public static void handlePush(Context context, java.util.Map<String, String> data) {
    String deviceId = data.get("device_id");
    // A missing id, or one that is not 6 to 12 ASCII digits, drops the push silently, even when
    // alert is set.
    if (deviceId == null || !Pattern.matches("^[0-9]{6,12}$", deviceId)) return;
    boolean alert = "1".equals(data.get("alert"));
    String ct = data.get("ct");
    NotificationManagerCompat notifier = NotificationManagerCompat.from(context);

    final boolean refetch = "1".equals(data.get("refetch"));
    final AttentionKeyStore keys = AttentionKeyStore.INSTANCE;

    // Without a payload, each seen attention notification is cancelled and its act: entry removed,
    // while the seen set itself is kept.
    if (refetch || ct == null) {
      for (String attn : AttentionKeyStore.getSeenAttentionIds(context, deviceId)) {
        notifier.cancel(attnTag(deviceId, attn), 7301);
        context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE)
          .edit().remove("act:" + deviceId + ":" + attn).apply();
      }
      if (alert) showGenericAlert(context, deviceId);
      return;
    }

    AttnCodec.DeviceKey key = keys.findKey(context, deviceId);
    byte[] envelope = AttnCodec.base64UrlDecode(ct);
    Pair<?, ?> preview;
    // Epoch and sequence are read from the raw envelope only after it passes the length and
    // first-byte checks, and before any verification.
    if (envelope == null || envelope.length < 49 || envelope[0] != 1) {
      preview = null;
    } else {
      preview = new Pair<>(AttnCodec.readEpoch(envelope), AttnCodec.readSeq(envelope));
    }
    // With no key, no readable envelope, or an epoch other than the stored key's, the payload is
    // not opened and no stored state changes.
    if (key == null || preview == null || ((Number) preview.getFirst()).longValue() != key.epoch) {
      if (alert) showGenericAlert(context, deviceId);
      return;
    }
    final String kid = key.kid;
    AttnCodec.OpenedPayload payload;
    try {
      // Verification uses the stored sequence for this device and kid. A DecodeException ends
      // handling without even the generic alert.
      payload = AttnCodec.decodeAndVerify(key, deviceId, ct, AttentionKeyStore.getSequence(context, deviceId, kid));
    } catch (AttnCodec.DecodeException e) {
      return;
    }
    Set<String> seen = AttentionKeyStore.getSeenAttentionIds(context, deviceId);
    List<AttnCodec.AttnItem> items = payload.items;
    Set<String> neededIds = new LinkedHashSet<>();
    for (AttnCodec.AttnItem it : items) {
      if (it.needsAttention()) neededIds.add(it.attn);
    }
    List<AttnCodec.AttnItem> toNotify = new ArrayList<>();
    for (AttnCodec.AttnItem it : items) {
      // An item alerts only if it is pending, unwatched and not yet seen, so it alerts once while
      // it stays pending.
      if (it.needsAttention() && !it.watched && !seen.contains(it.attn)) toNotify.add(it);
    }
    List<String> stale = new ArrayList<>();
    for (String id : seen) {
      // Example: seen {a,b} and pending {b,c} make a stale and c a candidate for an alert, and the
      // new seen set becomes {b,c}.
      if (!neededIds.contains(id)) stale.add(id);
    }
    List<AttnCodec.AttnItem> pendingItems = new ArrayList<>();
    for (AttnCodec.AttnItem it : items) {
      if (it.needsAttention()) pendingItems.add(it);
    }
    Set<String> currentToSeen = new LinkedHashSet<>();
    for (AttnCodec.AttnItem it : pendingItems) {
      currentToSeen.add(it.attn);
    }
    // Sequence and seen set are written in one apply before any notification. The seen set is
    // replaced by the currently pending ids, watched ones included.
    context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).edit()
      .putLong("seq:" + deviceId + "|" + kid, payload.seq)
      .putString("seen:" + deviceId, TextUtils.join(",", currentToSeen))
      .apply();

    // The live notification is refreshed only when saveSnapshot returns non-null.
    if (AttentionPrefs.instance.saveSnapshot(context, deviceId, kid, payload) != null) {
      LiveNotifier.INSTANCE.showLiveNotification(context);
    }
    for (String attn : stale) {
      notifier.cancel(attnTag(deviceId, attn), 7301);
      context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE)
        .edit().remove("act:" + deviceId + ":" + attn).apply();
    }

    // Payloads stamped over ten minutes ago update state but raise no alerts.
    if (System.currentTimeMillis() - payload.ts > 600000L) return;
    if (!alert) return;
    for (AttnCodec.AttnItem it : toNotify) {
      PushNotifications.createAlertChannel(context);
      // Falls back to the session id when there is no name; for example, sid 42 becomes "#42".
      String sessionLabel = it.name.length() > 0 ? it.name : "#" + it.sid;
      if (Build.VERSION.SDK_INT >= 30) {
        String raw = it.act;
        // The action path needs a non-empty act, a waiting state, the permission kind and an
        // approval kid. Failing any of these leads to the plain notification below.
        if (raw.length() > 0 && "waiting".equals(it.state) && "permission".equals(it.kind)) {
          String approvalKid = DeviceApproval.getApproval(context, deviceId);
          if (approvalKid != null) {
            String text = agentTitle(context, it);
            String detail = it.ad;
            // When the sanitizer's flag is set, "ad" is downgraded to "d", which leaves only Deny.
            if ("ad".equals(raw) && AttentionCrypto.sanitizeDetail(detail).getSecond()) {
              raw = "d";
            }
            String sealed;
            try {
              // The action context is serialized, copied with an expiry added, and then encrypted.
              // A JSONException is rethrown unchecked.
              JSONObject info = new JSONObject().put("sid", it.sid).put("tool", it.tool)
                .put("ad", detail).put("act", raw).put("kid", approvalKid).put("pc", sessionLabel);
              // the stored action state expires after ten minutes
              String state = new JSONObject(info.toString())
                .put("until", System.currentTimeMillis() + 600000L).toString();
              sealed = AttentionKeyStore.encrypt(state);
            } catch (JSONException e) {
              throw sneakyThrow(e);
            }
            boolean stored;
            // A null from encrypt stores nothing and skips the continue, so the item gets the
            // plain notification instead.
            if (sealed == null) {
              stored = false;
            } else {
              context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).edit()
                .putString("act:" + deviceId + ":" + it.attn, sealed).apply();
              stored = true;
            }
            if (stored) {
              String detailText = AttentionCrypto.sanitizeDetail(detail).getFirst();
              // The lock-screen public version shows only the title and the locked text. Tool and
              // detail stay in the private version.
              Notification pub = new Notification.Builder(context, "pc_alerts")
                .setSmallIcon(R.drawable.ic_stat_alert)
                .setContentTitle(text)
                .setContentText(context.getString(R.string.attn_act_locked))
                .build();
              // The collapsed text takes the first line of the sanitized detail, splitting on
              // CRLF, LF or CR. The full detail goes into the big text.
              String firstLine = detailText.split("\r\n|\n|\r", -1)[0];
              Notification.Builder builder = new Notification.Builder(context, "pc_alerts")
                .setSmallIcon(R.drawable.ic_stat_alert)
                .setContentTitle(text)
                .setContentText(it.tool + ": " + firstLine)
                .setStyle(new Notification.BigTextStyle()
                  .bigText(bodyText(context, it, sessionLabel) + "\n" + it.tool + "\n" + detailText))
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(pub)
                .setLocalOnly(true)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(contentIntent(context, deviceId, it));
              // Deny (choice 2) is always added first. Approve (choice 1) follows only for "ad".
              builder.addAction(createAction(context, deviceId, it, R.string.attn_act_deny, 2));
              if ("ad".equals(raw)) builder.addAction(createAction(context, deviceId, it, R.string.attn_act_approve, 1));
              try {
                // A SecurityException from notify is ignored so the remaining items are still
                // processed.
                NotificationManagerCompat.from(context).notify(attnTag(deviceId, it.attn), 7301, builder.build());
              } catch (SecurityException ignored) {
              }
              // Skips the plain builder because this item is already posted.
              continue;
            }
          }
        }
      }
      // Plain path, taken below API 30 and whenever the action conditions fail.
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "pc_alerts");
      builder.setSmallIcon(R.drawable.ic_stat_alert);
      builder.setContentTitle(agentTitle(context, it));
      builder.setContentText(bodyText(context, it, sessionLabel));
      // higher priority while the agent is waiting
      builder.setPriority("waiting".equals(it.state) ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);
      builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
      builder.setLocalOnly(true);
      // auto-cancel flag
      builder.setAutoCancel(true);
      builder.setContentIntent(contentIntent(context, deviceId, it));
      Notification n = builder.build();
      try {
        NotificationManagerCompat.from(context).notify(attnTag(deviceId, it.attn), 7301, n);
      } catch (SecurityException ignored) {
      }
    }
  }

  /**
   * Builds a button whose immutable PendingIntent opens AttnActionActivity with the device, attn
   * and choice. A fresh request code keeps Deny and Approve distinct for the same item. It is
   * called only from the API 30+ path, and on API 31+ ActionCompat adjusts the builder.
   */
  public static final Notification.Action createAction(Context context, String deviceId, AttnCodec.AttnItem item, int resId, int choice) {
    Icon icon = Icon.createWithResource(context, R.drawable.ic_stat_alert);
    String title = context.getString(resId);
    Intent intent = new Intent(context, AttnActionActivity.class);
    // NEW_TASK is needed to start an activity from a notification. The other flags keep it out of
    // the back stack and recents.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    intent.putExtra("device_id", deviceId);
    intent.putExtra("attn", item.attn);
    intent.putExtra("choice", choice);
    PendingIntent pi = PendingIntent.getActivity(
      context, requestCodes.incrementAndGet(), intent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );
    Notification.Action.Builder action = new Notification.Action.Builder(icon, title, pi);
    if (Build.VERSION.SDK_INT >= 31) ActionCompat.applyApi31(action);
    return action.build();
  }

  /**
   * Uses a per-device "attn-generic:" tag, so a repeated generic alert replaces the earlier one
   * and never clashes with attn: tags. A null item gives a tap intent without sid or attn.
   */
  public static void showGenericAlert(Context context, String deviceId) {
    PushNotifications.createAlertChannel(context);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "pc_alerts");
    builder.setSmallIcon(R.drawable.ic_stat_alert);
    builder.setContentTitle(context.getString(R.string.attn_generic_title));
    builder.setContentText(context.getString(R.string.attn_generic_body));
    builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
    builder.setLocalOnly(true);
    // auto-cancel flag
    builder.setAutoCancel(true);
    builder.setContentIntent(contentIntent(context, deviceId, null));
    Notification n = builder.build();
    try {
      NotificationManagerCompat.from(context).notify("attn-generic:" + deviceId, 7301, n);
    } catch (SecurityException ignored) {
    }
  }

  public static String bodyText(Context context, AttnCodec.AttnItem it, String sessionLabel) {
    // the topmost session ids and those from 2^30 up get their own body texts
    String key;
    // For example, sid 1073741830 named "build" maps to attn_body_ext_named with "build". Ids at
    // or above 4294967040 use the pc text, which takes no label.
    if (it.sid >= 4294967040L) {
      key = "attn_body_pc";
    } else if (it.sid >= 1073741824L) {
      key = it.name.length() == 0 ? "attn_body_ext" : "attn_body_ext_named";
    } else {
      key = "attn_body";
    }
    switch (key) {
      case "attn_body_pc":       return context.getString(R.string.attn_body_pc);
      case "attn_body_ext":      return context.getString(R.string.attn_body_ext);
      case "attn_body_ext_named":return context.getString(R.string.attn_body_ext_named, it.name);
      default:                   return context.getString(R.string.attn_body, sessionLabel);
    }
  }

  public static String agentTitle(Context context, AttnCodec.AttnItem it) {
    String agent;
    // Known agent ids get fixed display names, and any other id uses the generic string resource.
    switch (it.agent) {
      case "claude": agent = "Claude Code"; break;
      case "codex": agent = "Codex"; break;
      case "gemini": agent = "Gemini CLI"; break;
      case "aider": agent = "Aider"; break;
      default: agent = context.getString(R.string.attn_agent_generic); break;
    }
    String key;
    // Precedence runs reserved kind, then done, error, the permission kind, and finally question.
    // A reserved kind outside the eight cases below falls to the question text.
    if (ReservedKinds.RESERVED_KINDS.contains(it.kind)) {
      key = "attn_kind_" + it.kind;
    } else if ("done".equals(it.state)) {
      key = "attn_done";
    } else if ("error".equals(it.state)) {
      key = "attn_error";
    } else if ("permission".equals(it.kind)) {
      key = "attn_permission";
    } else {
      key = "attn_question";
    }
    int resId;
    switch (key) {
      case "attn_kind_keychain":  resId = R.string.attn_kind_keychain;  break;
      case "attn_kind_login":     resId = R.string.attn_kind_login;     break;
      case "attn_kind_resource":  resId = R.string.attn_kind_resource;  break;
      case "attn_kind_takeover":  resId = R.string.attn_kind_takeover;  break;
      case "attn_kind_security":  resId = R.string.attn_kind_security;  break;
      case "attn_kind_exec":      resId = R.string.attn_kind_exec;      break;
      case "attn_kind_cost":      resId = R.string.attn_kind_cost;      break;
      case "attn_kind_rebooted":  resId = R.string.attn_kind_rebooted;  break;
      case "attn_permission":     resId = R.string.attn_permission;     break;
      case "attn_done":           resId = R.string.attn_done;           break;
      case "attn_error":          resId = R.string.attn_error;          break;
      default:                    resId = R.string.attn_question;       break;
    }
    return context.getString(resId, agent);
  }

  /**
   * The same tag is used by notify and cancel, so both must build it here.
   */
  public static String attnTag(String deviceId, String attn) {
    return "attn:" + deviceId + ":" + attn;
  }

  /**
   * Opens PushTapActivity with kind term_attn, and with the sid as a string when there is an item.
   * FLAG_IMMUTABLE is added only from API 23, where it exists.
   */
  public static PendingIntent contentIntent(Context context, String deviceId, AttnCodec.AttnItem item) {
    Intent intent = new Intent(context, PushTapActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("device_id", deviceId);
    intent.putExtra("kind", "term_attn");
    if (item != null) {
      intent.putExtra("sid", String.valueOf(item.sid));
      intent.putExtra("attn", item.attn);
    }
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    if (Build.VERSION.SDK_INT >= 23) flags |= PendingIntent.FLAG_IMMUTABLE;
    return PendingIntent.getActivity(context, requestCodes.incrementAndGet(), intent, flags);
  }

  // lets checked exceptions pass without being declared
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original checked exception propagates unchanged.
    throw (T) thrown;
  }
}
