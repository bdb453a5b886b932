/*
 * Applies per-uid iptables changes on the manager's worker looper. Message 0 removes and message 1
 * adds the reject rule for uid arg2, on mobile when arg1 is 0 and on Wi-Fi otherwise. Outside
 * background mode each result is passed to the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//防火墙规则执行者
class FirewallRuleHandler extends Handler {
    final FirewallRuleManager manager;

    FirewallRuleHandler(FirewallRuleManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            // 删除 uid 规则
            boolean success = manager.removeUidRule(msg.arg1 == 0, msg.arg2);
            if (manager.listener != null && !manager.background) {
                manager.listener.onRuleChanged(msg.arg1 == 0, 0, msg.arg2,
                        success);
            }
            // hasMessages counts only queued messages, not the one being handled. Once stop() has
            // set quitWhenIdle, the looper quits right after the last pending change.
            if (manager.quitWhenIdle && !hasMessages(0) && !hasMessages(1)) {
                getLooper().quit();
            }
            break;
        }
        case 1: {
            // 添加 uid 规则
            boolean success = manager.addUidRule(msg.arg1 == 0, msg.arg2);
            if (manager.listener != null && !manager.background) {
                manager.listener.onRuleChanged(msg.arg1 == 0, 1, msg.arg2, success);
            }
            if (manager.quitWhenIdle && !hasMessages(0) && !hasMessages(1)) {
                getLooper().quit();
            }
            break;
        }
        default:
            break;
        }
    }
}
