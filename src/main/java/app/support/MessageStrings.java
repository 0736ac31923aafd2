/*
 * Holds a fixed map from a key to a pair of strings, whose second element is a short notice, in
 * one of several languages, that support has sent a message.
 */
package app.support;

import java.util.Map;

public final class MessageStrings {
    public static final Map<String, kotlin.Pair<String, String>> messages = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair<>("", new kotlin.Pair<>("", "고객센터에서 메시지가 왔어요")), new kotlin.Pair<>("", new kotlin.Pair<>("Harbor Support", "You have a message from support")), new kotlin.Pair<>("", new kotlin.Pair<>("Harbor 客服", "客服给你发来了消息")), new kotlin.Pair<>("", new kotlin.Pair<>("", "サポートからメッセージが届きました")), new kotlin.Pair<>("", new kotlin.Pair<>("Hỗ trợ Harbor", ""))});
}
