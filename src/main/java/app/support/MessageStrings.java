package app.support;

import java.util.Map;

public final class MessageStrings {
    public static final Map<String, c7.b_2<String, String>> messages = d7.c_2.J(new c7.b_2[]{new c7.b_2<>("", new c7.b_2<>("", "고객센터에서 메시지가 왔어요")), new c7.b_2<>("", new c7.b_2<>("Harbor Support", "You have a message from support")), new c7.b_2<>("", new c7.b_2<>("Harbor 客服", "客服给你发来了消息")), new c7.b_2<>("", new c7.b_2<>("", "サポートからメッセージが届きました")), new c7.b_2<>("", new c7.b_2<>("Hỗ trợ Harbor", ""))});
}
